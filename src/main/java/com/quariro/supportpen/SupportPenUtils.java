/*
 * Gathers pen-popup helpers under one name by reusing classes from the paperless view and the
 * thumbnail popup.
 */
package com.quariro.supportpen;

import android.content.Context;

/**
 * The pen popup's utilities: Color comes from the paperless view's SupportPenUtils, Resource from
 * the thumbnail popup's ThumbnailUtils.
 */
public class SupportPenUtils extends com.selberia.paperless.supportpen.SupportPenUtils {

	public static class Display {

		public static float convertDpToPixel(float dp, Context context) {
			// Only the argument order differs, because the thumbnail version takes the context
			// first.
			return com.quariro.thumbnail.ThumbnailUtils.Display.convertDpToPixel(context, dp);
		}
	}

	public static class Resource extends com.quariro.thumbnail.ThumbnailUtils.Resource {
	}
}
