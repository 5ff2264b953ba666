/*
 * Animates a drawable's document through a list of matrix transforms. The constructor appends a
 * matrix attribute to the document's object and drives a ValueAnimator whose start and end values
 * are both that attribute, with an SprAnimationMatrixEvaluator built around it. Callers build the
 * transform list with SprAnimationMatrix and pass it to setAnimationMatrix. Before each run,
 * start() copies the start matrix into the attribute, unless the end-state option is set, in which
 * case the run begins from whatever the last run left there.
 */
package com.samsung.android.spr.drawable;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Matrix;

import com.samsung.android.spr.animation.animator.SprAnimationMatrixEvaluator;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeMatrix;

import java.util.ArrayList;

public class SprMatrixAnimationDrawable extends SprAbsAnimationDrawable {
	/**
	 * Option key for setOption. Its value must be a Boolean; when true, start() skips resetting
	 * the attribute to the start matrix.
	 */
	public static final int OPTION_USE_END_STATE_TO_START = 1;
	/**
	 * Matrix whose values start() copies into the attribute. setStartMatrix replaces it, turning
	 * null into a new identity Matrix.
	 */
	private Matrix mStartMatrix = new Matrix();
	private SprAnimationMatrix animationMatrix = null;
	private boolean mStartFromEnd = false;
	private final SprAttributeMatrix mMatrixAttr;
	private final SprAnimationMatrixEvaluator mEvaluator;

	public SprMatrixAnimationDrawable(Resources resources, int resId) {
		this(SprDrawable.createFromResourceStreamForAnimation(resources, resId));
	}

	public SprMatrixAnimationDrawable(SprDrawable drawable) {
		mAnimationDocument = drawable.getDocument();
		mMatrixAttr = new SprAttributeMatrix(new Matrix());
		// Appending the attribute to the document's object makes the matrix the animator drives
		// part of the document that is drawn.
		mAnimationDocument.getObject().appendAttribute(mMatrixAttr);

		mAnimator = new ValueAnimator();
		ValueAnimator animator = ((ValueAnimator) mAnimator);
		// Start and end are the same object, so the frame values come from the evaluator set below
		// rather than from the difference between two values.
		animator.setObjectValues(mMatrixAttr, mMatrixAttr);
		mAnimator.addListener(new OnAnimatorListener());
		mAnimator.addPauseListener(new OnAnimatorPauseListener());

		mEvaluator = new SprAnimationMatrixEvaluator(mMatrixAttr);
		animator.setEvaluator(mEvaluator);
	}

	public SprAnimationMatrix getAnimationMatrix() {
		return this.animationMatrix;
	}

	public Matrix getStartMatrix() {
		return this.mStartMatrix;
	}

	@Override
	public void reverse() {
		if (mAnimator != null) {
			((ValueAnimator) mAnimator).reverse();
		}
		// The flag is toggled even when there is no animator.
		mIsReverse = !mIsReverse;
	}

	/**
	 * A non-null animation hands its transform list to the evaluator. A null one only resets the
	 * evaluator, so getAnimationMatrix still returns the previous animation.
	 */
	public void setAnimationMatrix(SprAnimationMatrix animation) {
		if (animation != null && mEvaluator != null) {
			this.animationMatrix = animation;
			mEvaluator.setAnimation(animation.mTransforms);
		}

		if (animation == null) {
			mEvaluator.reset();
		}
	}

	@Override
	public void setOption(int option, Object value) {
		switch (option) {
		case OPTION_USE_END_STATE_TO_START:
			// A non-Boolean value throws ClassCastException, and null throws NullPointerException
			// on unboxing.
			mStartFromEnd = (Boolean) value;
			break;
		default:
			break;
		}
	}

	@Override
	public void setRepeatCount(int count) {
		// The base class is called first, and its mRepeatCount is then pushed to the animator;
		// setRepeatMode below follows the same order.
		super.setRepeatCount(count);

		if (mAnimator != null) {
			((ValueAnimator) mAnimator).setRepeatCount(mRepeatCount);
		}
	}

	@Override
	public void setRepeatMode(int mode) {
		super.setRepeatMode(mode);

		if (mAnimator != null) {
			((ValueAnimator) mAnimator).setRepeatMode(mRepeatMode);
		}
	}

	public void setStartMatrix(Matrix matrix) {
		this.mStartMatrix = matrix == null ? new Matrix() : matrix;
		// The nine values are copied rather than the Matrix being shared. Later edits to the
		// caller's matrix reach the attribute only when start() copies mStartMatrix again.
		float[] arrayOfFloat = new float[9];
		this.mStartMatrix.getValues(arrayOfFloat);
		mMatrixAttr.matrix.setValues(arrayOfFloat);
	}

	@Override
	public void start() {
		// With the option off, each run restarts from the start matrix. With it on, the attribute
		// keeps the last run's final matrix.
		if (!mStartFromEnd) {
			float[] arrayOfFloat = new float[9];
			this.mStartMatrix.getValues(arrayOfFloat);
			mMatrixAttr.matrix.setValues(arrayOfFloat);
		}

		super.start();
	}

	/**
	 * Ordered list of transforms. The post methods append and the pre methods insert at index 0,
	 * so postRotate followed by preTranslate gives [translation, rotation]. Each method builds a
	 * throwaway evaluator with a null attribute only to create the inner transform object.
	 */
	public static class SprAnimationMatrix {
		ArrayList<Object> mTransforms = new ArrayList<Object>();

		public void postRotate(float px, float py, float angle) {
			SprAnimationMatrixEvaluator evaluator = new SprAnimationMatrixEvaluator(null);
			SprAnimationMatrixEvaluator.Rotation rotation = evaluator.new Rotation(px, py, angle);
			mTransforms.add(rotation);
		}

		public void postScale(float sx, float sy, float cx, float cy) {
			SprAnimationMatrixEvaluator evaluator = new SprAnimationMatrixEvaluator(null);
			SprAnimationMatrixEvaluator.Scale scale = evaluator.new Scale(sx, sy, cx, cy);
			mTransforms.add(scale);
		}

		public void postTranslate(float dx, float dy) {
			SprAnimationMatrixEvaluator evaluator = new SprAnimationMatrixEvaluator(null);
			SprAnimationMatrixEvaluator.Translation translation = evaluator.new Translation(dx, dy);
			mTransforms.add(translation);
		}

		public void preRotate(float px, float py, float angle) {
			SprAnimationMatrixEvaluator evaluator = new SprAnimationMatrixEvaluator(null);
			SprAnimationMatrixEvaluator.Rotation rotation = evaluator.new Rotation(px, py, angle);
			mTransforms.add(0, rotation);
		}

		public void preScale(float sx, float sy, float cx, float cy) {
			SprAnimationMatrixEvaluator evaluator = new SprAnimationMatrixEvaluator(null);
			SprAnimationMatrixEvaluator.Scale scale = evaluator.new Scale(sx, sy, cx, cy);
			mTransforms.add(0, scale);
		}

		public void preTranslate(float dx, float dy) {
			SprAnimationMatrixEvaluator evaluator = new SprAnimationMatrixEvaluator(null);
			SprAnimationMatrixEvaluator.Translation translation = evaluator.new Translation(dx, dy);
			mTransforms.add(0, translation);
		}

		/**
		 * Empties the list; an evaluator already given this list through setAnimationMatrix holds
		 * the same list object.
		 */
		public void reset() {
			mTransforms.clear();
		}
	}

}
