package com.pelvano.student.view;

import android.view.MotionEvent;
import android.view.View;
import com.pelvano.log.core.Logger;

class PinchZoomListener implements View.OnTouchListener
{
    final MyWebView webView;

    private float curX1;
    private float curY1;
    private float curX2;
    private float curY2;

    // -1 marks that no pinch is being tracked
    private float prevX1;
    private float prevY1;
    private float prevX2;
    private float prevY2;

    PinchZoomListener(MyWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_POINTER_2_DOWN:
                if(event.getPointerCount() == 2)
                {
                    prevX1 = event.getX(0);
                    prevY1 = event.getY(0);
                    prevX2 = event.getX(1);
                    prevY2 = event.getY(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless exactly two pointers are down and tracking has not been
                // reset to -1.
                if(event.getPointerCount() == 2 && !(prevX1 == -1 && prevX2 == -1))
                {
                    curX1 = event.getX(0);
                    curY1 = event.getY(0);
                    curX2 = event.getX(1);
                    curY2 = event.getY(1);


                    // Compares the pointer distance at the last step with the distance now. For
                    // example, fingers moving from 100 px to 130 px apart give disNew-disOld=30,
                    // which zooms in.
                    float disOld=(float)Math.sqrt(Math.pow((prevX2-prevX1), 2)+Math.pow((prevY2-prevY1), 2));
                    float disNew=(float)Math.sqrt(Math.pow((curX2-curX1), 2)+Math.pow((curY2-curY1), 2));

                    Logger.logInfo("onTouch", "disOld="+disOld+"|disNew="+disNew);

                    // A change under 25 px in either direction does nothing, so small jitter never
                    // zooms.
                    if((disOld-disNew)>=25)
                    {
                        webView.zoomOut();
                        Logger.logInfo("onTouch", "zoomOut");
                    }
                    else
                    if((disNew-disOld)>=25)
                    {
                        webView.zoomIn();
                        Logger.logInfo("onTouch", "zoomIn");
                    }

                    // The previous positions advance only after a zoom step, so small moves add up
                    // until the distance has changed by 25 px since the last step.
                    if(Math.abs(disNew-disOld)>=25)
                    {
                        prevX1=curX1;
                        prevX2=curX2;

                        prevY1=curY1;
                        prevY2=curY2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Tracking is reset only when fewer than two pointers remain.
                if(event.getPointerCount() < 2)
                {
                    prevX1 =-1;
                    prevY1 =-1;
                    prevX2 =-1;
                    prevY2 =-1;
                }
                break;
        }

        // Returns false so the view still gets the touch for its own handling.
        return false;
    }
}
