/*
 * Moves a drawable's document with SprTranslateAnimator, which is built from a clone of the
 * document and the document itself, with both offsets starting at 0. The start and end offsets,
 * interpolator and repeat settings are forwarded to the animator. start passes the end-state
 * option to the animator as setUsePrevValue. If cloning throws, the stack trace is printed and no
 * animator is created here, so the null-checked setters do nothing.
 */
package com.samsung.android.spr.drawable;

import android.animation.TimeInterpolator;
import android.content.res.Resources;

import com.samsung.android.spr.animation.animator.SprTranslateAnimator;

public class SprTranslateAnimationDrawable extends SprAbsAnimationDrawable {
	/**
	 * Option key for setOption; its Boolean value is only stored here and read by start().
	 */
	public static final int OPTION_USE_END_STATE_TO_START = 1;
	private boolean mStartFromEnd = false;

	public SprTranslateAnimationDrawable(Resources resources, int refID) {
		this(SprDrawable.createFromResourceStreamForAnimation(resources, refID));
	}

	public SprTranslateAnimationDrawable(SprDrawable drawable) {
		mAnimationDocument = drawable.getDocument();
		mNinePatch = mAnimationDocument.isNinePatch();

		try {
			mAnimator = new SprTranslateAnimator(drawable.getDocument().clone(), mAnimationDocument, 0.0f, 0.0f, mDuration);
			((SprTranslateAnimator)mAnimator).setRepeatCount(mRepeatCount);
			((SprTranslateAnimator)mAnimator).setRepeatMode(mRepeatMode);
			mAnimator.addListener(new OnAnimatorListener());
			mAnimator.addPauseListener(new OnAnimatorPauseListener());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reverse() {
		if (mAnimator != null) {
			((SprTranslateAnimator)mAnimator).reverse();
		}
		// The flag is toggled whether or not an animator exists.
		mIsReverse = !mIsReverse;
	}

	/**
	 * The end offset is forwarded to the animator's setTranslate, replacing the 0, 0 given at
	 * construction.
	 */
	public void setEndTranslate(float dx, float dy) {
		if (mAnimator != null) {
			((SprTranslateAnimator)mAnimator).setTranslate(dx, dy);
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

	@Override
	public void setRepeatCount(int count) {
		super.setRepeatCount(count);

		if (mAnimator != null) {
			((SprTranslateAnimator)mAnimator).setRepeatCount(mRepeatCount);
		}

	}

	@Override
	public void setRepeatMode(int mode) {
		super.setRepeatMode(mode);

		if (mAnimator != null) {
			((SprTranslateAnimator)mAnimator).setRepeatMode(mRepeatMode);
		}
	}

	public void setStartTranslate(float dx, float dy) {
		if (mAnimator != null) {
			((SprTranslateAnimator)mAnimator).setStartTranslate(dx, dy);
		}
	}

	@Override
	public void start() {
		if(mAnimator != null) {
			((SprTranslateAnimator)mAnimator).setUsePrevValue(mStartFromEnd);
		}
		super.start();
	}
}
