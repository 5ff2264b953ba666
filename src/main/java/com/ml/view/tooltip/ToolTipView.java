/*
 * A vertical tooltip inflated from the paperless_layout_tooltip layout, placed under a master
 * view, that passes a tap on itself to one listener. setToolTip fills the text and colours from a
 * ToolTip, hides the down pointer, places the view from the master view's margins and, if asked,
 * fades it in. remove detaches the tooltip from whatever parent holds it. Views inside the layout
 * are found by resource ids looked up by name through PaperlessResourceProvider on each use.
 */
package com.ml.view.tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ml.PaperlessResourceProvider;

/**
 * A tooltip laid under its master view (a field's control) in the page's tooltip layer. A tap on
 * it is reported to its listener.
 */
public class ToolTipView extends LinearLayout implements View.OnClickListener {

	public interface OnToolTipViewClickedListener {
		void onToolTipViewClicked(ToolTipView toolTipView);
	}

	private View masterView;
	private OnToolTipViewClickedListener listener;

	public ToolTipView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(id("paperless_layout_tooltip"), this, true);
		setOnClickListener(this);
	}

	private int id(String name) {
		return PaperlessResourceProvider.getPaperlessResourceId(getContext(), "id", name);
	}

	public View getMasterView() {
		return masterView;
	}

	@Override
	public void onClick(View view) {
		// A tap with no listener set does nothing.
		if (listener != null) {
			listener.onToolTipViewClicked(this);
		}
	}

	public void remove() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	public void setOnToolTipViewClickedListener(OnToolTipViewClickedListener listener) {
		this.listener = listener;
	}

	/** Shows the tooltip's text and colours and places it just below the master view. */
	public void setToolTip(ToolTip toolTip, View view) {
		masterView = view;
		TextView textView = findViewById(id("tooltip_contenttv"));
		textView.setText(toolTip.getText());
		textView.setTextColor(toolTip.getTextColor());
		findViewById(id("tooltip_contentholder")).setBackground(new ColorDrawable(toolTip.getColor()));
		// The down pointer stays hidden because the tooltip is placed below its master view.
		findViewById(id("tooltip_pointer_down")).setVisibility(GONE);
		if (view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// The position comes from the master view's layout margins rather than from its
			// measured place, so it works before layout. For example, leftMargin 40, topMargin 100
			// and height 30 put the tooltip at (40, 130). Other kinds of params leave the position
			// unchanged.
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				setX(margins.leftMargin);
				setY(margins.topMargin + margins.height);
			}
		}
		if (toolTip.getAnimationType() == ToolTip.AnimationType.FROM_MASTER_VIEW) {
			AlphaAnimation animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(200);
			startAnimation(animation);
		}
	}
}
