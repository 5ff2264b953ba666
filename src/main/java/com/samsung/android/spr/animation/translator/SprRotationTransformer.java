/*
 * Rotates a document by editing a matrix attribute on its root object, so that each rotate call
 * sets an absolute angle instead of adding to the last one. The constructor takes the first
 * attribute of type 64, or appends a new identity matrix attribute when there is none. Each rotate
 * undoes the previous angle about the current pivot and then applies the new angle.
 */
package com.samsung.android.spr.animation.translator;

import android.graphics.Matrix;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.attribute.SprAttributeMatrix;

public class SprRotationTransformer {

	private double mDegree;
	
	//To know previous information and clear them at new rotation
	private double mPreDegree = 0;
	
	private float mPivotX = 0;
	private float mPivotY = 0;
	private SprAttributeMatrix mAttributeMatrix;
	private final SprDocument mRotationDoc;

	public SprRotationTransformer(SprDocument originDoc,
			SprDocument rotationDoc) {

		mRotationDoc = rotationDoc;
		// The default pivot is half of the origin document's width and height, e.g. left 0, right
		// 100, top 0, bottom 40 gives (50, 20); mLeft and mTop are not added.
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

		// i reaches attrSize only when the loop ended without a break, which covers an empty list
		// as well as a list with no matrix attribute.
		if (i == attrSize) {
			mAttributeMatrix = new SprAttributeMatrix(new Matrix());
			mRotationDoc.getObject().mAttributeList.add(mAttributeMatrix);
		}
	}

	public SprRotationTransformer(SprDocument originDoc,
			SprDocument rotationDoc, float pivotX, float pivotY) {

		this(originDoc, rotationDoc);
		this.mPivotX = pivotX;
		this.mPivotY = pivotY;
	}

	public void setPivot(float pivotX, float pivotY) {
		this.mPivotX = pivotX;
		this.mPivotY = pivotY;
	}

	public void rotate(double degree) {
		mDegree = degree;
		
		//Clear previous rotation 
		mAttributeMatrix.matrix.postRotate((float) -mPreDegree, mPivotX, mPivotY);		
		
		mAttributeMatrix.matrix.postRotate((float) mDegree, mPivotX, mPivotY);
		
		mPreDegree = mDegree;
	}
}
