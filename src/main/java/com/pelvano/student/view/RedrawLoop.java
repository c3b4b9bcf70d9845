package com.pelvano.student.view;

/**
 * Redraws the current stroke and invalidates the view every 50 ms while a line is in progress.
 */

class RedrawLoop implements Runnable
{
    final SketchpadView sketchpad;

    RedrawLoop(SketchpadView sketchpad)
    {
        this.sketchpad = sketchpad;
    }

    @Override
    public void run()
    {
        // Runs on its own thread. The loop ends once lineInProgress is cleared, either elsewhere
        // or after a sleep that sees exactly one point.
        while(sketchpad.lineInProgress)
        {
            sketchpad.currentStroke.draw(sketchpad.drawCanvas);
            try
            {
                Thread.sleep(50);

                if(sketchpad.pointCount == 1)
                    sketchpad.lineInProgress = false;
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            // Uses postInvalidate because invalidate may only be called on the UI thread.
            sketchpad.postInvalidate();
        }
    }
}
