/*
 * Saves a batch of filled-in forms as PDF files on a two-thread pool and reports the outcome
 * through a callback posted to the main looper. execute runs a coordinator task on one pool
 * thread. That task clears the result directory and then, depending on saveData.isCombine, either
 * saves all forms and merges them into one file, or saves each form separately. In both modes a
 * matching append-image entry adds images to the finished file. Per-form saving goes through
 * savePdf, whose failures surface as ExecutionException from Future.get. When the coordinator
 * finishes, the shared PdfManager's editor is destroyed and the pool is shut down.
 */
package com.ml.pdf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ml.Constants;
import com.ml.data.OverlayData;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PaperlessSaveResult;
import com.ml.data.PdfAppendImageData;
import com.ml.model.FormData;
import com.ml.util.DisplayUtils;
import com.ml.util.FileUtils;
import com.ml.util.TextResizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class PdfSaveExecutor {
    /**
     * Receiver of progress and final results; when null, both notify methods return without
     * posting anything.
     */
    private PdfSaveResultCallback callback;
    private TextResizer textResizer;
    /**
     * Screen width at index 0 and height at index 1, read once in the constructor and passed to
     * every PdfSaveManager.save call.
     */
    private int[] screenSize;
    /**
     * Two threads: the coordinator submitted by execute holds one, so the save, merge and append
     * tasks it submits and waits on run on the other.
     */
    private final ExecutorService executor;
    private final PdfSaveData saveData;

    public interface PdfSaveResultCallback {
        @WorkerThread
        void onSaveComplete(PaperlessSaveResult saveResult);

        @WorkerThread
        void onEachSaveComplete(PaperlessSaveData saveData);
    }

    public PdfSaveExecutor(Context context, PdfSaveData saveData, PdfSaveResultCallback callback) {
        this.textResizer = new TextResizer(context);

        this.screenSize = new int[2];
        this.screenSize[0] = DisplayUtils.getScreenSize(context).x;
        this.screenSize[1] = DisplayUtils.getScreenSize(context).y;
        this.executor = Executors.newFixedThreadPool(2);
        this.saveData = saveData;
        this.callback = callback;

        // Copies the font directory and checked.png into Constants.PAPERLESS_PATH synchronously on
        // the constructing thread, before any save can start.
        copyAssets(context);
    }

    private class SaveFailureException extends Exception {
        private Constants.PaperlessErrorCode errorCode;

        public SaveFailureException(Constants.PaperlessErrorCode errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }

    /**
     * Returns at once; all work runs on the pool. The finally block shuts the executor down, so a
     * second call on the same instance has its submit rejected with RejectedExecutionException.
     */
    @MainThread
    public void execute() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String resultDirPath = saveData.resultDirPath;
                FileUtils.makeDirectoies(resultDirPath);
                // Emptying the result directory first keeps files from an earlier run out of this
                // run's outputs and merge.
                FileUtils.deleteFilesInDirectory(resultDirPath);

                PdfManager pdfManager = PdfManager.getInstance();

                try {
                    if (saveData.isCombine) {
                        saveCombined(pdfManager);
                    } else {
                        saveEach(pdfManager);
                    }
                } finally {
                    // Runs whether the chosen save mode returned or threw, so the editor is always
                    // released and the pool stops taking new tasks.
                    pdfManager.destroyPDFEditor();
                    executor.shutdown();
                }
            }
        });
    }

    /**
     * All forms are submitted together and must finish within 30 seconds. Any failure, timeout or
     * interruption aborts the whole run with a single COMBINE error result, so no partial merge is
     * attempted.
     */
    private void saveCombined(PdfManager pdfManager) {
        List<Callable<PaperlessSaveData>> saveTasks = new ArrayList<>();
        for (FormData formData : saveData.formDataList) {
            Callable<PaperlessSaveData> saveTask = createSaveTask(pdfManager, formData);
            saveTasks.add(saveTask);
        }

        ArrayList<PaperlessSaveData> paperlessSaveDataList = new ArrayList<>();
        try {
            // invokeAll cancels tasks still running at the deadline, and their get then throws
            // CancellationException, which is caught below. Futures come back in formDataList
            // order, so the list keeps form order for the merge.
            List<Future<PaperlessSaveData>> saveFutures = executor.invokeAll(saveTasks, 30, TimeUnit.SECONDS);
            for (Future<PaperlessSaveData> saveFuture : saveFutures) {
                paperlessSaveDataList.add(saveFuture.get());
            }
        } catch (InterruptedException | ExecutionException | CancellationException e) {
            e.printStackTrace();
            notifySaveComplete(PaperlessSaveResult.createSingle(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.COMBINE,
                    null, Constants.PaperlessErrorCode.ERR_FILE_CREATE_PDF, e.getLocalizedMessage()));
            return;
        }

        PaperlessSaveResult mergeResult;
        try {
            // The merge runs as a pool task and only merges when there are two or more files; with
            // one file, the saved result passes through unchanged.
            Callable<PaperlessSaveResult> mergeTask = createMergeTask(pdfManager, PaperlessSaveResult.create(Constants.PaperlessSaveType.PDF,
                    Constants.PaperlessSaveMode.COMBINE, paperlessSaveDataList));
            Future<PaperlessSaveResult> mergeResultFuture = executor.submit(mergeTask);
            mergeResult = mergeResultFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            notifySaveComplete(PaperlessSaveResult.createSingle(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.COMBINE,
                    null, Constants.PaperlessErrorCode.ERR_FILE_MERGE, e.getLocalizedMessage()));
            return;
        }

        try {
            if (mergeResult.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
                // After a real merge, this entry carries the first form's name and the merged
                // path. With one form, it is that form's own save data. Either way, the append
                // lookup matches by that name.
                PaperlessSaveData saveData = mergeResult.paperlessSaveDataList.get(0);
                PdfAppendImageData pdfAppendImageData = findAppendImageData(saveData, this.saveData.appendImageDataList);
                if (pdfAppendImageData != null) {
                    Callable<PaperlessSaveData> appendTask = createAppendTask(pdfManager, pdfAppendImageData);
                    Future<PaperlessSaveData> appendResultFuture = executor.submit(appendTask);
                    PaperlessSaveData appendSaveData = appendResultFuture.get();
                    // Replaces the merge result so the reported path is the appended file; the
                    // append task has already deleted its source.
                    mergeResult = PaperlessSaveResult.createSingle(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.COMBINE,
                            appendSaveData);
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            notifySaveComplete(PaperlessSaveResult.createSingle(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.COMBINE,
                    null, Constants.PaperlessErrorCode.ERR_FILE_APPEND, e.getLocalizedMessage()));
            return;
        }

        notifySaveComplete(mergeResult);
    }

    /**
     * Forms are saved one at a time, and each submit is waited on before the next. A failed form
     * becomes an error entry and the loop continues. Every entry, successful or not, is also sent
     * through onEachSaveComplete.
     */
    private void saveEach(PdfManager pdfManager) {
        ArrayList<PaperlessSaveData> paperlessSaveDataList = new ArrayList<>();
        for (FormData formData : this.saveData.formDataList) {
            PaperlessSaveData saveData;
            try {
                Callable<PaperlessSaveData> saveTask = createSaveTask(pdfManager, formData);
                saveData = executor.submit(saveTask).get();
            } catch (ExecutionException | InterruptedException e) {
                saveData = new PaperlessSaveData(formData.getFormId(), Constants.PaperlessErrorCode.ERR_FILE_CREATE_PDF, "생성실패", e.getMessage());
                paperlessSaveDataList.add(saveData);
                notifyEachSaveComplete(saveData);
                continue;
            }

            try {
                if (saveData.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
                    PdfAppendImageData pdfAppendImageData = findAppendImageData(saveData, this.saveData.appendImageDataList);
                    if (pdfAppendImageData != null) {
                        Callable<PaperlessSaveData> appendTask = createAppendTask(pdfManager, pdfAppendImageData);
                        PaperlessSaveData appendSaveData = executor.submit(appendTask).get();
                        saveData = appendSaveData;
                    }
                }
            } catch (InterruptedException | ExecutionException | NullPointerException | RejectedExecutionException e) {
                saveData = new PaperlessSaveData(formData.getFormId(), Constants.PaperlessErrorCode.ERR_FILE_APPEND, "이미지 추가 실패", e.getMessage());
            }
            paperlessSaveDataList.add(saveData);
            notifyEachSaveComplete(saveData);
        }

        PaperlessSaveResult saveResult = null;
        boolean isSuccess = true;
        // A single non-ERR_NONE entry marks the whole result as ERR_FILE_CREATE_PDF, even when
        // that entry was an append failure. An empty formDataList yields a successful empty
        // result.
        for (PaperlessSaveData saveData : paperlessSaveDataList) {
            if (saveData.errorCode != Constants.PaperlessErrorCode.ERR_NONE) {
                isSuccess = false;
            }
        }

        if (isSuccess) {
            saveResult = PaperlessSaveResult.create(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.EACH, paperlessSaveDataList);
        } else {
            saveResult = PaperlessSaveResult.create(Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.EACH,
                    paperlessSaveDataList, Constants.PaperlessErrorCode.ERR_FILE_CREATE_PDF, "실패 내역 존재");
        }

        notifySaveComplete(saveResult);
    }

    /**
     * Wraps savePdfToResultDir so the save can be submitted to the pool; exceptions from savePdf
     * reach the caller as ExecutionException.
     */
    private Callable<PaperlessSaveData> createSaveTask(PdfManager pdfManager, FormData formData) {
        return new Callable<PaperlessSaveData>() {
            @Override
            public PaperlessSaveData call() {
                return savePdfToResultDir(pdfManager, formData);
            }
        };
    }

    @WorkerThread
    private PaperlessSaveData savePdfToResultDir(PdfManager pdfManager, FormData formData) {
        return savePdf(pdfManager, formData, this.saveData.resultDirPath);
    }

    /**
     * On success, the pre-append PDF at the source path is deleted, and a fresh entry holding the
     * form name and the path returned by appendImage is returned. A failed append returns the
     * manager's own error entry and keeps the source file. An invalid entry yields ERR_FILE_APPEND
     * without touching any file.
     */
    private Callable<PaperlessSaveData> createAppendTask(PdfManager pdfManager, final PdfAppendImageData pdfAppendImageData) {
        return new Callable<PaperlessSaveData>() {
            @Override
            public PaperlessSaveData call() throws Exception {
                if (pdfAppendImageData.isValid()) {
                    PdfAppendImageManager pdfAppendImageManager = new PdfAppendImageManager();
                    PaperlessSaveData saveData = pdfAppendImageManager.appendImage(pdfManager, pdfAppendImageData);
                    if (saveData.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
                        FileUtils.deleteFile(pdfAppendImageData.getSourcePdfPath());
                    } else {
                        return saveData;
                    }
                    return new PaperlessSaveData(saveData.formName, saveData.saveFilePath);
                } else {
                    return new PaperlessSaveData(pdfAppendImageData.getFormName(), Constants.PaperlessErrorCode.ERR_FILE_APPEND, "부적절한 데이터", "pdfAppendImageData is Invalid");
                }
            }
        };
    }

    /**
     * Returns the input untouched unless it is a COMBINE result with no error and more than one
     * file; only then are the files merged and the per-form files removed.
     */
    private Callable<PaperlessSaveResult> createMergeTask(final PdfManager pdfManager, final PaperlessSaveResult result) {
        return new Callable<PaperlessSaveResult>() {
            @Override
            public PaperlessSaveResult call() {
                if (result.saveMode == Constants.PaperlessSaveMode.EACH) {
                    return result;
                } else if (result.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
                    if (result.size() > 1) {
                        return mergeAndClean(pdfManager, result);
                    } else {
                        return result;
                    }
                } else {
                    return result;
                }
            }
        };
    }

    private void copyAssets(Context context) {
        FileUtils.copyAssetsFiles(context, "font", Constants.PAPERLESS_PATH);
        FileUtils.copyAssetsFile(context, "checked.png", "image/checked.png", Constants.PAPERLESS_PATH);
    }

    /**
     * Per-form files are deleted and the input result cleared only after a successful merge. A
     * merge failure throws from mergeResults, which leaves the per-form files in place.
     */
    @WorkerThread
    private PaperlessSaveResult mergeAndClean(PdfManager pdfManager, PaperlessSaveResult saveResult) {
        PaperlessSaveResult mergeResult = mergeResults(pdfManager, saveResult);
        if (mergeResult.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
            deleteSaveFiles(saveResult);
            saveResult.clear();
        }

        return mergeResult;
    }

    private void notifyEachSaveComplete(final PaperlessSaveData saveData) {
        if (callback == null) {
            return;
        }

        // Posting to the main looper means the callback runs on the main thread, after this worker
        // method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEachSaveComplete(saveData);
            }
        });
    }

    private void notifySaveComplete(final PaperlessSaveResult saveResult) {
        if (callback == null) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSaveComplete(saveResult);
            }
        });
    }

    /**
     * Writes one form to directory/formId/formId_result.pdf; for directory /r and form id A, that
     * is /r/A/A_result.pdf. Returns success data when PdfSaveManager.save returns 1. Any other
     * code clears the form's subdirectory and throws SaveFailureException.
     */
    @SneakyThrows
    private PaperlessSaveData savePdf(PdfManager pdfManager, FormData formData, String directory) {
        PdfSaveManager pdfSaveManager = PdfSaveManager.getInstance();

        String orgFilePath = formData.getPdfFilePath();
        String fileName = formData.getFormId();
        String filePath = directory + "/" + fileName + "/" + fileName + "_result" + ".pdf";

        FileUtils.makeDirectoies(filePath);
        // Removes any leftover output at the same path before saving.
        FileUtils.deleteFile(filePath);


        ArrayList<OverlayData> overlayDataList =
                getOverlayDataList(formData.getFormUUID());
        int result = pdfSaveManager.save(pdfManager, orgFilePath, filePath, formData,
                overlayDataList, textResizer, this.screenSize, saveData.isSaveHighlight, saveData.fixedFontName,
                saveData.pdfSaveDataWatcher);
        if (result == 1) {
            return new PaperlessSaveData(formData.getFormId(), filePath);
        } else {
            // Deletes partial output so a failed form leaves nothing behind in its subdirectory.
            FileUtils.deleteFilesInDirectory(directory + "/" + formData.getFormId());

            Constants.PaperlessErrorCode errorCode;
            String errorMessage;
            // -4151: the PDF editor could not be created
            if (result == -4151) {
                errorCode = Constants.PaperlessErrorCode.ERR_OPEN_PDF_EDITOR;
                errorMessage = "PDF Editor 생성 실패";
            } else {
                errorCode = Constants.PaperlessErrorCode.ERR_SAVE_PDF_EDITOR;
                errorMessage = "PDF 저장 실패(" + result + ")";
            }

            throw new SaveFailureException(errorCode, errorMessage);
        }
    }

    /**
     * Picks the first entry whose form name equals the saved form's name, ignoring case. It sets
     * the entry's source path to the saved file and its destination to
     * resultDirPath/name/name_append.pdf; for /r and form A, that is /r/A/A_append.pdf. The
     * matched entry is changed in place inside saveData.appendImageDataList.
     */
    @Nullable
    private PdfAppendImageData findAppendImageData(PaperlessSaveData saveData, List<PdfAppendImageData> appendImageDataList) {
        if (appendImageDataList == null || appendImageDataList.isEmpty()) {
            return null;
        }

        for (PdfAppendImageData pdfAppendImageData : appendImageDataList) {
            if (pdfAppendImageData.getFormName().equalsIgnoreCase(saveData.formName)) {

                String destPdfFilePath = this.saveData.resultDirPath + "/" + saveData.formName + "/" + saveData.formName + "_append" + ".pdf";
                pdfAppendImageData.setSourcePdfPath(saveData.saveFilePath);
                pdfAppendImageData.setDestPdfPath(destPdfFilePath);

                return pdfAppendImageData;
            }
        }

        return null;
    }

    /**
     * Merges the saved files, in list order, into resultDirPath/paperlessId_result.pdf after
     * deleting any previous file there. The single returned entry carries the first form's name.
     */
    @SneakyThrows
    private PaperlessSaveResult mergeResults(PdfManager pdfManager, PaperlessSaveResult saveResult) {
        PdfMergeManager pdfMergeManager = PdfMergeManager.getInstance();
        String mergePdfFilePath = this.saveData.resultDirPath + "/" + this.saveData.paperlessId + "_result" + ".pdf";
        FileUtils.deleteFile(mergePdfFilePath);

        boolean res = pdfMergeManager.mergePDf(pdfManager, saveResult.getSaveFilePathList(), mergePdfFilePath);
        if (res) {
            PaperlessSaveData paperlessSaveData = new PaperlessSaveData(saveResult.getFirstFormName(),
                    mergePdfFilePath);
            return PaperlessSaveResult.createSingle(
                    Constants.PaperlessSaveType.PDF, Constants.PaperlessSaveMode.COMBINE,
                    paperlessSaveData, Constants.PaperlessErrorCode.ERR_NONE, "PDF 병합 성공");
        } else {
            throw new SaveFailureException(Constants.PaperlessErrorCode.ERR_FILE_MERGE, "PDF 병합 실패");
        }
    }

    /**
     * Each file sits in its own per-form directory, so the parent's contents and then the parent
     * itself are removed; for /r/A/A_result.pdf that is /r/A.
     */
    private void deleteSaveFiles(PaperlessSaveResult paperlessSaveResult) {
        List<String> filePathList = paperlessSaveResult.getSaveFilePathList();
        for (String filePath : filePathList) {
            File file = new File(filePath);
            FileUtils.deleteFilesInDirectory(file.getParent());
            FileUtils.deleteFile(file.getParent());
        }
    }

    /**
     * Keeps only overlays whose getFormId equals the form's UUID, in their original order; an
     * empty list is passed on when none match.
     */
    private ArrayList<OverlayData> getOverlayDataList(String uuid) {
        ArrayList<OverlayData> overlayDataList = new ArrayList<>();
        for (OverlayData overlayData : this.saveData.overLayTextList) {
            if (overlayData.getFormId().equals(uuid)) {
                overlayDataList.add(overlayData);
            }
        }

        return overlayDataList;
    }
}
