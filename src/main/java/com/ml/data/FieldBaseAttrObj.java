/*
 * Holds a field value with an extra value and flags telling whether the value is to be redirected
 * to another control type and whether it has already been copied. Only the value is given at
 * construction; the extra value starts null, both flags false and the target control type 0 until
 * set.
 */
package com.ml.data;

/**
 * 保存FieldBase之间可以互相引用的属性,包含可以直接返回的属性值(fieldValue, extraValue)
 */
public class FieldBaseAttrObj<T> {
    /**
     * Main value; may be null, since the constructor stores its argument unchecked.
     */
    private Object fieldValue;

    /** 扩展值 */
    private Object extraValue;

    /** 是否需要重定向 */
    private boolean needRedirect;

    /** 重定向的控件类型 */
    private int targetControlType;

    /** 已完成拷贝 */
    private boolean copied;

    public FieldBaseAttrObj(Object fieldValue){
        this.fieldValue = fieldValue;
    }

    public Object getExtraValue() {
        return extraValue;
    }

    public Object getFieldValue() {
        return fieldValue;
    }

    public int getTargetControlType() {
        return targetControlType;
    }

    public boolean isCopied() {
        return copied;
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }

    public void setCopied(boolean copied) {
        this.copied = copied;
    }

    public void setExtraValue(Object extraValue) {
        this.extraValue = extraValue;
    }

    public void setFieldValue(Object fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setNeedRedirect(boolean needRedirect) {
        this.needRedirect = needRedirect;
    }

    public void setTargetControlType(int targetControlType) {
        this.targetControlType = targetControlType;
    }
}
