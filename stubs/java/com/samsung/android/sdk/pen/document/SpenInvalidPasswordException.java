// Stand-in for the pen SDK's exception of this name (com.samsung.android.sdk.pen.document.SpenInvalidPasswordException).
package com.samsung.android.sdk.pen.document;

public class SpenInvalidPasswordException extends IllegalArgumentException {
    public SpenInvalidPasswordException(String message) {
        super(message);
    }
}
