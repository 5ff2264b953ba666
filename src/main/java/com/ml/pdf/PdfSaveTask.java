/*
 * Runs the PDF save for a list of forms off the main thread and reports a PaperlessSaveResult to
 * the subclass. The constructor copies bundled fonts and the check image into
 * Constants.PAPERLESS_PATH and records the screen size. doInBackground then writes each form
 * through PdfSaveManager into its own numbered subfolder of the target folder and can merge all
 * results into one file with PdfMergeManager. onPostExecute hands the outcome to onSaveComplete,
 * and the first failing form ends the run with the target folder cleared.
 */
package com.ml.pdf;

import android.content.Context;
import android.os.AsyncTask;

import com.ml.Constants;
import com.ml.data.OverlayData;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PaperlessSaveResult;
import com.ml.model.FormData;
import com.ml.util.DisplayUtils;
import com.ml.util.FileUtils;
import com.ml.util.TextResizer;

import java.io.File;
import java.util.ArrayList;

public abstract class PdfSaveTask extends AsyncTask<String, Void, PaperlessSaveResult> {

    private String resultName;
    private ArrayList<FormData> forms;
    private ArrayList<OverlayData> overlays;
    private TextResizer textResizer;
    private boolean saveSupportView;
    /**
     * When true and at least one form was saved, a successful merge replaces the per-form files
     * with one PDF.
     */
    private boolean mergeResult;
    /**
     * Screen width and height are captured at construction and used to scale full-write images.
     */
    private int[] screenSize;
    private String fontDirectory;
    private PdfSaveDataWatcher watcher;

    /**
     * Assets are copied synchronously on the constructing thread, so the background save's font
     * lookups find them under PAPERLESS_PATH.
     */
    public PdfSaveTask(Context context, String resultName, ArrayList<FormData> forms, ArrayList<OverlayData> overlays, boolean saveSupportView,
            boolean mergeResult, String fontDir, PdfSaveDataWatcher watcher) {
        this.resultName = resultName;
        this.forms = forms;
        this.overlays = overlays;
        this.saveSupportView = saveSupportView;
        this.mergeResult = mergeResult;
        this.textResizer = new TextResizer(context);
        screenSize = new int[2];
        screenSize[0] = DisplayUtils.getScreenSize(context).x;
        screenSize[1] = DisplayUtils.getScreenSize(context).y;
        fontDirectory = fontDir;
        this.watcher = watcher;
        copyAssetFiles(context);
    }

