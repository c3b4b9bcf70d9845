/*
 * Base activity that wraps each screen in a shared frame, all_activity_view, which holds a title
 * bar and a center container. The setContentView overloads put the caller's view into that center
 * LinearLayout and then install the whole frame. The showTitle helpers all funnel into
 * showTitleBar, which looks up and configures the back button, title text and right button.
 * Subclasses must call super.onCreate before setContentView, since that call inflates the frame.
 * They must also set content before any showTitle call, since the bar views are found only once
 * the frame is installed.
 */
package com.pelvano.student;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

public class MyActivity extends BaseActivity {
    private View rootView;
    private Button rightButton;
    private ImageView backButton;
    private TextView titleView;
    /**
     * One listener instance is reused on every showTitleBar call; it finishes this activity.
     */
    private View.OnClickListener backClickListener = new BackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; it becomes visible only when addCenterView hands it to the
        // base setContentView.
        rootView = getLayoutInflater().inflate(R.layout.all_activity_view, null);
        ViewUtils.inject(this);
    }

    protected void showTitle(String title) {
        showTitleBar(title, false, 0, null);
    }

    protected void showTitleRes(int res) {
        showTitle(getString(res));
    }

    protected void showTitleWithBack(String title, boolean back) {
        showTitleBar(title, back, 0, null);
    }

    protected void showTitleResWithBack(int title, boolean back) {
        showTitleWithBack(getString(title), back);
    }

    protected void showTitleWithRightButton(String title, int label, View.OnClickListener click) {
        showTitleBar(title, false, label, click);
    }

    protected void showTitleResWithRightButton(int title, int text, View.OnClickListener click) {
        showTitleWithRightButton(getString(title), text, click);
    }

    protected void showTitleResWithRightButtonIndex(int title, int text, int icon, View.OnClickListener click) {
        showTitleWithRightButton(getString(title), text, click);
    }

    protected void showTitleWithRightLabel(String title, int label, String value, View.OnClickListener click) {
        showTitleWithRightButton(title, label, click);
    }

    protected void showTitleResWithRightLabelRes(int title, int label, int value, int predefined, View.OnClickListener click) {
        showTitleWithRightButton(getString(title), label, click);
    }

    protected void showTitleWithRightLabelIndex(String title, int label, String value, int predefined, View.OnClickListener click) {
        showTitleWithRightButton(title, label, click);
    }

    /**
     * The views are looked up again on each call, and any the current layout lacks are skipped.
     */
    protected void showTitleBar(String title, boolean back, int label, View.OnClickListener click) {
        rightButton = (Button) findViewById(R.id.btn_fun);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
            // INVISIBLE rather than GONE, so the hidden button still takes its space in the bar.
            backButton.setVisibility(back ? View.VISIBLE : View.INVISIBLE);
        }

        // A null title leaves whatever text the view already shows.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }

        if (rightButton != null) {
            rightButton.setBackgroundColor(0x00000000);
            // The right button appears only with a string resource id above 0 and a listener. A
            // label of 0 or a null click hides it and drops any earlier listener.
            if (label <= 0 || click == null) {
                rightButton.setVisibility(View.INVISIBLE);
                rightButton.setOnClickListener(null);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(getString(label));
                rightButton.setOnClickListener(click);
            }
        }


    }

    protected void showTitleBarRes(int title, boolean back, int text, View.OnClickListener click) {
        showTitleBar(getString(title), back, text, click);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout root's own layout parameters;
        // addCenterView then applies MATCH_PARENT in both directions.
        addCenterView(getLayoutInflater().inflate(layoutResID, null), null);

    }

    @Override
    public void setContentView(View view) {
        addCenterView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        addCenterView(view, params);
    }

    private void addCenterView(View view, ViewGroup.LayoutParams params) {
        LinearLayout center = (LinearLayout) rootView.findViewById(R.id.center);

        if (params == null)
            center.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        else
            center.addView(view, params);

        // Each call appends to center without removing earlier children, then sets the same frame
        // as content again.
        super.setContentView(rootView);
    }


}
