// Stand-in for the vector-drawable SDK's path morph evaluator (com.samsung.android.spr.animation.
// animator.SprAnimationPathEvaluator): blends each segment point of the target path from one keyframe
// path to the next and rebuilds the target's Path.
package com.samsung.android.spr.animation.animator;

import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath.PathInfo;

import java.util.ArrayList;

public class SprAnimationPathEvaluator extends SprAnimationAbsEvaluator {
    public SprAnimationPathEvaluator(SprObjectShapePath target) {
        super(target, null);
    }

    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        SprObjectShapePath shapePath = (SprObjectShapePath) mObject;
        ArrayList<PathInfo> resultList = shapePath.mPathInfoList;
        ArrayList<PathInfo> fromList = ((SprObjectShapePath) from).mPathInfoList;
        ArrayList<PathInfo> toList = ((SprObjectShapePath) to).mPathInfoList;
        for (int i = 0, size = resultList.size(); i < size; i++) {
            PathInfo result = resultList.get(i);
            PathInfo fromInfo = fromList.get(i);
            PathInfo toInfo = toList.get(i);
            result.x = coordinateXEvaluate(fraction, fromInfo.x, toInfo.x);
            result.y = coordinateYEvaluate(fraction, fromInfo.y, toInfo.y);
            result.x1 = coordinateXEvaluate(fraction, fromInfo.x1, toInfo.x1);
            result.y1 = coordinateYEvaluate(fraction, fromInfo.y1, toInfo.y1);
            result.x2 = coordinateXEvaluate(fraction, fromInfo.x2, toInfo.x2);
            result.y2 = coordinateYEvaluate(fraction, fromInfo.y2, toInfo.y2);
        }
        shapePath.drawPath();
        return mObject;
    }
}
