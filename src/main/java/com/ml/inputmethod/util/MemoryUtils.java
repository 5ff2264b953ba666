/*
 * Hands recycling to com.ml.util.MemoryUtils, which frees the view's bitmaps and those of its
 * children.
 */
package com.ml.inputmethod.util;

import android.view.View;

/**
 * Frees the bitmaps that the input dialogs' views hold.
 */
public class MemoryUtils {

	public static void recycleView(View view) {
		com.ml.util.MemoryUtils.recycleView(view);
	}
}
