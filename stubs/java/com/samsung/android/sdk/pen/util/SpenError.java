// Stand-in for the pen SDK's native error register (com.samsung.android.sdk.pen.util.SpenError). No
// native pen engine runs here, so no error is ever recorded; ThrowUncheckedException turns any
// other code into an unchecked exception.
package com.samsung.android.sdk.pen.util;

public class SpenError {
    public static final int E_SUCCESS = 0;

    public static int getError() {
        return E_SUCCESS;
    }

    public static void ThrowUncheckedException(int error) {
        if (error != E_SUCCESS) {
            throw new RuntimeException("pen SDK error " + error);
        }
    }
}
