/*
 * Applies the inherited matrix to a document's geometry in place. It walks from the document's
 * root object down through nested groups and rewrites every path segment's three coordinate pairs.
 * The matrix has to be set up with Matrix's own setters before mapDocument is called.
 */
package com.samsung.android.spr.animation.translator;

import android.graphics.Matrix;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeGroup;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;

public class SprMatrixTransformer extends Matrix {

	public void mapDocument(SprDocument document) {
		SprObjectBase object = document.getObject();
		mapObject(object);
	}
	
	public void mapObject(SprObjectBase object) {

		// Only type 4 (path) and type 16 (group) are handled; any other object type falls through
		// the switch and is left unchanged.
		switch (object.mType) {
		// shape path
		case 4:
			mapShapePath((SprObjectShapePath) object);
			break;

		// shape group
		case 16:
			SprObjectShapeGroup group = (SprObjectShapeGroup) object;
			// Recursion reaches groups nested at any depth, and each child is mapped by the same
			// matrix.
			for (int i = 0; i < group.getObjectCount(); i++) {
				mapObject(group.getObject(i));
			}
			break;
		}
	}

	public void mapShapePath(SprObjectShapePath path) {

		
		// One scratch array holds the pairs (x,y), (x1,y1) and (x2,y2), so one mapPoints call maps
		// all three; the array is reused for every segment.
		float[] point = new float[6];
		
		for (SprObjectShapePath.PathInfo pathInfo : path.mPathInfoList) {

			point[0] = pathInfo.x;
			point[1] = pathInfo.y;
			point[2] = pathInfo.x1;
			point[3] = pathInfo.y1;
			point[4] = pathInfo.x2;
			point[5] = pathInfo.y2;
			
			// mapPoints overwrites the array with the mapped values, e.g. a translate of (10,0)
			// turns (5,5) into (15,5).
			mapPoints(point);
			
			pathInfo.x = point[0];
			pathInfo.y = point[1];
			pathInfo.x1 = point[2];
			pathInfo.y1 = point[3];
			pathInfo.x2 = point[4];
			pathInfo.y2 = point[5];
		}
	}
}
