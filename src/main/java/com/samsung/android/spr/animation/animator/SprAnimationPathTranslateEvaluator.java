/*
 * Interpolates a 2D offset between a stored start and end translation on each animation frame and
 * applies it to the target document through a translate transformer. setStartTranslate records the
 * start and applies it at once, setTranslate records the end, and evaluate blends the two.
 */
package com.samsung.android.spr.animation.animator;

import com.samsung.android.spr.animation.translator.SprTranslateTransformer;
import com.samsung.android.spr.drawable.document.SprDocument;

public class SprAnimationPathTranslateEvaluator extends SprAnimationAbsEvaluator {
    private final SprTranslateTransformer m2DConverter;
    /**
     * The start offset defaults to (0, 0); the end offset starts at (0, 0) too, because float
     * fields default to zero.
     */
    private final TranslateFactor mStartTranslate = new TranslateFactor(0f, 0f);
    private final TranslateFactor mEndTranslate = new TranslateFactor();

    public SprAnimationPathTranslateEvaluator(Object document, Object target) {
        super(target, null);
        this.m2DConverter = new SprTranslateTransformer((SprDocument) document, (SprDocument) target);
    }

    /**
     * Ignores startValue and endValue and uses the stored offsets. For example, start (0, 0), end
     * (10, -4) and fraction 0.5 give dx 5 and dy -2. Returns Boolean.TRUE because the work is done
     * as a side effect on the document.
     */
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float dx = this.mStartTranslate.dx;
        dx += (this.mEndTranslate.dx - dx) * fraction;
        float dy = this.mStartTranslate.dy;
        dy += (this.mEndTranslate.dy - dy) * fraction;
        this.m2DConverter.translate(dx, dy);
        return Boolean.TRUE;
    }

    public void setStartTranslate(float dx, float dy) {
        if (this.m2DConverter != null) {
            this.mStartTranslate.dx = dx;
            this.mStartTranslate.dy = dy;
            this.m2DConverter.translate(dx, dy);
        }
    }

    public void setTranslate(float dx, float dy) {
        this.mEndTranslate.dx = dx;
        this.mEndTranslate.dy = dy;
    }

    /**
     * Mutable pair of x and y offsets that the evaluator updates in place.
     */
    public static class TranslateFactor {
        public float dx;
        public float dy;

        public final void set(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }

        public final void set(TranslateFactor translateFactor) {
            this.dx = translateFactor.dx;
            this.dy = translateFactor.dy;
        }

        public TranslateFactor() {
        }

        public TranslateFactor(float dx, float dy) {
            set(dx, dy);
        }

        public TranslateFactor(TranslateFactor translateFactor) {
            set(translateFactor);
        }
    }
}
