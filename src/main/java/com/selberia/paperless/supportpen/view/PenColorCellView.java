package com.selberia.paperless.supportpen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selberia.paperless.supportpen.R;

/**
 * This class create a ImageView that draws a colour point.
 * 
 */
public class PenColorCellView extends AppCompatImageView {
	/**
	 * One paint per view; setPointColor changes its color.
	 */
	private Paint paint = new Paint();
	private int pointRadius;
	
	/**
	 * Default Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public PenColorCellView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PenColorCellView, 0, 0);
		// Radius in pixels; 24 px when the attribute is absent.
		this.pointRadius = typedArray.getDimensionPixelSize(R.styleable.PenColorCellView_colorPointRadius, 24);
		
		this.initPaint();
	}
	
	private void initPaint() {
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAntiAlias(true);
		// Gray until setPointColor is called.
		this.paint.setColor(Color.GRAY);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The point is drawn after the background border and image, so it appears on top of both.
		super.onDraw(canvas);
		
		// color point
		canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.pointRadius, this.paint);
	}
	
	/**
	 * Set the background resource. <br />
	 * Used to set the cell's border(selector).
	 * 
	 * @param resId the resource identifier of the drawable
	 * 
	 */
	public void setBorderResource(int resId) {
		this.setBackgroundResource(resId);
	}
	
	/**
	 * Set a the cell's colour.
	 * 
	 * @param color the cell colour
	 */
	public void setPointColor(String color) {
		// Throws IllegalArgumentException for strings Color.parseColor rejects; invalidate
		// repaints with the new color.
		this.paint.setColor(Color.parseColor(color));
		this.invalidate();
	}
}
