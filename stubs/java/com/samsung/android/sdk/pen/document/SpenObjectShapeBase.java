// Stand-in for the pen SDK's shape object base (com.samsung.android.sdk.pen.document.SpenObjectShapeBase):
// its type code, rotation, move and resize options, and the magnetic points a line end snaps to (the
// four side midpoints of its rect).
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

public class SpenObjectShapeBase extends SpenObjectBase {
    private final int mType;

    SpenObjectShapeBase(int type) {
        mType = type;
    }

    @Override
    public int getType() {
        return mType;
    }

    public void copy(SpenObjectBase source) {
        setRect(new RectF(source.getRect()), false);
    }

    /**
     * Always 0 here, while the pen SDK returns the rotation set on the object.
     */
    public float getRotation() {
        return 0;
    }

    public boolean isMovable() {
        return true;
    }

    public boolean isOutOfViewEnabled() {
        return false;
    }

    public int getResizeOption() {
        return 0;
    }

    public int getMagneticConnectionPointCount() {
        return 4;
    }

    public PointF getMagneticConnectionPoint(int index) {
        RectF r = getRect();
        switch (index) {
            case 0:
                return new PointF(r.centerX(), r.top);
            case 1:
                return new PointF(r.right, r.centerY());
            case 2:
                return new PointF(r.centerX(), r.bottom);
            default:
                return new PointF(r.left, r.centerY());
        }
    }
}
