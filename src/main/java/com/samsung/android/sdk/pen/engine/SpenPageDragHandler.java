/*
 * Drives a horizontal page-swipe transition between the current page and its neighbours. Touch
 * events in onTouch update the drag offset, and calculateRect turns that offset into source and
 * destination rectangles for two Screenshot slots, each pointing at a list of bitmap layers.
 * drawAnimation paints both slots plus a shadow. On release, getDirection picks a direction: turn
 * to the previous page, turn to the next page, or stay. The handler then either finishes at once
 * or runs a ValueAnimator that keeps recomputing rects and notifying the Listener. setCanvasInfo
 * must precede setPageDoc because the page-to-canvas ratio reads mCanvasWidth, and the paint and
 * shadow must be set before drawAnimation runs.
 */
package com.samsung.android.sdk.pen.engine;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.interpolator.QuintOut80;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

class SpenPageDragHandler {
    private static final String TAG = "SpenPageTurn";

    /**
     * Accumulated absolute finger travel below this many pixels keeps the gesture a tap, so no
     * onDrag call and no rect update happen.
     */
    private static final float PAGE_TURN_TAP_THRESHOLD = 50f;
    /**
     * A release that is past this distance but under one eighth of the canvas width snaps back
     * with an animation instead of instantly.
     */
    private static final float PAGE_TURN_ANIMATION_THRESHOLD = 50f;
    /**
     * Duration in milliseconds of the release animation started from onTouch; the 300 below is
     * used by the public startAnimator(int).
     */
    private static final int PAGE_TURN_ANIMATION_DURATION = 200;
    private static final int PAGE_ADD_ANIMATION_DURATION = 300;

    /**
     * LEFT means the previous page slides in (finger moved right), RIGHT means the next page
     * slides in, NONE means the current page stays.
     */
    public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
    public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;
    public static final int PAGE_TRANSITION_EFFECT_NONE = 2;

    private Paint mBackPaint;
    /**
     * Current signed offset of the finger or animation from mDownX. It lets an interrupted
     * animation be resumed on ACTION_DOWN and gives setWorking its direction; it is reset to 0
     * when a gesture ends.
     */
    private float mDx = 0f;
    private float mDownX;
    private float mPrevX;
    /**
     * Sum of absolute per-event movements, so a back-and-forth wiggle still counts toward leaving
     * the tap state.
     */
    private float mMoveSumX = 0f;
    private Listener mListener = null;

    /**
     * mWorking spans a whole gesture including its animation, and mAnimating spans only animator
     * start to end or cancel. mNoCancelAnimating is set by startAnimator(int) so touches and
     * setWorking(false) are ignored until that animation ends.
     */
    private boolean mWorking = false;
    private boolean mTap = false;
    private boolean mAnimating = false;
    private boolean mNoCancelAnimating = false;

    private Drawable mDrawableShadow;
    private ValueAnimator mAnimator = null;

    private int mScreenWidth;
    private int mScreenHeight;
    private int mPageWidth;
    private int mPageHeight;
    private int mStartX;
    private int mStartY;
    private int mCanvasWidth;
    private int mCanvasHeight;
    private int mPanY;
    /**
     * Canvas pixels per page pixel, computed in setPageDoc and used to convert a canvas shift into
     * page coordinates.
     */
    private float mRatio;
    /**
     * Output of getDirection telling the caller whether to animate or finish immediately.
     */
    private boolean mNeedAnimation;

    private SpenPageDoc mPageDoc;
    private SpenPageDoc mPrevPageDoc;
    private SpenPageDoc mNextPageDoc;

    private ArrayList<Bitmap> mCanvasLayer;
    private ArrayList<Bitmap> mPrevCanvasLayer;
    private ArrayList<Bitmap> mNextCanvasLayer;

    private final Screenshot mLeftScreen;
    private final Screenshot mRightScreen;

    public interface Listener {
        void onUpdate();
        void onFinish(int direction);
        void onDrag();
        void onRelease(int direction);
    }

