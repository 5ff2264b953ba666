/*
 * Builds the upload package for a finished form on a background thread and reports progress
 * through LiveData. Construction publishes a loading state, then queues dispatchResult on the disk
 * I/O executor, which pulls the PDF paths, metadata and file names from subclass hooks and runs
 * generateResultFile. The default pipeline merges the PDFs, signs the result with a TSA signer,
 * and can also render it into a multi-page TIFF. It then writes the metadata file and zips the
 * staging directory into the upload directory. The outcome returns to the main thread as a success
 * carrying the zip path, or as an error carrying a numeric code string.
 */
package com.lanvonor.ods.ui.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.quariro.mobile.data.ImageConverter;
import com.ml.pdf.PdfMergeManager;
import com.selberia.paperless.ods.utils.PaperlessPrepareUtil;
import com.selberia.tsa.pdfsign.PdfSignerException;
import com.selberia.tsa.pdfsign.PdfSignerImpl;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.repository.resource.ErrorDetail;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.ui.ocr.util.ZipUtil;
import com.lanvonor.ods.utils.CommonUtils;
import java.util.Objects;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.meta.FileNameMeta;
import com.lanvonor.ods.vo.meta.VanMeta;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ResultFormGenerateTask {
    public static final String TAG = ResultFormGenerateTask.class.getName();
    private final AppExecutors appExecutors;
    /**
     * Holds the single result stream: loading first, then one success or error, always written on
     * the main thread through setValue.
     */
    private final MediatorLiveData<Resource<String>> resultLiveData = new MediatorLiveData<>();
    private Context context;

    public ResultFormGenerateTask(Context context, AppExecutors appExecutors) {
        this.context = context;
        // Must run on the main thread: startGeneration() calls setValue(), and the background
        // generation starts once the constructors have returned.
        this.appExecutors = appExecutors;

        startGeneration();
    }

    private void startGeneration() {
        Log.i(TAG, "### generateResultForm() ###");
        resultLiveData.setValue(Resource.loading(null));
        // dispatchResult, and so each abstract getter, runs on the disk I/O executor, so subclass
        // hooks must tolerate being called off the main thread.
        appExecutors.mainThread().execute(() -> appExecutors.diskIO().execute(this::dispatchResult));
    }

    /**
     * Re-encodes each JPEG page with saveImageMem and folds the pages into one multi-page TIFF in
     * memory. Page 1 becomes the starting buffer and each later page is appended with
     * mergeTiffMem, so three JPEGs give one three-page TIFF. Returns false only when the native
     * adapter cannot be initialised; the caller passes a non-empty list.
     */
    private boolean convertJpegsToTif(ArrayList<byte[]> imageBufs, String tifPath, double size) {
        long startTime = System.currentTimeMillis();
        ImageConverter iconv = new ImageConverter(context);
        if (!iconv.initImageIOAdapter()) {
            VanLog.log("e", "[ResultTestTask]이미지 변환 객체 생성 실패!! so library를 확인하세요.");
            return false;
        }
        byte[] tif = null;
        for (int i = 0; i < imageBufs.size(); i++) {
            byte[] oriImage = imageBufs.get(i);
            byte[] newImage = iconv.saveImageMem(oriImage, 3, 7, size);
            if (tif == null) {
                tif = newImage;
            } else {
                byte[] newTif = iconv.mergeTiffMem(tif, newImage);
                tif = newTif;
            }
        }
        CommonUtils.writeFile(tif, tifPath);
        long endTime = System.currentTimeMillis();
        VanLog.log("d", "[ResultTestTask] jpeg2MultiTif elapsed time : " + (endTime - startTime));
        return true;
    }

    private void dispatchResult() {
        // Runs on the disk I/O thread; the pair's second value is the zip path on success, or an
        // error code as a decimal string on failure.
        Pair<Boolean, String> generateResult = generateResultFile(getResultPdfFilePathList(), getVanMetaData(), getFileNameData());

        if (generateResult.first) {
            String originFilePath = generateResult.second;
            appExecutors.mainThread().execute(() -> notifySuccess(originFilePath));
        } else {
            // The failure hook runs on this background thread, before the error is posted to the
            // main thread.
            onGenerateFailed();
            String errMsg = generateResult.second;
            appExecutors.mainThread().execute(() -> notifyError(errMsg));
        }
    }


    private void notifySuccess(final String originFilePath) {
        postResult(Resource.success(originFilePath));
    }

    private void notifyError(final String errMsg) {
        // errMsg is parsed back to an int for ErrorDetail, so a failing generateResultFile must
        // put a numeric code in the pair's second value, as generateResultFileDefault does.
        postResult(Resource.error("generating result error.", errMsg, ErrorDetail.create(Integer.parseInt(errMsg))));
    }

    /**
     * Hook for subclasses to react to a failed generation; runs on the disk I/O thread and does
     * nothing by default.
     */
    protected void onGenerateFailed() {
    }

    protected abstract FileNameMeta getFileNameData();

    protected abstract ArrayList<String> getResultPdfFilePathList();

    protected abstract VanMeta getVanMetaData();

    protected abstract LocalPathManager getLocalPathManager();


    private ArrayList<byte[]> convertPdfToJpegs(File pdf, int quality, float resizeRate) {
        long startTime = System.currentTimeMillis();
        ArrayList<byte[]> jpegList = PaperlessPrepareUtil.pdfToJpegsForQuality(pdf.getAbsolutePath(), quality, resizeRate);
        long endTime = System.currentTimeMillis();
        VanLog.log("d", "[ResultTestTask] pdfToJpegs elapsed time : " + (endTime - startTime));
        return jpegList;
    }

    /**
     * Writes a TSA-signed copy of pdfPath to signPdfPath; only PdfSignerException is turned into
     * false, and any other exception propagates to the caller.
     */
    private boolean signWithTsa(String pdfPath, String signPdfPath) {
        long startTime = System.currentTimeMillis();
        try {
            PdfSignerImpl pdfSigner = new PdfSignerImpl(context);
            pdfSigner.signPdf(pdfPath, signPdfPath);
        } catch (PdfSignerException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            VanLog.log("e", "[ResultTestTask]ERR : " + e.getMessage());
            return false;
        }
        long endTime = System.currentTimeMillis();
        VanLog.log("d", "[ResultTestTask] TSA elapsed time : " + (endTime - startTime));
        return true;
    }

    @MainThread
    private void postResult(Resource<String> value) {
        // Skips setValue when the new resource equals the current one, so observers are not
        // notified twice with the same state.
        if (!Objects.equals(resultLiveData.getValue(), value)) {
            resultLiveData.setValue(value);
        }
    }

    /**
     * Any exception from ZipUtil becomes false, which the caller maps to the zip error code.
     */
    private boolean zipResultFiles(String resultFilePath, String zipFilePath) {
        long startTime = System.currentTimeMillis();
        try {
            ZipUtil.zipFile(resultFilePath, zipFilePath, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        long endTime = System.currentTimeMillis();
        VanLog.log("d", "[ResultTestTask] zip elapsed time : " + (endTime - startTime));
        VanLog.log("i", "[ResultTestTask] zip 성공(" + zipFilePath + ")");
        return true;
    }

    public LiveData<Resource<String>> asLiveData() {
        return resultLiveData;
    }

    /**
     * Extension point: subclasses may override this to build a different package, while the
     * default pipeline stays callable on its own.
     */
    public Pair<Boolean, String> generateResultFile(ArrayList<String> attachFileList, VanMeta metaData, FileNameMeta fileNameData) {
        return generateResultFileDefault(attachFileList, metaData, fileNameData);
    }

    public Pair<Boolean, String> generateResultFileDefault(ArrayList<String> attachFileList, VanMeta metaData, FileNameMeta fileNameData) {
        Log.i(TAG, "### generateResultFileDefault ###");

        LocalPathManager localPathManager = getLocalPathManager();

        // Upload directory that receives the final zip; mkdir creates only the last path segment,
        // unlike the mkdirs call below.
        String resultFilePath = localPathManager.getTmpUploadDir();
        File resultFile = new File(resultFilePath);

        // 서버로 업로드할 zip 파일의 저장 path
        if (!resultFile.exists()) {
            resultFile.mkdir();
        }

        File tmpResultPdfDir = new File(localPathManager.getTmpResultPdfDir());
        if (!tmpResultPdfDir.exists()) {
            tmpResultPdfDir.mkdirs();
        }
        // merge pdf 바로 tsa 적용
        String resultPdfFilePath = tmpResultPdfDir.getAbsolutePath() + "/merged.pdf";

        boolean isMergeSuccess = false;
        PdfMergeManager pdfMergeManager = PdfMergeManager.getInstance();
        // A single attachment is moved, not copied, into merged.pdf, so it no longer exists at its
        // old path, and an IOException leaves isMergeSuccess false. Two or more files, or an empty
        // list, go through PdfMergeManager instead.
        if (attachFileList.size() == 1) {
            try {
                CommonUtils.moveFile(new File(attachFileList.get(0)), new File(resultPdfFilePath));
                isMergeSuccess = true;
            } catch (IOException e) {
            }
        } else {
            isMergeSuccess = pdfMergeManager.mergePDf(attachFileList, resultPdfFilePath);
        }

        if (!isMergeSuccess) {
            VanLog.log("e", "[ResultTestTask] Merge Failed.");
            return Pair.create(false, String.valueOf(VansConstants.ERR_INTERNAL_UPLOAD_MERGE_PDF));
        }
        Log.i(TAG, "### 0. pdf merge ###");

        // The staging directory is wiped and recreated so the zip holds only this run's signed
        // PDF, optional TIFF and metadata file.
        File compressFilesDir = new File(localPathManager.getTmpCompressFilesDir());
        if (compressFilesDir.exists()) {
            CommonUtils.deleteDirectory(compressFilesDir);
        }
        if (!compressFilesDir.exists()) {
            compressFilesDir.mkdirs();
        }

        String signPdfFilePath = compressFilesDir.getAbsolutePath() + "/" + fileNameData.pdfFileName;

        // The signed PDF is the one placed in the zip; merged.pdf stays in the result PDF
        // directory until cleanup.
        if (!signWithTsa(resultPdfFilePath, signPdfFilePath)) {
            VanLog.log("e", "[ResultTestTask] TSA Failed.");
            return Pair.create(false, String.valueOf(VansConstants.ERR_INTERNAL_UPLOAD_TSA));
        }

        // The TIFF step runs only when a TIFF name is given: the signed PDF is rendered at JPEG
        // quality 70 with resize rate 1.0, and the pages are merged into one TIFF.
        if (!TextUtils.isEmpty(fileNameData.tifFileName)) {
            long startTime = System.currentTimeMillis();
            ArrayList<byte[]> buffs = convertPdfToJpegs(new File(signPdfFilePath), 70, (float) 1.0);
            if (buffs == null || buffs.size() == 0) {
                VanLog.log("e", "[ResultTestTask] Pdf to jpeg failed.");
                return Pair.create(false, String.valueOf(VansConstants.ERR_INTERNAL_UPLOAD_PDF2JPG));
            }

            String toTifPath = compressFilesDir.getAbsolutePath() + "/" + fileNameData.tifFileName;
            boolean success = convertJpegsToTif(buffs, toTifPath, 100d);
            // Page buffers are released right after conversion so their memory is not held through
            // the zip step.
            buffs.clear();
            if (!success) {
                VanLog.log("e", "[ResultTestTask] Converting Tif failed.");
                return Pair.create(false, String.valueOf(VansConstants.ERR_INTERNAL_UPLOAD_TIF));
            }
            long endTime = System.currentTimeMillis();
            VanLog.log("e", "[ResultTestTask] Convert PDF to Multi-TIF time : " + (endTime - startTime));
        }
        Log.i(TAG, "### 2, 3 ###");

        String metaFileFullPath = compressFilesDir.getAbsolutePath() + "/" + fileNameData.metaDataFileName;
        CommonUtils.writeFile(metaData.toBytes(), metaFileFullPath);

        Log.i(TAG, "### 4 ###");

        String targetZipFileFullPath = resultFile.getAbsolutePath() + "/" + fileNameData.zipFileName;
        // Temp directories are removed only after a successful zip; if zipping fails they are left
        // in place and the zip error code is returned.
        if (zipResultFiles(localPathManager.getTmpCompressFilesDir(), targetZipFileFullPath)) {
            // ResultPdf 삭제
            CommonUtils.deleteDirectory(tmpResultPdfDir);
            // compressFiles 삭제
            CommonUtils.deleteDirectory(compressFilesDir);

            Log.i(TAG, "### 5 ###");
            return Pair.create(true, targetZipFileFullPath);
        }

        VanLog.log("e", "[ResultTestTask] Zip failed.");
        return Pair.create(false, String.valueOf(VansConstants.ERR_INTERNAL_UPLOAD_ZIP));
    }
}
