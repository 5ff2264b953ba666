// Stand-in for the pen SDK's view coordinate state (com.samsung.android.sdk.pen.engine.CoordinateInfo):
// a page point p shows at (p - pan) * zoomRatio + frameRect's top-left.
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;

public class CoordinateInfo {
    public PointF pan = new PointF();
    public float zoomRatio = 1.0f;
    public RectF frameRect = new RectF();
}
