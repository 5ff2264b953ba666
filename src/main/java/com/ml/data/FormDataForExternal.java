/*
 * Plain holder of a form's name and id handed to other modules.
 */
package com.ml.data;

/**
 * 提供给外部模块的表单信息数据结构
 */
public class FormDataForExternal {
    public String mFormName; // 表单名
    public String mFormId;   // ID

    public FormDataForExternal() {

    }
}
