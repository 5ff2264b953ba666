/*
 * Extends the paperless view's utilities with a Resource lookup that SupportPenUtils.Resource
 * inherits, so both popups resolve resources the same way.
 */
package com.quariro.thumbnail;

import android.content.Context;

/**
 * The thumbnail popup's utilities: Display comes from the paperless view's ThumbnailUtils; this
 * design also finds its art and texts by resource name.
 */
public class ThumbnailUtils extends com.selberia.paperless.thumbnail.ThumbnailUtils {

	public static class Resource {

		/**
		 * The id of the app's resource of the given type ("drawable", "layout", "id", "string") and
		 * name, or 0 when there is none.
		 */
		public static int getResourseIdByName(Context context, String type, String name) {
			// The search runs in the context's own package, so the result follows the running app.
			return context.getResources().getIdentifier(name, type, context.getPackageName());
		}
	}
}
