/*
 * Mutable holder for one page thumbnail: its name, image file path, pixel size, must-entry flags
 * and display flags. The popup in this document copies caller entries into fresh instances and
 * toggles the tooltip and delete flags on those copies in place. An unset field keeps its Java
 * default: false, 0 or null.
 */
package com.quariro.thumbnail;

public class ThumbnailData {

  /**
   * Copied from each caller entry when the popup builds its own list.
   */
  private boolean deletable;

  private int width;

  private int height;

  private boolean existMustEntry;

  private boolean inputMustEntry;

  private String pageName;

  private String pageImageFilePath;

  /**
   * Copied from caller entries; the popup itself never changes it.
   */
  private boolean showDivider;

  /**
   * Set by the popup for the long-pressed item only, then cleared again when that touch ends.
   */
  private boolean showToolTip;

  /**
   * Not copied from caller entries, so every freshly built copy starts with this false.
   */
  private boolean showDelete;

  public ThumbnailData() {
  }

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

  public void setDeletable(boolean deletable) {
    this.deletable = deletable;
  }

  public void setExistMustEntry(boolean existMustEntry) {
    this.existMustEntry = existMustEntry;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setInputMustEntry(boolean inputMustEntry) {
    this.inputMustEntry = inputMustEntry;
  }

  public void setPageImageFilePath(String pageImageFilePath) {
    this.pageImageFilePath = pageImageFilePath;
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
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
   * Writes the flag that isShowDelete reads; the popup calls it under this name.
   */
  public void setisShowDelete(boolean isShowDelete) {
    this.showDelete = isShowDelete;
  }

}
