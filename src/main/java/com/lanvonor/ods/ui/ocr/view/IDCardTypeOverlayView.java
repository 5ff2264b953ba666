/*
 * Camera overlay for ID-card capture. It darkens everything outside a centered guide box shaped
 * 85.6 by 54 and stores that box in mGuideRect, which comes from CameraOverlayView. With
 * auto-capture on, the base class's edge callback refills edgePath, which is drawn in black on
 * every frame. drawGuide is static so SealOverlayView can draw the same shading around a square.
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

/**
 * 신분증 촬영 가이드. A4TypeOverlayView 와 같고, 가이드 박스가 신분증 비율(85.6 x 54)이다.
 */
public class IDCardTypeOverlayView extends CameraOverlayView {

    /**
     * Width divided by height, about 1.585.
     */
    private static final float ASPECT_RATIO = 85.6f / 54f;

    private final boolean autoCaptureEnabled;
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt on each edge callback and read during drawing; resetting it first makes a lost edge
     * clear the outline.
     */
    private final Path edgePath = new Path();

    public IDCardTypeOverlayView(Context context, boolean autoCaptureEnabled) {
        super(context);
        this.autoCaptureEnabled = autoCaptureEnabled;
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(10);
        edgePaint.setColor(Color.BLACK);
        if (autoCaptureEnabled) {
            // Registered only when auto-capture is on, so otherwise edgePath stays empty.
            super.setFoundEdgeCallbackListener((isFound, points) -> onEdge(isFound, points));
        }
    }

    private void onEdge(boolean isFound, Point[] points) {
        edgePath.reset();
        // The path starts at the first point, draws a line through every non-null point, and
        // closes back to the start; null entries are skipped.
        if (isFound && points != null && points.length > 0 && points[0] != null) {
            edgePath.moveTo(points[0].x, points[0].y);
            for (Point point : points) {
                if (point != null) edgePath.lineTo(point.x, point.y);
            }
            edgePath.close();
        }
        // Requests a redraw so the new outline appears.
        invalidate();
    }

    @Override
    protected void onDrawOverlayView(Canvas canvas) {
        if (autoCaptureEnabled) {
            canvas.drawPath(edgePath, edgePaint);
        }
        // 가로 폭의 90% 를 쓰되, 높이를 넘으면 높이의 90% 에 맞춘다.
        int recWidth = (int) (getWidth() * 0.9);
        // For a 1080x1920 view, the width is 972 and the height 613, which fits. For 1920x1080,
        // the width is 1728 and the height 1090, which is over 972, so the height becomes 972 and
        // the width 1540.
        int recHeight = (int) (recWidth / ASPECT_RATIO);
        if (recHeight > getHeight() * 0.9) {
            recHeight = (int) (getHeight() * 0.9);
            recWidth = (int) (recHeight * ASPECT_RATIO);
        }
        mGuideRect = drawGuide(canvas, this, recWidth, recHeight);
    }

    /**
     * 가운데에 가이드 박스를 그리고 바깥을 반투명하게 덮은 뒤 그 박스를 돌려준다.
     */
    static Rect drawGuide(Canvas canvas, CameraOverlayView view, int recWidth, int recHeight) {
        // Integer halving centers the box; any odd leftover pixel ends up on the right or bottom.
        int left = (view.getWidth() - recWidth) / 2;
        int top = (view.getHeight() - recHeight) / 2;
        Rect guide = new Rect(left, top, left + recWidth, top + recHeight);

        Paint paint = new Paint();
        paint.setColor(0x55000000);
        // The left and right strips cover the full height, and the top and bottom strips span only
        // the box width, so the corners are not shaded twice.
        canvas.drawRect(0, 0, guide.left, view.getHeight(), paint);
        canvas.drawRect(guide.right, 0, view.getWidth(), view.getHeight(), paint);
        canvas.drawRect(guide.left, 0, guide.right, guide.top, paint);
        canvas.drawRect(guide.left, guide.bottom, guide.right, view.getHeight(), paint);

        // Draws the box outline over the shading with the same Paint, now set to stroke.
        paint.setColor(0xFF8C8C8C);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(guide, paint);
        return guide;
    }
}
