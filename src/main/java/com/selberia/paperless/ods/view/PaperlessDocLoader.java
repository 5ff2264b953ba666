/*
 * Loads a batch of OpenDocData documents into one PaperlessView, one at a time. Each load starts
 * only after the view's ILoadPDFCallback reports that the previous one finished. loadDocuments
 * fills a queue and starts the first load; each successful default load is reported to the
 * PaperlessDocLoaderCallback, and then the next document is polled. An error empties the queue.
 * When raw bytes are given, every queued entry loads from those bytes instead of a file path. A
 * completion reported in PDF_LOAD_DEFAULT_IMSI mode is handled as a restore, which also empties
 * the queue.
 */
package com.selberia.paperless.ods.view;

import android.text.TextUtils;

import com.ml.Constants;
import com.ml.callback.PaperlessInterface;
import com.ml.controller.PaperlessView;
import com.ml.data.PdfSettingInfoData;
import com.selberia.paperless.ods.data.OpenDocData;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * PaperlessView에 doc을 로딩해 주는 역할을 한다. 여러개의 doc을 순차적으로 로딩하기 위해서
 * queue에 담아둔 doc을 차례로 로딩해 준다. Paperless가 제공하는 콜백에서 pdf 로딩에 실패한 경우 큐를 클리어한다.
 */
public class PaperlessDocLoader {

    /**
     * The document whose load was started last; this is the document reported to the callback when
     * the load completes.
     */
    private OpenDocData currentDoc;
    private Queue <OpenDocData> docQueue = new LinkedList <> ();
    private PaperlessView paperlessView;
    private String baseDir; // pdf 파일 상위 디렉토리
    /**
     * Bytes set by loadDocuments. While they are non-null, every queued document loads from them
     * instead of from a file under baseDir.
     */
    private byte[] imsiXmlData;
    private PaperlessDocLoaderCallback callback;

    public void setPaperlessDocLoaderCallback(PaperlessDocLoaderCallback callback) {
        this.callback = callback;
    }

    public interface PaperlessDocLoaderCallback{
        void onDocLoadComplete(boolean success, boolean isLastDoc, OpenDocData doc); // isLastDoc: doc이 더이상 남아있지 않은 경우
        void onViewModeChanged(boolean isPreviewMode);
        void onDocAddComplete(boolean success);
        void onDocDeleteComplete(boolean success);
        void onDocRestoreComplete(boolean success, OpenDocData doc);
    }

    public PaperlessDocLoader(String baseDir, PaperlessView paperlessView){
        this.baseDir = baseDir;
        this.paperlessView = paperlessView;
    }

    public void loadDocuments(List<OpenDocData> openDocDataList){
        loadDocuments(openDocDataList, null);
    }

    /**
     * Replaces any queued documents with the new list and starts the first load; an empty list
     * starts nothing. The bytes stay in use for every later load in this batch.
     */
    public void loadDocuments(List<OpenDocData> openDocDataList, byte[] imsiXmlFileData){
        this.imsiXmlData = imsiXmlFileData;

        docQueue.clear();
        for(OpenDocData openDocData : openDocDataList){
            docQueue.add(openDocData);
        }

        loadNextDoc();
    }

    private void clearQueue(){
        docQueue.clear();
    }

    private boolean hasQueuedDocs(){
        return docQueue.size()>0;
    }

    /**
     * Polls the next document, starts its load and returns false if the queue was empty. The file
     * path is baseDir/formId/formId.pdf; for example, baseDir "/docs" and form "F01" give
     * "/docs/F01/F01.pdf".
     */
    private boolean loadNextDoc(){
        boolean result = false;
        currentDoc = docQueue.poll();
        if(currentDoc!=null) {
            if(imsiXmlData == null){
                loadPdfFromPath(baseDir + File.separator + currentDoc.getFormId() + File.separator + currentDoc.getFormId() + ".pdf");
            }else{
                loadPdfFromImsi(imsiXmlData);
            }

            result = true;
        }
        return result;
    }

