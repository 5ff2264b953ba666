/*
 * Rotates a drawable's document with SprRotationAnimator, which is given a clone of the document
 * and the document itself, with 0 and 360 degrees. Pivot, degree, interpolator and repeat setters
 * forward to the animator. start passes the end-state option to the animator as setUsePrevValue.
 * If cloning throws, the stack trace is printed and no animator is created here, so the
 * null-checked setters do nothing.
 */
package com.samsung.android.spr.drawable;

import android.animation.TimeInterpolator;
import android.content.res.Resources;

import com.samsung.android.spr.animation.animator.SprRotationAnimator;

public class SprRotateAnimationDrawable extends SprAbsAnimationDrawable {
	/**
	 * Option key for setOption; its Boolean value is only stored here and read by start().
	 */
	public static final int OPTION_USE_END_STATE_TO_START = 1;
	private boolean mStartFromEnd = false;

	public SprRotateAnimationDrawable(Resources resources, int refID) {
		this(SprDrawable.createFromResourceStreamForAnimation(resources, refID));
	}

	public SprRotateAnimationDrawable(SprDrawable drawable) {
		mAnimationDocument = drawable.getDocument();
		mNinePatch = mAnimationDocument.isNinePatch();

		try {
			mAnimator = new SprRotationAnimator(drawable.getDocument().clone(), mAnimationDocument, 0.0, 360.0, mDuration, false);
			((SprRotationAnimator)mAnimator).setRepeatCount(mRepeatCount);
			((SprRotationAnimator)mAnimator).setRepeatMode(mRepeatMode);
			mAnimator.addListener(new OnAnimatorListener());
			mAnimator.addPauseListener(new OnAnimatorPauseListener());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reverse() {
		if (mAnimator != null) {
			((SprRotationAnimator) mAnimator).reverse();
		}
		// The flag is toggled whether or not an animator exists.
		mIsReverse = !mIsReverse;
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
			((SprRotationAnimator)mAnimator).setPivot(px, py);
		}
	}

	@Override
	public void setRepeatCount(int count) {
		super.setRepeatCount(count);

		if (mAnimator != null) {
			((SprRotationAnimator)mAnimator).setRepeatCount(mRepeatCount);
		}

	}

	@Override
	public void setRepeatMode(int mode) {
		super.setRepeatMode(
				mode);

		if (mAnimator != null) {
			((SprRotationAnimator)mAnimator).setRepeatMode(mRepeatMode);
		}
	}

	public void setRotateDegree(double value) {
		((SprRotationAnimator)mAnimator).setRotateDegree(value);
	}

	public void setStartDegree(double value) {
		((SprRotationAnimator)mAnimator).setStartDegree(value);
	}

	@Override
	public void start() {
		if (mAnimator != null) {
			((SprRotationAnimator)mAnimator).setUsePrevValue(mStartFromEnd);
		}

		super.start();
	}
}
