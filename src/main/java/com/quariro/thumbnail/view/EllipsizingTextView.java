/*
 * Exposes the paperless label class under this package, adding only a context constructor that
 * passes through.
 */
package com.quariro.thumbnail.view;

import android.content.Context;

/**
 * The thumbnail cell's page-name label: the paperless view's EllipsizingTextView.
 */
public class EllipsizingTextView extends com.selberia.paperless.thumbnail.view.EllipsizingTextView {

	public EllipsizingTextView(Context context) {
		super(context);
	}
}
