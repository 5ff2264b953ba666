/*
 * Guards PDF loading with one loading flag and reports progress through an optional callback.
 * checkLoadPdf validates the path, refuses a load while one is in progress, and sets the flag on
 * success, so loadPdf is expected to follow a call that returned true. loadPdf runs a
 * PdfLoadingTask and clears the flag once the internal callback has been told the result.
 */
package com.ml.pdf;

import android.content.Context;
import android.text.TextUtils;

import com.ml.Constants;
import com.ml.callback.PaperlessInterface;
import com.ml.manager.FolderManager;

import java.io.File;
import java.util.ArrayList;

public class PdfLoadManager {
    private PaperlessInterface.ILoadPDFCallback loadPdfCallback;
    private boolean loading;

    /**
     * Checks run in this order: empty path, a load already in progress, then whether the file
     * exists. Each failure reports its own error code. Only a path that passes all three gets
     * beforeToLoadPDF and sets loading.
     */
    public boolean checkLoadPdf(Constants.PDFLoadMode loadMode, String pdfFilePath) {
        if (TextUtils.isEmpty(pdfFilePath)) {
            if(loadPdfCallback != null) {
                loadPdfCallback.completeToLoadPDF(loadMode, pdfFilePath, Constants.PaperlessErrorCode.ERR_FILE_PATH_EMPTY);
            }
            return false;
        }

        if (loading) {
            if(loadPdfCallback != null) {
                loadPdfCallback.completeToLoadPDF(loadMode, pdfFilePath, Constants.PaperlessErrorCode.ERR_FILE_ON_LOADING);
            }
            return false;
        }

        File file = new File(pdfFilePath);
        if (file.exists()) {
            if (loadPdfCallback != null) {
                loadPdfCallback.beforeToLoadPDF(loadMode, pdfFilePath);
            }
            loading = true;
            return true;
        } else {
            if(loadPdfCallback != null) {
                loadPdfCallback.completeToLoadPDF(loadMode, pdfFilePath, Constants.PaperlessErrorCode.ERR_FILE_NOT_FOUND);
            }
            return false;
        }
    }

    public boolean isPdfLoading() {
        return loading;
    }

    public void loadPdf(Context appContext, Constants.PDFLoadMode loadMode, String pdfFilePath, int requestId, int width, int height, FolderManager folderManager, PaperlessInterface.IInternalLoadPdfCallback callback) {
        try {
            new PdfLoadingTask(appContext, folderManager, width, height){
                @Override
                protected void doOnPostExecute(boolean success, String filePath, int[][] pageSizes, ArrayList<String> pdfImagePaths) {
                    // The internal callback runs before loading is cleared, so isPdfLoading still
                    // returns true while it is running.
                    callback.pdfLoadComplete(success, loadMode, filePath, requestId, pageSizes, pdfImagePaths);
                    PdfLoadManager.this.loading = false;
                }
            }.execute(pdfFilePath);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Shared PDF state is destroyed only when no load is marked in progress. The flag is
            // not reset here, so if it was set, it stays set.
            if (!loading) {
                PdfManager pdfManager = PdfManager.getInstance();
                pdfManager.destroyPDF();
            }
            if (loadPdfCallback != null) {
                loadPdfCallback.completeToLoadPDF(loadMode, pdfFilePath, Constants.PaperlessErrorCode.ERR_FILE_OPEN);
            }
        }
    }

    public void setLoadPdfCallback(PaperlessInterface.ILoadPDFCallback callback) {
        loadPdfCallback = callback;
    }

}
