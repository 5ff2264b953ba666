/*
 * Animates a rotation of an SprDocument by running a linearly interpolated float angle from a
 * start degree to that degree plus a rotation amount. Each angle goes to
 * SprAnimationPath2DRotateEvaluator, which is built on both documents and on a
 * SprRotationTransformer that setStartDegree also drives. The animator registers itself as its own
 * listener and passes events on to one outer listener, so it can recompute the angle range on each
 * repeat. Setters keep the stored degrees and the evaluator's range in step, and start() rebuilds
 * the animator's own values from them, so setters should be called before start().
 */
package com.samsung.android.spr.animation.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.samsung.android.spr.animation.translator.SprRotationTransformer;
import com.samsung.android.spr.drawable.document.SprDocument;

public class SprRotationAnimator extends ValueAnimator implements Animator.AnimatorListener {
    private Animator.AnimatorListener mListener;
    /**
     * Start angle of the current run in degrees; moved to the previous run's end when
     * mUsePrevDegree is set.
     */
    private double mDegree;
    /**
     * Signed amount added to mDegree to get the end angle.
     */
    private double mRotateDegree;
    private final SprRotationTransformer m2DConverter;
    private final SprAnimationPath2DRotateEvaluator mEvaluator;
    private final SprDocument mSrcDocument;
    /**
     * When true, start() and each repeat begin from the previous end angle, wrapped modulo 360.
     */
    private boolean mUsePrevDegree;
    private SprDocument mAnimationDocument = null;

    public SprRotationAnimator(SprDocument srcDoc, SprDocument animationDoc, double degree, double rotateDegree, long duration, boolean usePrevValue) {
        mDegree = degree;
        mRotateDegree = rotateDegree;
        mSrcDocument = srcDoc;
        this.mAnimationDocument = animationDoc;
        mUsePrevDegree = usePrevValue;

        setInterpolator(new LinearInterpolator());
        setDuration(duration);

        this.m2DConverter = new SprRotationTransformer(srcDoc, this.mAnimationDocument);
        this.mEvaluator = new SprAnimationPath2DRotateEvaluator(srcDoc, this.mAnimationDocument, this.m2DConverter);

        // Initial range runs from degree to degree + rotateDegree, so 45 and 90 give 45..135;
        // start() replaces it.
        float[] ff = new float[2];
        ff[0] = (float)mDegree;
        ff[1] = (float)(mDegree + mRotateDegree);
        setFloatValues(ff);
        setEvaluator(this.mEvaluator);
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        mListener = listener;
        // Removing before adding keeps this object registered only once however often addListener
        // is called; only the latest outer listener is kept in mListener.
        super.removeListener(this);
        super.addListener(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
         if(mListener != null)
            mListener.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
         if(mListener != null) 
            mListener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The advance wraps with %, so 300 + 90 = 390 becomes 30; a negative sum keeps its sign,
        // as -30 % 360 is -30.
        if(mUsePrevDegree) {
            double end = mDegree + mRotateDegree;
            mDegree = end % 360;
        }
        
        float start = (float) mDegree;
        float end = (float) (start + mRotateDegree);
        // Only the evaluator's range is reset here; the float values set in start() are left as
        // they were.
        this.mEvaluator.setValues(start, end); //reset value.

        if (mListener != null) {
            mListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if(mListener != null)
            mListener.onAnimationStart(animation);
    }

    /**
     * Updates both stored angles and the evaluator range; the animator's own float values follow
     * at the next start().
     */
    public void setDegree(double degree, double rotateDegree) {
        mDegree = degree;
        mRotateDegree = rotateDegree;

        float start = (float)mDegree;
        float end = (float) (mDegree + mRotateDegree);
        mEvaluator.setValues(start, end);
    }

    public void setPivot(float pivotX, float pivotY) {
        if(this.mEvaluator != null) {
            this.mEvaluator.setPivot(pivotX, pivotY);
        }
    }

    public void setRotateDegree(double rotateDegree) {
        mRotateDegree = rotateDegree;

        float start = (float)mDegree;
        float end = (float) (mDegree + mRotateDegree);
        this.mEvaluator.setValues(start, end);
    }

    public void setStartDegree(double degree) {
        mDegree = degree;
        // The shared transformer and the evaluator are both given the new start angle before the
        // range is rebuilt.
        m2DConverter.rotate(degree);
        this.mEvaluator.setStartDegree(degree);
        
        float start = (float)mDegree;
        float end = (float) (mDegree + mRotateDegree);
        this.mEvaluator.setValues(start, end);
    }

    public void setUsePrevValue(boolean use) {
        mUsePrevDegree = use;
    }

    public void start() {
        // With mUsePrevDegree set, even the first start advances: degree 0 and rotation 90 animate
        // 90..180 rather than 0..90.
        if(mUsePrevDegree) {
            double end = mDegree + mRotateDegree;
            mDegree = end % 360;
        }
        
        float start = (float) mDegree;
        float end = (float) (start + mRotateDegree);
        // The animator and the evaluator receive the same range before super.start() begins the
        // run.
        setFloatValues(start, end);
        this.mEvaluator.setValues(start, end); //reset value.
        super.start();
    }
}