    SpenPageDragHandler(Listener listener) {
        mListener = listener;
        mLeftScreen = new Screenshot();
        mRightScreen = new Screenshot();
    }

    /**
     * Clamps the shift to plus or minus the canvas width. Example: page width 1000, canvas 500,
     * ratio 0.5, shift +100 gives effectivePosition 200. The left slot then draws page x 800..1000
     * into the first 100 canvas pixels, and the right slot draws x 0..800 into the remaining 400.
     */
    private void calculateRect(float x) {

        float shift = x - mDownX;

        if (shift < -mCanvasWidth) {
            shift = -mCanvasWidth;
        } else if (shift > mCanvasWidth) {
            shift = mCanvasWidth;
        }

        // The condition reduces to shift > 0, or shift == 0 with mDownX == 0. In those cases the
        // previous and current layers are used; otherwise the current and next layers are used.
        if (shift > 0 || (shift < 0 == false && mDownX == 0)) {
            mLeftScreen.layer = mPrevCanvasLayer;
            mRightScreen.layer = mCanvasLayer;
        } else {
            mLeftScreen.layer = mCanvasLayer;
            mRightScreen.layer = mNextCanvasLayer;
        }

        float effectivePosition = shift / mRatio;
        if (shift > 0) {
            if (mPrevPageDoc != null) {
                mLeftScreen.src.set(mPageWidth - (int) effectivePosition, mPanY, mPageWidth, mPanY + mPageHeight);
                mLeftScreen.dst.set(mStartX, mStartY, (int) (mStartX + shift), mStartY + mCanvasHeight);

                mRightScreen.src.set(0, mPanY, mPageWidth - (int) effectivePosition, mPanY + mPageHeight);
                mRightScreen.dst.set((int) (mStartX + shift), mStartY, mStartX + mCanvasWidth, mStartY + mCanvasHeight);

                return;
            } else {
                // No previous page: re-anchoring mDownX at the finger keeps the current page from
                // moving, and later drags measure from here.
                mDownX = x;

                mLeftScreen.src.setEmpty();
                mLeftScreen.dst.setEmpty();

                mRightScreen.src.set(0, mPanY, mPageWidth, mPanY + mPageHeight);
                mRightScreen.dst.set(mStartX, mStartY, mStartX + mCanvasWidth, mStartY + mCanvasHeight);
                return;
            }

        } else if (shift < 0) {
            if (mNextPageDoc != null) {
                mLeftScreen.src.set(-(int) effectivePosition, mPanY, mPageWidth, mPanY + mPageHeight);
                mLeftScreen.dst.set(mStartX, mStartY, mStartX + mCanvasWidth + (int) shift, mStartY + mCanvasHeight);

                mRightScreen.src.set(0, mPanY, -(int) effectivePosition, mPanY + mPageHeight);
                mRightScreen.dst.set(mStartX + mCanvasWidth + (int) shift, mStartY, mStartX + mCanvasWidth, mStartY + mCanvasHeight);

                return;
            } else {
                // No next page: mDownX is re-anchored and control falls through to the final
                // block, which shows the current page whole.
                mDownX = x;
            }
        } else if (mDownX == 0) {
            mLeftScreen.src.setEmpty();
            mLeftScreen.dst.setEmpty();

            mRightScreen.src.set(0, mPanY, mPageWidth, mPanY + mPageHeight);
            mRightScreen.dst.set(mStartX, mStartY, mStartX + mCanvasWidth, mStartY + mCanvasHeight);
            return;
        }
        mLeftScreen.src.set(0, mPanY, mPageWidth, mPanY + mPageHeight);
        mLeftScreen.dst.set(mStartX, mStartY, mStartX + mCanvasWidth, mStartY + mCanvasHeight);

        mRightScreen.src.setEmpty();
        mRightScreen.dst.setEmpty();
    }

