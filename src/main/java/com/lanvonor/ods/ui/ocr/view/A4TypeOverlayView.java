/*
 * Draws a camera overlay with a centred guide box whose width is aspectRatio times its height,
 * shades the area around it, and, when auto capture is on, strokes the document outline reported
 * by the base view. The edge listener stores the found flag and corner points, rebuilds the path
 * and invalidates, so the next onDrawOverlayView draws the latest outline. The guide rectangle is
 * recomputed from the view size on every draw.
 */
package com.lanvonor.ods.ui.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.quariro.mobile.view.overlay.CameraOverlayView;

public class A4TypeOverlayView extends CameraOverlayView {

    /**
     * Applied to the guide box height in onDrawOverlayView to derive its width.
     */
    private float aspectRatio = 1.4119048f;
    private boolean autoCaptureEnabled;

    protected Paint mEdgePaint;
    protected Path mEdgePath;
    protected int mEdgeStrokeWidth;

    private Point[] edgePoints;
    private boolean edgeFound;

    /**
     * Enabling auto capture here creates the edge paint and path if they do not exist yet.
     */
    public void setAutoCaptureEnabled(boolean autoCaptureEnabled) {
        this.autoCaptureEnabled = autoCaptureEnabled;
        // The null check makes listener registration and paint creation happen once; turning auto
        // capture off later keeps them, and drawing simply skips the path.
        if (autoCaptureEnabled && mEdgePaint == null) {
            super.setFoundEdgeCallbackListener(edgeCallbackListener);
            initEdgePaint();
        }
    }

    /**
     * Leaves auto capture off with no edge paint or path; onDrawOverlayView only touches them when
     * auto capture is enabled, which creates them.
     */
    public A4TypeOverlayView(Context context) {
        super(context);
    }

    public A4TypeOverlayView(Context context, boolean autoCaptureEnabled) {
        super(context);

        this.autoCaptureEnabled = autoCaptureEnabled;
        if(this.autoCaptureEnabled) {
            super.setFoundEdgeCallbackListener(edgeCallbackListener);
            initEdgePaint();
        }
    }

    /**
     * Field initializers run before the constructor bodies below, so this listener already exists
     * when they register it.
     */
    CameraOverlayView.FoundEdgeCallbackListener edgeCallbackListener = new CameraOverlayView.FoundEdgeCallbackListener() {
        @Override
        public void callback(boolean isFound, Point[] points) {
            edgeFound = isFound;
            edgePoints = points;
            A4TypeOverlayView.this.updateEdgePath();
            A4TypeOverlayView.this.invalidate();
        }
    };

    private void initEdgePaint() {

        mEdgeStrokeWidth = 10;
        mEdgePath = new Path();
        mEdgePaint = new Paint();
        mEdgePaint.setDither(true);
        mEdgePaint.setAntiAlias(true);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeCap(Paint.Cap.ROUND);
        mEdgePaint.setStrokeWidth(mEdgeStrokeWidth);
        mEdgePaint.setColor(Color.BLACK);
    }

    private void updateEdgePath() {
        // A lost edge or missing points clears the path so a stale outline is not drawn.
        if (edgeFound && edgePoints != null) {
            mEdgePath.reset();
            setPointsToPath(edgePoints);
        } else {
            mEdgePath.reset();
        }
    }

    private void setPointsToPath(Point[] points) {

        Point firstPoint = null;

        for (int i = 0; i < points.length; i++) {

            Point point = points[i];

            if (point == null) {
                continue;
            }

            // firstPoint is taken only from index 0, so the outline is closed only when the first
            // point is present.
            if (i == 0) {
                mEdgePath.moveTo(point.x, point.y);
                firstPoint = point;

            } else {
                mEdgePath.lineTo(point.x, point.y);
            }
        }

        if (firstPoint != null) {
            mEdgePath.lineTo(firstPoint.x, firstPoint.y);
        }
    }

    @Override
    protected void onDrawOverlayView(Canvas canvas) {

        if (autoCaptureEnabled) {
            // The outline is drawn first, so the guide lines and shading are painted over it.
            canvas.drawPath(mEdgePath, mEdgePaint);
        }

        // The box takes 90% of the view height; for a 1920x1000 view, height 900, width
        // (int)(900*1.4119048)=1270, left (1920-1270)/2=325, top 50.
        int recHeight = (int) (getHeight() * 0.9);
        int recWidth = (int) (recHeight * aspectRatio);

        int offsetLeft = (getWidth() - recWidth) / 2;
        int offsetTop = (getHeight() - recHeight) / 2;

        int offsetRight = offsetLeft + recWidth;
        int offsetBottom = offsetTop + recHeight;

        // Assigns the guide rectangle field inherited from the base view, refreshed with the
        // current size on each draw.
        mGuideRect = new Rect(offsetLeft, offsetTop, offsetRight, offsetBottom);

        // 화면 가이드 박스
        Paint rectPaint = new Paint();
        rectPaint.setColor(0xFF8C8C8C);

        float startX = offsetLeft;
        float endX = offsetRight;
        float startY = offsetTop;
        float endY = offsetBottom;

        canvas.drawLine(startX, startY, endX, startY, rectPaint);
        canvas.drawLine(startX, startY, startX, endY, rectPaint);
        canvas.drawLine(startX, endY, endX, endY, rectPaint);
        canvas.drawLine(endX, startY, endX, endY, rectPaint);

        rectPaint.setColor(0x55000000);

        // The side strips span the full height while the top and bottom strips lie only between
        // them, so no area is shaded twice.
        Rect leftRect = new Rect(0, 0, offsetLeft, getHeight());
        Rect rightRect = new Rect(offsetRight, 0, getWidth(), getHeight());
        Rect topRect = new Rect(offsetLeft, 0, offsetRight, offsetTop);
        Rect bottomRect = new Rect(offsetLeft, offsetBottom, offsetRight, getHeight());

        canvas.drawRect(leftRect, rectPaint);
        canvas.drawRect(rightRect, rectPaint);
        canvas.drawRect(topRect, rectPaint);
        canvas.drawRect(bottomRect, rectPaint);
    }
}
