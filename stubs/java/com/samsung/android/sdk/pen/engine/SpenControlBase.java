// Stand-in for the pen SDK's selection control base (com.samsung.android.sdk.pen.engine.SpenControlBase):
// a View over a page that holds the selected object, its touch zones and the view coordinates, draws
// the subclass's border and hands touches to the subclass by zone. Handle images are looked up by
// name in the app's drawables; a missing one gives none.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenControlBase extends View {
    /** Paints by index: 0 the drag preview, 9 to 11 the handle tints, 14 the held-back preview. */
    public static class ControlPaint {
        private final Paint[] mPaints = new Paint[15];

        ControlPaint() {
            int[] colors = {0xff3e91ff, 0xff3e91ff, 0xff3e91ff, 0xff3e91ff, 0xff3e91ff, 0xff3e91ff, 0xff3e91ff,
                    0xff3e91ff, 0xff3e91ff, 0xffffffff, 0xff3e91ff, 0xff2fb45a, 0xff3e91ff, 0xff3e91ff, 0xfff44336};
            for (int i = 0; i < mPaints.length; i++) {
                mPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaints[i].setStyle(Paint.Style.STROKE);
                mPaints[i].setStrokeWidth(2);
                mPaints[i].setColor(colors[i]);
            }
        }

        public Paint getPaint(int index) {
            return mPaints[index];
        }
    }

    private final SpenPageDoc mPageDoc;
    private final ControlTouchManager mTouchManager = new ControlTouchManager();
    private final ControlPaint mControlPaint = new ControlPaint();
    private CoordinateInfo mCoordinateInfo = new CoordinateInfo();
    private SpenObjectBase mObjectBase;
    private RectF mMinResizeRect = new RectF();
    private ControlTouchManager.TouchZone mTouchZone;
    private boolean mSmartGuideEnabled;

    public SpenControlBase(Context context, SpenPageDoc pageDoc) {
        super(context);
        mPageDoc = pageDoc;
    }

    public void close() {
        mObjectBase = null;
        setVisibility(GONE);
    }

    public void fit() {
        invalidate();
    }

    void setSmartGuideEnabled(boolean value) {
        mSmartGuideEnabled = value;
    }

    protected void registerTouchZone() {
    }

    protected void onDrawBorder(Canvas canvas, RectF viewRect, SpenObjectBase obj) {
    }

    protected void handleTouchDownEvent(ControlTouchManager.TouchZone touchZone, PointF downPt, boolean isPen) {
    }

    protected void handleTouchMoveEvent(ControlTouchManager.TouchZone touchZone, PointF movePt) {
    }

    protected void handleTouchUpEvent(ControlTouchManager.TouchZone touchZone, PointF upPt) {
    }

    protected void onObjectChanged() {
    }

    protected void onRectChanged(RectF rect, SpenObjectBase object) {
    }

    protected void showControlContextMenu() {
    }

    public SpenPageDoc getPageDoc() {
        return mPageDoc;
    }

    public SpenObjectBase getObjectBase() {
        return mObjectBase;
    }

    protected void setObjectBase(SpenObjectBase object) {
        mObjectBase = object;
        registerTouchZone();
        invalidate();
    }

    protected void setMinResizeRect(RectF rect) {
        mMinResizeRect = rect;
    }

    /** The standard style: the context menu shows after a tap. */
    public int getStyle() {
        return 0;
    }

    protected ControlTouchManager getTouchManager() {
        return mTouchManager;
    }

    protected ControlPaint getControlPaint() {
        return mControlPaint;
    }

    protected CoordinateInfo getCoodinateInfo() {
        return mCoordinateInfo;
    }

    /** The view frame is this view's own bounds, with no pan or zoom. */
    protected void resetCoordinateInfo() {
        mCoordinateInfo = new CoordinateInfo();
        mCoordinateInfo.frameRect.set(0, 0, getWidth(), getHeight());
    }

    /**
     * True when the view rect reaches outside the page as it shows in the view. The flags, sizes,
     * rotation and zone type of the pen engine's test are not used here.
     */
    protected boolean isClippedObject(RectF viewRect, boolean flag1, boolean flag2, boolean flag3, int width, int height,
            float rotation, boolean flag4, float value, int touchZoneType) {
        RectF page = mTouchManager.getRelativeRect(new RectF(0, 0, mPageDoc.getWidth(), mPageDoc.getHeight()));
        return !page.contains(viewRect);
    }

    /** The app drawable of that name scaled to width by height, or null. */
    protected Drawable resizeImage(String name, int width, int height) {
        int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        Drawable drawable = id == 0 ? null : getContext().getDrawable(id);
        if (drawable == null || width <= 0 || height <= 0) {
            return drawable;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(getResources(), bitmap);
    }

    /** The drawable drawn over a blurred shadow of the given colour, offset by dx, dy. */
    protected Bitmap addShadow(Drawable drawable, int height, int width, int color, int radius, int dx, int dy) {
        Bitmap image = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(image));
        Bitmap result = Bitmap.createBitmap(image.getWidth() + radius * 2 + Math.abs(dx), image.getHeight() + radius * 2 + Math.abs(dy), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint shadow = new Paint();
        shadow.setMaskFilter(new BlurMaskFilter(Math.max(radius, 1), BlurMaskFilter.Blur.NORMAL));
        shadow.setColor(color);
        canvas.drawBitmap(image.extractAlpha(), radius + dx, radius + dy, shadow);
        canvas.drawBitmap(image, radius, radius, null);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mObjectBase != null) {
            canvas.save();
            onDrawBorder(canvas, mTouchManager.getRelativeRect(mObjectBase.getRect()), mObjectBase);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchZone = mTouchManager.getTouchZone(point);
                handleTouchDownEvent(mTouchZone, point, event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMoveEvent(mTouchZone, point);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchUpEvent(mTouchZone, point);
                mTouchZone = null;
                break;
            default:
                break;
        }
        return true;
    }
}
