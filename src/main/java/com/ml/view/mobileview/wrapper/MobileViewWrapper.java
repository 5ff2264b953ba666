/*
 * Wraps one MobileView and forwards zoom, scroll, pen, erase and background calls to it. As a
 * ResizeObservable, it registers each added control view as an observer and passes scale changes
 * on through notifySizeChanged. The constructor installs a private touch listener that keeps a
 * touch mode across events: a second finger switches to pinch/scroll mode, and a one-finger move
 * in pen or erase mode is reported back as false. To release memory, freeViewMemory clears both
 * background layers, detaches the view and resets its transform; destroy runs it before
 * MobileView.destroy.
 */
package com.ml.view.mobileview.wrapper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ml.Constants;
import com.ml.callback.PaperlessInterface;
import com.ml.util.MemoryUtils;
import com.ml.util.UiUtils;
import com.ml.view.ResizeObservable;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.IControlView;
import com.ml.view.controlview.ImageControlView;
import com.ml.view.mobileview.MobileView;
import com.ml.view.mobileview.SupportPenView;

public class MobileViewWrapper extends ResizeObservable {
    private MobileView mobileView;
    /**
     * Shared by the listener's intercept and touch callbacks; NONE means no multi-finger gesture
     * is in progress.
     */
    private Constants.TouchMode touchMode = Constants.TouchMode.NONE;
    private float[] touchCoords;

    public MobileViewWrapper(MobileView mobile) {
        mobileView = mobile;
        mobileView.setMobileViewTouchEventListener(touchEventListener);
    }

    public void addControlView(IControlView controlView) {
        // The cast throws ClassCastException for an IControlView that is not an AbsControlView.
        AbsControlView view = (AbsControlView) controlView;
        if (view instanceof ImageControlView) {
            // Image controls are inserted at index 0 of layer 2, so they sit beneath views added
            // to that layer later; every other control is appended to layer 1.
            mobileView.getContainerLayer2().addView(view, 0); // ImageView
        } else {
            mobileView.getContainerLayer1().addView(view);
        }
        // Registering the control as an observer lets the later setScale and
        // setScaleBasedOriginSize notifications reach it.
        addObserver(view);
    }

    public Bitmap captureHighlight() {
        return mobileView.getSupportView().getDrawingCache();
    }

    public void clearSupportPenViewModifiedFlag() {
        mobileView.getSupportView().setbModifiedFlag(false);
    }

    public void destroy() {
        // Backgrounds are released and the view is detached from its parent before
        // MobileView.destroy runs.
        freeViewMemory();
        mobileView.destroy();
    }

    public void freeBackgroundMemory() {
        final Drawable drawable = mobileView.getBackground();
        if (drawable != null) {
            // The background is detached from the view before its bitmap is recycled, so the view
            // is never left holding a recycled bitmap; clearing the callback then drops the
            // drawable's reference back to the view.
            UiUtils.setViewBackground(mobileView, null);
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmapDrawable.getBitmap().recycle();
            }
            drawable.setCallback(null);
        }

