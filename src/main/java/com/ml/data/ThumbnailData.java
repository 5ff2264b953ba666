/*
 * Carries what one thumbnail entry shows: the page image path, form id and page name, must-entry
 * state, tooltip, delete and divider flags, and a width and height. Each member is a plain field
 * with a getter and setter and no checks, so values stay as set; flags start false, sizes 0 and
 * strings null.
 */
package com.ml.data;

/**
 * 缩略图显示自定义的类
 */
public class ThumbnailData {
    /** 页面图像文件路径 */
    private String pageImageFilePath;

    /** 表单ID */
    private String formId;

    /** 页名称 */
    private String pageName;

    /** 必填项,输入/未输入 */
    private boolean inputMustEntry;

    /** 必填项,存在/不存在 */
    private boolean existMustEntry;

    /** ToolTip提示内容显示 */
    private boolean showToolTip;

    /** 是否显示删除按钮 */
    private boolean showDelete;

    /** 是否可删除flag */
    private boolean deletable;

    /** 是否显示分割线 */
    private boolean showDivider;

    /**
     * Stored and returned unchanged; there is no range check, so negative sizes are kept.
     */
    private int width;

    private int height;

    public String getFormId() {
        return formId;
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

    /**
     * deletable and showDelete are separate flags; setting one never changes the other.
     */
    public boolean isDeletable(){
        return deletable;
    }

    /**
     * existMustEntry and inputMustEntry are likewise independent; neither setter touches the
     * other.
     */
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

    public void setFormId(String formId) {
        this.formId = formId;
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
     * Sets the flag read back by isShowDelete.
     */
    public void setisShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
