/*
 * Animates a 3D-looking flip of a path about its bounding-box centre by rewriting each point's
 * coordinates on every frame. The angle runs from 0 to pi with the fraction. Before the halfway
 * point the start path's points are projected; after it the end path's points are projected with
 * the offset sign reversed. So fraction 0 shows the start shape, at 0.5 cos is 0 and every point
 * lands on the centre line, and fraction 1 shows the end shape. mType bit 1 picks the projection
 * axis and bit 0 reverses the turn.
 */
package com.samsung.android.spr.animation.animator;

import android.graphics.PointF;

import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath.PathInfo;

import java.util.ArrayList;

public class SprAnimationPathFlipEvaluator extends SprAnimationAbsEvaluator {
    static final String TAG = "SPRAnimationPathFlipEvaluator";
    public static final int TYPE_VERTICAL_CW = 0;
    public static final int TYPE_VERTICAL_CCW = 1;
    public static final int TYPE_HORIZONTAL_CW = 2;
    public static final int TYPE_HORIZONTAL_CCW = 3;
    /**
     * Each evaluator has its own angle. setAngle recomputes mDistance of the evaluator it is
     * called on and leaves every other evaluator as it is.
     */
    protected double mAngle = 1;

    protected static final int TYPE_MASK_CW = 1;
    protected static final int TYPE_MASK_VERTICAL = 2;

    protected float mCX, mCY;
    /**
     * Perspective strength: the angle divided by the box size along the flip, e.g. the default
     * angle 1 over a height of 100 gives 0.01.
     */
    protected float mDistance;
    private float mExtent;

    protected int mType;

    public SprAnimationPathFlipEvaluator(SprObjectShapePath from, float left, float top, float right, float bottom, int type) {
        super(from, null);
        mType = type;
        mCX = (left + right) / 2.0f;
        mCY = (top + bottom) / 2.0f;
        // mAngle's initializer has already run, so this starts at 1 divided by the height when bit
        // 1 is clear, and by the width otherwise.
        mDistance = (float) ((type & TYPE_MASK_VERTICAL) == 0 ? mAngle / (bottom - top) : mAngle / (right - left));
        mExtent = (type & TYPE_MASK_VERTICAL) == 0 ? (bottom - top) : (right - left);
    }

    public SprAnimationPathFlipEvaluator setAngle(double angle) {
        mAngle = angle;
        mDistance = (float) (angle / mExtent);
        return this;
    }

    /**
     * urdx is the signed horizontal offset from the centre and d grows with it, so one side
     * spreads while the other shrinks, and y is pushed away from mCY by the same factor; e.g. mCX
     * 50, x 100, mDistance 0.01 and angle pi/4 give d about 1.354 and x about 97.9.
     */
    protected void flipEvaluateV(PointF ret, float x, float y, double cos, double sin, float sign) {
        double urdx = (x - mCX) * sign;
        double d = (1 + sin * urdx * mDistance);
        ret.x = (float) (urdx * cos * d + mCX);
        ret.y = (float) (sin * urdx * (y - mCY) * mDistance * d + y);
    }

    /**
     * The same projection with the axes swapped: the vertical offset from mCY is foreshortened and
     * x is pushed away from mCX.
     */
    protected void flipEvaluateH(PointF ret, float x, float y, double cos, double sin, float sign) {
        double urdy = (y - mCY) * sign;
        double d = (1 + sin * urdy * mDistance);
        ret.x = (float) (sin * urdy * (x - mCX) * mDistance * d + x);
        ret.y = (float) (urdy * cos * d + mCY);
    }

    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        SprObjectShapePath shapePath = (SprObjectShapePath) mObject;

        ArrayList<PathInfo> resultList = shapePath.mPathInfoList;
        ArrayList<PathInfo> fromList = ((SprObjectShapePath) from).mPathInfoList;
        ArrayList<PathInfo> toList = ((SprObjectShapePath) to).mPathInfoList;

        // Check at fraction 1: the angle is pi, cos is -1, sin is about 0 and d is about 1, so
        // with sign -1 the offset is negated twice and the end point comes back unchanged.
        double angle = Math.PI * fraction;
        if ((mType & TYPE_MASK_CW) == TYPE_MASK_CW) {
            angle *= -1;
        }
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        PointF temp = new PointF();

        // The three lists are read by the same index, so from and to must hold at least as many
        // points as the shape being drawn.
        for (int index = 0, size = resultList.size(); index < size; index++) {
            PathInfo resultPath = resultList.get(index);
            PathInfo fromPath = fromList.get(index);
            PathInfo toPath = toList.get(index);
            if ((mType & TYPE_MASK_VERTICAL) == 0) {
                if(fraction < 0.5f) {
                    flipEvaluateV(temp, fromPath.x, fromPath.y, cos, sin, 1);
                    resultPath.x = temp.x;
                    resultPath.y = temp.y;

                    flipEvaluateV(temp, (fromPath.x1), (fromPath.y1), cos, sin, 1);
                    resultPath.x1 = temp.x;
                    resultPath.y1 = temp.y;

                    flipEvaluateV(temp, (fromPath.x2), (fromPath.y2), cos, sin, 1);
                } else {
                    flipEvaluateV(temp, (toPath.x), (toPath.y), cos, sin, -1);
                    resultPath.x = temp.x;
                    resultPath.y = temp.y;

                    flipEvaluateV(temp, (toPath.x1), (toPath.y1), cos, sin, -1);
                    resultPath.x1 = temp.x;
                    resultPath.y1 = temp.y;

                    flipEvaluateV(temp, (toPath.x2), (toPath.y2), cos, sin, -1);
                }
            } else {
                if(fraction < 0.5f) {
                    flipEvaluateH(temp, (fromPath.x), (fromPath.y), cos, sin, 1);
                    resultPath.x = temp.x;
                    resultPath.y = temp.y;

                    flipEvaluateH(temp, (fromPath.x1), (fromPath.y1), cos, sin, 1);
                    resultPath.x1 = temp.x;
                    resultPath.y1 = temp.y;

                    flipEvaluateH(temp, (fromPath.x2), (fromPath.y2), cos, sin, 1);
                } else {
                    flipEvaluateH(temp, (toPath.x), (toPath.y), cos, sin, -1);
                    resultPath.x = temp.x;
                    resultPath.y = temp.y;

                    flipEvaluateH(temp, (toPath.x1), (toPath.y1), cos, sin, -1);
                    resultPath.x1 = temp.x;
                    resultPath.y1 = temp.y;

                    flipEvaluateH(temp, (toPath.x2), (toPath.y2), cos, sin, -1);
                }
            }
            // temp still holds the third control point from whichever of the four branches ran.
            resultPath.x2 = temp.x;
            resultPath.y2 = temp.y;
        }

        shapePath.drawPath();

        return mObject;
    }
}
