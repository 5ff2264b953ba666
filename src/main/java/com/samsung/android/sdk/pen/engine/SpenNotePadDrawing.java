/*
 * Shows a magnified writing pad: a copy of part of the page's layer bitmaps (mPadLayer) under a
 * floating bitmap that the current SpenPen draws into, plus a bar strip, a moving-area box, a
 * border and eraser or remover cursor circles. onTouchInput receives touches in pad coordinates
 * and passes them unchanged to the ActionListener. It also passes them to the pen, divided by
 * mHeight / mBoxHeight * mRatio. getFirst and getLast split strokes where they cross the pad's
 * edge. setRect, setHeightAndRate, setPanAndZoom, createBitmap and setPenSettingInfo should run
 * before drawing or touch input, because onDraw and the touch methods rely on the rectangles,
 * sizes and pen they set.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * View that owns the pad's bitmaps and pen, turns pad touches into pen strokes and cursor circles,
 * and paints the result in onDraw; touch input reaches it only through the package-level onTouch
 * methods, not through View's own touch dispatch.
 */
@SuppressLint("ViewConstructor")
class SpenNotePadDrawing extends View {
    /**
     * Alpha out of 255 for the bar fill; the bar colour's own alpha byte 0x55 is also 85, so the
     * later setColor in the constructor leaves the fill at this same alpha.
     */
    private static final int TRANSPARENCY_DEGREE = 85;
    private static final int PAD_BAR_COLOR = 0x5511182D;
    private static final int PAD_MOVING_RECT_COLOR = 0x4779CAF2;
    /**
     * Border stroke width in dp units; onDraw's repeated 4 * mOnePT insets match it, and the
     * border is inset by half of it, 2 * mOnePT.
     */
    private static final int STROKE_PAD_WIDTH = 4;

    private Context mContext;

    /**
     * Bitmap the current pen draws into; when zoom is below 1 it is larger than the pad by 1 /
     * mRatio so pen coordinates still fit.
     */
    private Bitmap mFloatingLayer;
    /**
     * Pad-sized copy of a region of the page layers, rebuilt by updateFrameBuffer and drawn under
     * mFloatingLayer.
     */
    private Bitmap mPadLayer;
    /**
     * Page layer bitmaps; index 0 is copied with SRC so it replaces pad pixels, later entries are
     * blended over it.
     */
    private ArrayList<Bitmap> mCanvasLayer;

    private Paint mPadPaint;
    private Paint mPadLinePaint;
    private Paint mSrcPaint;
    private Paint mAntiAliasPaint;
    private final Paint mBackgroundPaint;

    private int mHeight;
    private int mWidth;
    /**
     * Set to true by checkPen when a stroke ends with the matching preload pen; read through the
     * getters and only cleared through the setters.
     */
    public boolean mIsBeatify = false;
    public boolean mIsMagic = false;
    public boolean mIsMarker = false;

    /**
     * Pad-sized image built by setReferenceBitmap and handed to the MagicPen pen on pen setup and
     * on each stroke's down event.
     */
    private Bitmap mReferenceBitmap;
    /**
     * Bar strip above the pad; its height shifts the pad image down in onDraw and shifts touch
     * points to view coordinates for the cursors.
     */
    private RectF mPadBarRect;
    private RectF mAutoMovingRect;
    /**
     * Height of the area the pen draws in; every pen coordinate is raw * mBoxHeight / mHeight /
     * mRatio.
     */
    private float mBoxHeight;
    /**
     * Density multiplier passed to the constructor; all insets and the border width are multiples
     * of it.
     */
    private final float mOnePT;
    /**
     * Class name of the current pen; compared against preload pen names to pick special handling.
     */
    private String mPenName;
    private SpenPenManager mPenManager = null;
    private SpenPen mCurrentPen = null;
    /**
     * True while a stroke is being drawn in the pad; cleared when the stroke ends, on refresh and
     * on createBitmap.
     */
    private boolean mStroke = false;
    private SpenSettingEraserInfo mEraserSettingInfo = null;
    private SpenSettingRemoverInfo mRemoverSettingInfo = null;

    private Paint mCirclePaint = null;
    /**
     * Starts off-screen at (-100, -100), the same value the touch methods use to hide the cursor.
     */
    private PointF mCirclePoint = new PointF(-100, -100);
    private float mCircleRadius = 0f;
    private float mRemoverRadius = 0f;
    private boolean isEraserCursor = false;
    /**
     * Set when the current event ended the stroke, so the trailing CANCEL block in onTouchInput
     * does not end it again.
     */
    private boolean mIsPenUp = false;
    private boolean mIsMultiTouch = false;
    /**
     * Set when a stroke left the pad; the next move inside clears it unless it has more than one
     * pointer.
     */
    private boolean mIsOOV = false;
    private boolean isArabic = false;

    private int mScreenStartX = 0;
    private int mScreenStartY = 0;
    private float mDeltaX = 0;
    private float mDeltaY = 0;
    private float mRatio = 1;
    /**
     * False once a stroke has ended in the pad, true again after refresh().
     */
    private boolean isRefreshed = true;

    private ActionListener mActionListener;
    /**
     * Copy of the last event handled inside the pad; null means no stroke is in progress there,
     * which sends the next inside move through getFirst.
     */
    private MotionEvent preEvent = null;
    /**
     * Last raw point inside the pad; createEvent and getLast end a stroke there when the motion
     * crosses the border.
     */
    private PointF prePoint = null;

    /**
     * Scratch rectangles that onDraw reuses for every frame.
     */
    Rect srcRect = new Rect();
    RectF dstRect = new RectF();

    /**
     * Receives the pad events in raw pad coordinates, before scaling to the pen's space.
     */
    public interface ActionListener {
        void onUpdate(MotionEvent event);
    }

