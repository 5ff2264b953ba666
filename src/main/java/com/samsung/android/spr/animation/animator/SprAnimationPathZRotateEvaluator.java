/*
 * Rotates every segment point of a path about an axis on each frame by recomputing it from an
 * untouched source path, using the flip helpers of the parent evaluator. The angle is fraction
 * times pi times the span between the end and start values. Bit value 1 of the type reverses the
 * direction, and bit value 2 picks the horizontal helper instead of the vertical one. The results
 * are written into the animated path's point list, and the path is then redrawn.
 */
package com.samsung.android.spr.animation.animator;

import android.graphics.PointF;

import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;

import java.util.ArrayList;

public class SprAnimationPathZRotateEvaluator extends SprAnimationPathFlipEvaluator {
    static final String TAG = "SPRAnimationPathZRotateEvaluator";
    /**
     * Evaluation reads coordinates only from this path, so each frame is computed from the
     * original points and error does not build up from frame to frame.
     */
    private final SprObjectShapePath mSrcPath;

    public SprAnimationPathZRotateEvaluator(SprObjectShapePath path, SprObjectShapePath srcPath, float left, float top, float right, float bottom, int type) {
        super(path, left, top, right, bottom, type);
        this.mSrcPath = srcPath;
    }

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        SprObjectShapePath path = (SprObjectShapePath) this.mObject;
        ArrayList<SprObjectShapePath.PathInfo> pathInfoList = path.mPathInfoList;
        ArrayList<SprObjectShapePath.PathInfo> srcPathInfoList = this.mSrcPath.mPathInfoList;
        double progress = fraction;
        double delta = ((Float) endValue).floatValue() - ((Float) startValue).floatValue();
        // For example, start 0, end 1 and fraction 0.5 give an angle of pi/2. A start and end that
        // are equal give angle 0, which leaves the points unrotated.
        double angle = progress * Math.PI * delta;
        if ((this.mType & 1) == 1) {
            angle *= -1.0d;
        }
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        PointF pointF = new PointF();
        int size = pathInfoList.size();
        int i = 0;
        while (i < size) {
            SprObjectShapePath.PathInfo info = pathInfoList.get(i);
            // The source path is indexed with the target's index, so it needs at least as many
            // entries as the target path, or get throws IndexOutOfBoundsException.
            SprObjectShapePath.PathInfo srcInfo = srcPathInfoList.get(i);
            // Clear bit value 2 selects the vertical flip helper; when the bit is set, the
            // horizontal one is used.
            if ((this.mType & 2) == 0) {
                flipEvaluateV(pointF, srcInfo.x, srcInfo.y, cos, sin, 1.0f);
                info.x = pointF.x;
                info.y = pointF.y;
                flipEvaluateV(pointF, srcInfo.x1, srcInfo.y1, cos, sin, 1.0f);
                info.x1 = pointF.x;
                info.y1 = pointF.y;
                flipEvaluateV(pointF, srcInfo.x2, srcInfo.y2, cos, sin, 1.0f);
            } else {
                flipEvaluateH(pointF, srcInfo.x, srcInfo.y, cos, sin, 1.0f);
                info.x = pointF.x;
                info.y = pointF.y;
                flipEvaluateH(pointF, srcInfo.x1, srcInfo.y1, cos, sin, 1.0f);
                info.x1 = pointF.x;
                info.y1 = pointF.y;
                flipEvaluateH(pointF, srcInfo.x2, srcInfo.y2, cos, sin, 1.0f);
            }
            // In both branches pointF still holds the result for the x2, y2 control point, so this
            // one pair of assignments stores it.
            info.x2 = pointF.x;
            info.y2 = pointF.y;
            i++;
        }
        path.drawPath();
        return this.mObject;
    }
}
