/*
 * Every control view is a LinearLayout holding the child its subclass makes in onCreateView,
 * positioned in its page layer by margin params. Placement, getRect and scaling all read and write
 * those margin params in place. Most setters for text, colour, font, mask and value do nothing
 * here and are for subclasses to override; the base owns focus, tap reporting, the switch between
 * preview and input mode, the state backgrounds and the scaled font size.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ml.PaperlessResourceProvider;
import com.ml.callback.ControlEventWrapper;
import com.ml.data.xml.FieldChangeData;
import com.ml.util.UiUtils;
import com.ml.view.controlview.data.ControlViewValue;

/**
 * Base of the control views laid over a PDF page. It holds the one child view that the type
 * creates, places itself by margins in the page's layer, reports a tap to its field's listener and
 * follows the page's scale.
 */
public abstract class AbsControlView extends LinearLayout implements IControlView {
	/** Background of an empty field that must be entered. */
	protected static final int MUST_ENTRY_COLOR = Color.argb(0x40, 0xFF, 0x00, 0x00);

	/**
	 * Gets onControlClick for each tap that ends on an enabled control outside preview.
	 */
	private ControlEventWrapper controlEventListener;
	private View contentView;
	/** Text size given by the form, scaled with the page; 0 until the factory sets one. */
	private float fontSize;
	/** True while the page shows its controls in preview, where taps are not taken. */
	private boolean previewMode;

	public AbsControlView(Context context) {
		super(context);
		// Zero-size RelativeLayout params are set first, since the other methods cast the params
		// to margin params.
		setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
		// onCreateView runs inside this constructor, before a subclass's own field initialisers
		// have run.
		contentView = onCreateView();
		if (contentView != null) {
			addView(contentView);
		}
	}

	/** The type's child view, or null for a control drawn by its background alone. */
	protected abstract View onCreateView();

	@Override
	public void clearFocus() {
		super.clearFocus();
		// Selection goes with focus; setFocus sets both.
		setSelected(false);
	}

	public float getAdjustTextSize() {
		// Returns the stored font size, not a measured one.
		return getTextSize();
	}

	public ControlEventWrapper getControlEventListener() {
		return controlEventListener;
	}

	@Override
	public ViewGroup.MarginLayoutParams getControlViewLayoutParams() {
		// The cast throws ClassCastException if the params are ever replaced with ones that are
		// not margin params.
		return (ViewGroup.MarginLayoutParams) getLayoutParams();
	}

	@Override
	public String getDisplayText() {
		return "";
	}

	public int getOutlineWidth() {
		return 0;
	}

	@Override
	public Rect getRect() {
		ViewGroup.MarginLayoutParams params = getControlViewLayoutParams();
		// Built from the margins and size, e.g. left 10, top 20, 100 × 30 gives (10, 20, 110, 50).
		return new Rect(params.leftMargin, params.topMargin, params.leftMargin + params.width,
				params.topMargin + params.height);
	}

	@Override
	public float getTextSize() {
		return fontSize;
	}

	/**
	 * The base control has no value and ignores setValue; value-bearing types override both.
	 */
	@Override
	public ControlViewValue getValue() {
		return null;
	}

	public boolean isSingleLine() {
		return false;
	}

	/** Called by the page when its scale changes by the given ratios. */
	public void notifySizeChanged(float horizontalRatio, float verticalRatio) {
		// Scaling edits the params in place, so requestLayout is needed for the parent to place
		// the view again.
		scaleControlView(horizontalRatio, verticalRatio);
		requestLayout();
	}

