/*
 * Scales a drawable's document with SprScaleAnimator, which is built from a clone of the document
 * and the document itself. The start and end ratios, pivot, interpolator and repeat settings are
 * forwarded to the animator. start passes the end-state option to the animator as setUsePrevValue.
 * If cloning throws, the stack trace is printed and no animator is created here, so the
 * null-checked setters do nothing.
 */
package com.samsung.android.spr.drawable;

import android.animation.TimeInterpolator;
import android.content.res.Resources;

import com.samsung.android.spr.animation.animator.SprScaleAnimator;

public class SprScaleAnimationDrawable extends SprAbsAnimationDrawable {
	/**
	 * Option key for setOption; its Boolean value is only stored here and read by start().
	 */
	public static final int OPTION_USE_END_STATE_TO_START = 1;
	private boolean mStartFromEnd = false;

	public SprScaleAnimationDrawable(Resources resources, int refID) {
		this(SprDrawable.createFromResourceStreamForAnimation(resources, refID));
	}

	public SprScaleAnimationDrawable(SprDrawable drawable) {
		mAnimationDocument = drawable.getDocument();
		mNinePatch = mAnimationDocument.isNinePatch();

		try {
			mAnimator = new SprScaleAnimator(drawable.getDocument().clone(), mAnimationDocument, mDuration);
			((SprScaleAnimator)mAnimator).setRepeatCount(mRepeatCount);
			((SprScaleAnimator)mAnimator).setRepeatMode(mRepeatMode);
			mAnimator.addListener(new OnAnimatorListener());
			mAnimator.addPauseListener(new OnAnimatorPauseListener());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void reverse() {
		if (mAnimator != null) {
			((SprScaleAnimator) mAnimator).reverse();
		}
		// The flag is toggled whether or not an animator exists.
		mIsReverse = !mIsReverse;
	}

	/**
	 * The end ratio is forwarded to the animator's setScale; x and y are separate horizontal and
	 * vertical ratios.
	 */
	public void setEndRatio(float x, float y) {
		if (mAnimator != null) {
			((SprScaleAnimator) mAnimator).setScale(x, y);
		}
	}

	@Override
	public void setInterpolator(TimeInterpolator value) {
		super.setInterpolator(value);

		if (mAnimator != null) {
			mAnimator.setInterpolator(value);
		}
	}

	@Override
	public void setOption(int optionName, Object optionValue) {
		if (optionName == OPTION_USE_END_STATE_TO_START) {
			// A non-Boolean value throws ClassCastException. Any other option key is ignored.
			mStartFromEnd = (Boolean) optionValue;
		}
	}

	public void setPivot(float px, float py) {
		if (mAnimator != null) {
			((SprScaleAnimator) mAnimator).setPivot(px, py);
		}
	}

	@Override
	public void setRepeatCount(int count) {
		super.setRepeatCount(count);

		if (mAnimator != null) {
			((SprScaleAnimator)mAnimator).setRepeatCount(mRepeatCount);
		}

	}

	@Override
	public void setRepeatMode(int mode) {
		super.setRepeatMode(mode);

		if (mAnimator != null) {
			((SprScaleAnimator)mAnimator).setRepeatMode(mRepeatMode);
		}
	}

	public void setStartRatio(float x, float y) {
		if (mAnimator != null) {
			((SprScaleAnimator) mAnimator).setStartScale(x, y);
		}
	}

	@Override
	public void start() {
		if (mAnimator != null) {
			((SprScaleAnimator)mAnimator).setUsePrevValue(mStartFromEnd);
		}

		super.start();
	}
}