    private void loadPdfFromPath(String pdfFilePath){
        PdfSettingInfoData pdfSettingInfoData = new PdfSettingInfoData(pdfFilePath);
        paperlessView.loadPDFView(pdfSettingInfoData, new PdfLoadCallback());
    }

    private void loadPdfFromImsi(byte[] imsiXmlFileData){
        PdfSettingInfoData pdfSettingInfoData = new PdfSettingInfoData();
        pdfSettingInfoData.setImsiXmlSource(imsiXmlFileData);
        paperlessView.loadPDFView(pdfSettingInfoData, new PdfLoadCallback());
    }

    private class PdfLoadCallback implements PaperlessInterface.ILoadPDFCallback{

        @Override
        public void completeToLoadPDF(Constants.PDFLoadMode pdfLoadMode, String pdfPath, Constants.PaperlessErrorCode paperlessErrorCode) {
            // Completions in PDF_LOAD_DEFAULT_IMSI mode go to the restore handler; every other
            // mode goes to the load handler.
            if(pdfLoadMode == Constants.PDFLoadMode.PDF_LOAD_DEFAULT_IMSI){
                handleRestoreResult(paperlessErrorCode);
            }else{
                handleLoadResult(pdfLoadMode, pdfPath, paperlessErrorCode);
            }

        }
        private void handleLoadResult(Constants.PDFLoadMode pdfLoadMode, String pdfPath, Constants.PaperlessErrorCode paperlessErrorCode){
            // Any error empties the queue so no more documents load. Failure is reported only for
            // default, add and delete modes, and a failed default load is reported as the last
            // document.
            if(paperlessErrorCode != Constants.PaperlessErrorCode.ERR_NONE){
                clearQueue();
                if(callback != null){
                    if(pdfLoadMode == Constants.PDFLoadMode.PDF_LOAD_DEFAULT) {
                        callback.onDocLoadComplete(false, true, currentDoc);
                    }else if(pdfLoadMode == Constants.PDFLoadMode.PDF_LOAD_ADD){
                        callback.onDocAddComplete(false);
                    }else if(pdfLoadMode == Constants.PDFLoadMode.PDF_LOAD_DELETE){
                        callback.onDocDeleteComplete(false);
                    }

                }
            }else if(pdfLoadMode == Constants.PDFLoadMode.PDF_LOAD_ADD && TextUtils.isEmpty(pdfPath)){
                // An add that completes with an empty path is reported as an add, not as a
                // document load.
                if(callback != null){
                    callback.onDocAddComplete(true);
                }
            }else if(pdfLoadMode == Constants.PDFLoadMode.PDF_LOAD_DELETE){
                if(callback != null){
                    callback.onDocDeleteComplete(true);
                }
            }else{
                // The queue is checked before the callback so it can learn whether more documents
                // follow. currentDoc is passed before loadNextDoc replaces it.
                boolean isLastDoc = !hasQueuedDocs();
                if(callback != null){
                    callback.onDocLoadComplete(true, isLastDoc, currentDoc);
                }
                if(!isLastDoc){
                    loadNextDoc();
                }
            }
        }

        private void handleRestoreResult(Constants.PaperlessErrorCode paperlessErrorCode){
            // A restore always ends the batch by emptying the queue. On success it reports
            // currentDoc; on failure it reports null.
            clearQueue();
            if(paperlessErrorCode == Constants.PaperlessErrorCode.ERR_NONE){
                if(callback != null){
                    callback.onDocRestoreComplete(true, currentDoc);
                }
            }else{
                if(callback != null){
                    callback.onDocRestoreComplete(false, null);
                }
            }
        }

        @Override
        public void beforeToLoadPDF(Constants.PDFLoadMode pdfLoadMode, String pdfPath) {

        }

        @Override
        public void beforeToChangeViewMode(Constants.ViewMode viewMode) {

        }

        @Override
        public void completeToChangeViewMode(Constants.ViewMode viewMode) {
            // Only whether the new mode is MODE_PREVIEW is passed on to the callback.
            if(callback != null) {
                callback.onViewModeChanged(viewMode == Constants.ViewMode.MODE_PREVIEW);
            }
        }
    }
}
