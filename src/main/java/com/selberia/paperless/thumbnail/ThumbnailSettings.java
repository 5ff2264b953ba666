/*
 * Mutable sizes, selection, check visibility, data list and border id shared by the thumbnail
 * popup and its adapter.
 */
package com.selberia.paperless.thumbnail;

import java.util.ArrayList;

public class ThumbnailSettings {
	public int mWidth;
	public int mHeight;
	public int mCellWidth;
	public int mCellHeight;
	public int mSelectedPosition;
	public boolean mMustEntryCheckVisible;
	public ArrayList<ThumbnailData> mThumbnailDataList;
	public int mImageBorderDrawableId;
}
