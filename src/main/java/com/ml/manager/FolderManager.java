/*
 * Creates, fills and empties the cache and save folders of one document instance, using paths that
 * PathFinder builds from the context and instance id. makeFolder creates every folder up front.
 * The save methods write Bitmaps as JPEG files into the preview or background cache, and the
 * delete methods empty those folders. Failures are printed or ignored rather than thrown, so
 * callers get no signal when a folder or file could not be made.
 */
package com.ml.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.ml.PathFinder;
import com.ml.util.FileUtils;
import com.ml.util.MsgLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FolderManager extends PathFinder {
    private static final String logTag = "FolderManager";

    public FolderManager(Context context, String instanceXgid) {
        super(context, instanceXgid);
    }

    /**
     * Static, so the app-wide save folder can be emptied without an instance; it passes the path
     * from getAppFileSaveFolderPath to FileUtils.deleteFilesInDirectory.
     */
    public static void clearAppFileSaveFolder(Context context) {
        FileUtils.deleteFilesInDirectory(getAppFileSaveFolderPath(context));
    }

    /**
     * Empties only the preview and thumbnail caches; deleteTempFiles clears the background cache
     * separately.
     */
    public void deleteFiles() {
        deletePreviewFiles();
        deleteThumbnailFiles();
    }

    public void deleteInstanceFileSaveFolder() {
        FileUtils.deleteFilesInDirectory(getRootPath());
        FileUtils.deleteFile(getRootPath());
    }

    public void deletePreviewFiles() {
        File previewFileFolder = new File(getPreviewCachePath());
        // A missing folder is created first, so afterwards it either exists and is empty or, if
        // mkdir failed, the exists check below skips the loop.
        if( !previewFileFolder.exists() ) {
            previewFileFolder.mkdir();
        }
        if (previewFileFolder.exists() && previewFileFolder.isDirectory()) {
            File[] tempList = previewFileFolder.listFiles();
            if (tempList != null) {
                for (int idx = 0; idx < tempList.length; idx++) {
                    File tempFile = tempList[idx];
                    if (tempFile.exists())
                        tempFile.delete();
                }
            }
        }
    }

    /**
     * Same steps as deletePreviewFiles, applied to the background cache where saveTempPDFFile
     * writes its page images.
     */
    public void deleteTempFiles() {
        File tempFolder = new File(getBackgroundCachePath());
        if( !tempFolder.exists() ) {
            tempFolder.mkdir();
        }
        if (tempFolder.exists() && tempFolder.isDirectory()) {
            File[] tempList = tempFolder.listFiles();
            if (tempList != null) {
                for (int idx = 0; idx < tempList.length; idx++) {
                    File tempFile = tempList[idx];
                    if (tempFile.exists())
                        tempFile.delete();
                }
            }
        }
    }

    public void deleteThumbnailFiles() {
        File thumbnailFolder = new File(getThumbnailCachePath());
        if( !thumbnailFolder.exists() ) {
            thumbnailFolder.mkdir();
        }
        if (thumbnailFolder.exists() && thumbnailFolder.isDirectory()) {
            File[] tempList = thumbnailFolder.listFiles();
            if (tempList != null) {
                for (int idx = 0; idx < tempList.length; idx++) {
                    File tempFile = tempList[idx];
                    if (tempFile.exists())
                        tempFile.delete();
                }
            }
        }
    }

    /**
     * Each mkdir creates a single level and its result is ignored, so a folder whose parent is
     * missing is silently not created; the paperless folder and the root path are made before the
     * other folders.
     */
    public void makeFolder() {
        File paperlessFolder = new File(getPaperlessFolderPath());
        if(!paperlessFolder.exists()) {
            paperlessFolder.mkdir();
        }
        File appFolder = new File(getRootPath());
        if(!appFolder.exists()) {
            appFolder.mkdir();
        }
        File insSaveFolder = new File(getSaveResultPath());
        if(!insSaveFolder.exists()) {
            insSaveFolder.mkdir();
        }
        File thumbImgFolder = new File(getThumbnailCachePath());
        if(!thumbImgFolder.exists()) {
            thumbImgFolder.mkdir();
        }
        File previewImgFolder = new File(getPreviewCachePath());
        if(!previewImgFolder.exists()) {
            previewImgFolder.mkdir();
        }
        File tempImgFolder = new File(getBackgroundCachePath());
        if(!tempImgFolder.exists()) {
            tempImgFolder.mkdir();
        }
        File pdfLoadFolder = new File(getPdfLoadPath());
        if(!pdfLoadFolder.exists()) {
            pdfLoadFolder.mkdir();
        }
        File jsFolder = new File(getJavascriptPath());
        if(!jsFolder.exists()) {
            jsFolder.mkdir();
        }
        File signSaveFolder = new File(getSignSavePath());
        if(!signSaveFolder.exists()) {
            signSaveFolder.mkdir();
        }
        File imsiSaveFolder = new File(getImsiXmlSavePath());
        if(!imsiSaveFolder.exists()) {
            imsiSaveFolder.mkdir();
        }
    }

    public void savePreviewFile(Bitmap mBitmap,int pageIndex){
        OutputStream out = null;
        File previewFileFolder = new File(getPreviewCachePath());
        if(!previewFileFolder.exists()) {
            previewFileFolder.mkdir();
        }
        // The page index alone names the file, e.g. pageIndex 3 gives 3.jpg in the preview cache,
        // so saving the same page again overwrites that file.
        String filePath = previewFileFolder.getAbsolutePath() + File.separator + pageIndex + ".jpg";
        File fileCacheItem = new File(filePath);
        try {
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);
            // Compresses as JPEG at quality 100; the success message is logged only when compress
            // returns true.
            boolean b = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (b) {
                MsgLog.d("[Paperless v1.0]" + logTag, fileCacheItem.getAbsolutePath() + " \uc0dd\uc131 \uc644\ub8cc!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 스트림 사용후 닫어줌
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveTempPDFFile(Bitmap bitmap, String strFilePath) {
        File file = new File(strFilePath);

        try {
            // An existing file is kept as it is and only its name is logged, so a page image that
            // is already cached is not rewritten.
            if (file.exists()) {
                MsgLog.d("[Paperless v1.0]" + logTag,"fileName = " + strFilePath );
            } else {
                // makeFolder runs first so the cache folders exist before createNewFile.
                makeFolder();
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveTempPDFFile(Bitmap bitmap, String pdfName, int pageNo) {
        File tempFilePathFile = new File(getBackgroundCachePath());
        if (!tempFilePathFile.exists()) {
            tempFilePathFile.mkdir();
        }
        // The name joins pdfName and pageNo, e.g. pdfName "doc" with pageNo 2 gives doc_2.jpg in
        // the background cache.
        saveTempPDFFile(bitmap, tempFilePathFile.getAbsolutePath() + File.separator + pdfName + "_" + Integer.toString(pageNo) + ".jpg");
    }
}
