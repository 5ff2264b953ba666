/*
 * Declares the callbacks a paperless document view reports through: normal and empty document
 * loads, view mode and page moves, required-field counts, field info, restore, fill-out and save
 * results, and alert messages. Two nested single-method callbacks return a removal result and a
 * field-info value to a caller.
 */
package com.selberia.paperless.ods.listener;

import com.ml.Constants;
import com.ml.data.PaperlessSaveData;
import com.selberia.paperless.ods.data.TFieldInfo;

import java.util.ArrayList;

public interface PaperlessODSListener {

    void onDocumentLoaded(boolean mIsFitToWidth);
    void onEssentialFieldChanged(String code, int count, int requiredCount);
    void onViewModeChanged(boolean fitToWidth);
    void onSetTFieldInfoComplete(TFieldInfo fieldInfo);
    void onDocumentPageMoved(int page, int totalPage);
    void onEmptyDocumentLoaded(String filePath);
    void onAttachImageLoaded(boolean isPDF);
    void onDataSetComplete();
    void onRestoreComplete(boolean result);
    void onFillOutComplete(boolean result);
    /**
     * Carries overall success, the per-PDF save entries, an error code and a message in one call.
     */
    void onSavePDFResult(boolean result, ArrayList<PaperlessSaveData> eachPDFList, Constants.PaperlessErrorCode errorCode, String errorMsg);
    void onSaveEachPDFResult(PaperlessSaveData eachPDF);
    void onSaveImsiXmlResult(boolean result, String filePath);
    void onShowAlertDialog(String message);

    interface RemoveCallback{
        void onRemoved(boolean result);
    }
    interface ValueCallback{
        void onResultGetValues(TFieldInfo fieldInfo);
    }
}
