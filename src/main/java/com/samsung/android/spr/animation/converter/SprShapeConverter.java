/*
 * Builds path objects that trace a circle, an ellipse or a rectangle as a moveto, four cubic
 * segments and a close, so these shapes can take part in path morphing. Each path gets a shallow
 * clone of the shape's attribute list: changes to the list stay apart, but the attribute objects
 * are shared. All three run in the same turning order, from the top to the left side, then the
 * bottom, the right and back.
 */
package com.samsung.android.spr.animation.converter;

import com.samsung.android.spr.drawable.document.shape.SprObjectShapeCircle;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeEllipse;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapeRectangle;

import java.util.ArrayList;

public class SprShapeConverter {
    private static final float BEZIER_MAGIC_NUMBER = 0.55191505f; // bezier control point ratio for a quarter circle
    private static final float CIRCLE_TO_ELLIPSE = 0.5f;
    
    /**
     * Each quarter arc ends on an axis point, with its controls rcc along the tangents at both
     * ends. For r 10, rcc is about 5.52.
     */
    public static SprObjectShapePath convertCircleToPath(SprObjectShapeCircle circle) {	
    	final float cx = circle.cx;
    	final float cy = circle.cy;
    	final float r = circle.cr;
    	
    	final float rcc = BEZIER_MAGIC_NUMBER * r; //rcc : radius * circle constant
    	SprObjectShapePath circlePath = new SprObjectShapePath();

        circlePath.mAttributeList = (ArrayList) circle.mAttributeList.clone();
        circlePath.moveTo(cx, cy - r);
        circlePath.cubicTo(cx - rcc, cy - r, cx - r, cy - rcc, cx - r, cy);
        circlePath.cubicTo(cx - r, cy + rcc, cx - rcc, cy + r, cx, cy + r); 
        circlePath.cubicTo(cx + rcc, cy + r, cx + r, cy + rcc, cx + r, cy);
        circlePath.cubicTo(cx + r, cy - rcc, cx + rcc, cy - r, cx, cy - r);
        circlePath.close();

    	return circlePath;
    }
    
    public static SprObjectShapePath convertEllipseToPath(SprObjectShapeEllipse ellipse) {	
    	
    	final float top = ellipse.top;
    	final float bottom = ellipse.bottom;
    	final float right = ellipse.right;
    	final float left = ellipse.left;
    	// radiusX and radiusY are control offsets rather than radii: half the width or height
    	// times the quarter-circle ratio. Bounds left 0, right 20, top 0 and bottom 10 give centre
    	// (10,5) and offsets of about 5.52 and 2.76.
    	final float radiusX = ((right - left) * CIRCLE_TO_ELLIPSE) * BEZIER_MAGIC_NUMBER;
    	final float radiusY = ((bottom - top) * CIRCLE_TO_ELLIPSE) * BEZIER_MAGIC_NUMBER;
    	final float cx = (right + left) * CIRCLE_TO_ELLIPSE;
    	final float cy = (top + bottom) * CIRCLE_TO_ELLIPSE;
    	SprObjectShapePath ellipsePath = new SprObjectShapePath();

        ellipsePath.mAttributeList = (ArrayList) ellipse.mAttributeList.clone();
        ellipsePath.moveTo(cx, top);
        ellipsePath.cubicTo(cx - radiusX, top, left, cy - radiusY, left, cy);
        ellipsePath.cubicTo(left, cy + radiusY, cx - radiusX, bottom, cx, bottom); 
        ellipsePath.cubicTo(cx + radiusX, bottom, right, cy + radiusY, right, cy);
        ellipsePath.cubicTo(right, cy - radiusY, cx + radiusX, top, cx, top);
        ellipsePath.close();

    	return ellipsePath;
    }
        
    /**
     * Each side is a cubic with both controls at that side's midpoint, so it stays straight while
     * using the same entry kinds as the round shapes.
     */
    public static SprObjectShapePath convertRectToPath(SprObjectShapeRectangle rectangle) {	
    	
    	SprObjectShapePath rectanglePath = new SprObjectShapePath();
    	rectanglePath.mAttributeList = (ArrayList) rectangle.mAttributeList.clone();
        rectanglePath.moveTo(rectangle.left, rectangle.top);
        // Starts down the left side from the top-left corner, then runs along the bottom, up the
        // right and back along the top to close.
        rectanglePath.cubicTo(rectangle.left, (rectangle.top + rectangle.bottom) / 2, rectangle.left, (rectangle.top + rectangle.bottom) / 2, rectangle.left, rectangle.bottom);
        rectanglePath.cubicTo((rectangle.left + rectangle.right) / 2, rectangle.bottom, (rectangle.left + rectangle.right) / 2, rectangle.bottom, rectangle.right,  rectangle.bottom);
        rectanglePath.cubicTo(rectangle.right, (rectangle.bottom + rectangle.top) / 2, rectangle.right, (rectangle.bottom + rectangle.top) / 2, rectangle.right, rectangle.top);
        rectanglePath.cubicTo((rectangle.right + rectangle.left) / 2, rectangle.top, (rectangle.right + rectangle.left) / 2, rectangle.top, rectangle.left, rectangle.top);
        rectanglePath.close();

    	return rectanglePath;
    }
}