    /**
     * Decides the direction of page transition.
     * @param mMoveSumX horizontal distance of the drag
     * @return PAGE_TRANSITION_EFFECT_LEFT(0), PAGE_TRANSITION_EFFECT_RIGHT(1) or PAGE_TRANSITION_EFFECT_NONE(2)
     */
    private int getDirection(float mMoveSumX) {
        // Example with canvas width 800, where the threshold 800/8 uses integer division and gives
        // 100. A signed drag of 150 with a previous page gives LEFT, animated; 80 gives NONE,
        // animated back; 30 gives NONE with no animation; 800 or more gives LEFT with no
        // animation, even without a neighbour.
        int direction;
        if (mMoveSumX >= mCanvasWidth) {
            direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_LEFT;
            mNeedAnimation = false;
        } else if (mMoveSumX <= -mCanvasWidth) {
            direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_RIGHT;
            mNeedAnimation = false;
        } else if (mMoveSumX == 0) {
            direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_NONE;
            mNeedAnimation = false;
        } else if (mMoveSumX > mCanvasWidth / 8) {
            if (mPrevPageDoc != null) {
                direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_LEFT;
                mNeedAnimation = true;
            } else {
                direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        } else if (mMoveSumX < -mCanvasWidth / 8) {
            if (mNextPageDoc != null) {
                direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_RIGHT;
                mNeedAnimation = true;
            } else {
                direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_NONE;
                mNeedAnimation = false;
            }
        } else if (mMoveSumX > PAGE_TURN_ANIMATION_THRESHOLD || mMoveSumX < -PAGE_TURN_ANIMATION_THRESHOLD) {
            direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_NONE;
            mNeedAnimation = true;
        } else {
            direction = SpenPageDragHandler.PAGE_TRANSITION_EFFECT_NONE;
            mNeedAnimation = false;
        }

        return direction;
    }

    private void startAnimator(final int direction, float from, int duration) {
        // LEFT animates to mDownX plus the canvas width, RIGHT to mDownX minus it, and NONE's
        // expression reduces to mDownX, snapping the page back.
        float to = 0;

        switch (direction) {
            case PAGE_TRANSITION_EFFECT_LEFT:
                to = mDownX + mCanvasWidth;
                break;
            case PAGE_TRANSITION_EFFECT_RIGHT:
                to = mDownX - mCanvasWidth;
                break;
            case PAGE_TRANSITION_EFFECT_NONE:
                to = from - (from - mDownX);
                break;
        }

        mAnimator = ValueAnimator.ofFloat(from, to);

        mAnimator.setInterpolator(new QuintOut80());
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each frame recomputes the rects and mDx before onUpdate, so a redraw triggered
                // by the listener sees the new positions.
                calculateRect(value);
                mDx = value - mDownX;
                if (mListener != null) {
                    mListener.onUpdate();
                }
            }
        });

        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel too. Because cancel clears
                // mAnimating, a cancelled animation neither ends the gesture nor calls onFinish.
                if (mAnimating) {
                    mWorking = false;
                    mAnimating = false;
                    if (mListener != null) {
                        mListener.onFinish(direction);
                    }
                    mDx = 0;
                }
                mNoCancelAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimating = false;
            }
        });
        mAnimator.start();
    }

    /**
     * Recycles the bitmaps in the layer lists the two slots currently hold, which are lists passed
     * in through setPageDoc, and drops the listener.
     */
    public void close() {

        if (mLeftScreen != null) {
            mLeftScreen.clean();
        }

        if (mRightScreen != null) {
            mRightScreen.clean();
        }

        mListener = null;
    }

    public void drawAnimation(Canvas canvas) {
        if (mPageDoc == null) {
            return;
        }

        // Layers are assigned only by calculateRect, so drawing before the first drag or animation
        // frame logs an error and draws nothing.
        if (mLeftScreen.layer == null || mRightScreen.layer == null) {
            Log.e(TAG, "page drag: screen is null. left = " + mLeftScreen.layer + ", " + "right = " + mRightScreen.layer);
            return;
        }

        // The full-screen background is needed only when the canvas leaves part of the screen
        // uncovered.
        if (mStartX != 0 || mStartY != 0 || mCanvasWidth != mScreenWidth || mCanvasHeight != mScreenHeight) {
            // To initialize background except canvas, draw rect of the full screen size with background color
            canvas.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), mBackPaint);
        }

        // The left slot is drawn first, so the right slot and the shadow sit over it.
        for (Bitmap bitmap : mLeftScreen.layer) {
            canvas.drawBitmap(bitmap, mLeftScreen.src, mLeftScreen.dst, null);
        }

        for (Bitmap bitmap : mRightScreen.layer) {
            canvas.drawBitmap(bitmap, mRightScreen.src, mRightScreen.dst, null);
        }

        // The shadow follows the right slot's destination, marking its edge against the page on
        // the left.
        mDrawableShadow.setBounds(mRightScreen.dst);
        mDrawableShadow.draw(canvas);
    }

    public boolean isNoCancelAnimating() {
        return mNoCancelAnimating;
    }

    public boolean isTap() {
        return mTap;
    }

    public boolean isWorking() {
        return mWorking;
    }

    public void onTouch(MotionEvent e, float currentY) {
        // The vertical pan is refreshed on every event so the source rects follow the current
        // scroll position.
        mPanY = (int) currentY;

        mNeedAnimation = false;

        // During a programmatic animation, touches only clear mDx and mTap.
        if (mNoCancelAnimating) {
            mDx = 0;
            mTap = false;
            return;
        }
        int action = e.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimating) {
                    // Catching a running animation: mDownX is shifted so that the finger's
                    // position keeps the current offset. Example: mDx 120 and finger at 400 give
                    // mDownX 280. mMoveSumX is not reset, and cancel leaves mWorking true.
                    mDownX = e.getX() - mDx;
                    mAnimator.cancel();
                } else {
                    mWorking = true;
                    mMoveSumX = 0f;
                    mDownX = e.getX();
                    mPrevX = mDownX;
                    mDx = 0f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mWorking) {
                    return;
                }
                float nextX = e.getX();
                // mPrevX advances on every event, so each event adds only its distance from the
                // previous one.
                float move = Math.abs(nextX - mPrevX);
                mMoveSumX += move;
                mPrevX = nextX;
                mDx = nextX - mDownX;
                // Because mMoveSumX is never negative, only the upper bound decides the tap state
                // here.
                if (mMoveSumX < PAGE_TURN_TAP_THRESHOLD && mMoveSumX > -PAGE_TURN_TAP_THRESHOLD) {
                    //ignore small movement from the user
                    mTap = true;
                    break;
                }
                mTap = false;
                if (mListener != null) {
                    mListener.onDrag();
                }
                calculateRect(e.getX());
                break;
            case MotionEvent.ACTION_UP:
                if (!mWorking) {
                    return;
                }
                float currentX = e.getX();
                // Direction uses the signed net displacement, unlike the absolute sum used for the
                // tap test.
                int direction = getDirection(currentX - mDownX);
                if (!mNeedAnimation) {
                    // calculateRect(mDownX) has zero shift, so the current page is shown whole
                    // before finishing.
                    calculateRect(mDownX);
                    mWorking = false;

                    // A tap ends the gesture silently, with no onRelease or onFinish.
                    if (!mTap) {
                        mListener.onRelease(direction);
                        mListener.onFinish(direction);
                    }
                    mDx = 0;
                } else {
                    mListener.onRelease(direction);
                    startAnimator(direction, currentX, PAGE_TURN_ANIMATION_DURATION);
                }
                mTap = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the drag, cancelling any animation and reporting the
                // direction derived from mDx.
                setWorking(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets canvas's size and position for the working screen.
     * @param canvasX left position of the canvas
     * @param canvasY top position of the canvas
     * @param width width of the canvas
     * @param height height of the canvas
     */
    public void setCanvasInfo(int canvasX, int canvasY, int width, int height) {

        Log.d(TAG, "page drag: setCanvasInfo: x = " + canvasX + ", y = " +
                canvasY + ", w = " + width + ", h = " + height);

        mStartX = canvasX;
        mStartY = canvasY;
        mCanvasWidth = width;
        mCanvasHeight = height;
    }

    public void setDrawableShadow(Drawable drawableShadow) {
        mDrawableShadow = drawableShadow;
    }

    public void setPageDoc(SpenPageDoc prevPageDoc, SpenPageDoc pageDoc,
            SpenPageDoc nextPageDoc,
            ArrayList<Bitmap> prevCanvasLayer,
            ArrayList<Bitmap> canvasLayer,
            ArrayList<Bitmap> nextCanvasLayer) {

        mPrevPageDoc = prevPageDoc;
        mPageDoc = pageDoc;
        mNextPageDoc = nextPageDoc;
        mPrevCanvasLayer = prevCanvasLayer;
        mCanvasLayer = canvasLayer;
        mNextCanvasLayer = nextCanvasLayer;

        // mPageDoc must be non-null here. The ratio uses mCanvasWidth, so setCanvasInfo has to run
        // first.
        mPageWidth = mPageDoc.getWidth();
        mPageHeight = mPageDoc.getHeight();
        mRatio = (float) mCanvasWidth / (float) mPageWidth;

        int scaledHeight = (int) (mPageHeight * mRatio);

        // Example: page 1000x2000 on a canvas 500 wide and 900 tall gives ratio 0.5 and a scaled
        // height of 1000. That exceeds 900 by more than 1, so mCanvasHeight grows to 1000.
        if (scaledHeight - mCanvasHeight > 1) {
            mCanvasHeight = scaledHeight;
        }

        Log.d(TAG, "page drag: pageWidth = " + mPageWidth + ", "
                + "pageHeight = " + mPageHeight + ", "
                + "ratio = " + mRatio);
    }

    public void setPaint(Paint paint) {
        mBackPaint = paint;
    }

    public void setPanY(float y) {
        mPanY = (int) y;
    }

    public void setScreenResolution(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void setWorking(boolean set, boolean callback) {
        if (!set) {
            // A programmatic animation cannot be stopped this way; the call returns before
            // touching any state.
            if (mNoCancelAnimating) {
                return;
            }
            if (mAnimating) {
                mAnimator.cancel();
            }
        }

        mWorking = set;
        if (callback && mListener != null) {
            // getDirection also overwrites mNeedAnimation, though only the direction is used here.
            int direction = getDirection(mDx);
            mListener.onRelease(direction);
            mListener.onFinish(direction);
        }

        mDx = 0f;
        mTap = false;
    }

    public void startAnimator(int direction) {

        float startPositionX = 0;
        // LEFT starts at x 0 and animates to the canvas width, sliding the previous page in. RIGHT
        // starts at mStartX plus the width and ends at mStartX. Any other value returns without
        // doing anything.
        switch (direction) {
            case PAGE_TRANSITION_EFFECT_LEFT:
                break;
            case PAGE_TRANSITION_EFFECT_RIGHT:
                startPositionX = mStartX + mCanvasWidth;
                break;
            default:
                return;
        }

        mDownX = startPositionX;
        mWorking = true;
        // Blocks touch handling and setWorking(false) until onAnimationEnd clears it.
        mNoCancelAnimating = true;
        if (mListener != null) {
            mListener.onRelease(direction);
        }
        startAnimator(direction, mDownX, PAGE_ADD_ANIMATION_DURATION);
    }

    /**
     * One drawn region: every bitmap in layer is drawn with the same src and dst rects.
     */
    private static class Screenshot {
        public Rect src;
        public Rect dst;
        public ArrayList<Bitmap> layer;

        public Screenshot() {
            src = new Rect();
            dst = new Rect();
        }

        /**
         * Recycles each non-null bitmap, then empties the rects and drops the layer reference.
         */
        public void clean() {
            if (layer != null) {
                for (Bitmap bitmap : layer) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    src.setEmpty();
                    dst.setEmpty();
                    layer = null;
                }
            }
        }
    }
}