    /**
     * The dp argument becomes mOnePT; paints are built once here and reused by onDraw and the
     * cursor methods.
     */
    public SpenNotePadDrawing(Context context, float dp) {
        super(context);
        mContext = context;
        mPadPaint = new Paint();
        mPadLinePaint = new Paint();
        mPadLinePaint.setColor(PAD_BAR_COLOR);
        mPadLinePaint.setStyle(Paint.Style.STROKE);
        mPadLinePaint.setStrokeWidth(STROKE_PAD_WIDTH * dp);
        mSrcPaint = new Paint();
        // SRC copies source pixels including transparent ones, so the first layer fully replaces
        // what was in the pad.
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mSrcPaint.setAntiAlias(true);
        mSrcPaint.setFilterBitmap(true);
        mAntiAliasPaint = new Paint();
        mAntiAliasPaint.setAntiAlias(true);
        mAntiAliasPaint.setFilterBitmap(true);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(Color.BLACK);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // setColor below also sets alpha from the colour, 0x55, which equals this value.
        mBackgroundPaint.setAlpha(TRANSPARENCY_DEGREE);
        mBackgroundPaint.setColor(PAD_BAR_COLOR);
        mOnePT = dp;
        // Arabic locale mirrors the moving box inset in onDraw; setArabic can override it later.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            this.isArabic = true;
        } else {
            this.isArabic = false;
        }
    }

    /**
     * Rounds outward so the integer rectangle covers the float one: (1.2, 3.7, 5.1, 8.0) becomes
     * (1, 3, 6, 8).
     */
    private void ExtendRectFromRectF(Rect r, RectF rF) {
        r.left = (int) Math.floor(rF.left);
        r.top = (int) Math.floor(rF.top);
        r.right = (int) Math.ceil(rF.right);
        r.bottom = (int) Math.ceil(rF.bottom);
    }

    /**
     * Same outward rounding as ExtendRectFromRectF, but into a new Rect.
     */
    private Rect MakeNewExtendRect(RectF rF) {
        Rect r = new Rect();
        r.left = (int) Math.floor(rF.left);
        r.top = (int) Math.floor(rF.top);
        r.right = (int) Math.ceil(rF.right);
        r.bottom = (int) Math.ceil(rF.bottom);
        return r;
    }

    /**
     * Maps a screen rectangle to page coordinates: subtract the screen start, divide by zoom, add
     * the pan. With left 300, mScreenStartX 100, mRatio 2 and mDeltaX 50, left becomes (300 - 100)
     * / 2 + 50 = 150.
     */
    private void absoluteCoordinate(RectF absolute, RectF relative) {
        absolute.left = (relative.left - mScreenStartX) / mRatio + mDeltaX;
        absolute.right = (relative.right - mScreenStartX) / mRatio + mDeltaX;
        absolute.top = (relative.top - mScreenStartY) / mRatio + mDeltaY;
        absolute.bottom = (relative.bottom - mScreenStartY) / mRatio + mDeltaY;
    }

    /**
     * Builds a single-pointer event at prePoint with the given action, keeping the source event's
     * times, device and flags; for non-finger tools the pressure is taken from preEvent, so
     * prePoint and preEvent must be set.
     */
    private MotionEvent createEvent(MotionEvent event, PointF ptr, int action) {
        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int metaState = event.getMetaState();
        int buttonState = event.getButtonState();
        float xPrecision = event.getXPrecision();
        float yPrecision = event.getYPrecision();
        int deviceId = event.getDeviceId();
        int edgeFlags = event.getEdgeFlags();
        int source = event.getSource();
        int flags = event.getFlags();
        int toolType = event.getToolType(0);
        MotionEvent.PointerProperties[] pointerPropertiesArray = {new MotionEvent.PointerProperties()};
        pointerPropertiesArray[0].toolType = toolType;
        MotionEvent.PointerCoords[] pointerCoordsArray = {new MotionEvent.PointerCoords()};
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
            pointerCoordsArray[0].pressure = 0.5f;
        }
        // Copies all axes of the first pointer; x, y and pressure are then overwritten with the
        // last point inside the pad.
        event.getPointerCoords(0, pointerCoordsArray[0]);
        pointerCoordsArray[0].x = prePoint.x;
        pointerCoordsArray[0].y = prePoint.y;
        if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
            pointerCoordsArray[0].pressure = preEvent.getPressure();
        }

        // obtain copies the coordinate arrays into the new event, so callers may overwrite the
        // arrays afterwards.
        MotionEvent temp = MotionEvent.obtain(downTime, eventTime, action, 1, pointerPropertiesArray,
                pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
        return temp;
    }

    /**
     * Used when a move arrives inside the pad with no stroke in progress. Scans history from
     * newest to oldest for the first sample of the trailing run that lies inside rect: with five
     * samples where 0 and 1 are outside, the loop sets enterIndex to 4, 3, 2 and stops at 1 with
     * enterIndex 2. Returns four events: raw down, scaled down, raw move batch, scaled move batch.
     */
    private List<MotionEvent> getFirst(MotionEvent event, RectF rect) {
        List<MotionEvent> list = new ArrayList<>();
        MotionEvent startEvent = null;
        MotionEvent startscaledEvent = null;

        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int metaState = event.getMetaState();
        int buttonState = event.getButtonState();
        float xPrecision = event.getXPrecision();
        float yPrecision = event.getYPrecision();
        int deviceId = event.getDeviceId();
        int edgeFlags = event.getEdgeFlags();
        int source = event.getSource();
        int flags = event.getFlags();
        int toolType = event.getToolType(0);

        MotionEvent.PointerProperties[] pointerPropertiesArray = {new MotionEvent.PointerProperties()};
        pointerPropertiesArray[0].toolType = event.getToolType(0);
        MotionEvent.PointerCoords[] pointerCoordsArray = {new MotionEvent.PointerCoords()};
        if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
            pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
            pointerCoordsArray[0].pressure = 0.5f;
        }
        event.getPointerCoords(0, pointerCoordsArray[0]);

        int enterIndex = -1;
        for (int i = event.getHistorySize() - 1; i >= 0; i--) {
            if (!rect.contains(event.getHistoricalX(i), event.getHistoricalY(i))) {
                enterIndex = i + 1;
                break;
            }
            enterIndex = i;
        }

        // No history (-1) or the newest historical sample outside (index equals size): only the
        // current point is used, as a single move.
        if (enterIndex == -1 || enterIndex >= event.getHistorySize()) {
            pointerCoordsArray[0].x = event.getX();
            pointerCoordsArray[0].y = event.getY();
            if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].pressure = event.getPressure();
            }
            startEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, 1, pointerPropertiesArray,
                    pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source,
                    flags);
            // Scales into pen space: with mBoxHeight 200, mHeight 400 and mRatio 1, x 100 becomes
            // 50. The shared array now holds scaled values, so raw values must be reloaded before
            // the next raw event is built.
            pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
            startscaledEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, 1,
                    pointerPropertiesArray, pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision,
                    deviceId, edgeFlags, source, flags);
        } else {
            pointerCoordsArray[0].x = event.getHistoricalX(enterIndex);
            pointerCoordsArray[0].y = event.getHistoricalY(enterIndex);
            if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].pressure = event.getHistoricalPressure(enterIndex);
            }
            // Keeps the caller's action and starts at the time of the first inside sample.
            startEvent = MotionEvent.obtain(downTime, event.getHistoricalEventTime(enterIndex), event.getAction(), 1, pointerPropertiesArray,
                    pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source,
                    flags);
            pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
            startscaledEvent = MotionEvent.obtain(downTime, event.getHistoricalEventTime(enterIndex), event.getAction(), 1, pointerPropertiesArray,
                    pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source,
                    flags);

            // Adds every inside historical sample, then the current point, to both raw and scaled
            // batches in the same order.
            for (int i = enterIndex; i < event.getHistorySize(); i++) {
                pointerCoordsArray[0].x = event.getHistoricalX(i);
                pointerCoordsArray[0].y = event.getHistoricalY(i);
                if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
                    pointerCoordsArray[0].pressure = event.getHistoricalPressure(i);
                }
                startEvent.addBatch(event.getHistoricalEventTime(i), pointerCoordsArray, metaState);
                pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
                pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
                startscaledEvent.addBatch(event.getHistoricalEventTime(i), pointerCoordsArray, metaState);
            }

            pointerCoordsArray[0].x = event.getX();
            pointerCoordsArray[0].y = event.getY();
            if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].pressure = event.getPressure();
            }
            startEvent.addBatch(event.getEventTime(), pointerCoordsArray, metaState);
            pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
            startscaledEvent.addBatch(event.getEventTime(), pointerCoordsArray, metaState);
        }

        // Down Event
        if (startEvent.getHistorySize() == 0) {
            // Without history, the down uses the move's only point; otherwise it uses its oldest
            // sample and that sample's time.
            pointerCoordsArray[0].x = startEvent.getX();
            pointerCoordsArray[0].y = startEvent.getY();
            pointerCoordsArray[0].pressure = startEvent.getPressure();
        } else {
            pointerCoordsArray[0].x = startEvent.getHistoricalX(0);
            pointerCoordsArray[0].y = startEvent.getHistoricalY(0);
            pointerCoordsArray[0].pressure = startEvent.getHistoricalPressure(0);
            eventTime = startEvent.getHistoricalEventTime(0);
        }

        // Finger input gets a fixed tilt of 0.8 and pressure of 0.5, replacing what was copied.
        if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
            pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
            pointerCoordsArray[0].pressure = 0.5f;
        }

        MotionEvent event1 = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 1, pointerPropertiesArray,
                pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
        pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
        pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
        MotionEvent scaledEvent1 = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 1,
                pointerPropertiesArray, pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId,
                edgeFlags, source, flags);

        list.add(event1);
        list.add(scaledEvent1);
        list.add(startEvent);
        list.add(startscaledEvent);
        return list;
    }

    /**
     * Used when a touch lands outside the pad while a stroke is moving. Scans history forward for
     * the last sample still inside: with four samples where 0 and 1 are inside and 2 is outside,
     * enterIndex ends at 1; if sample 0 is outside or there is no history it stays -1. Returns raw
     * and scaled end events, then raw and scaled up events, which are null in the -1 case.
     */
    private List<MotionEvent> getLast(MotionEvent event, RectF rect) {
        List<MotionEvent> list = new ArrayList<>();
        MotionEvent endEvent = null;
        MotionEvent endscaledEvent = null;
        MotionEvent event1 = null;
        MotionEvent scaledEvent1 = null;

        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int metaState = event.getMetaState();
        int buttonState = event.getButtonState();
        float xPrecision = event.getXPrecision();
        float yPrecision = event.getYPrecision();
        int deviceId = event.getDeviceId();
        int edgeFlags = event.getEdgeFlags();
        int source = event.getSource();
        int flags = event.getFlags();
        int enterIndex = -1;
        int toolType = event.getToolType(0);

        MotionEvent.PointerProperties[] pointerPropertiesArray = {new MotionEvent.PointerProperties()};
        pointerPropertiesArray[0].toolType = toolType;
        MotionEvent.PointerCoords[] pointerCoordsArray = {new MotionEvent.PointerCoords()};
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
            pointerCoordsArray[0].pressure = 0.5f;
        }
        event.getPointerCoords(0, pointerCoordsArray[0]);

        for (int i = 0; i < event.getHistorySize(); i++) {
            if (!rect.contains(event.getHistoricalX(i), event.getHistoricalY(i))) {
                enterIndex = i - 1;
                break;
            }
            enterIndex = i;
        }

        // Nothing usable inside the pad: the end events are themselves ups at prePoint, using
        // preEvent's pressure for non-finger tools.
        if (enterIndex < 0 || event.getHistorySize() <= 0) {
            pointerCoordsArray[0].x = prePoint.x;
            pointerCoordsArray[0].y = prePoint.y;
            if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].pressure = preEvent.getPressure();
            }
            endEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 1, pointerPropertiesArray,
                    pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source,
                    flags);
            pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
            endscaledEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, 1, pointerPropertiesArray,
                    pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source,
                    flags);
        } else {
            // Changes the action of the passed event itself, so the getAction calls below yield a
            // move.
            event.setAction(MotionEvent.ACTION_MOVE);
            pointerCoordsArray[0].x = event.getHistoricalX(0);
            pointerCoordsArray[0].y = event.getHistoricalY(0);
            if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].pressure = event.getHistoricalPressure(0);
            }
            endEvent = MotionEvent.obtain(downTime, event.getHistoricalEventTime(0), event.getAction(), 1, pointerPropertiesArray,
                    pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source,
                    flags);
            pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
            endscaledEvent = MotionEvent.obtain(downTime, event.getHistoricalEventTime(0), event.getAction(), 1, pointerPropertiesArray,
                    pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source,
                    flags);

            // Appends samples 1 through enterIndex, so the batch holds exactly the samples inside
            // the pad.
            for (int i = 1; i <= enterIndex; i++) {
                pointerCoordsArray[0].x = event.getHistoricalX(i);
                pointerCoordsArray[0].y = event.getHistoricalY(i);
                if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                    pointerCoordsArray[0].pressure = event.getHistoricalPressure(i);
                }
                endEvent.addBatch(event.getHistoricalEventTime(i), pointerCoordsArray, metaState);
                pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
                pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
                endscaledEvent.addBatch(event.getHistoricalEventTime(i), pointerCoordsArray, metaState);
            }

            pointerCoordsArray[0].x = endEvent.getX();
            pointerCoordsArray[0].y = endEvent.getY();
            if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].pressure = endEvent.getPressure();
            }

            // The up sits at the last kept position one millisecond after it, so it follows the
            // batch in time.
            event1 = MotionEvent.obtain(downTime, (endEvent.getEventTime() + 1), MotionEvent.ACTION_UP, 1,
                    pointerPropertiesArray, pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision,
                    deviceId, edgeFlags, source, flags);
            pointerCoordsArray[0].x = pointerCoordsArray[0].x * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = pointerCoordsArray[0].y * mBoxHeight / mHeight / mRatio;
            scaledEvent1 = MotionEvent.obtain(downTime, (endEvent.getEventTime() + 1), MotionEvent.ACTION_UP, 1,
                    pointerPropertiesArray, pointerCoordsArray, metaState, buttonState, xPrecision, yPrecision,
                    deviceId, edgeFlags, source, flags);
        }

        list.add(endEvent);
        list.add(endscaledEvent);
        list.add(event1);
        list.add(scaledEvent1);
        return list;
    }

    /**
     * Returns a new event with the same masked action and all historical samples, each scaled by
     * mBoxHeight / mHeight / mRatio. Pointer index bits are dropped from the action and only
     * pointer 0 is kept.
     */
    private MotionEvent relativeCoordinate(MotionEvent event) {
        MotionEvent scaledEvent;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int metaState = event.getMetaState();
        int buttonState = event.getButtonState();
        float xPrecision = event.getXPrecision();
        float yPrecision = event.getYPrecision();
        int deviceId = event.getDeviceId();
        int edgeFlags = event.getEdgeFlags();
        int source = event.getSource();
        int flags = event.getFlags();

        MotionEvent.PointerProperties[] pointerPropertiesArray = {new MotionEvent.PointerProperties()};
        pointerPropertiesArray[0].toolType = event.getToolType(0);
        MotionEvent.PointerCoords[] pointerCoordsArray = {new MotionEvent.PointerCoords()};
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
            pointerCoordsArray[0].pressure = 0.5f;
        }
        event.getPointerCoords(0, pointerCoordsArray[0]);
        // History is replayed oldest first: the first sample opens the event and the rest, then
        // the current point, are batched after it.
        if (event.getHistorySize() > 0) {
            pointerCoordsArray[0].x = event.getHistoricalX(0) * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = event.getHistoricalY(0) * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].pressure = event.getHistoricalPressure(0);
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                pointerCoordsArray[0].pressure = 0.5f;
            }
            scaledEvent = MotionEvent.obtain(downTime, eventTime, action, 1, pointerPropertiesArray, pointerCoordsArray,
                    metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);

            for (int i = 1; i < event.getHistorySize(); i++) {
                pointerCoordsArray[0].pressure = event.getHistoricalPressure(i);
                pointerCoordsArray[0].x = event.getHistoricalX(i) * mBoxHeight / mHeight / mRatio;
                pointerCoordsArray[0].y = event.getHistoricalY(i) * mBoxHeight / mHeight / mRatio;
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                    pointerCoordsArray[0].pressure = 0.5f;
                }
                scaledEvent.addBatch(event.getHistoricalEventTime(i), pointerCoordsArray, metaState);
            }

            pointerCoordsArray[0].x = event.getX() * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = event.getY() * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].pressure = event.getPressure();
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                pointerCoordsArray[0].pressure = 0.5f;
            }
            scaledEvent.addBatch(event.getEventTime(), pointerCoordsArray, metaState);
        } else {
            pointerCoordsArray[0].x = event.getX(0) * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].y = event.getY(0) * mBoxHeight / mHeight / mRatio;
            pointerCoordsArray[0].pressure = event.getPressure(0);
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                pointerCoordsArray[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
                pointerCoordsArray[0].pressure = 0.5f;
            }
            scaledEvent = MotionEvent.obtain(downTime, eventTime, action, 1, pointerPropertiesArray, pointerCoordsArray,
                    metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
        }
        return scaledEvent;
    }

    /**
     * Runs when a stroke ends. With a listener set and one of three preload pens active, it raises
     * that pen's flag and sends the event to the listener again; any other pen returns without a
     * second notification. mPenName must be non-null here.
     */
    public void checkPen(MotionEvent event) {
        if (mActionListener == null) {
            return;
        }
        if (mPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
            mIsBeatify = true;
        } else if (mPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            mIsMagic = true;
        } else if (mPenName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            mIsMarker = true;
        } else {
            return;
        }
        mActionListener.onUpdate(event);
    }

    /**
     * A radius of -100 fails onDraw's greater-than-zero test, which hides both cursor circles.
     */
    public void cleanEraser() {
        preEvent = null;
        isEraserCursor = false;
        mRemoverRadius = -100f;
        mCircleRadius = -100f;
    }

    /**
     * Releases the bitmaps and the pen and drops listener and context references; the view should
     * not be drawn or given touches afterwards.
     */
    public void close() {
        mCanvasLayer = null;
        mStroke = false;
        if (mReferenceBitmap != null) {
            mReferenceBitmap.recycle();
            mReferenceBitmap = null;
        }
        if (mPenManager != null) {
            // The pen is destroyed through its manager before the manager itself is closed.
            if (mCurrentPen != null) {
                mPenManager.destroyPen(mCurrentPen);
                mCurrentPen = null;
            }
            mPenManager.close();
            mPenManager = null;
        }
        if (mFloatingLayer != null && !mFloatingLayer.isRecycled()) {
            mFloatingLayer.recycle();
            mFloatingLayer = null;
        }
        if (mPadLayer != null && !mPadLayer.isRecycled()) {
            mPadLayer.recycle();
            mPadLayer = null;
        }
        mPadBarRect = null;
        mAutoMovingRect = null;
        mPadPaint = null;
        mPadLinePaint = null;
        mSrcPaint = null;
        mAntiAliasPaint = null;
        mCirclePaint = null;
        mCirclePoint = null;
        mEraserSettingInfo = null;
        mRemoverSettingInfo = null;
        preEvent = null;
        mActionListener = null;
        mContext = null;
    }

    /**
     * Non-positive sizes leave everything unchanged. With width 300 and mRatio 0.5 the floating
     * layer is 600 wide, so setPanAndZoom should come first. The pen is rebound to the new
     * floating layer, and cursor radii and stroke state are reset.
     */
    public void createBitmap(int width, int height) {
        if (mFloatingLayer != null && width > 0 && height > 0)
            mFloatingLayer.recycle();

        if (width > 0 && height > 0) {
            if (mRatio < 1) {
                mFloatingLayer = Bitmap.createBitmap((int) Math.ceil(width / mRatio),
                        (int) Math.ceil(height / mRatio), Bitmap.Config.ARGB_8888);
            } else {
                mFloatingLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            if (mPadLayer != null)
                mPadLayer.recycle();
            mPadLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            if (mCurrentPen != null)
                mCurrentPen.setBitmap(mFloatingLayer);

            mWidth = width;
            mHeight = height;
            mCircleRadius = 0;
            mRemoverRadius = 0;
            mStroke = false;
        }
    }

    public boolean getBeautifyPen() {
        return mIsBeatify;
    }

    public Bitmap getBitmap() {
        return mPadLayer;
    }

    public boolean getMagicPen() {
        return mIsMagic;
    }

    public boolean getMarkerPen() {
        return mIsMarker;
    }

    public boolean getStrokeState() {
        return mStroke;
    }

    /**
     * Lets the owner tell whether a stroke has ended here since the last refresh().
     */
    public boolean isRefreshed() {
        return isRefreshed;
    }

    /**
     * Draws, in order, the pad image, the floating pen layer, the cursor circles, the bar fill,
     * the moving box and the border; mPadBarRect and, for the second block, mAutoMovingRect must
     * already be set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPadLayer != null && !mPadLayer.isRecycled()) {
            // Writing pixel (0,0) back with its own value leaves the image unchanged but counts as
            // a change to the bitmap.
            mPadLayer.setPixel(0, 0, mPadLayer.getPixel(0, 0));
            // Crops 4 * mOnePT from the sides and bottom and places the result below the bar: with
            // width 400 and mOnePT 2, source x runs 8 to 392.
            srcRect.set((int) (4 * mOnePT), 0, (int) (mPadLayer.getWidth() - 4 * mOnePT),
                    (int) ((mPadLayer.getHeight() - 4 * mOnePT)));
            dstRect.set(4 * mOnePT, mPadBarRect.height(), mPadLayer.getWidth() - 4 * mOnePT,
                    mPadBarRect.height() + mPadLayer.getHeight() - 4 * mOnePT);
            canvas.drawBitmap(mPadLayer, srcRect, MakeNewExtendRect(dstRect), mAntiAliasPaint);
        }

        if (mPadLayer != null && mFloatingLayer != null && !mFloatingLayer.isRecycled()) {
            mFloatingLayer.setPixel(0, 0, mFloatingLayer.getPixel(0, 0));
            // Inverse of the touch scale, mapping pad coordinates back to pen space: mHeight 400,
            // mBoxHeight 200 and mRatio 1 give 2, so source x runs 4 to 196 in the previous
            // example.
            float scalingRate = (float) mHeight / mBoxHeight * (float) mRatio;
            srcRect.set((int) (4 * mOnePT / scalingRate), 0, (int) ((mPadLayer.getWidth() - 4 * mOnePT) / scalingRate),
                    (int) ((mPadLayer.getHeight() - 4 * mOnePT) / scalingRate));
            dstRect.set(4 * mOnePT, mPadBarRect.height(), mPadLayer.getWidth() - 4 * mOnePT,
                    mPadBarRect.height() + mPadLayer.getHeight() - 4 * mOnePT);
            canvas.drawBitmap(mFloatingLayer, srcRect, MakeNewExtendRect(dstRect), mAntiAliasPaint);
            // Eraser and remover circles share the same centre; negative radii keep them hidden.
            if (mCircleRadius > 0) {
                canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, mCircleRadius, mCirclePaint);
            }
            if (mRemoverRadius > 0) {
                canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, mRemoverRadius, mCirclePaint);
            }
            dstRect.set(mPadBarRect.left + 4 * mOnePT, mPadBarRect.top + 4 * mOnePT, mWidth - 4 * mOnePT,
                    mPadBarRect.bottom);
            canvas.drawRect(dstRect, mBackgroundPaint);
            mPadPaint.setColor(PAD_MOVING_RECT_COLOR);
            // For Arabic the inset moves to the left edge instead of the right, mirroring the box.
            if (isArabic) {
                dstRect.set(mAutoMovingRect.left + 4 * mOnePT, mAutoMovingRect.top, mAutoMovingRect.right,
                        mAutoMovingRect.bottom - 4 * mOnePT);
            } else {
                dstRect.set(mAutoMovingRect.left, mAutoMovingRect.top, mAutoMovingRect.right - 4 * mOnePT,
                        mAutoMovingRect.bottom - 4 * mOnePT);
            }
            canvas.drawRect(dstRect, mPadPaint);

            // The border's stroke is 4 * mOnePT wide and centred on the path, so an inset of half
            // that keeps its outer edge on the view's edge.
            dstRect.set(2 * mOnePT, 2 * mOnePT, mWidth - 2 * mOnePT, mHeight + mPadBarRect.height() - 2 * mOnePT);
            canvas.drawRect(MakeNewExtendRect(dstRect), mPadLinePaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Only moves and sizes the eraser cursor; it draws nothing into the bitmaps. A pointer going
     * down or up marks multi-touch, and the next single-pointer move is treated as a fresh down.
     */
    boolean onTouchEraser(MotionEvent touchEvent) {
        int action = touchEvent.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            mIsMultiTouch = true;
        }

        if (action == MotionEvent.ACTION_MOVE && touchEvent.getPointerCount() == 1 && mIsMultiTouch) {
            mIsMultiTouch = false;
            action = MotionEvent.ACTION_DOWN;
        }

        // Reads the point shifted down by the bar height to get view coordinates, then restores
        // the event so the caller's copy is unchanged.
        touchEvent.offsetLocation(0, mPadBarRect.height());
        float pointX = touchEvent.getX();
        float pointY = touchEvent.getY();
        touchEvent.offsetLocation(0, -mPadBarRect.height());
        // Pen-space to pad-space factor: mRatio 1, mHeight 400 and mBoxHeight 200 give 2, so an
        // eraser size of 30 draws a radius of 30 * 2 / 2 = 30.
        float scaleRate = mRatio * mHeight / mBoxHeight;

        if (mEraserSettingInfo == null) {
            mEraserSettingInfo = new SpenSettingEraserInfo();
        }

        if (action == MotionEvent.ACTION_DOWN) {
            isEraserCursor = true;
        } else if (isEraserCursor) {
            // While the cursor is shown, any action other than move, including up, cancel and
            // pointer changes, hides it and resets its point off-screen.
            if (action != MotionEvent.ACTION_MOVE) {
                preEvent = null;
                isEraserCursor = false;
                mCircleRadius = -100f;
                mRemoverRadius = -100f;
                mCirclePoint.x = -100f;
                mCirclePoint.y = -100f;
                invalidate();
                return true;
            }
        } else {
            invalidate();
            return true;
        }

        mCircleRadius = (mEraserSettingInfo.size * scaleRate) / 2f;
        mCirclePoint.x = pointX;
        mCirclePoint.y = pointY;
        mCirclePaint.setStrokeWidth(2 * scaleRate);
        invalidate();
        return true;
    }

    /**
     * Main stroke handler, with coordinates in pad space (0..mWidth, 0..mHeight). A down inside
     * starts a stroke. A move inside continues it, or restarts it through getFirst after it left
     * the pad. An up inside finishes it. A touch outside after a move trims the stroke with
     * getLast. Returns false only when no pen exists.
     */
    boolean onTouchInput(MotionEvent event) {
        if (mCurrentPen == null) {
            return false;
        }

        mIsPenUp = false;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        MotionEvent scaledEvent;
        MotionEvent tempEvent;
        MotionEvent tempScaledEvent;
        int outOfPan = 0;
        RectF dirtyRect = new RectF();

        RectF borderRect = new RectF(0, 0, mWidth, mHeight);
        if (borderRect.contains(event.getX(), event.getY())) {
            if (action == MotionEvent.ACTION_DOWN) {
                // MagicPen gets the latest reference image before each stroke, since
                // setReferenceBitmap may have rebuilt it.
                if (mPenName != null
                        && mPenName.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    if (mReferenceBitmap != null) {
                        mCurrentPen.setReferenceBitmap(mReferenceBitmap);
                    }
                }

                mIsOOV = false;
                mStroke = true;
                if (mActionListener != null) {
                    mActionListener.onUpdate(event);
                }
                prePoint = new PointF(event.getX(), event.getY());

                scaledEvent = relativeCoordinate(event);
                mCurrentPen.draw(scaledEvent, dirtyRect);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // After the stroke left the pad, multi-pointer moves are stored and ignored; a
                // single pointer clears the flag and starts over through getFirst.
                if (mIsOOV) {
                    if (event.getPointerCount() > 1) {
                        preEvent = MotionEvent.obtain(event);
                        return true;
                    } else {
                        mIsOOV = false;
                        preEvent = null;
                    }
                }

                // Any historical sample outside the pad means the motion crossed the border within
                // this batch.
                if (preEvent != null) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        if (!borderRect.contains(event.getHistoricalX(i),
                                event.getHistoricalY(i))) {
                            outOfPan = 1;
                            break;
                        }
                    }
                    // Part of the movement left the pad: end the stroke at the last point inside
                    if (outOfPan != 0) {
                        tempEvent = createEvent(event, prePoint, MotionEvent.ACTION_UP);
                        event = tempEvent;
                    }

                    tempScaledEvent = relativeCoordinate(event);
                } else {
                    // No stroke in progress: getFirst supplies a down at the first inside sample,
                    // which is drawn at once, and its move batch continues below.
                    mStroke = true;
                    List<MotionEvent> tempList = getFirst(event, borderRect);

                    if (mActionListener != null && mStroke) {
                        mActionListener.onUpdate(tempList.get(0));
                    }

                    mCurrentPen.draw(tempList.get(1), dirtyRect);
                    // The dirty rectangle is emptied so the next draw call reports only its own
                    // area.
                    dirtyRect.setEmpty();

                    tempEvent = tempList.get(2);
                    tempScaledEvent = tempList.get(3);
                    event = tempEvent;
                }

                if (mActionListener != null && mStroke) {
                    mActionListener.onUpdate(event);
                }

                if (mStroke) {
                    prePoint = new PointF(event.getX(), event.getY());
                    mCurrentPen.draw(tempScaledEvent, dirtyRect);
                    // Clearing event makes preEvent null below, so the next inside move starts a
                    // new stroke through getFirst.
                    if (outOfPan != 0) {
                        event = null;
                    }
                }
                invalidate();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mIsPenUp = true;
                isRefreshed = false;

                // An up without a stroke in progress draws nothing but still marks the pad as
                // unrefreshed.
                if (preEvent == null) {
                    return true;
                }

                scaledEvent = relativeCoordinate(event);

                if (mActionListener != null && mStroke) {
                    mActionListener.onUpdate(event);
                }

                if (mStroke) {
                    mStroke = false;
                    mCurrentPen.draw(scaledEvent, dirtyRect);
                    checkPen(event);
                }
                invalidate();
            }
            // A copy is kept because the event passed in may be reused by its sender after this
            // call.
            preEvent = event != null ? MotionEvent.obtain(event) : null;

        } else {
            // Only a stroke whose last event was a move is trimmed; after a bare down, touches
            // outside the pad are ignored.
            if (preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE) {
                mIsOOV = true;
                mIsPenUp = true;

                List<MotionEvent> tempList = getLast(event, borderRect);

                tempEvent = tempList.get(0);
                tempScaledEvent = tempList.get(1);
                event = tempEvent;
                scaledEvent = tempScaledEvent;

                isRefreshed = false;
                if (mActionListener != null && mStroke) {
                    mActionListener.onUpdate(tempEvent);
                    if (tempList.get(2) != null)
                        mActionListener.onUpdate(tempList.get(2));
                }

                if (mStroke) {
                    // Draws the trimmed end, then the closing up when getLast made one, with the
                    // dirty rectangle emptied between them.
                    mCurrentPen.draw(scaledEvent, dirtyRect);
                    dirtyRect.setEmpty();
                    if (tempList.get(3) != null)
                        mCurrentPen.draw(tempList.get(3), dirtyRect);
                    checkPen(event);
                    mStroke = false;
                }

                invalidate();
                preEvent = null;
            }
        }

        // Reached by a cancel outside the pad that the branches above did not finish; the listener
        // is told and the stroke ends without drawing.
        if (action == MotionEvent.ACTION_CANCEL && !mIsPenUp) {
            isRefreshed = false;

            if (mActionListener != null && mStroke) {
                mActionListener.onUpdate(event);
            }

            mStroke = false;
            preEvent = null;
            mIsPenUp = true;
        }

        return true;
    }

    /**
     * Cursor-only handler like onTouchEraser. Type 0 gives a base diameter of 20 and type 1 a base
     * diameter of 40: with scaleRate 2 and type 1 the radius is 40 * 2 / 2 = 40. Other types keep
     * the previous radius.
     */
    boolean onTouchRemover(MotionEvent touchEvent) {
        int action = touchEvent.getAction() & MotionEvent.ACTION_MASK;

        touchEvent.offsetLocation(0, mPadBarRect.height());
        float pointX = touchEvent.getX();
        float pointY = touchEvent.getY();
        touchEvent.offsetLocation(0, -mPadBarRect.height());
        float scaleRate = mRatio * mHeight / mBoxHeight;

        if (mRemoverSettingInfo == null) {
            mRemoverSettingInfo = new SpenSettingRemoverInfo();
        }

        if (action == MotionEvent.ACTION_DOWN) {
            isEraserCursor = true;

            int removeType = mRemoverSettingInfo.type;
            switch (removeType) {
                case 0:
                    mRemoverRadius = (20 * scaleRate) / 2f;
                    break;
                case 1:
                    mRemoverRadius = (40 * scaleRate) / 2f;
                    break;
            }
        } else if (isEraserCursor) {
            // Unlike the eraser, pointer down and up keep the remover cursor shown; only other
            // non-move actions hide it.
            if (action != MotionEvent.ACTION_MOVE
                    && action != MotionEvent.ACTION_POINTER_DOWN
                    && action != MotionEvent.ACTION_POINTER_UP) {
                preEvent = null;
                isEraserCursor = false;
                mRemoverRadius = -100f;
                mCirclePoint.x = -100f;
                mCirclePoint.y = -100f;
                invalidate();
                return true;
            }

            int removeType = mRemoverSettingInfo.type;
            switch (removeType) {
                case 0:
                    mRemoverRadius = (20 * scaleRate) / 2f;
                    break;
                case 1:
                    mRemoverRadius = (40 * scaleRate) / 2f;
                    break;
            }
        } else {
            invalidate();
            return true;
        }

        mCirclePoint.x = pointX;
        mCirclePoint.y = pointY;
        mCirclePaint.setStrokeWidth(2 * scaleRate);
        invalidate();
        return true;
    }

    /**
     * Clears the pen layer and forgets the current stroke; createBitmap must have run first
     * because mFloatingLayer is used unchecked.
     */
    public void refresh() {
        isRefreshed = true;
        mStroke = false;
        preEvent = null;

        mFloatingLayer.eraseColor(Color.TRANSPARENT);
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setArabic(boolean arabic) {
        isArabic = arabic;
    }

    public void setBeautifyPen(boolean beautifyPen) {
        mIsBeatify = beautifyPen;
    }

    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        mEraserSettingInfo = info;
    }

    /**
     * Only the height is stored; it becomes the numerator of every pen-space scale.
     */
    public void setHeightAndRate(float height, float rate) {
        mBoxHeight = height;
    }

    public void setLayer(ArrayList<Bitmap> layer) {
        mCanvasLayer = layer;
    }

    public void setMagicPen(boolean magicPen) {
        mIsMagic = magicPen;
    }

    public void setMarkerPen(boolean markerPen) {
        mIsMarker = markerPen;
    }

    /**
     * Swaps the pad bitmap reference; the previous bitmap is not recycled here.
     */
    public void setPadLayer(Bitmap padLayer) {
        mPadLayer = padLayer;
    }

    /**
     * Zoom and pan feed absoluteCoordinate, the touch and draw scales, and the floating layer size
     * in createBitmap.
     */
    public void setPanAndZoom(float panX, float panY, float zoom) {
        mDeltaX = panX;
        mDeltaY = panY;
        mRatio = zoom;
    }

    /**
     * Creates the pen manager on first use. The pen is recreated only when info.name is a
     * different String reference, since != compares references. The new pen is then bound to the
     * floating layer and given colour and size, plus curve and advanced settings when it reports
     * attributes 3 and 4.
     */
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        if (mPenManager == null) {
            mPenManager = new SpenPenManager(mContext);
        }

        try {
            if (mPenName != info.name) {
                mPenName = info.name;
                if (mCurrentPen != null) {
                    mPenManager.destroyPen(mCurrentPen);
                    mCurrentPen = null;
                }
                // If createPen throws, the trace is printed, mCurrentPen stays null, the settings
                // below are skipped and onTouchInput returns false.
                mCurrentPen = mPenManager.createPen(info.name);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCurrentPen == null) {
            return;
        }
        mCurrentPen.setBitmap(mFloatingLayer);
        mCurrentPen.setColor(info.color);
        mCurrentPen.setSize(info.size);
        if (mCurrentPen.getPenAttribute(3)) {
            mCurrentPen.setCurveEnabled(info.isCurvable);
        }
        if (mCurrentPen.getPenAttribute(4)) {
            mCurrentPen.setAdvancedSetting(info.advancedSetting);
        }

        if (mPenName != null && mPenName.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            if (mReferenceBitmap != null) {
                mCurrentPen.setReferenceBitmap(mReferenceBitmap);
            }
        }
    }

    public void setRect(RectF rect) {
        mPadBarRect = rect;
    }

    /**
     * Rebuilds mReferenceBitmap at pad size from the colorRect region of colorBitmap, mapped to
     * page coordinates and stretched over the whole pad. If either bitmap is missing or recycled,
     * or there are no layers, the previous reference is kept.
     */
    public void setReferenceBitmap(Bitmap colorBitmap, RectF colorRect) {
        if (colorBitmap == null || colorBitmap.isRecycled() || mPadLayer == null || mPadLayer.isRecycled()
                || mCanvasLayer == null) {
            return;
        }
        if (mReferenceBitmap != null) {
            mReferenceBitmap.recycle();
        }
        mReferenceBitmap = Bitmap.createBitmap(mPadLayer.getWidth(), mPadLayer.getHeight(), mPadLayer.getConfig());
        Canvas referenceCanvas = new Canvas(mReferenceBitmap);
        // CLEAR makes every pixel of the new bitmap transparent before drawing into it.
        referenceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        RectF dirtyRect = new RectF();
        absoluteCoordinate(dirtyRect, colorRect);
        Rect r = new Rect();
        ExtendRectFromRectF(r, dirtyRect);
        RectF viewDirtyRect = new RectF();
        viewDirtyRect.set(0, 0, mWidth, mHeight);
        for (int i = 0; i < mCanvasLayer.size(); i++) {
            colorBitmap.setPixel(0, 0, colorBitmap.getPixel(0, 0));
            referenceCanvas.drawBitmap(colorBitmap, r, MakeNewExtendRect(viewDirtyRect), mAntiAliasPaint);
        }
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        mRemoverSettingInfo = info;
    }

    public void setScreenStart(int X, int Y) {
        mScreenStartX = X;
        mScreenStartY = Y;
    }

    public void setStrokeState(boolean state) {
        mStroke = state;
    }

    /**
     * postInvalidate can be called from any thread, unlike invalidate.
     */
    public void update() {
        postInvalidate();
    }

    /**
     * Clears the pad and redraws into it the rect region of every live layer, mapped to page
     * coordinates and stretched to the full pad. With rect (100, 100, 300, 300), a screen start of
     * 100, mRatio 2 and no pan, the source region is (0, 0, 100, 100). Redraw is requested only
     * when immediately is true.
     */
    public void updateFrameBuffer(boolean immediately, RectF rect) {
        if (mPadLayer == null || mPadLayer.isRecycled() || mCanvasLayer == null) {
            return;
        }
        Canvas padCanvas = new Canvas(mPadLayer);
        padCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        RectF dirtyRect = new RectF();
        absoluteCoordinate(dirtyRect, rect);
        Rect r = new Rect();
        ExtendRectFromRectF(r, dirtyRect);
        RectF viewDirtyRect = new RectF();
        viewDirtyRect.set(0, 0, mWidth, mHeight);
        for (int i = 0; i < mCanvasLayer.size(); i++) {
            Bitmap canvasBitmap = mCanvasLayer.get(i);
            if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
                canvasBitmap.setPixel(0, 0, canvasBitmap.getPixel(0, 0));
                // The first layer replaces pad pixels with SRC; later layers are composited over
                // it.
                Paint paint = i == 0 ? mSrcPaint : mAntiAliasPaint;
                padCanvas.drawBitmap(canvasBitmap, r, MakeNewExtendRect(viewDirtyRect), paint);
            }
        }
        if (immediately) {
            postInvalidate();
        }
    }

    /**
     * Stores the moving-box rectangle that onDraw uses unchecked and redraws at once.
     */
    public void updateRect(RectF rect) {
        mAutoMovingRect = rect;
        invalidate();
    }
}
