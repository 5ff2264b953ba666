/*
 * Mutable holder of one form field's attributes that other fields can read: id, control type,
 * value and extra value, image, input type, guide texts, display, focus and edit flags, size, form
 * name and page. Each value is set and read through plain accessors with no checks, so null or any
 * other value is stored as given. Getters hand back the stored references, such as the guideline
 * list or the bitmap, rather than copies. Booleans start false, numbers 0 and references null
 * until a setter runs.
 */
package com.ml.data;

import android.graphics.Bitmap;

import com.ml.view.controlview.data.ControlViewType;

import java.util.ArrayList;

/**
 * 保存FieldBase之间可以互相引用的一些属性
 */
public class FieldBaseAttrInfo {
    private String fieldId;       // 项目Id
    private ControlViewType fieldType;       // 控件类型
    private boolean mustEntry;      // 是否必填
    /**
     * Any object can be stored; its type is not checked here, so readers must cast it to what the
     * writer stored.
     */
    private Object fieldValue;      // 项目值
    private Object extraValue;      // 扩展值
    private Bitmap bitmap;          // 图像
    private String fieldInputType;  // 输入类型
    private String guidelineText;   // 操作引导文字
    private ArrayList<String> guidelineExTextList;      // 操作引导文字2
    private boolean display;        // 是否显示
    private boolean hasFocus;       // 是否获得焦点
    private boolean enable;         // 是否可编辑
    private int width;              // 宽
    private int height;             // 高
    private String formName;        // 表单名称
    private int fieldCurrentPageNo; // 当前项目所在的页

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Object getExtraValue() {
        return extraValue;
    }

    public int getFieldCurrentPageNo() {
        return fieldCurrentPageNo;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldInputType() {
        return fieldInputType;
    }

    public ControlViewType getFieldType() {
        return fieldType;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public String getFormName() {
        return formName;
    }

    public ArrayList<String> getGuidelineExTextList() {
        return guidelineExTextList;
    }

    public String getGuidelineText() {
        return guidelineText;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDisplay() {
        return display;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public boolean isMustEntry() {
        return mustEntry;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExtraValue(Object extraValue) {
        this.extraValue = extraValue;
    }

    public void setFieldCurrentPageNo(int fieldCurrentPageNo) {
        this.fieldCurrentPageNo = fieldCurrentPageNo;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldInputType(String fieldInputType) {
        this.fieldInputType = fieldInputType;
    }

    public void setFieldType(ControlViewType fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * The list is kept by reference, so later changes to it are seen through
     * getGuidelineExTextList.
     */
    public void setGuidelineExTextList(ArrayList<String> guidelineExTextList) {
        this.guidelineExTextList = guidelineExTextList;
    }

    public void setGuidelineText(String guidelineText) {
        this.guidelineText = guidelineText;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMustEntry(boolean mustEntry) {
        this.mustEntry = mustEntry;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fieldId: ").append(fieldId).append(", ");
        sb.append("fieldValue: ").append(fieldValue).append(", ");
        sb.append("extraValue: ").append(extraValue).append(", ");
        sb.append("guidelineText: ").append(guidelineText).append(", ");
        sb.append("isMustEntry: ").append(mustEntry).append(", ");
        sb.append("isDisplay: ").append(display).append(", ");
        sb.append("hasFocus: ").append(hasFocus);
        sb.append("isEnable: ").append(enable);
        return sb.toString();
    }

    /**
     * Pen-scroll flag; starts false and changes only through setPenScroll.
     */
    private boolean penScroll = false;

    public void setPenScroll(boolean penScroll) {
        this.penScroll = penScroll;
    }

    public boolean isPenScroll() {
        return penScroll;
    }
}
