// Stand-in for the pen SDK's pen plug-in (com.samsung.android.sdk.pen.pen.SpenPen): one plain pen that
// draws each touch sample as a round line from the previous one onto the bitmap it is given, in its
// colour and size. It has no curve or advanced settings (getPenAttribute is false for all).
package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public class SpenPen {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Canvas mCanvas;
    private float mLastX;
    private float mLastY;

    public SpenPen() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBitmap(Bitmap bitmap) {
        mCanvas = bitmap == null ? null : new Canvas(bitmap);
    }

    public void setReferenceBitmap(Bitmap bitmap) {
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setSize(float size) {
        mPaint.setStrokeWidth(size);
    }

    public boolean getPenAttribute(int attribute) {
        return false;
    }

    public void setCurveEnabled(boolean enabled) {
    }

    public void setAdvancedSetting(String setting) {
    }

    /** Draws the event's samples and sets dirtyRect to the area they cover. */
    public void draw(MotionEvent event, RectF dirtyRect) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
        }
        float half = mPaint.getStrokeWidth() / 2 + 1;
        dirtyRect.set(mLastX - half, mLastY - half, mLastX + half, mLastY + half);
        for (int i = 0; i <= event.getHistorySize(); i++) {
            float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
            float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
            if (mCanvas != null) {
                mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
            }
            dirtyRect.union(x - half, y - half, x + half, y + half);
            mLastX = x;
            mLastY = y;
        }
    }
}
