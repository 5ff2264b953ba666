/*
 * Displays the bitmap carried by a field's value, scaled to fit and centred in a transparent image
 * view that takes no focus or clicks. setValue keeps the value for getValue and passes the old
 * image view to MemoryUtils before setting the new bitmap.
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

/**
 * Image control (a seal, a photo): shows the value's bitmap fitted inside the control. It lies
 * under the other controls of its page.
 */
public class ImageControlView extends AbsControlView {

	private ImageView imageView;
	private ControlViewValue value;

	public ImageControlView(Context context) {
		super(context);
	}

	@Override
	public ControlViewValue getValue() {
		return value;
	}

	@Override
	protected View onCreateView() {
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setFocusable(false);
		imageView.setClickable(false);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void setValue(ControlViewValue value) {
		this.value = value;
		MemoryUtils.recycleView(imageView);
		Bitmap bitmap = value.getBitmap();
		// A value without a bitmap sets nothing, so the view is left as recycleView left it.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