	/** A tap on an enabled control is its field's click. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or preview control returns false and leaves the touch unconsumed.
		if (!isEnabled() || previewMode) {
			return false;
		}
		// Only the up action focuses the control and reports a click; down and move are still
		// consumed so the up arrives here.
		if (event.getAction() == MotionEvent.ACTION_UP && controlEventListener != null) {
			setFocus();
			controlEventListener.onControlClick();
		}
		return true;
	}

	/** Scales the box and the text by the page's new ratios. */
	protected void scaleControlView(float horizontalRatio, float verticalRatio) {
		ViewGroup.MarginLayoutParams params = getControlViewLayoutParams();
		// Each margin and size is scaled and rounded, e.g. ratio 1.5 takes left 10 to 15 and width
		// 33 to 50, since 49.5 rounds up.
		params.leftMargin = Math.round(params.leftMargin * horizontalRatio);
		params.topMargin = Math.round(params.topMargin * verticalRatio);
		params.width = Math.round(params.width * horizontalRatio);
		params.height = Math.round(params.height * verticalRatio);
		if (fontSize > 0) {
			// Text follows the vertical ratio only, once a size was set, e.g. 12 at ratio 1.5
			// gives 18; applyFontSize stores it for the next change.
			applyFontSize(fontSize * verticalRatio);
		}
	}

	@Override
	public void setBackground(boolean borderEnable, FieldChangeData changeData) {
		// Priority: a drawable from the change data, then the must-entry colour for an enabled
		// must-entry field, then the focus border when asked for and focused; otherwise the
		// background is cleared.
		Drawable drawable = null;
		if (changeData != null && changeData.backgroundDrawable != null) {
			drawable = changeData.backgroundDrawable;
		} else if (changeData != null && changeData.isMustEntryState() && changeData.isEnabled) {
			drawable = new ColorDrawable(MUST_ENTRY_COLOR);
		} else if (borderEnable && hasFocus()) {
			// The border is looked up by resource name at run time through
			// PaperlessResourceProvider.
			drawable = getResources().getDrawable(PaperlessResourceProvider.getPaperlessResourceId(getContext(),
					"drawable", "paperless_xml_focus_border"));
		}
		UiUtils.setViewBackground(this, drawable);
	}

	public void setCaption(CharSequence text) {
	}

	public void setControlEventListener(ControlEventWrapper listener) {
		this.controlEventListener = listener;
	}

	@Override
	public void setControlInputMode(boolean borderEnable, FieldChangeData changeData) {
		// Leaves preview, takes taps again and picks the background as setBackground does.
		previewMode = false;
		setClickable(true);
		setBackground(borderEnable, changeData);
	}

	/** In preview a control shows its value only: no state colour and no taps. */
	@Override
	public void setControlPreviewMode() {
		previewMode = true;
		setClickable(false);
		clearFocus();
		// Cleared directly, skipping setBackground's state colours.
		UiUtils.setViewBackground(this, null);
	}

	@Override
	public void setFocus() {
		// Focusable in touch mode is set first, since requestFocus is refused in touch mode
		// otherwise.
		setFocusableInTouchMode(true);
		requestFocus();
		setSelected(true);
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
	}

	/** Places the control at the given margins and size in its page layer. */
	public void setLayoutParams(int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams params = getControlViewLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		params.width = width;
		params.height = height;
		// Passing the same params object back is what makes the view lay out with the new values.
		setLayoutParams(params);
	}

	/**
	 * These styling setters are no-ops in the base; types that draw text or outlines override
	 * them.
	 */
	public void setOutlineColor(int color) {
	}

	public void setOutlineWidth(int width) {
	}

	@Override
	public void setSingleLine(boolean singleLine) {
	}

	@Override
	public void setTextColor(int color) {
	}

	/** Sets the text size and keeps it, so that a scale change resizes the text with the box. */
	public void applyFontSize(float size) {
		// Stored before setTextSize so scaleControlView scales from this value; the base
		// setTextSize itself does nothing.
		this.fontSize = size;
		setTextSize(size);
	}

	@Override
	public void setTextSize(float size) {
	}

	@Override
	public void setTransFormationMethod(TransformationMethod transformationMethod) {
	}

	@Override
	public void setTypeface(Typeface typeface) {
	}

	@Override
	public void setValue(ControlViewValue value) {
	}

	@Override
	public void setVisible(boolean visible) {
		// INVISIBLE rather than GONE, so a hidden control keeps its place in the layout.
		setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
