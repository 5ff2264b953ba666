/*
 * Draws a filled circle centered in the cell, with diameter pointSize, in the color from
 * setPointColor; the color is light gray until that setter is called. The border resource becomes
 * the background, which View draws behind the circle.
 */
package com.quariro.supportpen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class PenPointCellView extends ImageView {
	private Paint paint = new Paint();
	private int pointSize;
	
	public PenPointCellView(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint() {
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.LTGRAY);
	}
	
	public int getPointSize(int pointSize) {
		return this.pointSize;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		
		// The radius uses integer halving, so a size of 9 gives a radius of 4.
		canvas.drawCircle(x, y, pointSize/2, paint);
	}
	
	public void setBoraderResource(int resId) {
		setBackgroundResource(resId);
	}
	
	public void setPointColor(String strColor) {
		int color = Color.parseColor(strColor); 
		paint.setColor(color);
	}
	
	public void setPointSize(int size) {
		this.pointSize = size;
	}
}
