/*
 * Animates scaling of an SprDocument by running a linear ValueAnimator over a single mutable
 * ScaleFactor, which is handed to SprAnimationPathScaleEvaluator together with the source and
 * animation documents. The animator listens to itself and forwards every event to one outer
 * listener. setScale and start() change the same ScaleFactor instance that is given to
 * setObjectValues, and each also passes the values on to the evaluator, so the target scale and
 * the evaluator stay in step.
 */
package com.samsung.android.spr.animation.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.samsung.android.spr.drawable.document.SprDocument;

public class SprScaleAnimator extends ValueAnimator implements Animator.AnimatorListener {
    private Animator.AnimatorListener mListener;
    /**
     * Target scale, starting at 1 by 1; the same object is reused as the animator's value and
     * never replaced.
     */
    private final SprAnimationPathScaleEvaluator.ScaleFactor mScale;
    private final SprAnimationPathScaleEvaluator mEvaluator;
    private final SprDocument mSrcDocument;
    /**
     * When true, each start() continues from the last target and doubles it.
     */
    private boolean mUsePrevValue;
    private SprDocument mAnimationDocument = null;

    public SprScaleAnimator(SprDocument srcDoc, SprDocument animationDoc, long duration) {
        mSrcDocument = srcDoc;
        this.mAnimationDocument = animationDoc;

        mScale = new SprAnimationPathScaleEvaluator.ScaleFactor(1, 1);

        mEvaluator = new SprAnimationPathScaleEvaluator(srcDoc, this.mAnimationDocument);
        mEvaluator.setScale(mScale.sx, mScale.sy);

        setInterpolator(new LinearInterpolator());
        setDuration(duration);
        setObjectValues(mScale);
        setEvaluator(mEvaluator);
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        mListener = listener;
        // Remove-then-add keeps this object registered once; a later call replaces mListener
        // instead of adding a second listener.
        super.removeListener(this);
        super.addListener(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
         if(mListener != null) {
            mListener.onAnimationCancel(animation);
            }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
         if(mListener != null) {
            mListener.onAnimationEnd(animation);
            }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if(mListener != null)
            mListener.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if(mListener != null)
            mListener.onAnimationStart(animation);
    }

    public void setPivot(float pivotX, float pivotY) {
        if(this.mEvaluator != null) {
            this.mEvaluator.setPivot(pivotX, pivotY);
        }
    }

    public void setScale(float scaleX, float scaleY) {
        if(this.mEvaluator != null) {
            mScale.sx = scaleX;
            mScale.sy = scaleY;
            this.mEvaluator.setScale(scaleX, scaleY);
        }
    }

    /**
     * Sets only the evaluator's starting scale; mScale, the target, is untouched.
     */
    public void setStartScale(float startScaleX, float startScaleY) {
        if(this.mEvaluator != null) {
            this.mEvaluator.setStartScale(startScaleX, startScaleY);
        }
    }

    public void setUsePrevValue(boolean use) {
        mUsePrevValue = use;
    }

    public void start() {
        if(mUsePrevValue) {
            this.mEvaluator.setStartScale(mScale.sx, mScale.sy);  //set previous scale to start scale
            // Doubling the target each run: sx 1.5 starts at 1.5 and ends at 3.0, and the next
            // start() goes from 3.0 to 6.0.
            mScale.sx = mScale.sx + mScale.sx;                    //increase scale value
            mScale.sy = mScale.sy + mScale.sy;
        }
        
        // Passing the mutated object again makes the animator pick up the new target before
        // super.start().
        setObjectValues(mScale);
        
        if(this.mEvaluator != null) {
            this.mEvaluator.setScale(mScale.sx, mScale.sy);
        }
        super.start();
    }
}
