/*
 * Passes both constructors through to the com.ml.util.widget AutoResizeTextView and adds no
 * behaviour of its own.
 */
package com.ml.inputmethod.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The input dialogs' self-shrinking text view (guidelines, titles).
 */
public class AutoResizeTextView extends com.ml.util.widget.AutoResizeTextView {

	public AutoResizeTextView(Context context) {
		super(context);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
