/*
 * Plain holder for one thumbnail row. ThumbnailAdapter reads the name, image path, must-entry
 * flags and divider flag when it binds a row. The other fields are stored and returned as given.
 */
package com.selberia.paperless.thumbnail;

public class ThumbnailData {
	private String pageName;
	private String pageImageFilePath;
	private int width;
	private int height;
	/**
	 * When the adapter's must-entry check is enabled, this decides whether the row's checkbox is
	 * shown at all.
	 */
	private boolean existMustEntry;
	/**
	 * Only matters when existMustEntry is true. It sets whether the shown checkbox is checked.
	 */
	private boolean inputMustEntry;
	private boolean showDelete;
	private boolean deletable;
	private boolean showToolTip;
	/**
	 * Controls whether the row's divider view is VISIBLE or GONE.
	 */
	private boolean showDivider;

	public int getHeight() {
		return height;
	}
	public String getPageImageFilePath() {
		return pageImageFilePath;
	}
	public String getPageName() {
		return pageName;
	}
	public int getWidth() {
		return width;
	}
	public boolean isDeletable() {
		return deletable;
	}
	public boolean isExistMustEntry() {
		return existMustEntry;
	}
	public boolean isInputMustEntry() {
		return inputMustEntry;
	}
	public boolean isShowDelete() {
		return showDelete;
	}
	public boolean isShowDivider() {
		return showDivider;
	}
	public boolean isShowToolTip() {
		return showToolTip;
	}
	public void setDeletable(boolean isDeletable) {
		this.deletable = isDeletable;
	}
	public void setExistMustEntry(boolean isExistMustEntry) {
		this.existMustEntry = isExistMustEntry;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setInputMustEntry(boolean isInputMustEntry) {
		this.inputMustEntry = isInputMustEntry;
	}
	public void setPageImageFilePath(String mPageImagePath) {
		this.pageImageFilePath = mPageImagePath;
	}
	public void setPageName(String mPageName) {
		this.pageName = mPageName;
	}
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}
	public void setShowToolTip(boolean showToolTip) {
		this.showToolTip = showToolTip;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * Sets showDelete, which isShowDelete returns.
	 */
	public void setisShowDelete(boolean isDelete) {
		this.showDelete = isDelete;
	}
}