    @Override
    protected PaperlessSaveResult doInBackground(String... params) {
        // params[0] is the output folder; it is created and emptied so that only this run's files
        // remain.
        String saveFileFolderPath = params[0];
        FileUtils.makeDirectoies(saveFileFolderPath);
        FileUtils.deleteFilesInDirectory(saveFileFolderPath);

        // 폼들이 각각 저장하는 로직
        PaperlessSaveResult result = saveEachForm(saveFileFolderPath);

        // 폼들이 결합해서 저장하는 로직
        if (mergeResult && result.size() > 0) {
            PaperlessSaveResult mergeResult = mergeResults(result, saveFileFolderPath);
            // 결합이 성공하면 단일 파일을 삭제하고 결합한 결과를 리턴한다.
            // 실패하면 단일로 저장한 결과를 리턴한다.
            if (mergeResult.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
                deleteSaveResults(result);
                result.clear();

                result = mergeResult;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(PaperlessSaveResult result) {
        super.onPostExecute(result);

        onSaveComplete(result);
    }

    protected abstract void onSaveComplete(PaperlessSaveResult result);

    private void copyAssetFiles(Context context) {
        FileUtils.copyAssetsFiles(context, "font", Constants.PAPERLESS_PATH);
        FileUtils.copyAssetsFile(context, "checked.png", "image/checked.png", Constants.PAPERLESS_PATH);
    }

    /**
     * Stops at the first form whose save does not return 1 and returns an EACH error result with
     * no data. Otherwise it lists the form id and path for every form, in list order.
     */
    private PaperlessSaveResult saveEachForm(String saveDirectory) {
        ArrayList<PaperlessSaveData> resultDatas = new ArrayList<PaperlessSaveData>();

        PdfSaveManager pdfSaveManager = PdfSaveManager.getInstance();

        for (int i = 0; i < forms.size(); i++) {
            FormData formData = forms.get(i);
            String sourceFileName = formData.getPdfFilePath(); // 원본 PDF 이름.

            // The one-based index folder keeps forms that share a form id from overwriting each
            // other; for example, the second form goes to <dir>/2/<id>_result.pdf.
            String resultFileName = saveDirectory + "/" + (i + 1) + "/" + formData.getFormId() + "_result.pdf"; // 작성된 PDF 이름.

            FileUtils.makeDirectoies(resultFileName);
            FileUtils.deleteFile(resultFileName);

            ArrayList<OverlayData> formOverlays = getOverlaysForForm(formData.getFormUUID());

            // 1: 저장 성공, -4151: PDF Editor 생성 실패
            int result = pdfSaveManager.save(sourceFileName, resultFileName, formData, formOverlays, textResizer, screenSize, saveSupportView, fontDirectory, watcher);
            if (result != 1) {
                FileUtils.deleteFilesInDirectory(saveDirectory);
                // -4151 maps to the open-editor error code, and any other non-1 code is reported
                // as a save failure with the code in the message.
                if (result == -4151) {
                    return PaperlessSaveResult.create(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.EACH, null, Constants.PaperlessErrorCode.ERR_OPEN_PDF_EDITOR, "PDF Editor 생성 실패");
                } else {
                    return PaperlessSaveResult.create(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.EACH, null, Constants.PaperlessErrorCode.ERR_SAVE_PDF_EDITOR, "PDF 저장 실패(" + result + ")");
                }
            }

            resultDatas.add(new PaperlessSaveData(formData.getFormId(), resultFileName));
        }

        return PaperlessSaveResult.create(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.EACH, resultDatas,
                Constants.PaperlessErrorCode.ERR_NONE, "성공");
    }

    /**
     * Merges the per-form PDFs in list order into <folder>/<resultName>_result.pdf and names the
     * single entry after the first form. A failed merge returns ERR_FILE_MERGE with no data.
     */
    private PaperlessSaveResult mergeResults(PaperlessSaveResult singleResult, String saveFileFolderPath) {
        String resultFilePath = saveFileFolderPath + "/" + resultName + "_result.pdf";

        FileUtils.deleteFile(resultFilePath);

        if (!PdfMergeManager.getInstance().mergePDf(singleResult.getSaveFilePathList(), resultFilePath)) {
            return PaperlessSaveResult.create(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.COMBINE, null, Constants.PaperlessErrorCode.ERR_FILE_MERGE, "PDF 병합 실패");
        }

        PaperlessSaveData resultData = new PaperlessSaveData(singleResult.getFirstFormName(), resultFilePath);

        return PaperlessSaveResult.createSingle(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.COMBINE, resultData,
                Constants.PaperlessErrorCode.ERR_NONE, "PDF 병합 성공");
    }

    /**
     * Selects the overlays whose form id equals the form's UUID, keeping their order. The overlays
     * list must not be null, and no match gives an empty list, which save skips.
     */
    private ArrayList<OverlayData> getOverlaysForForm(String uuid) {
        ArrayList<OverlayData> matchedOverlays = new ArrayList<OverlayData>();

        for (OverlayData overlayData : overlays) {
            if (overlayData.getFormId().equals(uuid)) {
                matchedOverlays.add(overlayData);
            }
        }

        return matchedOverlays;
    }

    /**
     * Deletes the numbered subfolder that holds each per-form file, not only the file itself.
     */
    private void deleteSaveResults(PaperlessSaveResult singleResult) {
        for (String path : singleResult.getSaveFilePathList()) {
            File file = new File(path);

            FileUtils.deleteFilesInDirectory(file.getParent());
            FileUtils.deleteFile(file.getParent());
        }
    }
}
