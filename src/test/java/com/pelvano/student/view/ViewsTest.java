/*
 * Checks custom views in a plain Robolectric activity: the web view's JavaScript setting, chrome
 * client and pinch zoom; the radio group with a button nested in a child layout; and the room
 * dialog option's styled attributes and checked icon. Each test builds its view directly and
 * drives it with synthetic touch events or an attribute set, then watches the result through
 * overridden methods, a listener or Robolectric shadows.
 */
package com.pelvano.student.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.utils.CheckableRadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Two pointers on y = 100, pointer 0 at x = 100 and pointer 1 at x = 100 + distance, so
     * distance is exactly the spacing between the fingers.
     */
    private static MotionEvent pinch(int action, float distance) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + i * distance;
            coords[i].y = 100;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void webViewRunsJavaScriptAndZoomsOnPinch() {
        final List<String> zooms = new ArrayList<String>();
        // Zoom calls are recorded instead of carried out, so the test sees the sequence of steps
        // the pinch produces.
        MyWebView web = new MyWebView(activity) {
            @Override
            public boolean zoomIn() {
                zooms.add("in");
                return true;
            }

            @Override
            public boolean zoomOut() {
                zooms.add("out");
                return true;
            }
        };
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getWebChromeClient() instanceof WebViewChromeClient);

        web.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_2_DOWN, 100));
        web.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 140));
        web.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 150)); // under 25 px: no step
        web.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100));
        // From the spacing at the last step: 140 is 40 px wider than 100, one step in; 150 is only
        // 10 px past 140; 100 is 40 px narrower than 140, one step out.
        assertEquals("[in, out]", zooms.toString());
        web.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 110)); // small moves add up to a step
        web.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 120));
        web.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 130));
        // From 100, 110 and 120 stay within 25 px, and 130 is 30 px wider, giving one more step
        // in.
        assertEquals("[in, out, in]", zooms.toString());
    }

    @Test
    public void radioGroupChecksButtonsNestedOneLevelDeep() {
        CheckableRadioGroup group = new CheckableRadioGroup(activity, null);
        // a and b sit inside a row within the group while c is a direct child, so checking must
        // work one level down.
        LinearLayout row = new LinearLayout(activity);
        RadioButton a = new RadioButton(activity), b = new RadioButton(activity), c = new RadioButton(activity);
        a.setId(1);
        b.setId(2);
        c.setId(3);
        row.addView(a);
        row.addView(b);
        group.addView(row);
        group.addView(c);
        activity.setContentView(group);
        final List<Integer> picked = new ArrayList<Integer>();
        group.setOnCheckedChangeListener(new CheckableRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableRadioGroup g, int checkedId) {
                picked.add(checkedId);
            }
        });

        long t = SystemClock.uptimeMillis();
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(c.isChecked());
        assertEquals(3, group.getCheckedRadioButtonId());
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(b.isChecked());
        // A press alone, with no ACTION_UP, already checks b and unchecks c.
        assertFalse(c.isChecked());
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(a.isChecked());
        assertFalse(b.isChecked());
        // One change per button in order; a's down and up pair gave a single report.
        assertEquals("[3, 2, 1]", picked.toString());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void roomDialogOptionShowsItsAttributesAndCheckedIcon() {
        RoomDialogLinearLayout option = new RoomDialogLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Leave for now")
                .addAttribute(R.attr.textColor, "#ff0000")
                .addAttribute(R.attr.textSize, "20px")
                .addAttribute(R.attr.image, "@drawable/class_answer")
                .build());
        TextView text = (TextView) option.findViewById(R.id.test_room_dialog_txt);
        ImageView icon = (ImageView) option.findViewById(R.id.test_room_dialog_iv);
        assertEquals("Leave for now", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        // Given in px, the size stays 20 under hdpi, where 20dp would have become 30.
        assertEquals(20f, text.getTextSize(), 0f);
        // The icon comes from the image attribute until a checked state is set.
        assertEquals(R.drawable.class_answer, shadowOf(icon.getDrawable()).getCreatedFromResId());

        option.setImageBackgroup(true);
        // Either state replaces the attribute's icon, and false gives the noselect drawable, not
        // the original one.
        assertEquals(R.drawable.test_room_dialog_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
        option.setImageBackgroup(false);
        assertEquals(R.drawable.test_room_dialog_noselect, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
