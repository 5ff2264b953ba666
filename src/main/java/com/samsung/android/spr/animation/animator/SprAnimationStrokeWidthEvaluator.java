/*
 * Linearly interpolates a stroke width between two attribute values and writes it into one result
 * object that is reused for every frame. For example, widths 2 and 6 at fraction 0.25 give 3.
 */
package com.samsung.android.spr.animation.animator;

import android.animation.TypeEvaluator;

import com.samsung.android.spr.drawable.document.attribute.SprAttributeStrokeWidth;

public class SprAnimationStrokeWidthEvaluator implements TypeEvaluator<Object> {
    static final String TAG = "SPRAnimationFillEvaluator";
    SprAttributeStrokeWidth mRet;

    public SprAnimationStrokeWidthEvaluator(SprAttributeStrokeWidth result) {
        this.mRet = result;
    }

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // A fraction outside 0..1, as an overshooting interpolator can produce, returns the result
        // unchanged, so the last in-range width stays in place.
        if (fraction > 1.0f || fraction < 0.0f) {
            return this.mRet;
        }
        SprAttributeStrokeWidth startWidth = (SprAttributeStrokeWidth) startValue;
        SprAttributeStrokeWidth endWidth = (SprAttributeStrokeWidth) endValue;
        SprAttributeStrokeWidth result = this.mRet;
        result.strokeWidth = startWidth.strokeWidth + ((endWidth.strokeWidth - startWidth.strokeWidth) * fraction);
        return result;
    }
}
