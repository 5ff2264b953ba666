/*
 * Fades a bitmap in over a background on the handler's thread. startAnimation takes the bitmap and
 * its target rect and posts the first message. Each message maps the rect into view space, raises
 * the alpha from a fixed table and asks the listener to redraw, and the sixteenth message ends the
 * run. The owner calls drawAnimation from its draw pass: the listener paints the canvas layer,
 * then the background is drawn with SRC mode and the fading bitmap on top. Both bitmaps belong to
 * this object and are recycled on finish or close.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SpenImageAnimation extends Handler {
    /**
     * Has 16 entries: index 0 is set at start and indices 1 to 15 by the fifteen update messages.
     */
    private static final int[] mArrOpacity = {15, 25, 35, 45, 75, 95, 105, 115, 120, 170, 190, 210, 230, 250, 255, 255};
    private static final int NUMBER_FRAME = 15; 
    private static final int TIMER_INTERVAL = 30;
    private int                     mCount;
    private float                   mDeltaX;
    private float                   mDeltaY;
    private Paint                   mBitmapPaint;
    private Bitmap                  mDst; 
    private Rect                    mDstRect;
    private Rect                    mDrawRect;
    private Listener                mListener;
    private float                   mRatio;
    private Paint                   mSrcPaint;
    private Bitmap                  mSrc;
    private Rect                    mSrcRect;
    private int                     mStartX;
    private int                     mStartY;
    private boolean                 mWorking;
    
    public interface Listener {
        public void onFinish();
        public void onUpdate();
        public void onUpdateCanvasLayer(Canvas c);
    }

    public SpenImageAnimation(Listener listener) {
        mListener = listener;

        mSrcPaint = new Paint();
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mSrcPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mDrawRect = new Rect();
    }
    
    private void endAnimation() {
        removeMessages(0);
        mWorking = false;

        if (mListener != null) {
            mListener.onFinish();
        }
        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
            mSrc = null;
        }
        if (mDst != null && !mDst.isRecycled()) {
            mDst.recycle();
            mDst = null;
        }
    }

    /**
     * Subtracts the pan delta and scales by the zoom ratio, rounding outward so the rect covers
     * every partial pixel. With ratio 1.5 and delta 0, left 3 becomes floor(4.5) = 4 and right 7
     * becomes ceil(10.5) = 11.
     */
    private void relativeCoordinate (Rect dst, Rect src) {
        dst.left    = (int)Math.floor((src.left - mDeltaX) * mRatio);
        dst.right   = (int)Math.ceil((src.right - mDeltaX) * mRatio);
        dst.top     = (int)Math.floor((src.top - mDeltaY) * mRatio);
        dst.bottom  = (int)Math.ceil((src.bottom - mDeltaY) * mRatio);
    }
    
    /**
     * Same cleanup as endAnimation, but the listener's onFinish is not called.
     */
    public void close() {
        removeMessages(0);
        mWorking = false;
        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
            mSrc = null;
        }
        if (mDst != null && !mDst.isRecycled()) {
            mDst.recycle();
            mDst = null;
        }
    }
    
    public void drawAnimation(Canvas c) {
        // Dereferences both rects, so this must not run before startAnimation.
        Log.d("SpenImageAnimation", "drawAnimation" + " srcRect=" +  mSrcRect.toShortString() + " dstRect=" + mDstRect.toShortString());
        if (mListener != null) {
            mListener.onUpdateCanvasLayer(c);
        }
        if (mSrc != null && !mSrc.isRecycled()) {
            // Both bitmaps are drawn with the foreground's full-size source rect into mDrawRect,
            // which stays empty until the first message has been handled.
            c.drawBitmap(mSrc, mSrcRect, mDrawRect, mSrcPaint);
        }
        if (mDst != null && !mDst.isRecycled()) {
            c.drawBitmap(mDst, mSrcRect, mDrawRect, mBitmapPaint);
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        // The post-increment checks the old count: messages with counts 0 to 14 update the frame,
        // and the one with count 15 ends the run, which comes about 16 × 30 ms after start.
        if (mCount++ == NUMBER_FRAME) {
            endAnimation();
        } else {
            relativeCoordinate(mDrawRect, mDstRect);
            // Moves the rect from canvas-relative coordinates to the view's drawing origin.
            mDrawRect.offset(mStartX, mStartY);
            mBitmapPaint.setAlpha(mArrOpacity[mCount]);
            if (mListener != null) {
                mListener.onUpdate();
            }
            sendEmptyMessageDelayed(0, TIMER_INTERVAL);
        }
    }
    
    public boolean isWorking() {
        return mWorking;
    }

    /**
     * Takes ownership of the bitmap and recycles any previous background, so callers must not
     * reuse the old one.
     */
    public void setBackground(Bitmap bitmap) {
        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
        }
        mSrc = bitmap;
    }
    
    public void setCanvasInformation(int startX, int startY, float deltaX, float deltaY, float ratio) {
        mStartX     = startX;
        mStartY     = startY;
        mDeltaX     = deltaX;
        mDeltaY     = deltaY;
        mRatio      = ratio;
    }
    
    /**
     * Takes ownership of src and recycles the previous foreground. mCount is reset, but messages
     * already queued are not removed.
     */
    public void startAnimation(Bitmap src, Rect dstRect) {
        if (mDst != null && !mDst.isRecycled()) {
            mDst.recycle();
        }
        mDst = src;
        mSrcRect = new Rect(0, 0, mDst.getWidth(), mDst.getHeight());
        mDstRect = dstRect;
        mCount = 0;
        mBitmapPaint.setAlpha(mArrOpacity[0]);
        mWorking = true;
        sendEmptyMessageDelayed(0, TIMER_INTERVAL);        
    }
}