        // Passing null to setBackground also clears the tile view background and recycles the PDF
        // image view, so both background layers are released.
        setBackground(null);
    }

    public void freeViewMemory() {
        freeBackgroundMemory();
        removeMobileViewFromParent();
        mobileView.setAlpha(1.0f);
        mobileView.setScaleX(1.0f);
        mobileView.setScaleY(1.0f);
        mobileView.setTranslationX(0.0f);
        // Alpha, scale, horizontal translation and scroll go back to their defaults so the view
        // can be attached again in a neutral state.
        mobileView.scrollTo(0, 0);
    }

    public MobileView getMobileView() {
        return mobileView;
    }

    public Point getMobileViewContentsSize() {
        // Uses the container's requested layout size, so the values can be MATCH_PARENT or
        // WRAP_CONTENT constants rather than measured pixels.
        ViewGroup.LayoutParams layoutParams = mobileView.getContainer().getLayoutParams();
        return new Point(layoutParams.width, layoutParams.height);
    }

    public Point getMobileViewSize() {
        // Measured on-screen size; both values are 0 before the first layout pass.
        return new Point(mobileView.getWidth(), mobileView.getHeight());
    }

    public float getScaleValue() {
        return mobileView.getScaleValue();
    }

    public void post(Runnable action) {
        mobileView.post(action);
    }

    public void removeMobileViewFromParent() {
        final ViewGroup parent = (ViewGroup) mobileView.getParent();
        if (parent != null) {
            // removeViewInLayout detaches the view without requesting a new layout of the parent.
            parent.removeViewInLayout(mobileView);
        }
    }

    public void scrollToCenter(int top, int bottom) {
        Rect rect = new Rect();
        mobileView.getDrawingRect(rect);

        float topValue = top;
        // Here bottom acts as the span's height, so the span counts as visible only if
        // top..top+bottom lies strictly inside the visible rect.
        boolean contains = rect.top < topValue && rect.bottom > bottom + topValue;
        if (!contains) {
            // The target aligns the span's center with the view's center, e.g. top 1000, height
            // 200, view height 800 gives 1000 - 400 + 100 = 700, so the visible range 700..1500
            // has its center at 1100.
            smoothScrollTo(0, (top - (getMobileViewSize().y / 2) + (bottom / 2)));
        }
    }

    public void setBackground(Bitmap bitmap) {
        // A non-null bitmap becomes the page image; null releases the tile background and the PDF
        // image view instead.
        if (bitmap != null) {
            mobileView.setPdfImage(bitmap);
        } else {
            UiUtils.setViewBackground(mobileView.getTileView(), null);
            MemoryUtils.recycleView(mobileView.getPdfImageView());
        }
    }

    public void setEraseMode(boolean bOn) {
        mobileView.setEraseMode(bOn);
    }

    public void setFitToZoom() {
        // Returns to scale 1 with no offset and turns vertical scrolling, the scroll bar and touch
        // processing back on, undoing setFitToZoomOverview.
        mobileView.setFitToZoom(1.0f, 0.0f, 0.0f);
        mobileView.setVerticalScrollBarEnabled(true);
        mobileView.setCanScrollVertically(true);
        mobileView.setDisallowProcessTouchEvent(false);
    }

    public void setFitToZoomOverview(Rect bounds) {
        Point contentsSize = getMobileViewContentsSize();
        // The scale fits the content height to the bounds, and the leftover width is split to
        // center it, e.g. bounds 1000x800 with contents 600x1200 give scale 0.667, scaled width
        // 400 and centerX 300; the subtraction and halving use integer arithmetic.
        float scale = bounds.height() / (float) contentsSize.y;
        float centerX = (bounds.width() - (int) (contentsSize.x * scale)) / 2;
        // The view scrolls to the origin before the zoom is applied; scrolling, the scroll bar and
        // touch processing are then switched off for the overview.
        mobileView.scrollTo(0, 0);
        mobileView.setFitToZoom(scale, centerX, 0);
        mobileView.setVerticalScrollBarEnabled(false);
        mobileView.setCanScrollVertically(false);
        mobileView.setDisallowProcessTouchEvent(true);
    }

    public void setMobileViewLayerType(int layerType, Paint paint) {
        mobileView.setLayerType(layerType, paint);
    }

    public void setMobileViewScrollEventListener(PaperlessInterface.IMobileViewScrollEventListener listener) {
        mobileView.setMobileViewScrollEventListener(listener);
    }

    public void setPenMode(boolean bOn) {
        mobileView.setPenMode(bOn);
    }

    public void setScale(float scaleX, float scaleY) {
        mobileView.setScale(scaleX, scaleY);
        // Observers receive the same scale factors that were applied to the view.
        notifySizeChanged(scaleX, scaleY);
    }

    public void setScaleBasedOriginSize(float adjustX, float adjustY) {
        int[] originSize = mobileView.getOriginSize();
        int width = mobileView.getLayoutParams().width;
        int height = mobileView.getLayoutParams().height;
        // Each adjustment is multiplied by the ratio of the original size to the current layout
        // size, e.g. an origin width of 2000, a layout width of 1000 and an adjustX of 0.5 give
        // 2.0 * 0.5 = 1.0.
        float scaleX = (float) originSize[0] / width;
        float scaleY = (float) originSize[1] / height;

        float x = adjustX * scaleX;
        float y = adjustY * scaleY;
        mobileView.setScale(x, y);
        notifySizeChanged(x, y);
    }

    public void setSupportPenData(int width, String color) {
        SupportPenView supportPenViev = mobileView.getSupportView();
        supportPenViev.setPenStrokeWidth(width);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // unknown strings.
        supportPenViev.setPenColor(Color.parseColor(color));
    }

    public void setSupportPenMode(Constants.SupportPenMode value) {
        SupportPenView supportPenViev = mobileView.getSupportView();
        if (value == Constants.SupportPenMode.SUPPORTMODE_OFF) {
            supportPenViev.setPenEnable(false);
        } else {
            supportPenViev.setPenEnable(true);
            // Enabling the pen passes the current scroll offsets to initPenErasePosition before
            // the mode is chosen: 0 for pen, 1 for erase, and any other enabled value leaves the
            // mode unchanged.
            supportPenViev.initPenErasePosition(mobileView.getScrollX(), mobileView.getScrollY());
            if (value == Constants.SupportPenMode.SUPPORTMODE_PEN) {
                supportPenViev.setPenMode(0);
            } else if (value == Constants.SupportPenMode.SUPPORTMODE_ERASE) {
                supportPenViev.setPenMode(1);
            }
        }
    }

    public void smoothScrollTo(int x, int y) {
        mobileView.smoothScrollTo(x, y);
    }

    private PaperlessInterface.IMobileViewTouchEventListener touchEventListener = new PaperlessInterface.IMobileViewTouchEventListener() {
        @Override public void dispatchTouchEvent(MotionEvent ev) {
            // Ignore this.
        }

        @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            // Masking removes the pointer-index bits so that ACTION_POINTER_DOWN from any finger
            // matches its case.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    // Down and up end any gesture; a second finger down starts pinch/scroll mode.
                    touchMode = Constants.TouchMode.NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchMode = Constants.TouchMode.PINCH_SCROLL;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A one-finger move in pen or erase mode returns false, and every other case
                    // returns true; during a pinch, moves keep returning true even in pen mode.
                    if (touchMode == Constants.TouchMode.NONE && (mobileView.getPenMode() || mobileView.getEraseMode())) {
                        return false;
                    }
                    break;
            }
            return true;
        }

        @Override public void onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            switch(action & MotionEvent.ACTION_MASK) {
                // Only a pointer up resets the mode here, so lifting one of two fingers ends
                // pinch/scroll mode.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = Constants.TouchMode.NONE;
                    break;
            }
        }
    };
}
