/*
 * Exercises the sketchpad view together with its page utility inside a Robolectric activity, using
 * native graphics so tests can read back real pixels. setUp builds a tab row, a page label and a
 * frame holding an image under a 650x400 pad, then gives them to the utility. drag feeds a
 * synthetic down, move and up sequence, and pixel samples a fresh canvas snapshot. A touch-up
 * callback plays the host: it records every points chunk the pad emits in sent and stores each one
 * back through the utility, so tests can check both what is drawn and what is sent.
 */
package com.pelvano.student.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.student.TestSupport;
import com.pelvano.student.model.PhotoItem;
import com.pelvano.student.utils.SketchpadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Screen 800x600 px: points are normalised by 720 (less the 80dp panel) and 600. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp-mdpi")
public class SketchpadViewTest {
    /**
     * Taken from the view's own constants so pixel checks match the drawing colours; in these
     * tests own strokes come out BLUE and strokes added through the utility come out BLACK.
     */
    private static final int BLUE = SketchpadView.BLUE, BLACK = SketchpadView.BLACK;
    private Activity activity;
    private SketchpadView pad;
    private LinearLayout tabs;
    private ImageView image;
    private TextView label;
    private SketchpadUtil util;
    /**
     * Every points chunk handed to the callback, in the order it arrived; a test clears it before
     * a stroke whose chunks it inspects.
     */
    private final List<String> sent = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new LinearLayout(activity);
        label = new TextView(activity);
        image = new ImageView(activity);
        pad = new SketchpadView(activity, null);
        FrameLayout board = new FrameLayout(activity);
        board.addView(image);
        // The pad is smaller than the 720x600 area used for normalising, so test coordinates map
        // straight to pad pixels: x = 100 becomes 100 / 720 = 0.139.
        board.addView(pad, new FrameLayout.LayoutParams(650, 400));
        root.addView(tabs);
        root.addView(label);
        root.addView(board);
        activity.setContentView(root);
        // Runs pending main-looper work so layout gives the views their sizes before the utility
        // is initialised with them.
        shadowOf(Looper.getMainLooper()).idle();
        util = SketchpadUtil.init(activity, tabs, image, pad, label);
        // Each test starts from a single blank page: removing page 0 must leave a count of 0, and
        // the next blank page added is labelled as the second.
        util.clearAll();
        util.addBlankPage();
        // as a host does: own strokes go out and are kept by page
        pad.setOnTouchEventUpCallback(new SketchpadView.TouchUpCallback() {
            @Override
            public void onPointsReady(List<String> pointsList, int currentType) {
                for (String chunk : pointsList) {
                    sent.add(chunk);
                    util.addStrokeData(chunk, currentType == 12, true);
                }
            }
        });
    }

    /**
     * Sends ACTION_DOWN at the first pair, ACTION_MOVE at every middle pair and ACTION_UP at the
     * last pair, all with one timestamp; with two pairs there is no move, so a tap is written as
     * the same point twice.
     */
    private void drag(float... xy) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length - 2; i += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /**
     * Takes a new snapshot on every call, so each read sees the canvas as it is now, in the pad's
     * own coordinates.
     */
    private int pixel(int x, int y) {
        Bitmap shot = pad.getCanvasSnapshot();
        return shot.getPixel(x, y);
    }

    @Test
    public void penStrokeIsDrawnAndItsPointsGoOutInChunks() {
        drag(100, 100, 150, 100, 200, 100, 250, 100, 300, 100);
        assertEquals(BLUE, pixel(200, 100));
        // x = 298 is close to the up point at 300, so the stroke is drawn to its end.
        assertEquals(BLUE, pixel(298, 100));
        // Rounded to three decimals: 150 / 720 = 0.2083 gives 0.208 and 100 / 600 = 0.1667 gives
        // 0.167; this first chunk holds the first four points, not the up point at 300.
        assertEquals("0.139,0.167,0.208,0.167,0.278,0.167,0.347,0.167", sent.get(0));

        // a long stroke: each chunk stays short and starts with the point the last one ended on
        sent.clear();
        // Eighty points from x = 20 to 20 + 7 * 79 = 573 along y = 300; at about twelve characters
        // a point that is nearly twice the 490 limit checked below.
        float[] xy = new float[2 * 80];
        for (int i = 0; i < 80; i++) {
            xy[2 * i] = 20 + 7 * i;
            xy[2 * i + 1] = 300;
        }
        drag(xy);
        assertTrue(sent.size() > 1);
        for (int i = 1; i < sent.size(); i++) {
            String[] prev = sent.get(i - 1).split(",");
            assertTrue(sent.get(i - 1).length() < 490);
            // Consecutive chunks overlap by exactly one x,y pair, so joining them gives one
            // continuous line.
            assertTrue(sent.get(i).startsWith(prev[prev.length - 2] + "," + prev[prev.length - 1] + ","));
        }
    }

    @Test
    public void undoAndRedoOwnStrokesAndUndoTheOtherSidesBySerial() {
        // A remote stroke from (100, 300) to (300, 300): 0.417 * 720 = 300 and 0.5 * 600 = 300.
        util.addStroke("0.139,0.5,0.278,0.5,0.417,0.5", true);
        assertEquals(BLACK, pixel(200, 300));
        drag(100, 100, 200, 100, 300, 100);
        assertTrue(pad.isPaused());
        assertFalse(pad.isPlaying());

        // Removing the remote stroke by serial clears it from the canvas and from page 0's list of
        // other strokes, while the own BLUE stroke stays.
        pad.undoOtherStroke("1");
        assertNotEquals(BLACK, pixel(200, 300));
        assertEquals(BLUE, pixel(200, 100));
        assertEquals(0, util.getOtherStrokePage(0).size());

        util.addStroke("0.139,0.5,0.278,0.5,0.417,0.5", true);
        // play takes the own stroke off the canvas and out of page 0's own strokes; stop puts it
        // back, and the re-added remote stroke is still drawn afterwards.
        pad.play();
        assertNotEquals(BLUE, pixel(200, 100));
        assertTrue(pad.isPlaying());
        assertEquals(0, util.getSelfStrokePage(0).size());
        pad.stop();
        assertEquals(BLUE, pixel(200, 100));
        assertEquals(BLACK, pixel(200, 300));

        // fifty more strokes push the first out of the history; a remote undo still redraws it
        for (int i = 0; i < 50; i++) {
            // Each lies at y = 0.1 * 600 = 60, away from the pixel checked below.
            util.addStroke("0.139,0.1,0.2,0.1,0.25,0.1", true);
        }
        pad.undoOtherStroke("2");
        // Only the y = 300 remote stroke covers (200, 300), since none of the fifty reach it, so
        // this stays BLACK only if that stroke is drawn again.
        assertEquals(BLACK, pixel(200, 300));
    }

    @Test
    public void eachToolDrawsItsShape() {
        pad.selectTool(pad.LINE_TYPE, true);
        drag(50, 50, 100, 50, 150, 50);
        assertEquals(BLUE, pixel(100, 50));
        pad.selectTool(pad.ARROW_TYPE, true);
        // Tip at (150, 100); the pixel (137, 92) lies 13 px back from it and 8 px above the shaft.
        drag(50, 100, 150, 100);
        assertEquals(BLUE, pixel(100, 100));
        assertEquals(BLUE, pixel(137, 92)); // on the head
        pad.selectTool(pad.RECT_TYPE, true);
        drag(200, 50, 300, 150);
        assertEquals(BLUE, pixel(250, 50));
        // Edge at y = 50 is drawn but the centre (250, 100) is not, so the rectangle is outlined,
        // not filled.
        assertNotEquals(BLUE, pixel(250, 100));
        pad.selectTool(pad.ELLIPSE_TYPE, true);
        // The drag gives the bounding box (350, 50) to (450, 150): top point (400, 50) and left
        // point (350, 100) are on the outline, centre (400, 100) is not.
        drag(350, 50, 450, 150);
        assertEquals(BLUE, pixel(400, 50));
        assertEquals(BLUE, pixel(350, 100));
        assertNotEquals(BLUE, pixel(400, 100));
        pad.selectTool(pad.CIRCLE_TYPE, true);
        // Centre at (550, 100), radius 590 - 550 = 40, so the top of the circle is at y = 100 - 40
        // = 60.
        drag(550, 100, 590, 100);
        assertEquals(BLUE, pixel(550, 60));
        assertNotEquals(BLUE, pixel(550, 100));
        pad.selectTool(pad.POLYGON_TYPE, true);
        drag(50, 250, 150, 250, 150, 350);
        // Midpoint of the edge from (150, 350) back to (50, 250) is (100, 300).
        assertEquals(BLUE, pixel(100, 300)); // the closing edge

        pad.selectTool(pad.PEN_TYPE, true);
        drag(300, 200, 400, 200, 500, 200);
        pad.selectTool(pad.ERASER_TYPE, true);
        // A vertical eraser pass at x = 400 cuts the pen line at y = 200, leaving (320, 200)
        // untouched.
        drag(400, 180, 400, 200, 400, 220);
        assertNotEquals(BLUE, pixel(400, 200));
        assertEquals(BLUE, pixel(320, 200));

        // fill inside the rectangle, not outside it
        pad.selectTool(pad.PEN_TYPE, true);
        pad.fillMode = 1;
        // A tap at the centre of the rectangle drawn earlier, which spans 200 to 300 by 50 to 150.
        drag(250, 100, 250, 100);
        assertEquals(BLUE, pixel(215, 65));
        assertEquals(BLUE, pixel(285, 135));
        assertNotEquals(BLUE, pixel(250, 170));
        // fillMode falls back to 0 after a single fill.
        assertEquals(0, pad.fillMode);

        // a smaller view away from its parent's corner: the background fills it, the fill reaches its edge
        FrameLayout.LayoutParams moved = new FrameLayout.LayoutParams(300, 200);
        moved.leftMargin = 100;
        moved.topMargin = 50;
        pad.setLayoutParams(moved);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bg = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.GREEN);
        pad.setBkBitmap(bg);
        assertEquals(Color.GREEN, pixel(10, 10));
        pad.fillMode = 1;
        drag(10, 10, 10, 10);
        // (299, 199) is the last pixel of the 300x200 view, so the fill covers the whole moved
        // view.
        assertEquals(BLUE, pixel(299, 199));
    }

    @Test
    public void theLastPageCanBeRemovedAndAHostMayHaveNoPageLabel() {
        // Removing the only page leaves no pages and no tabs, yet the remote stroke below is still
        // drawn.
        util.removePage("page,0");
        assertEquals(0, util.getPageCount());
        assertEquals(0, tabs.getChildCount());
        util.addStroke("0.139,0.5,0.278,0.5,0.417,0.5", true);
        assertEquals(BLACK, pixel(200, 300));

        // Without a label view the utility still adds a tab to the same row.
        SketchpadUtil.initWithoutLabel(activity, tabs, image, pad).addBlankPage();
        assertEquals(1, tabs.getChildCount());
    }

    @Test
    public void pagesKeepTheirStrokesAndBackgroundImages() throws Exception {
        util.addBlankPage();
        assertEquals(2, tabs.getChildCount());
        assertEquals("第2页", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The new page becomes current; the label reads current page over page count.
        assertEquals("2/2", label.getText().toString());
        drag(100, 100, 200, 100, 300, 100);

        tabs.getChildAt(0).performClick();
        assertEquals("1/2", label.getText().toString());
        // Page 1 has no strokes, so switching to it hides the stroke drawn on page 2, and
        // switching back shows it again.
        assertNotEquals(BLUE, pixel(200, 100));
        tabs.getChildAt(1).performClick();
        assertEquals(BLUE, pixel(200, 100));

        File png = File.createTempFile("page", ".png");
        Bitmap bg = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(png);
        bg.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The path is followed by two fractions of the drawing area and the index of the page that
        // gets the image.
        util.addPageWithPath("file://" + png.getAbsolutePath() + ",0.5,0.5,0");
        final PhotoItem page = util.getPageModel(0);
        // The image arrives later, so the test waits up to ten seconds for the bitmap.
        TestSupport.waitFor(() -> page.getBitmap() != null, 10000);
        // half of (800 - 80dp) by half of 600
        assertEquals(360, page.getBitmap().getWidth());
        assertEquals(300, page.getBitmap().getHeight());

        util.removePage("page,1");
        assertEquals(1, util.getPageCount());
        assertEquals(1, tabs.getChildCount());
        assertEquals("1/1", label.getText().toString());
        // After page 2 is removed, the shared image view shows page 1's green background.
        assertEquals(Color.GREEN, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));

        // courseware pages fit the screen height, centred beside the 62dp panel
        util.trimPages("3", 0);
        assertEquals(3, tabs.getChildCount());
        // Index 1 is the second page, which becomes current.
        util.loadBackgroundPages("1,file://" + png.getAbsolutePath());
        assertEquals("2/3", label.getText().toString());
        final PhotoItem courseware = util.getPageModel(1);
        TestSupport.waitFor(() -> courseware.getBitmap() != null, 10000);
        // Scaled to the 600 px height: 600 / 30 = 20, and 40 * 20 = 800 px wide.
        assertEquals(800, courseware.getBitmap().getWidth());
        assertEquals(600, courseware.getBitmap().getHeight());
        // At mdpi 62dp is 62 px.
        assertEquals(-62, image.getPaddingLeft());

        // a page not shown gets its image without taking the shared view
        util.addPageWithPath("file://" + png.getAbsolutePath() + ",0.5,0.5,2");
        final PhotoItem third = util.getPageModel(2);
        TestSupport.waitFor(() -> third.getBitmap() != null, 10000);
        // The shared image view still shows the 800 px courseware bitmap and keeps its padding
        // while page 3 loads.
        assertEquals(800, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(-62, image.getPaddingLeft());
    }
}
