/*
 * Scales a document by editing a matrix attribute on its root object, so that each scale call sets
 * absolute factors instead of multiplying onto the previous ones. The constructor finds or appends
 * the type 64 matrix attribute in the same way as the other transformers. Each scale call divides
 * out the last factors about the current pivot and then applies the new ones.
 */
package com.samsung.android.spr.animation.translator;

import android.graphics.Matrix;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeMatrix;

public class SprScaleTransformer {

	private float mScaleX;
	private float mScaleY;
	private float mPivotX;
	private float mPivotY;
	
	/**
	 * Starting at 1 makes the undo step of the first scale call an identity scale.
	 */
	private float mPreScaleX = 1f;
	private float mPreScaleY = 1f;

	private final SprDocument mRotationDoc;

	private SprAttributeMatrix mAttributeMatrix;

	public SprScaleTransformer(SprDocument originDoc, SprDocument rotationDoc) {

		mRotationDoc = rotationDoc;
		// Unlike the other transformers, the default pivot is taken from rotationDoc's bounds;
		// originDoc is not read anywhere in this class.
		mPivotX = (mRotationDoc.mRight - mRotationDoc.mLeft) / 2F;
		mPivotY = (mRotationDoc.mBottom - mRotationDoc.mTop) / 2F;

		int i;
		int attrSize = mRotationDoc.getObject().mAttributeList.size();
		for (i = 0; i < attrSize; i++) {
			// matrix attribute
			if (mRotationDoc.getObject().mAttributeList.get(i).mType == 64) {
				mAttributeMatrix = (SprAttributeMatrix) mRotationDoc.getObject().mAttributeList.get(i);
				break;
			}
		}

		if (i == attrSize) {
			mAttributeMatrix = new SprAttributeMatrix(new Matrix());
			mRotationDoc.getObject().mAttributeList.add(mAttributeMatrix);
		}
	}

	public SprScaleTransformer(SprDocument originDoc, SprDocument rotationDoc,
			float pivotX, float pivotY) {

		this(originDoc, rotationDoc);
		this.mPivotX = pivotX;
		this.mPivotY = pivotY;
	}

	public void setPivot(float pivotX, float pivotY) {
		this.mPivotX = pivotX;
		this.mPivotY = pivotY;
	}

	public void scale(float scaleX, float scaleY) {
		
		mScaleX = scaleX;
		mScaleY = scaleY;
		
		// Scaling by the reciprocal undoes the previous factor, e.g. scale(2,2) and then
		// scale(4,4) posts 0.5 and then 4, which leaves a net scale of 4. If the previous factor
		// was 0, float division gives infinity here.
		mAttributeMatrix.matrix.postScale( (1 / mPreScaleX), (1 / mPreScaleY), mPivotX, mPivotY );
		mAttributeMatrix.matrix.postScale(mScaleX, mScaleY, mPivotX, mPivotY);
		
		mPreScaleX = mScaleX;
		mPreScaleY = mScaleY;
	}
}
