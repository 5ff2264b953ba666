/*
 * Moves a document by editing a matrix attribute on its root object, so that each translate call
 * sets an absolute offset instead of adding to the last one. The constructor finds or appends the
 * type 64 matrix attribute in the same way as the other transformers. Each translate subtracts the
 * previous offset and then adds the new one.
 */
package com.samsung.android.spr.animation.translator;

import android.graphics.Matrix;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeMatrix;

public class SprTranslateTransformer {

	private float mTranslateX;
	private float mTranslateY;
	private float mPreTranslateX = 0f;
	private float mPreTranslateY = 0f;
	/**
	 * The pivot is stored and exposed through getters and setters, but translate never reads it.
	 */
	private float mPivotX;
	private float mPivotY;
	private final SprDocument mRotationDoc;

	private SprAttributeMatrix mAttributeMatrix;

	public SprTranslateTransformer(SprDocument originDoc,
			SprDocument rotationDoc) {

		mRotationDoc = rotationDoc;
		// The default pivot is half of the origin document's width and height.
		mPivotX = (originDoc.mRight - originDoc.mLeft) / 2F;
		mPivotY = (originDoc.mBottom - originDoc.mTop) / 2F;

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

	public SprTranslateTransformer(SprDocument originDoc,
			SprDocument rotationDoc, float pivotX, float pivotY) {

		this(originDoc, rotationDoc);
		this.mPivotX = pivotX;
		this.mPivotY = pivotY;
	}

	public float getPivotX() {
		return mPivotX;
	}

	public float getPivotY() {
		return mPivotY;
	}

	public void setPivotX(float pivotX) {
		this.mPivotX = pivotX;
	}

	public void setPivotY(float pivotY) {
		this.mPivotY = pivotY;
	}

	public void translate(float translateX, float translateY) {

		this.mTranslateX = translateX;
		this.mTranslateY = translateY;
		
		// Removing the old offset before adding the new one makes offsets replace each other, e.g.
		// translate(10,0) and then translate(30,5) posts (-10,0) and then (30,5), which leaves a
		// net shift of (30,5). Both previous offsets start at 0, so the first call adds only the
		// new offset.
		mAttributeMatrix.matrix.postTranslate(-mPreTranslateX, -mPreTranslateY);
		mAttributeMatrix.matrix.postTranslate(this.mTranslateX, this.mTranslateY);
		
		mPreTranslateX = this.mTranslateX;
		mPreTranslateY = this.mTranslateY;
	}

}
