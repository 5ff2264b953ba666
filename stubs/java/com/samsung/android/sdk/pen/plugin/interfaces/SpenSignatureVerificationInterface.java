// Stand-in for the pen SDK's signature-verification plug-in contract (com.samsung.android.sdk.pen.
// plugin.interfaces.SpenSignatureVerificationInterface), which NRRSignatureRecognitionPlugin fills.
package com.samsung.android.sdk.pen.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;

import java.util.List;

public interface SpenSignatureVerificationInterface {
    interface ResultListener {
        void onResult(List<SpenObjectStroke> strokes, boolean result);
    }

    int getMinimumRequiredCount();

    long getNativeHandle();

    String getPrivateKeyHint();

    void getProperty(Bundle bundle);

    int getRegisteredCount();

    void onLoad(Context context);

    void onUnload();

    void register(List<SpenObjectStroke> strokes);

    void request(List<SpenObjectStroke> strokes);

    void setProperty(Bundle bundle);

    void setResultListener(ResultListener listener);

    boolean unlock(String key);

    void unregisterAll();
}
