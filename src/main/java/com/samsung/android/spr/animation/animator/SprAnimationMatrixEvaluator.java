/*
 * Animates a matrix attribute by replaying a list of rotation, scale and translation steps, each
 * scaled by the fraction, on top of a snapshot of the matrix. setAnimation supplies the steps; the
 * non-static Scale, Translation and Rotation inner classes describe them and are created through
 * an evaluator instance.
 */
package com.samsung.android.spr.animation.animator;

import com.samsung.android.spr.drawable.document.attribute.SprAttributeMatrix;

import java.util.ArrayList;

public class SprAnimationMatrixEvaluator extends SprAnimationAbsEvaluator {
    /**
     * Snapshot of the nine matrix values, taken when the fraction is exactly 0 and restored at
     * every other fraction, so the steps never pile up across frames.
     */
    float mStartValues[] = new float[9];
    ArrayList<Object> mTransforms;

    public SprAnimationMatrixEvaluator(SprAttributeMatrix value) {
        super(value, null);
    }

    public class Scale{
        float sx, sy;
        public float px, py;

        public Scale(float sx, float sy) {
            this.sx = sx;
            this.sy = sy;
        }

        public Scale(float sx, float sy, float px, float py) {
            this.sx = sx;
            this.sy = sy;
            this.px = px;
            this.py = py;
        }
    }

    public class Translation{
        float dx, dy;

        public Translation(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }

    public class Rotation {
        public float degrees;
        public float px, py;

        public Rotation(float degrees, float px, float py) {
            this.degrees = degrees;
            this.px = px;
            this.py = py;
        }

        public Rotation(float degrees) {
            this.degrees = degrees;
        }
    }

    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        SprAttributeMatrix matrix = (SprAttributeMatrix)mObject;

        if(fraction == 0) {
            matrix.matrix.getValues(mStartValues);
        } else {
            matrix.matrix.setValues(mStartValues);
        }

        // The result is left in the attribute's matrix; null is returned whether or not steps are
        // set.
        if(mTransforms == null) return null;

        for(Object t : mTransforms) {
            if(t instanceof Rotation) {
                matrix.matrix.postRotate(((Rotation) t).degrees * fraction, ((Rotation) t).px, ((Rotation) t).py);
            } else if(t instanceof Scale) {
                // Scale goes linearly from 1 to the target, e.g. Scale(2, 3) at 0.5 posts a scale
                // of 1.5 by 2.0 about (px, py), which stay 0 with the two-argument constructor.
                matrix.matrix.postScale(
                        coordinateXEvaluate(fraction, 1, ((Scale) t).sx),
                        coordinateYEvaluate(fraction, 1, ((Scale) t).sy),
                        ((Scale) t).px,
                        ((Scale) t).py);
            } else if(t instanceof Translation) {
                matrix.matrix.postTranslate(((Translation) t).dx * fraction, ((Translation) t).dy * fraction);
            }
        }
        return null;
    }

    /**
     * A null list is ignored and the current steps are kept; the list is held by reference, so
     * reset clears the caller's list too.
     */
    public void setAnimation(ArrayList<Object> animations) {
        if(animations != null) {
            mTransforms = animations;
        }
    }

    public void reset() {
        mTransforms.clear();
    }
}
