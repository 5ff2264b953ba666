/*
 * Reuses the paperless fetcher under this package, passing the context and target image size
 * straight through.
 */
package com.quariro.thumbnail.file.cache;

import android.content.Context;

/**
 * The thumbnail popup's image fetcher: the paperless view's ImageFetcher.
 */
public class ImageFetcher extends com.selberia.paperless.thumbnail.file.cache.ImageFetcher {

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		super(context, imageWidth, imageHeight);
	}
}
