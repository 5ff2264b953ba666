// Stand-in for the pen SDK's control touch zones (com.samsung.android.sdk.pen.engine.ControlTouchManager):
// the zones a selection control registers, and the conversions between page and view coordinates.
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public class ControlTouchManager {
    public static class TouchZone {
        private final int mType;
        private final float mSize;
        private final PointF mPoint;
        private final int mControlPointIndex;

        public TouchZone(int type, float size, PointF point, int controlPointIndex) {
            mType = type;
            mSize = size;
            mPoint = point;
            mControlPointIndex = controlPointIndex;
        }

        /** A zone over the whole object. */
        public TouchZone(int type, float size) {
            this(type, size, null, -1);
        }

        public int getType() {
            return mType;
        }

        public int getControlPointIndex() {
            return mControlPointIndex;
        }
    }

    private final ArrayList<TouchZone> mZones = new ArrayList<>();
    private final CoordinateInfo mInfo = new CoordinateInfo();
    private SpenObjectBase mObject;

    public void setObject(SpenObjectBase object) {
        mObject = object;
        mZones.clear();
    }

    public void setCoordinateInfo(PointF pan, float zoomRatio, RectF frameRect) {
        mInfo.pan = pan;
        mInfo.zoomRatio = zoomRatio;
        mInfo.frameRect = frameRect;
    }

    /** Returns the zone's id. */
    public int add(TouchZone zone) {
        mZones.add(zone);
        return mZones.size() - 1;
    }

    public void updateTouchZoneList() {
    }

    /**
     * The zone under a view point: a point zone within its size of its point, else an object zone
     * over the object's rect; null if none.
     */
    public TouchZone getTouchZone(PointF viewPoint) {
        TouchZone objectZone = null;
        for (TouchZone zone : mZones) {
            if (zone.mPoint == null) {
                if (mObject != null && getRelativeRect(mObject.getRect()).contains(viewPoint.x, viewPoint.y)) {
                    objectZone = zone;
                }
            } else if (getControlRect(Math.round(zone.mSize * 2), zone.mPoint).contains(viewPoint.x, viewPoint.y)) {
                return zone;
            }
        }
        return objectZone;
    }

    /** View point to page point. */
    public PointF getAbsoluteCoordinate(PointF viewPoint) {
        return new PointF((viewPoint.x - mInfo.frameRect.left) / mInfo.zoomRatio + mInfo.pan.x,
                (viewPoint.y - mInfo.frameRect.top) / mInfo.zoomRatio + mInfo.pan.y);
    }

    /** View rect to page rect. */
    public RectF getAbsoluteRect(RectF viewRect) {
        PointF lt = getAbsoluteCoordinate(new PointF(viewRect.left, viewRect.top));
        PointF rb = getAbsoluteCoordinate(new PointF(viewRect.right, viewRect.bottom));
        return new RectF(lt.x, lt.y, rb.x, rb.y);
    }

    /** Page rect to view rect. */
    public RectF getRelativeRect(RectF pageRect) {
        return new RectF(toViewX(pageRect.left), toViewY(pageRect.top), toViewX(pageRect.right), toViewY(pageRect.bottom));
    }

    /** A size by size view rect centred on a page point. */
    public RectF getControlRect(int size, PointF pagePoint) {
        float x = toViewX(pagePoint.x);
        float y = toViewY(pagePoint.y);
        return new RectF(x - size / 2.0f, y - size / 2.0f, x + size / 2.0f, y + size / 2.0f);
    }

    private float toViewX(float x) {
        return (x - mInfo.pan.x) * mInfo.zoomRatio + mInfo.frameRect.left;
    }

    private float toViewY(float y) {
        return (y - mInfo.pan.y) * mInfo.zoomRatio + mInfo.frameRect.top;
    }
}
