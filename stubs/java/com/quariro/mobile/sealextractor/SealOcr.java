// Stand-in for the OCR engine's seal extractor (com.quariro.mobile.sealextractor). Extraction is
// the engine's work, refused without its licence: prepareSealExtraction reports state 2 (failed).
package com.quariro.mobile.sealextractor;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;

public class SealOcr {
    public interface OnProcessingStateChangeListener {
        void onProcessingStateChange(int state, Message message);
    }

    private OnProcessingStateChangeListener listener;

    public void setListener(OnProcessingStateChangeListener listener) {
        this.listener = listener;
    }

    public void prepareSealExtraction(Context context, Point previewResolution, Rect guideRect) {
        if (listener != null) {
            listener.onProcessingStateChange(2, Message.obtain());
        }
    }
}
