/*
 * Turns an angle animation into calls on a rotation transformer: each frame the angle is
 * interpolated linearly from mStart to mEnd (e.g. 0 to 90 at fraction 0.5 gives rotate(45)) and is
 * returned boxed. setPivot and setStartDegree forward to the transformer at once, and
 * setStartDegree leaves mStart unchanged.
 */
package com.samsung.android.spr.animation.animator;

import com.samsung.android.spr.animation.translator.SprRotationTransformer;

public class SprAnimationPath2DRotateEvaluator extends SprAnimationAbsEvaluator {
    static final String TAG = "SPRAnimationPath2DRotateEvaluator";
    private float mStart, mEnd;
    private final SprRotationTransformer m2DConverter;

    public SprAnimationPath2DRotateEvaluator(Object fromSprDoc, Object toSprDoc,
                                             SprRotationTransformer transform) {
        super(toSprDoc, null);

        m2DConverter = transform;
    }

    public void setValues(float start, float end) {
        mStart = start;
        mEnd = end;
    }

    public void setPivot(float px, float py) {
        if (m2DConverter != null) {
            m2DConverter.setPivot(px, py);
        }
    }

    public void setStartDegree(double degree) {
        if (m2DConverter != null) {
            m2DConverter.rotate(degree);
        }
    }

    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        float current = mStart + (mEnd - mStart) * fraction;
        m2DConverter.rotate(current);
        return current;
    }
}
