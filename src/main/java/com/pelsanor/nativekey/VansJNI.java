package com.pelsanor.nativekey;

public class VansJNI {

    // Loads the 'SVAN_jni' library when this class is initialized.
    static {
        // First use of this class throws UnsatisfiedLinkError when SVAN_jni cannot be found.
        System.loadLibrary("SVAN_jni");
    }

    public native String getNativeKey();
}
