/*
 * Callbacks from the thumbnail popup for closing, page navigation and page deletion by index.
 */
package com.selberia.paperless.thumbnail;

public interface IThumbnailInterface {
	void closeThumbnailView();
	void deletePageByThumbnail(int index);
	void moveToPageByThumbnail(int index);
}
