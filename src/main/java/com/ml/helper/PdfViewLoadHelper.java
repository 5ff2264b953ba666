/*
 * Loads a list of PDF files one after another through PdfController, starting each file only after
 * the previous load reports back. load fills a queue and starts the first path. The completion
 * callback then does one of three things: on error it drops the rest and reports, otherwise it
 * starts the next path or reports once the queue is empty. The view mode set in load picks the
 * input view or the preview for the whole batch.
 */
package com.ml.helper;

import android.util.Log;

import com.ml.Constants;
import com.ml.callback.PaperlessInterface;
import com.ml.controller.PdfController;
import com.ml.data.PdfSettingInfoData;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PdfViewLoadHelper {

    private final static String TAG = PdfViewLoadHelper.class.getName();

    private PdfController pdfController;

    private PdfViewLoadCallback callback;

    /**
     * Paths not yet started. Each path is removed before its load begins, so the size counts only
     * files after the one in progress.
     */
    private Queue<String> pendingPaths = new LinkedList<>();

    private Constants.ViewMode viewMode;

    private int startIndex;
    private int totalCount;

    public PdfViewLoadHelper(PdfController pdfController) {
        this.pdfController = pdfController;
    }

    /**
     * Passed to every PdfController call, so each completion drives the next step of the batch.
     */
    PaperlessInterface.ILoadPDFCallback loadCallback = new PaperlessInterface.ILoadPDFCallback() {
        @Override
        public void beforeToChangeViewMode(Constants.ViewMode viewMode) {

        }

        @Override
        public void completeToChangeViewMode(Constants.ViewMode viewMode) {

        }

        @Override
        public void beforeToLoadPDF(Constants.PDFLoadMode loadMode, String path) {

        }

        @Override
        public void completeToLoadPDF(Constants.PDFLoadMode loadMode, String path, Constants.PaperlessErrorCode errorCode) {
            // Any error clears the rest of the batch and reports once, so files after the failing
            // one are never loaded.
            if(errorCode != Constants.PaperlessErrorCode.ERR_NONE) {
                pendingPaths.clear();

                if(callback != null) {
                    callback.onPdfViewLoadComplete(loadMode, errorCode);
                }
                return;
            }

            // Delete-mode completions neither advance the queue nor notify the callback.
            if(loadMode != Constants.PDFLoadMode.PDF_LOAD_DELETE) {
                if(hasPending()) {
                    loadNext();
                }
                else {
                    if(callback != null) {
                        callback.onPdfViewLoadComplete(loadMode, errorCode);
                    }
                }
            }
        }
    };

    private void loadPdf(String path){
        Log.d(TAG, "PDF Load pdf : "+path);
        PdfSettingInfoData currentData = new PdfSettingInfoData(path);
        // Index equals startIndex plus files already started minus one. With startIndex 5 and
        // three paths, polling the first leaves size 2, giving 5+3-2-1 = 5; the next two get 6 and
        // 7.
        currentData.setFormIndex(startIndex + totalCount - pendingPaths.size() - 1);

        if(viewMode == Constants.ViewMode.MODE_INPUT) {
            pdfController.loadPDFView(currentData, loadCallback);
        }
        else {
            pdfController.loadPdfPreview(currentData, loadCallback);
        }
    }

    private boolean hasPending(){
        return pendingPaths.size() > 0;
    }

    private boolean loadNext(){
        String path = null;
        if((path = pendingPaths.poll()) != null) {
            loadPdf(path);
            return true;
        }
        else{
            return false;
        }
    }

    public void load(Constants.ViewMode viewMode, int startIndex, List<String> paths, PdfViewLoadCallback callback){
        this.viewMode = viewMode;
        this.callback = callback;
        this.totalCount = paths.size();
        this.startIndex = startIndex;

        // Clearing first means a new load discards any paths still pending from an earlier batch.
        pendingPaths.clear();
        for(String path : paths) {
            pendingPaths.add(path);
        }

        // An empty list polls null, so nothing loads and the callback is never called.
        loadNext();
    }

    public interface PdfViewLoadCallback {
        void onPdfViewLoadComplete(Constants.PDFLoadMode loadMode, Constants.PaperlessErrorCode errorCode);
    }
}
