/*
 * Walks a view tree depth first, recycling the bitmap behind each background and each ImageView
 * image, then clearing those drawables from the views so none draws a recycled bitmap.
 */
package com.ml.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Frees the bitmaps that views hold.
 */
public class MemoryUtils {

	/**
	 * Recycles the view's background bitmap and, for an image view, its image; a view group has
	 * its children freed too.
	 */
	public static void recycleView(View view) {
		if (view == null) {
			return;
		}
		recycleDrawable(view.getBackground());
		// Removed after recycling, so the view never draws the recycled bitmap.
		view.setBackground(null);
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			recycleDrawable(imageView.getDrawable());
			imageView.setImageDrawable(null);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycleView(group.getChildAt(i));
			}
		}
	}

	private static void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// A missing or already recycled bitmap is left alone, so a bitmap shared by two views
			// is recycled only once.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		if (drawable != null) {
			// Detaching the callback drops the drawable's link back to its view.
			drawable.setCallback(null);
		}
	}
}
