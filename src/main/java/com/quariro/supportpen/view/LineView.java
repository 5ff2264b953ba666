/*
 * Draws a stroke preview: one smooth S-shaped wave across the view's vertical middle, in the
 * color, alpha and width last given to the setters. Each onDraw rebuilds the path from the current
 * size. The setters only store values, so a change shows on the next draw, which the caller must
 * trigger.
 */
package com.quariro.supportpen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.quariro.supportpen.SupportPenUtils;

public class LineView extends View {
	
	private Path path = new Path();
	private Point midPoint = new Point();
	private Point startPoint = new Point();
	private Point endPoint = new Point();
	private Paint paint = new Paint();
	private String color;
	private int alpha;
	private int strokeWidth;
	private final int horizontalMargin;
	/**
	 * Both insets come from convertDpToPixel at construction and stay fixed for the view's life.
	 */
	private final int verticalOffset;
	
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(12);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		
		horizontalMargin = (int) SupportPenUtils.Display.convertDpToPixel(15, getContext());
		verticalOffset = (int) SupportPenUtils.Display.convertDpToPixel(10, getContext());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both ends sit on the vertical center, inset by horizontalMargin. For example, a 200x100
		// view with margin 30 gives ends (30,50) and (170,50) and a midpoint of (100,50).
		startPoint.set(horizontalMargin, getHeight() / 2);
		endPoint.set(getWidth() - horizontalMargin, getHeight() / 2);
	    midPoint.set((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
		
	    path.reset();
		path.moveTo(startPoint.x, startPoint.y);
		// With those numbers, the first curve bends toward the top through control (65,
		// verticalOffset), and the second toward the bottom through (135, 100 - verticalOffset).
		// Together they make one wave that crosses the center.
		path.quadTo((startPoint.x + midPoint.x) / 2, verticalOffset, midPoint.x, midPoint.y);
		path.quadTo((midPoint.x + endPoint.x) / 2, getHeight() - verticalOffset, endPoint.x, endPoint.y);
		// setColor must have been called before the first draw, because the stored string is
		// parsed here. alpha starts at 0, which paints nothing until setAlpha is called.
		paint.setColor(Color.parseColor(color));
		paint.setAlpha(alpha);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawPath(path, paint);
	}
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	public void setStrokeWidth(int size) {
		// The stored width is already converted, so onDraw uses it as it is.
		this.strokeWidth = (int) SupportPenUtils.Display.convertDpToPixel(size, getContext());
	}
}
