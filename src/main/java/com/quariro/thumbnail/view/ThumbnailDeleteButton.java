package com.quariro.thumbnail.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class ThumbnailDeleteButton extends ImageButton {

	public ThumbnailDeleteButton(Context context) {
		super(context);
	}
	
	// Hides the button as soon as a visible button is pressed down.
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(this.getVisibility() == VISIBLE) {
			if(ev.getAction() == MotionEvent.ACTION_DOWN) {
				this.setVisibility(GONE);
			}
		}
		// The down event that hid the button is still passed on to ImageButton, not consumed here.
		return super.dispatchTouchEvent(ev);
	}
}
