/*
 * Drives a scale transformer built from the two documents: each frame, sx and sy are interpolated
 * from the start factor to the end factor and passed to scale, and true is returned. The end
 * factor starts at 0 by 0, so setScale must be called first or frames interpolate toward a scale
 * of 0. For example, start 1 by 1 and end 2 by 0.5 at fraction 0.5 give scale(1.5, 0.75).
 */
package com.samsung.android.spr.animation.animator;

import com.samsung.android.spr.animation.translator.SprScaleTransformer;
import com.samsung.android.spr.drawable.document.SprDocument;

public class SprAnimationPathScaleEvaluator extends SprAnimationAbsEvaluator {
    private final SprScaleTransformer m2DConverter;
    private final ScaleFactor mStartScale = new ScaleFactor(1f, 1f);
    private final ScaleFactor mEndScale = new ScaleFactor();

    public SprAnimationPathScaleEvaluator(Object fromSprDoc, Object toSprDoc) {
        super(toSprDoc, null);

        m2DConverter = new SprScaleTransformer((SprDocument) fromSprDoc, (SprDocument)toSprDoc);
    }

    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        float sx = mStartScale.sx + (mEndScale.sx - mStartScale.sx) * fraction;
        float sy = mStartScale.sy + (mEndScale.sy - mStartScale.sy) * fraction;
        m2DConverter.scale(sx, sy);
        return true;
    }

    public void setScale(float sx, float sy)
    {
        mEndScale.sx = sx;
        mEndScale.sy = sy;
    }

    /**
     * Records the start factor and applies it at once, so the shape shows it before the first
     * frame.
     */
    public void setStartScale(float sx, float sy) {
        if (m2DConverter != null) {
            mStartScale.sx = sx;
            mStartScale.sy = sy;
            m2DConverter.scale(sx, sy);
        }
    }

    /**
     * A mutable pair of horizontal and vertical factors; the no-argument constructor leaves both
     * at 0.
     */
    public static class ScaleFactor {
        public float sx;
        public float sy;

        public ScaleFactor() {}

        public ScaleFactor(float sx, float sy) {
            this.sx = sx;
            this.sy = sy;
        }

        public ScaleFactor(ScaleFactor other) {
            sx = other.sx;
            sy = other.sy;
        }

        public final void set(ScaleFactor other) {
            sx = other.sx;
            sy = other.sy;
        }

        public final void set(float sx, float sy) {
            this.sx = sx;
            this.sy = sy;
        }
    }

    public void setPivot(float px, float py) {
        if (m2DConverter != null) {
            m2DConverter.setPivot(px, py);
        }
    }
}
