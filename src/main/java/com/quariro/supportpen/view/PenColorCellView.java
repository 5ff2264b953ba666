/*
 * Builds a color swatch from three stacked full-size children. A plain view is filled with the
 * chosen color, a border view sits over it, and the essen badge sits on top. Once the cell is
 * measured, the badge shrinks to the top-right quarter. Each setter acts directly on one child.
 */
package com.quariro.supportpen.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PenColorCellView extends FrameLayout {

	private View colorView;
	private View borderView;
	private View essenView;
	private String color;
	private boolean essen;
	
	public PenColorCellView(Context context) {
		super(context);
		
		initChildViews();
	}
	
	private void initChildViews() {
		colorView = new View(getContext());
		colorView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		borderView = new View(getContext());
		borderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		essenView = new View(getContext());
		essenView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// The order of adding sets the drawing order: color at the bottom, border over it, badge
		// on top.
		addView(colorView);
		addView(borderView);
		addView(essenView);
	}
	
	public String getColor() {
		return color;
	}
	
	public boolean isEssen() {
		return essen;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The cell takes exactly the sizes it is offered, whatever its children ask for.
		setMeasuredDimension(width, height);
		
		// When both sides are positive, the badge is resized to half of each side and pinned
		// top-right; an 80x60 cell gives a 40x30 badge. A zero size leaves the badge's earlier
		// params in place.
		if (width > 0 && height > 0) {
			essenView.setLayoutParams(new FrameLayout.LayoutParams(width/2, height/2, Gravity.TOP | Gravity.RIGHT));
			essenView.requestLayout();
		}
	}
	
	public void setBoraderResource(int resId) {
		borderView.setBackgroundResource(resId);
	}
	
	public void setColor(String color) {
		this.color = color;
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		colorView.setBackgroundColor(Color.parseColor(color));
	}
	
	public void setEssen(boolean essen) {
		this.essen = essen;
		
		// INVISIBLE hides the badge but keeps its layout space.
		essenView.setVisibility(essen ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setEssenImgResource(int resId) {
		essenView.setBackgroundResource(resId);
	}
	
}
