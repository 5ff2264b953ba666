// Stand-in for the OCR engine's camera overlay (com.quariro.mobile.view.overlay): a view that
// lets its subclass draw the guide and keeps the guide rect it sets. Edge finding is the
// engine's, so the edge listener is only kept.
package com.quariro.mobile.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class CameraOverlayView extends View {
    public interface FoundEdgeCallbackListener {
        void callback(boolean isFound, Point[] points);
    }

    protected Rect mGuideRect = new Rect();
    protected FoundEdgeCallbackListener foundEdgeCallbackListener;

    public CameraOverlayView(Context context) {
        super(context);
    }

    public Rect getGuideRect() {
        return mGuideRect;
    }

    public void setFoundEdgeCallbackListener(FoundEdgeCallbackListener listener) {
        foundEdgeCallbackListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawOverlayView(canvas);
    }

    protected void onDrawOverlayView(Canvas canvas) { }
}
