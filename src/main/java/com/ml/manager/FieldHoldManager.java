/*
 * Keeps one FieldPointer in a single process-wide instance that a static initializer creates;
 * getInstance always returns that same object.
 */
package com.ml.manager;

import com.ml.data.FieldPointer;

public class FieldHoldManager {
    private FieldPointer fieldInfo;
    private static FieldHoldManager instance;

    static {
        instance = new FieldHoldManager();
    }

    public static FieldHoldManager getInstance() {
        return instance;
    }

    public FieldPointer getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(FieldPointer fieldInfo) {
        this.fieldInfo = fieldInfo;
    }
}
