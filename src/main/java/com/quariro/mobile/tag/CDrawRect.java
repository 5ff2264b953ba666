/*
 * Wraps one CDrawObj; CJTDrawDoc writes CLASS_NAME before the first rectangle and then each
 * wrapped object.
 */
package com.quariro.mobile.tag;

/**
 * A rectangle annotation; its fields are those of its CDrawObj.
 */
public class CDrawRect {
    static final String CLASS_NAME = "CDrawRect";

    private final CDrawObj drawObj = new CDrawObj();

    public CDrawObj getDrawObj() {
        return drawObj;
    }
}
