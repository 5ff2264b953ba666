/*
 * Reuses the paperless cache under this package; because the constructor is private, only this
 * class can create instances.
 */
package com.quariro.thumbnail.file.cache;

/**
 * The thumbnail popup's image cache: the paperless view's ImageCache (its ImageCacheParams too).
 */
public class ImageCache extends com.selberia.paperless.thumbnail.file.cache.ImageCache {

	private ImageCache(ImageCacheParams params) {
		super(params);
	}
}
