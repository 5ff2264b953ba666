// Stand-in for the signature plug-in's native loader (com.samsung.android.sdk.pen.recognition.preload.
// NRRNativeInit). The signature engine stand-in is plain Java, so there is nothing to load.
package com.samsung.android.sdk.pen.recognition.preload;

class NRRNativeInit {
    static void initialize() {
    }
}
