// Stand-in for the pen SDK's exception of this name (com.samsung.android.sdk.pen.document.SpenAlreadyClosedException).
package com.samsung.android.sdk.pen.document;

public class SpenAlreadyClosedException extends IllegalStateException {
    public SpenAlreadyClosedException(String message) {
        super(message);
    }
}
