/*
 * Morphs one drawable's document into another. SprDocumentConverter builds a list of documents, a
 * document rate and an animation document from the two sources, and SprMorphingAnimator is
 * constructed with the animation document and that list. While the animator is not running, draw
 * renders the first or the last list entry, chosen by mfirst. While it runs, draw renders the
 * animation document. reverse flips both the animator's direction and which end is shown when
 * idle.
 */
package com.samsung.android.spr.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.samsung.android.spr.animation.animator.SprMorphingAnimator;
import com.samsung.android.spr.animation.converter.SprDocumentConverter;
import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.engine.SprRendererFactory;

import java.util.ArrayList;

public class SprMorphingAnimationDrawable extends SprAbsAnimationDrawable {
	/**
	 * The intermediate types are small values, while the flip and rotate types are multiples of
	 * 256 from 256 up. The constructor uses that split to decide whether to call setEvaluator.
	 */
	public static final int TYPE_INTERMEDIATE_DOT = 1;
	public static final int TYPE_INTERMEDIATE_MULTIDOT = 2;
	public static final int TYPE_INTERMEDIATE_CIRCLE = 3;
	public static final int TYPE_INTERMEDIATE_HORIZONTAL_LINE = 4;
	public static final int TYPE_INTERMEDIATE_VERTICAL_LINE = 5;
	public static final int TYPE_FLIP_VERTICAL_CW = 256;
	public static final int TYPE_FLIP_VERTICAL_CCW = 512;
	public static final int TYPE_FLIP_HORIZONTAL_CW = 768;
	public static final int TYPE_FLIP_HORIZONTAL_CCW = 1024;
	public static final int TYPE_ROTATE_CW_90 = 1280;
	public static final int TYPE_ROTATE_CW_180 = 1536;
	public static final int TYPE_ROTATE_CCW_90 = 1792;
	public static final int TYPE_ROTATE_CCW_180 = 2048;
	public static final int TYPE_NONE = 0;
	/**
	 * setOption key whose value must be a Boolean; it is forwarded to the animator at once.
	 */
	public static final int OPTION_SEQUENTIAL_MODE = 1;
	private final int mAnimationType;
	private final SprDocumentConverter mSVFDocumentConverter;
	private final ArrayList<SprDocument> mDocumentList;
	private boolean bSequential = false;

	private SprDocument mDrawingDocument;
	/**
	 * True while the idle draw should show the first document and false for the last one.
	 * isFirstDraw lets the first draw during a run clear mfirst only once.
	 */
	private boolean mfirst = true;
	private boolean isFirstDraw = true;

	public SprMorphingAnimationDrawable(Resources resources, int src, int dst, int type) {
		this(SprDrawable.createFromResourceStreamForAnimation(resources, src), SprDrawable.createFromResourceStreamForAnimation(resources, dst), type, false);
	}

	public SprMorphingAnimationDrawable(Resources resources, int src, int dst, int type, boolean isClockwise) {
		this(SprDrawable.createFromResourceStreamForAnimation(resources, src), SprDrawable.createFromResourceStreamForAnimation(resources, dst), type, isClockwise);
	}

	public SprMorphingAnimationDrawable(SprDrawable drawable1, SprDrawable drawable2, int type) {
		this(drawable1, drawable2, type, false);
	}

	public SprMorphingAnimationDrawable(SprDrawable drawable1, SprDrawable drawable2, int type,
			boolean isClockwise) {
		mAnimationType = type;

		mSVFDocumentConverter = new SprDocumentConverter(drawable1.getDocument(), drawable2.getDocument(), mAnimationType, isClockwise);
		mDocumentList = mSVFDocumentConverter.getDocumentList();
		mAnimationDocument = mSVFDocumentConverter.getAnimationDocument();

		// mDuration is read here, so the animator gets whatever duration the base class holds at
		// construction time.
		mAnimator = new SprMorphingAnimator(mAnimationDocument, mDocumentList, mDuration);

		mAnimator.addListener(new OnAnimatorListener());
		mAnimator.addPauseListener(new OnAnimatorPauseListener());
		((SprMorphingAnimator) mAnimator).setFrameFraction(mSVFDocumentConverter.getDocumentRate());
		mNinePatch = mAnimationDocument.isNinePatch();

		// For example, TYPE_ROTATE_CW_90 (1280) passes this test and sets the evaluator, while
		// TYPE_INTERMEDIATE_CIRCLE (3) leaves the animator's own evaluator in place.
		if (type >= TYPE_FLIP_VERTICAL_CW)
			((SprMorphingAnimator) mAnimator).setEvaluator(type);

		((SprMorphingAnimator) mAnimator).setSequentialMode(bSequential);
	}

	@Override
	public void draw(Canvas canvas) {
		if (isRunning() == false) {
			// Before any run has been drawn this shows the source shape. Once a running frame has
			// been drawn, mfirst is false, so after the run ends the target shape stays on screen.
			// The view is marked dirty on every idle draw.
			mDrawingDocument = mfirst ? mDocumentList.get(0) : mDocumentList.get(mDocumentList.size()-1);
			mViewDirty = true;
		} else {
			mDrawingDocument = mAnimationDocument;

			// isFirstDraw is never set back to true in this class, so this branch runs on the
			// first running draw only.
			if (isFirstDraw) {
				mfirst = false;
				mViewDirty = true;
				isFirstDraw = false;
			}
		}

		super.draw(canvas);
	}

	@Override
	protected void drawRenderer(Canvas canvas, int refWidth, int refHeight) {
		// Renders whichever document draw() last picked; mDrawingDocument stays null until draw()
		// has run once.
		SprRendererFactory.getInstance().draw(canvas, mDrawingDocument,
				mDrawingDocument.isNinePatch(), mDrawingDocument.mDensity,	refWidth, refHeight);
	}

	@Override
	protected void predrawRenderer(Canvas canvas, int refWidth, int refHeight) {
		SprRendererFactory.getInstance().preDraw(mDrawingDocument, mPaint, refWidth, refHeight);
	}

	@Override
	public void reverse() {
		if (mAnimator != null) {
			((SprMorphingAnimator) mAnimator).reverse();
		}

		mIsReverse = !mIsReverse;
		// Swaps the idle end, so that after a reversed run finishes the idle draw shows the other
		// document.
		if (mfirst) {
			mfirst = false;
		} else {
			mfirst = true;
		}
	}

	@Override
	public void setOption(int optionName, Object optionValue) {
		if (optionName == OPTION_SEQUENTIAL_MODE) {
			bSequential = (Boolean) optionValue;
			if (mAnimator != null) {
				((SprMorphingAnimator) mAnimator).setSequentialMode(bSequential);
			}
		}
	}

	@Override
	public void setRepeatCount(int count) {
		// Unlike the other drawables, the animator is updated before the base class and receives
		// the raw count rather than mRepeatCount.
		if (mAnimator != null) {
			((SprMorphingAnimator) mAnimator).setRepeatCount(count);
		}

		super.setRepeatCount(count);
	}

	@Override
	public void setRepeatMode(int mode) {
		if (mAnimator != null) {
			((SprMorphingAnimator) mAnimator).setRepeatMode(mode);
		}

		super.setRepeatMode(mode);
	}
}
