/*
 * Handles a choice in the pen colour popup: it closes the popup and resets the capture button
 * image, then for one of four colours switches the blackboard to write mode, sets that ink colour
 * and records it in penMode, or for the rubber switches to eraser mode. Each choice also logs a
 * tracking event and shows a matching image on the write button.
 */
package com.pelvano.student.activity;

import android.graphics.Color;
import android.view.View;

import com.pelvano.student.R;

class PenSelectClickListener implements View.OnClickListener {
    final TestBlackboardActivity activity;

    PenSelectClickListener(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // These two steps run for every click, including an id the switch does not match, which
        // then changes nothing else.
        activity.colorPopup.dismiss();
        activity.captureButton
                .setBackgroundResource(R.drawable.class_screen_capture2);
        switch (v.getId()) {
            case R.id.wt_black_lly:
                activity.setTouchMode(TestBlackboardActivity.MODE_WRITE);
                activity.cloudRoom.setColor(Color.BLACK);
                activity.trackEvent("stu_pad_room_pen_black");
                activity.writeButton
                        .setBackgroundResource(R.drawable.write_break);
                // penMode numbers the colours 1 black, 2 blue, 3 red and 4 yellow.
                activity.penMode = 1;
                break;
            case R.id.wt_blue_lly:
                activity.setTouchMode(TestBlackboardActivity.MODE_WRITE);
                activity.cloudRoom.setColor(Color.BLUE);
                activity.trackEvent("stu_pad_room_pen_blue");
                activity.writeButton.setBackgroundResource(R.drawable.write_blue);
                activity.penMode = 2;
                break;
            case R.id.wt_red_lly:
                activity.setTouchMode(TestBlackboardActivity.MODE_WRITE);
                activity.cloudRoom.setColor(Color.RED);
                activity.trackEvent("stu_pad_room_pen_red");
                activity.writeButton.setBackgroundResource(R.drawable.write_red);
                activity.penMode = 3;
                break;
            case R.id.wt_yellow_lly:
                activity.setTouchMode(TestBlackboardActivity.MODE_WRITE);
                activity.cloudRoom.setColor(Color.YELLOW);
                activity.trackEvent("stu_pad_room_pen_yellow");
                activity.writeButton
                        .setBackgroundResource(R.drawable.write_yellow);
                activity.penMode = 4;
                break;
            case R.id.wt_rubber_lly:
                // The eraser changes neither the ink colour nor penMode, so both still hold the
                // last pen chosen.
                activity.setTouchMode(TestBlackboardActivity.MODE_ERASER);
                activity.trackEvent("stu_pad_room_eraser");
                activity.writeButton
                        .setBackgroundResource(R.drawable.write_rubber);
                break;
        }
    }
}
