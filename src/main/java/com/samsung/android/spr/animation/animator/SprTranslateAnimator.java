/*
 * Animates a translation of an SprDocument: a linear ValueAnimator runs over one mutable
 * TranslateFactor, which is handed to SprAnimationPathTranslateEvaluator together with the source
 * and animation documents. The animator adds itself as a listener once and forwards start, end and
 * cancel events to a single outer listener, while repeat events are dropped. setTranslate and
 * start() edit the same TranslateFactor instance and push the offset to the evaluator, so
 * configuration belongs before start().
 */
package com.samsung.android.spr.animation.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.samsung.android.spr.drawable.document.SprDocument;

public class SprTranslateAnimator extends ValueAnimator implements Animator.AnimatorListener {
    private Animator.AnimatorListener mListener;
    private final SprAnimationPathTranslateEvaluator.TranslateFactor mTranslate;
    private final SprAnimationPathTranslateEvaluator mEvaluator;
    private final SprDocument mSrcDocument;
    private boolean mUsePrevValue;
    private SprDocument mAnimationDocument = null;

    public SprTranslateAnimator(SprDocument srcDoc, SprDocument animationDoc, float dx, float dy, long duration) {
        mSrcDocument = srcDoc;
        this.mAnimationDocument = animationDoc;
        // Target offset, initially the constructor's dx and dy; kept as one object that start()
        // reuses.
        mTranslate = new SprAnimationPathTranslateEvaluator.TranslateFactor(dx, dy);
        
        mEvaluator = new SprAnimationPathTranslateEvaluator(srcDoc, this.mAnimationDocument);
        mEvaluator.setTranslate(mTranslate.dx, mTranslate.dy);

        setInterpolator(new LinearInterpolator());
        setDuration(duration);
        setObjectValues(mTranslate);
        setEvaluator(mEvaluator);
    }

    @Override
    public void addListener(Animator.AnimatorListener listener) {
        mListener = listener;
        // Adds itself only if not already present, so repeated calls register it once; mListener
        // holds just the latest listener.
        if (getListeners() == null || !getListeners().contains(this)) {
            super.addListener(this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
         if(mListener != null) {
            mListener.onAnimationCancel(animation);
            }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
         if(mListener != null)
            mListener.onAnimationEnd(animation);
    }

    /**
     * Repeats are not forwarded to mListener.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if(mListener != null)
            mListener.onAnimationStart(animation);    
    }

    /**
     * Sets only the evaluator's starting offset; mTranslate keeps the target.
     */
    public void setStartTranslate(float sx, float sy) {
        if(this.mEvaluator != null) {
            this.mEvaluator.setStartTranslate(sx, sy);
        }
    }

    public void setTranslate(float dx, float dy) {
        if(this.mEvaluator != null) {
            mTranslate.dx = dx;
            mTranslate.dy = dy;
            this.mEvaluator.setTranslate(dx, dy);
        }
    }

    public void setUsePrevValue(boolean use) {
        mUsePrevValue = use;
    }

    public void start() {
        if(mUsePrevValue) {
            // The last target becomes the new start and the target doubles: dx 20 runs 20 to 40,
            // then 40 to 80 on the next start().
            this.mEvaluator.setStartTranslate(mTranslate.dx, mTranslate.dy);
            mTranslate.dx = mTranslate.dx + mTranslate.dx;
            mTranslate.dy = mTranslate.dy + mTranslate.dy;
        }

        // Passing the updated object again before super.start() makes this run use the new target.
        setObjectValues(mTranslate);
        
        if(this.mEvaluator != null) {
            this.mEvaluator.setTranslate(mTranslate.dx, mTranslate.dy);
        }
        super.start();
    }
}
