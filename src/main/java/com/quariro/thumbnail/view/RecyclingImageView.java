/*
 * Exposes the paperless image view under this package, adding only a context constructor that
 * passes through.
 */
package com.quariro.thumbnail.view;

import android.content.Context;

/**
 * The thumbnail cell's image view: the paperless view's RecyclingImageView.
 */
public class RecyclingImageView extends com.selberia.paperless.thumbnail.view.RecyclingImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}
}
