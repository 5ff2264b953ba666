/*
 * Callbacks for going to or deleting a numbered page, or closing.
 */
package com.quariro.thumbnail;

public interface IThumbnailInterface {
	public void moveToPageByThumbnail(int page);
	public void deletePageByThumbnail(int page);
	public void closeThumbnailView();
}
