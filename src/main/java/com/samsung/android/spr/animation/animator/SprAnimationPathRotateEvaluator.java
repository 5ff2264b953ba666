/*
 * Moves a path from its start points to its end points while turning it about (mCx, mCy). Each
 * point is first interpolated linearly, then rotated by an angle that grows with the same
 * fraction, so both effects finish together at fraction 1.
 */
package com.samsung.android.spr.animation.animator;

import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath.PathInfo;

import java.util.ArrayList;

public class SprAnimationPathRotateEvaluator extends SprAnimationAbsEvaluator {
    static final String TAG = "SPRAnimationPathRotateEvaluator";
    /**
     * Option bit 2 reverses the direction, and bit 0 selects a half turn instead of a quarter
     * turn.
     */
    public static final byte CW_90 = 0b000;
    public static final byte CW_180 = 0b001;
    public static final byte CCW_90 = 0b100;
    public static final byte CCW_180 = 0b101;
    final static byte DIRECTION_MASK = 4;
    final static byte DEGREE_MASK = 1;
    float mCx, mCy;
    byte mOption;

    public SprAnimationPathRotateEvaluator(SprObjectShapePath from, float cx, float cy, byte option) {
        super(from, null);
        mCx = cx;
        mCy = cy;
        mOption = option;
    }

    /**
     * Standard 2D rotation about the centre, e.g. a point 10 to the right of the centre, under cos
     * 0 and sin 1, lands at (mCx, mCy + 10).
     */
    private float coordinateXRotateEvaluate(float x, float y, float cos, float sin) {
        return (x - mCx) * cos - (y - mCy) * sin + mCx;
    }

    private float coordinateYRotateEvaluate(float x, float y, float cos, float sin) {
        return (x - mCx) * sin + (y - mCy) * cos + mCy;
    }

    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        SprObjectShapePath shapePath = (SprObjectShapePath) mObject;

        ArrayList<PathInfo> resultList = shapePath.mPathInfoList;
        ArrayList<PathInfo> fromList = ((SprObjectShapePath) from).mPathInfoList;
        ArrayList<PathInfo> toList = ((SprObjectShapePath) to).mPathInfoList;

        // E.g. CW_90 at fraction 1: bits 0 and 2 are clear, so pi is halved to pi/2, giving cos 0
        // and sin 1.
        double angle = Math.PI * fraction;
        if ((mOption & DIRECTION_MASK) == DIRECTION_MASK) {
            angle *= -1;
        }
        if ((mOption & DEGREE_MASK) != DEGREE_MASK) {
            angle *= 0.5;
        }
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        // The lists are read by a shared index, so from and to need at least as many points as the
        // result shape; each entry's three points get the same treatment.
        for (int index = 0, size = resultList.size(); index < size; index++) {
            PathInfo resultPath = resultList.get(index);
            PathInfo fromPath = fromList.get(index);
            PathInfo toPath = toList.get(index);
            float urdx = coordinateXEvaluate(fraction, fromPath.x, toPath.x);
            float urdy = coordinateYEvaluate(fraction, fromPath.y, toPath.y);
            resultPath.x = coordinateXRotateEvaluate(urdx, urdy, cos, sin);
            resultPath.y = coordinateYRotateEvaluate(urdx, urdy, cos, sin);

            urdx = coordinateXEvaluate(fraction, fromPath.x1, toPath.x1);
            urdy = coordinateYEvaluate(fraction, fromPath.y1, toPath.y1);
            resultPath.x1 = coordinateXRotateEvaluate(urdx, urdy, cos, sin);
            resultPath.y1 = coordinateYRotateEvaluate(urdx, urdy, cos, sin);

            urdx = coordinateXEvaluate(fraction, fromPath.x2, toPath.x2);
            urdy = coordinateYEvaluate(fraction, fromPath.y2, toPath.y2);
            resultPath.x2 = coordinateXRotateEvaluate(urdx, urdy, cos, sin);
            resultPath.y2 = coordinateYRotateEvaluate(urdx, urdy, cos, sin);
        }

        shapePath.drawPath();

        return mObject;
    }
}
