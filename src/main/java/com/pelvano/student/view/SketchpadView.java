/*
 * Draws a sketchpad whose strokes come either from local touches or from remote point strings,
 * both routed through one current shape built by selectToolWithColor. onTouchEvent and drawPoints
 * feed pen-down, move and pen-up to that shape, commit finished shapes to drawBitmap through
 * drawCanvas, and log them in StrokeHistory. onTouchEvent also encodes the touch path as
 * normalized coordinate text for a callback. onDraw layers a stretched background, drawBitmap and
 * the live preview, and StrokeHistory rebuilds drawBitmap by replaying stored strokes when the
 * PlaybackController methods undo or redo. Each constructor calls initCanvas before any bitmap is
 * created.
 */
package com.pelvano.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelvano.log.core.Logger;
import com.pelvano.student.R;
import com.pelvano.student.draw.ArrowShape;
import com.pelvano.student.draw.BitmapUtils2;
import com.pelvano.student.draw.CircleShape;
import com.pelvano.student.draw.EllipseShape;
import com.pelvano.student.draw.EraserShape;
import com.pelvano.student.draw.LineShape;
import com.pelvano.student.draw.PenShape;
import com.pelvano.student.draw.PolygonShape;
import com.pelvano.student.draw.RectShape;
import com.pelvano.student.sketch.PlaybackController;
import com.pelvano.student.sketch.SketchTouchListener;
import com.pelvano.student.utils.SketchpadUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SketchpadView extends View implements PlaybackController {
    public final static int BLACK = 0xFF000000;
    public final static int RED = 0xFFFF0000;
    public final static int BLUE = 0xFF0000FF;
    public final static int YELLOW = 0xFFFFFF00;
    public final static int GREEN = 0xFF00FF00;
    /**
     * Static, so every instance shares it; colorFromKey fills it the first time a key is missing.
     */
    public static HashMap<String, Object> colorCache = new HashMap<String, Object>();

    /**
     * On a miss, all four fixed entries are put and the key is looked up again, so a first call
     * with "C,R" returns RED. This method puts only these four keys.
     */
    public static int colorFromKey(String id) {
        int retval = 0;
        if (colorCache.containsKey(id)) {
            retval = (Integer) colorCache.get(id);
        } else {
            {// 这里做了颜色的硬编码，放入缓存
                colorCache.put("C,B", BLUE);
                colorCache.put("C,Y", YELLOW);
                colorCache.put("C,K", BLACK);
                colorCache.put("C,R", RED);
            }
            retval = (Integer) colorCache.get(id);
        }

        return retval;
    }

    /**
     * Caps each of the own and remote stroke lists in StrokeHistory; strokes beyond it move to the
     * discarded list.
     */
    public final static int HISTORY_LIMIT = 50;
    public final static int CANVAS_WIDTH = 650;
    public final static int CANVAS_HEIGHT = 400;
    /**
     * Static, so a size set through setToolSize on one view applies to the pens of every instance.
     */
    private static int strokeSize = 5; // 默认笔的宽度为5
    /**
     * Static like strokeSize; read when selectToolWithColor builds an EraserShape.
     */
    private static int eraserSize = 40;
    private String imagePath;// 图片路径(本地)
    private boolean isLoadImage;// 是否加载图片
    private float imageWidth;// 图片宽度
    private float imageHeight;// 图片高度
    private String imageCoursewarePath;// 课件图片路径(本地)
    private boolean isLoadImageCourseware;// 是否加载课件图片

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isLoadImage() {
        return isLoadImage;
    }

    public void setIsLoadImage(boolean isLoadImage) {
        this.isLoadImage = isLoadImage;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageCoursewarePath() {
        return imageCoursewarePath;
    }

    public void setImageCoursewarePath(String imageCoursewarePath) {
        this.imageCoursewarePath = imageCoursewarePath;
    }

    public boolean isLoadImageCourseware() {
        return isLoadImageCourseware;
    }

    public void setIsLoadImageCourseware(boolean isLoadImageCourseware) {
        this.isLoadImageCourseware = isLoadImageCourseware;
    }


    /**
     * These type codes are what selectTool, onDraw and drawPoints compare against.
     */
    public final int PEN_TYPE = 12, ERASER_TYPE = 2, POLYGON_TYPE = 10, RECT_TYPE = 9, CIRCLE_TYPE = 8,
            ELLIPSE_TYPE = 7, ARROW_TYPE = 6, LINE_TYPE = 5, TEXT_TYPE = 4;
    /**
     * When 1, the next stroke start (a touch-down or the first point in drawPoints) flood-fills at
     * that point and then sets this back to 0, so each setting fills once.
     */
    public int fillMode = 0;
    /**
     * All three tool types start at PEN_TYPE, so a stroke drawn before any selectTool call
     * uses the pen.
     */
    private int currentType = PEN_TYPE, selfType = PEN_TYPE, otherType = PEN_TYPE, currentColor = BLUE, selfColor = BLUE,
            otherColor = BLACK;

    @Override
    public boolean isDirty() {
        return dirty;
    }

    public void setDrawStrokeEnable(boolean enable) {
        drawStrokeEnabled = enable;
    }

    /**
     * strokeFinished hides the live preview in onDraw, skipNextResize makes one onSizeChanged call
     * keep the bitmap, and dirty is reported through isDirty.
     */
    private boolean drawStrokeEnabled = true, dirty = false, strokeFinished = false,
            skipNextResize = false;
    /**
     * canvasWidth and canvasHeight start at 100 and take the view size in onSizeChanged;
     * recreateCanvasBitmap and the history rebuilds use them.
     */
    private int bkColor = Color.WHITE, canvasWidth = 100, canvasHeight = 100;
    /**
     * resetCanvas acts only while this is true; strokes set it and resetCanvas clears it, so
     * repeated resets of an unchanged pad do nothing.
     */
    private boolean needsRedraw = true;
    private Bitmap drawBitmap = null, tempBitmap = null, backgroundBitmap = null;
    private Paint paint = null;
    private StrokeHistory history = null;
    /**
     * The one shape that receives pen events; selectToolWithColor replaces it at every stroke
     * start, and an unknown tool ID leaves the previous shape in place.
     */
    SketchTouchListener currentStroke = null;
    int pointCount = 0;
    boolean lineInProgress = false; // 是否在画笔画直线
    private Bitmap sketchpadBackground = null;

    public void setBkColor(int color) {
        if (bkColor != color) {
            bkColor = color;
            invalidate();
        }
    }

    /**
     * Only the pen and eraser sizes can be set; other tool IDs are ignored. A new size applies
     * from the next selectToolWithColor call, when a new shape is built.
     */
    public void setToolSize(int size, int selectTool) {
        switch (selectTool) {
            case PEN_TYPE:
                strokeSize = size;
                break;
            case ERASER_TYPE:
                eraserSize = size;
                break;
            default:
                ;
        }
    }

    public static int getStrokeSize() {
        return strokeSize;
    }

    public static int getEraser() {
        return eraserSize;
    }

    public void setStrokeColor_oneself(int color) {
        selfColor = color;
    }

    public int getStrokeColor_oneself() {
        return selfColor;
    }

    public void setStrokeColor_other(int color) {
        otherColor = color;
    }

    public int getStrokeColor_other() {
        return otherColor;
    }

    /*
     * Clear stroke history, temp fore bitmap
     */
    public void resetCanvas() {
        // When something was drawn since the last reset, the history is emptied and a blank bitmap
        // of the stored canvas size replaces drawBitmap.
        if (needsRedraw) {
            history.clear();
            if (tempBitmap != null) {
                tempBitmap.recycle();
                tempBitmap = null;
            }
            recreateCanvasBitmap(canvasWidth, canvasHeight);
            invalidate();
            dirty = true;
            needsRedraw = false;
        }
    }

    /*
     * Returns a bitmap with a snapshot of the canvas bitmap and the background
     * bitmap combined
     */
    public Bitmap getCanvasSnapshot() {
        // The drawing cache holds the view as rendered, so the snapshot combines background,
        // committed strokes and any preview.
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);

        Bitmap bitmap = getDrawingCache(true);
        if (bitmap == null) {
            Log.d("jdoe2", "getCanvasSnapshot getDrawingCache == null");
        }
        // The caller receives what BitmapUtils2.copy returns for the cache bitmap, not the cache
        // bitmap itself.
        bitmap = BitmapUtils2.copy(bitmap);

        return bitmap;
    }

    public void setForeBitmap(Bitmap forebitmap) {
        // Null and the bitmap already in use are ignored, so the current bitmap is never recycled
        // and then copied from.
        if (forebitmap != this.drawBitmap && forebitmap != null) {
            if (this.drawBitmap != null) {
                // The old bitmap is recycled before its replacement is set, so no other holder may
                // keep drawing into it.
                this.drawBitmap.recycle();
            }
            this.drawBitmap = BitmapUtils2.copy(forebitmap);

            if (this.drawBitmap != null && this.drawCanvas != null) {
                this.drawCanvas.setBitmap(this.drawBitmap);


            }
            invalidate();
        }
    }

    public Bitmap getForeBitmap() {
        return backgroundBitmap;
    }

    public void setBkBitmap(Bitmap bmp) {
        Logger.logError("setBkBitmap", "bmp>>>>>>>" + bmp);
        // Compared by reference only, so a different object with the same pixels is stored again.
        if (backgroundBitmap != bmp) {
            backgroundBitmap = BitmapUtils2.copy(bmp);
            invalidate();
        }
    }

    public Bitmap getBkBitmap() {
        return backgroundBitmap;
    }

    /*
     * Save the current draw bitmap size, create a new empty bitmap and set it
     * as the active draw bitmap
     */
    protected void recreateCanvasBitmap(int width, int height) {
        try {
            // The size is stored before the allocation, so after an OutOfMemoryError these fields
            // hold the new size while drawBitmap is still the previous bitmap.
            canvasWidth = width;
            canvasHeight = height;
            final Bitmap bitmap =
                    Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                this.drawBitmap = bitmap;
                // Pointing drawCanvas at the new bitmap makes every later stroke commit land
                // there.
                this.drawCanvas.setBitmap(drawBitmap);
            }
        } catch (OutOfMemoryError memEx) {
        }
    }

    /*
     * Replaces the draw bitmap with a copy of the given bitmap
     */
    protected void setTempForeBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.drawBitmap != null) {
                this.drawBitmap.recycle();
            }
            this.drawBitmap = BitmapUtils2.copy(bitmap);
            if (this.drawBitmap != null && this.drawCanvas != null) {
                this.drawCanvas.setBitmap(this.drawBitmap);
                invalidate();
            }
        }
    }

    /*
     * Resizes the draw bitmap; its contents are not kept
     */
    protected void updateCanvasSize(int width, int height) {
        // Zero or negative sizes are ignored, as are calls with the current size, so a layout pass
        // that does not change the size keeps the drawn content.
        if (width > 0 && height > 0 && (canvasWidth != width || canvasHeight != height)) {
            canvasWidth = width;
            canvasHeight = height;
            recreateCanvasBitmap(canvasWidth, canvasHeight);
        }
    }

    /**
     * Must run before recreateCanvasBitmap or any stroke drawing, because those use drawCanvas,
     * paint and history.
     */
    protected void initCanvas() {
        this.drawCanvas = new Canvas();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.history = new StrokeHistory(this, HISTORY_LIMIT);
    }

    public SketchpadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // screenWidth and screenHeight convert between pixels and the 0-to-1 fractions used by
        // drawPoints and the touch callback.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // 减去左侧控制条的距离
        adjustWidthForPanel(context);
        initCanvas();

    }

    public SketchpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor loads the sketchpad background resource.
        sketchpadBackground = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.sketchpad_view_bg)).getBitmap();

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // 减去左侧控制条的距离
        adjustWidthForPanel(context);
        initCanvas();

    }

    public SketchpadView(Context context) {
        super(context);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // 减去左侧控制条的距离
        adjustWidthForPanel(context);

        initCanvas();
    }

    public void selectTool(int toolID, boolean oneself) {
        selectToolWithColor(toolID, oneself, 0);
    }

    /**
     * A color of 0 means "use the self or other color"; any other ARGB color, opaque ones (negative
     * ints) included, is used as given.
     */
    public void selectToolWithColor(int toolID, boolean oneself, int color) {
        // isSelf set here also decides which tool type onDraw uses for the preview.
        isSelf = oneself;
        if (oneself) {
            selfType = toolID;
            currentColor = getStrokeColor_oneself();
        } else {
            otherType = toolID;
            currentColor = getStrokeColor_other();
        }
        // Example: selectToolWithColor(PEN_TYPE, true, RED) builds a red pen even while selfColor
        // is BLUE.
        if (0 != color) {
            currentColor = color;
        }

        strokeSize = getStrokeSize();
        // The eraser ignores the color and uses eraserSize; TEXT_TYPE and unknown IDs build
        // nothing and keep the previous shape.
        switch (toolID) {
            case PEN_TYPE:
                this.currentStroke = new PenShape(strokeSize, currentColor);
                Logger.logInfo("sada022", "pen实例化");
                break;
            case ERASER_TYPE:
                this.currentStroke = new EraserShape(eraserSize);
                break;
            case LINE_TYPE:
                this.currentStroke = new LineShape(strokeSize, currentColor);
                break;
            case ARROW_TYPE:
                this.currentStroke = new ArrowShape(strokeSize, currentColor);
                break;
            case ELLIPSE_TYPE:
                this.currentStroke = new EllipseShape(strokeSize, currentColor);
                break;
            case CIRCLE_TYPE:
                this.currentStroke = new CircleShape(strokeSize, currentColor);
                Logger.logInfo("sada022", "Circle实例化！");
                break;
            case RECT_TYPE:
                this.currentStroke = new RectShape(strokeSize, currentColor);
                Logger.logInfo("sada022", "Rect实例化！");
                break;
            case POLYGON_TYPE:
                Logger.logInfo("sada022", "plygon实例化！");
                this.currentStroke = new PolygonShape(strokeSize, currentColor);
                break;
            default:
                ;
        }
        // currentColor goes back to the own or remote color after the shape is built, so a color
        // override affects only the shape just created.
        if (oneself) {
            selfType = toolID;
            currentColor = getStrokeColor_oneself();
        } else {
            otherType = toolID;
            currentColor = getStrokeColor_other();
        }
    }

    public int screenWidth, screenHeight;

    private void adjustWidthForPanel(Context cxt) {
        // 减去左侧控制条的距离
        int offset = (int) cxt.getResources().getDimension(R.dimen.test_room_left_width);
        // Example: on a 1920-pixel-wide display with a 240-pixel panel dimension, screenWidth
        // becomes 1680, the width used to normalize x.
        screenWidth -= offset;
    }

    /**
     * The PlaybackController calls map onto the history: isPaused reports whether an own stroke
     * can be undone and isPlaying whether one can be redone.
     */
    @Override
    public boolean isPaused() {
        return (this.history != null) ? this.history.canUndo() : false;
    }

    @Override
    public boolean isPlaying() {
        return (this.history != null) ? this.history.canRedo() : false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Redoes the most recently undone own stroke.
     */
    @Override
    public void stop() {
        if (null != this.history) {
            this.history.redo();
        }
    }

    /**
     * Undoes the most recent own stroke.
     */
    @Override
    public void play() {
        if (this.history != null) {
            this.history.undo();
        }
    }

    /**
     * Removes the most recent remote stroke from the history and redraws the bitmap.
     */
    public void undoOtherStroke(String sn) {
        if (null != history) {
            this.history.undoOther(sn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The preview type follows whoever drew last, since touch-down, drawPoints and
        // selectToolWithColor all set isSelf.
        if (isSelf) {
            currentType = selfType;
        } else {
            currentType = otherType;
        }

        // 将背景图拉伸画满整个视图
        if (null != backgroundBitmap) {
            // The canvas is in view-local coordinates, so the destination is the view's own size.
            RectF rectf = new RectF(0, 0, this.getWidth(), this.getHeight());
            Rect rect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
            canvas.drawBitmap(this.backgroundBitmap, rect, rectf, paint);
        }


        if (this.drawBitmap != null) {
            // drawBitmap is drawn unscaled at the origin, unlike the background, so strokes stay
            // at the pixel positions where they were drawn.
            canvas.drawBitmap(this.drawBitmap, 0.0F, 0.0F, paint);
        }

        // The shape in progress is drawn as a live preview until the stroke finishes. The eraser
        // is skipped because it paints directly into drawBitmap while it moves.
        if (null != this.currentStroke && ERASER_TYPE != currentType && !this.strokeFinished) {

            this.currentStroke.draw(canvas);
        }

    }

    private boolean isSelf;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A pending skip keeps the current bitmap for this one call; the flag is cleared below in
        // either case.
        if (!this.skipNextResize)
            this.updateCanvasSize(w, h);
        Logger.logInfo("sada022", "Canvas");
        // The stored size becomes the view size even when the bitmap was not recreated.
        this.canvasWidth = w;
        this.canvasHeight = h;

        this.skipNextResize = false;
    }

    /**
     * Any parse failure, null or non-numeric text included, yields 0 instead of throwing.
     */
    private float parseFloatOrZero(String s) {
        float t = 0;
        try {
            t = Float.valueOf(s);
        } catch (Exception e) {

        }

        return t;

    }

    private float roundFloat(double f) {
        float t = 0;
        try {
            // Locale.US keeps a dot as the decimal separator, so the text parses back on any
            // device; example: 0.123456 becomes "0.123" and then 0.123f.
            t = parseFloatOrZero(String.format(Locale.US, "%.3f", f));
        } catch (Exception e) {

        }

        return t;


    }

    Canvas drawCanvas;

    /**
     * Replays a stroke from text of the form "x,y;x,y;...", each value a fraction of the screen
     * size. The first pair acts as pen-down, the last as pen-up and the rest as moves; oneself
     * chooses the tool, color and history list.
     */
    public void drawPoints(String s, Boolean oneself) {
        Logger.logError("coordinatesPoint", "SetPoinDraw:" + this);
        String[] points = s.split(";");
        isSelf = oneself;
        if (isSelf) {
            currentType = selfType;
        } else {
            currentType = otherType;
        }

        // Parsing stops at the first segment without a comma. Example: "0.5,0.25;0.6,0.3" on a
        // 1680 by 1000 screen gives pen-down at (840, 250) and pen-up at (1008, 300). With a
        // single pair only pen-down runs, because the first branch wins.
        for (int i = 0; i < points.length && -1 != points[i].indexOf(","); i++) {
            float x = parseFloatOrZero(points[i].split(",")[0]) * screenWidth;
            float y = parseFloatOrZero(points[i].split(",")[1]) * screenHeight;
            if (-1 == x || -1 == y) {
                return;
            }
            // Each stroke start clears strokeFinished, so onDraw shows the new shape as a preview.
            if (0 == i) {
                strokeFinished = false;
                if (fillMode == 1) {
                    //使用队列实现，快且不会溢出异常
                    floodFill((int) x, (int) y, this.drawBitmap.getPixel((int) x, (int) y), otherColor);
                    this.invalidate();
                    fillMode = 0;
                }
                // A fresh shape is built for every stroke, so shapes kept in the history are not
                // reused for the next stroke.
                selectTool(currentType, oneself);
                onStrokeStart();
                this.currentStroke.onPenDown(x, y);
                if (LINE_TYPE == this.currentType) {
                    this.lineInProgress = true;
                    // A new RedrawLoop thread is started each time a line stroke begins.
                    startDrawingThread();
                }
                invalidate();

            } else if (points.length - 1 == i) {
                strokeFinished = true;
                // The shape is logged before onPenUp, so isReady reflects its state after the
                // moves; a shape that is not ready is still drawn but never enters the history.
                if (this.currentStroke.isReady()) {
                    if (oneself) {
                        this.history.addSelfStroke(this.currentStroke);
                    } else {
                        this.history.addOtherStroke(this.currentStroke);

                    }
                }

                this.currentStroke.onPenUp(x, y);
                // Drawing into drawCanvas commits the finished shape to drawBitmap, and
                // strokeFinished keeps onDraw from drawing it again as a preview.
                this.currentStroke.draw(this.drawCanvas);
                Logger.logError("SketchpadView", "画板坐标x：" + x + ";y=" + y);
                invalidate();
                dirty = true;
                needsRedraw = true;
                this.lineInProgress = false;
            } else {
                this.currentStroke.onPenMove(x, y);
                // Eraser and line shapes are written into drawBitmap on every move; other shapes
                // are written only at pen-up.
                if (ERASER_TYPE == this.currentType) {
                    this.currentStroke.draw(this.drawCanvas);
                }

                if (LINE_TYPE == this.currentType) {
                    this.currentStroke.draw(this.drawCanvas);
                }
                invalidate();
                dirty = true;
                needsRedraw = true;
            }
        }
    }

    private TouchUpCallback touchUpCallback;

    public void setOnTouchEventUpCallback(TouchUpCallback callback) {
        touchUpCallback = callback;
    }

    public interface TouchUpCallback {
        void onPointsReady(List<String> pointsList, int currentType);

    }

    /**
     * Text of the current touch chunk; each point appends x, a comma, y and a comma, as rounded
     * fractions of the screen size.
     */
    StringBuffer pointsBuffer = new StringBuffer();
    private String[] coords = {",", ","};
    /**
     * Closed chunks of the current touch stroke. It is cleared at each touch-down and this same
     * list is passed to the callback, so a receiver that keeps it sees it emptied at the next
     * stroke.
     */
    List<String> pointsList = new ArrayList<String>();
    /**
     * Pixel position of the previous move, used to start a new chunk where the last one ended.
     */
    float lastX = 0, lastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();


        // With drawing disabled the event is still consumed, because true is returned below.
        if (this.drawStrokeEnabled) {
            this.strokeFinished = false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isSelf = true;
                    // Touch fills use selfColor and run before the new shape is built.
                    if (fillMode == 1) {
                        //使用队列实现，快且不会溢出异常
                        floodFill((int) x, (int) y, this.drawBitmap.getPixel((int) x, (int) y), selfColor);
                        this.invalidate();
                        fillMode = 0;
                    }
                    // Touch strokes always use the own tool type and own color.
                    currentType = selfType;
                    selectTool(currentType, true);
                    onStrokeStart();

                    this.currentStroke.onPenDown(ev.getX(), ev.getY());
                    if (LINE_TYPE == this.currentType) {
                        this.lineInProgress = true;
                        startDrawingThread();
                    }
                    pointsBuffer.setLength(0);
                    pointsList.clear();
                    // Example: a touch at (840, 250) on a 1680 by 1000 screen starts the buffer as
                    // "0.5,0.25,".
                    pointsBuffer.append(roundFloat(ev.getX() / screenWidth)).append(coords[0]).
                            append(roundFloat(ev.getY() / screenHeight)).append(coords[1]);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.currentStroke.onPenMove(ev.getX(), ev.getY());
                    if (ERASER_TYPE == this.currentType) {
                        this.currentStroke.draw(this.drawCanvas);
                    }
                    if (LINE_TYPE == this.currentType) {
                        this.currentStroke.draw(this.drawCanvas);
                    }
                    // When a chunk passes 470 characters it is closed: the trailing comma is cut,
                    // the chunk is stored, and a new chunk starts with the previous point, so
                    // neighboring chunks share an endpoint and a receiver can join them without a
                    // gap.
                    if (470 < pointsBuffer.length()) {

                        pointsBuffer.delete(pointsBuffer.length() - 1, pointsBuffer.length());
                        pointsList.add(pointsBuffer.toString());
                        try {
                            byte[] bytes = pointsBuffer.toString().getBytes("UTF8");
                            Logger.logError("SketchpadView", "getBytes:" + bytes.toString() + "\nlength=" + bytes.length + "\nlengthtoString=" + bytes.toString().length());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Logger.logError("SketchpadView", "yxLast:" + lastX + "\nyyLast=" + lastY + "\nevent.getX()=" + ev.getX() + "\nevent.getY()=" + ev.getY());
                        pointsBuffer.setLength(0);
                        pointsBuffer.append(roundFloat(lastX / screenWidth)).append(coords[0]).
                                append(roundFloat(lastY / screenHeight)).append(coords[1]);


                    }
                    pointsBuffer.append(roundFloat(ev.getX() / screenWidth)).append(coords[0]).
                            append(roundFloat(ev.getY() / screenHeight)).append(coords[1]);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    invalidate();
                    dirty = true;
                    needsRedraw = true;
                    break;
                case MotionEvent.ACTION_UP:
                    this.strokeFinished = true;
                    // As in drawPoints, the shape enters the history before onPenUp and is then
                    // committed to drawBitmap.
                    if (this.currentStroke.isReady()) {
                        this.history.addSelfStroke(this.currentStroke);
                    }
                    this.currentStroke.onPenUp(ev.getX(), ev.getY());
                    this.currentStroke.draw(this.drawCanvas);

                    if (touchUpCallback != null) {
                        // The open chunk is closed the same way as in ACTION_MOVE, so the callback
                        // gets every chunk without a trailing comma.
                        if (pointsBuffer.length() > 0) {
                            pointsBuffer.delete(pointsBuffer.length() - 1, pointsBuffer.length());
                            pointsList.add(pointsBuffer.toString());
                        }
                        touchUpCallback.onPointsReady(pointsList, currentType);
                    }
                    invalidate();
                    dirty = true;
                    needsRedraw = true;
                    this.lineInProgress = false;
                // ACTION_UP falls through to here, which does nothing.
                default: // fall out
            }
        }
        return true;
    }

    public void onStrokeStart() {
    }

    public void startDrawingThread() {
        new Thread(new RedrawLoop(this)).start();
    }

    /**
     * Queue-based flood fill over the draw bitmap's bounds. Each pixel is queued at most once
     * because it is recolored before it is queued. The array holds an entry for every pixel plus
     * the seed. If newColor equals oldTargetColor the fill stops at once, since the seed
     * already matches.
     */
    public void floodFill(int x, int y, int oldTargetColor, int newColor) {
        Logger.logInfo("asmith", "执行！02");
        // The bounds check uses the bitmap size, not the view size.
        int width = this.drawBitmap.getWidth(), height = this.drawBitmap.getHeight();
        if (x >= 0 && x < width && y >= 0 && y < height) {//超范围的坐标点则直接返回
            if (this.drawBitmap.getPixel(x, y) == newColor)
                return;
            // Example: a 650 by 400 bitmap allocates 260001 slots of two ints each; first is the
            // read index and last the write index.
            int[][] q = new int[width * height + 1][2];
            int first = 0, last = 1;
            q[0][0] = x;
            q[0][1] = y;
            int targetX = 0, targetY = 0;
            // Runs until every queued pixel has been taken out; each pixel taken out checks its
            // four direct neighbors.
            while (first < last) {
                targetX = q[first][0];
                targetY = q[first++][1];
                // Only the seed can still have its old color here, since neighbors are recolored
                // when they are queued.
                if (this.drawBitmap.getPixel(targetX, targetY) == oldTargetColor) {
                    this.drawBitmap.setPixel(targetX, targetY, newColor);
                }
                if ((targetX - 1) >= 0 && this.drawBitmap.getPixel(targetX - 1, targetY) == oldTargetColor) {
                    this.drawBitmap.setPixel(targetX - 1, targetY, newColor);
                    q[last][0] = targetX - 1;
                    q[last][1] = targetY;
                    last++;
                } else if ((targetX - 1) >= 0 && this.drawBitmap.getPixel(targetX - 1, targetY) != oldTargetColor) {
                    this.drawBitmap.setPixel(targetX - 1, targetY, newColor);
                }
                if ((targetX + 1) < width && this.drawBitmap.getPixel(targetX + 1, targetY) == oldTargetColor) {
                    this.drawBitmap.setPixel(targetX + 1, targetY, newColor);
                    q[last][0] = targetX + 1;
                    q[last][1] = targetY;
                    last++;
                } else if ((targetX + 1) < width && this.drawBitmap.getPixel(targetX + 1, targetY) != oldTargetColor) {
                    this.drawBitmap.setPixel(targetX + 1, targetY, newColor);
                }
                if ((targetY - 1) >= 0 && this.drawBitmap.getPixel(targetX, targetY - 1) == oldTargetColor) {
                    this.drawBitmap.setPixel(targetX, targetY - 1, newColor);
                    q[last][0] = targetX;
                    q[last][1] = targetY - 1;
                    last++;
                } else if ((targetY - 1) >= 0 && this.drawBitmap.getPixel(targetX, targetY - 1) != oldTargetColor) {
                    this.drawBitmap.setPixel(targetX, targetY - 1, newColor);
                }
                if ((targetY + 1) < height && this.drawBitmap.getPixel(targetX, targetY + 1) == oldTargetColor) {
                    this.drawBitmap.setPixel(targetX, targetY + 1, newColor);
                    q[last][0] = targetX;
                    q[last][1] = targetY + 1;
                    last++;
                } else if ((targetY + 1) < height && this.drawBitmap.getPixel(targetX, targetY + 1) != oldTargetColor) {
                    this.drawBitmap.setPixel(targetX, targetY + 1, newColor);
                }
            }
        }
    }

    /**
     * Keeps own and remote strokes in separate lists, undone own strokes in redoStack, and strokes
     * pushed out by the limit in discardedStrokes. Each undo or redo rebuilds the bitmap from
     * tempBitmap or a blank one and replays the lists, so every stored stroke must still be able
     * to draw itself.
     */
    public class StrokeHistory {
        private int limit = 0;
        private SketchpadView view = null;
        private ArrayList<SketchTouchListener> otherStrokes =
                new ArrayList<SketchTouchListener>();

        private ArrayList<SketchTouchListener> selfStrokes =
                new ArrayList<SketchTouchListener>();
        private ArrayList<SketchTouchListener> redoStack =
                new ArrayList<SketchTouchListener>();
        private ArrayList<SketchTouchListener> discardedStrokes =
                new ArrayList<SketchTouchListener>();

        public StrokeHistory(SketchpadView sketchpad, int historyLimit) {
            this.view = sketchpad;
            this.limit = historyLimit;
        }

        public void addSelfStroke(SketchTouchListener stroke) {
            if (null != stroke) {
                // A limit of 0 or less turns the cap off. Example: with limit 50, the 51st own
                // stroke moves the oldest one to discardedStrokes, where it is still replayed but
                // can no longer be undone.
                if (this.selfStrokes.size() == this.limit && this.limit > 0) {
                    this.discardedStrokes.add(this.selfStrokes.get(0));
                    this.selfStrokes.remove(0);
                }
                this.selfStrokes.add(stroke);
            }
        }

        public void addOtherStroke(SketchTouchListener stroke) {
            if (null != stroke) {
                if (this.otherStrokes.size() == this.limit && this.limit > 0) {
                    this.discardedStrokes.add(this.otherStrokes.get(0));
                    this.otherStrokes.remove(0);
                }
                this.otherStrokes.add(stroke);
            }
        }

        /**
         * Only the lists are emptied; drawBitmap stays as it is, and resetCanvas recreates it
         * separately.
         */
        public void clear() {
            this.redoStack.clear();
            this.selfStrokes.clear();
            this.otherStrokes.clear();
            this.discardedStrokes.clear();
        }

        public void undo() {
            if (!this.canUndo() || this.view == null) {
                return;
            }

            // The stroke moves to redoStack, and SketchpadUtil receives its index before removal,
            // counted from the oldest own stroke still kept.
            this.redoStack.add(this.selfStrokes.get(this.selfStrokes.size() - 1));
            SketchpadUtil.getInstance().undoStroke(true, this.selfStrokes.size() - 1);
            this.selfStrokes.remove(this.selfStrokes.size() - 1);

            // tempBitmap, when set, is the base image; otherwise the replay starts on a blank
            // bitmap.
            if (tempBitmap != null) {
                this.view.setTempForeBitmap(this.view.tempBitmap);
            } else {
                this.view.recreateCanvasBitmap(this.view.canvasWidth,
                        this.view.canvasHeight);
            }

            Canvas canvas = this.view.drawCanvas;
            // Replay order is discarded, then own, then remote strokes, so overlapping strokes are
            // painted in list order, not in the order they were made.
            for (SketchTouchListener stroke : this.discardedStrokes) {
                stroke.draw(canvas);
            }
            for (SketchTouchListener stroke : this.selfStrokes) {
                stroke.draw(canvas);
            }
            for (SketchTouchListener stroke : this.otherStrokes) {
                stroke.draw(canvas);
            }
            this.view.invalidate();
        }

        public void undoOther(String sn) {
            if (this.otherStrokes.size() <= 0 || this.view == null) {
                return;
            }

            // Unlike undo, the removed remote stroke is not kept for redo, and remote strokes are
            // replayed before own ones.
            SketchpadUtil.getInstance().undoStroke(false, this.otherStrokes.size() - 1);
            this.otherStrokes.remove(this.otherStrokes.size() - 1);

            if (tempBitmap != null) {
                this.view.setTempForeBitmap(this.view.tempBitmap);
            } else {
                this.view.recreateCanvasBitmap(this.view.canvasWidth,
                        this.view.canvasHeight);
            }

            Canvas canvas = this.view.drawCanvas;
            for (SketchTouchListener stroke : this.discardedStrokes) {
                stroke.draw(canvas);
            }
            for (SketchTouchListener stroke : this.otherStrokes) {
                stroke.draw(canvas);
            }
            for (SketchTouchListener stroke : this.selfStrokes) {
                stroke.draw(canvas);
            }
            this.view.invalidate();
        }

        /**
         * Like undo, the bitmap is rebuilt with discarded, self and other strokes in that order.
         */
        public void redo() {
            if (!this.canRedo() || this.view == null) {
                return;
            }

            // The stroke goes back to the end of the own list, as if it had just been drawn.
            this.selfStrokes.add(this.redoStack.get(this.redoStack.size() - 1));
            this.redoStack.remove(this.redoStack.size() - 1);

            if (tempBitmap != null) {
                this.view.setTempForeBitmap(this.view.tempBitmap);
            } else {
                this.view.recreateCanvasBitmap(this.view.canvasWidth,
                        this.view.canvasHeight);
            }

            Canvas canvas = this.view.drawCanvas;
            for (SketchTouchListener stroke : this.discardedStrokes) {
                stroke.draw(canvas);
            }
            for (SketchTouchListener stroke : this.selfStrokes) {
                stroke.draw(canvas);
            }
            for (SketchTouchListener stroke : this.otherStrokes) {
                stroke.draw(canvas);
            }
            this.view.invalidate();
        }

        public boolean canUndo() {
            return this.selfStrokes.size() > 0;
        }

        public boolean canRedo() {
            return this.redoStack.size() > 0;
        }
    }
}
