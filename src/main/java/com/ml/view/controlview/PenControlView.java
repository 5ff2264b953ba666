/*
 * Shows a stored bitmap in a transparent, non-interactive image view that fills the control. Each
 * setValue first recycles the current image view, then shows the value's bitmap only when the
 * value has no vertex list.
 */
package com.ml.view.controlview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ml.util.MemoryUtils;
import com.ml.view.controlview.data.ControlViewValue;

public class PenControlView extends AbsControlView {

	private static final String TAG = PenControlView.class.getCanonicalName();
	private ImageView imageView;
	private float scale = 1f;

	public PenControlView(Context context) {
		super(context);
	}

	/**
	 * Not clickable or focusable, so the view only displays the image, and FIT_CENTER keeps the
	 * bitmap's proportions inside the control.
	 */
	private ImageView createImageView() {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setFocusableInTouchMode(false);
		imageView.setFocusable(false);
		imageView.setClickable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);

		return imageView;
	}

	private void recycleImageView() {
	    MemoryUtils.recycleView(this.imageView);
	}

	@Override
	protected View onCreateView() {
		imageView = createImageView();
		imageView.setBackgroundColor(Color.TRANSPARENT);

		return imageView;
	}

	@Override
	public void setValue(ControlViewValue value) {
	    // Runs on every call, so a value with a vertex list or without a bitmap leaves no new
	    // image set after the recycle.
	    recycleImageView();
	    if (value.getVertexList() == null) {
            Bitmap bitmap = value.getBitmap();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
		}
	}

}
