// Stand-in for the pen SDK's exception of this name (com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException).
package com.samsung.android.sdk.pen.document;

public class SpenUnsupportedTypeException extends Exception {
    public SpenUnsupportedTypeException(String message) {
        super(message);
    }
}
