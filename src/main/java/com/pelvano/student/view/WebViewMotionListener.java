/*
 * Returns false for every generic motion event on a MyWebView, leaving the event unconsumed so the
 * view's own handling still runs.
 */
package com.pelvano.student.view;

import android.view.MotionEvent;
import android.view.View;

class WebViewMotionListener implements View.OnGenericMotionListener
{
    final MyWebView webView;

    WebViewMotionListener(MyWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event)
    {
        return false;
    }
}
