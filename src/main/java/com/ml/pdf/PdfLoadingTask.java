/*
 * Background task that renders every page of a PDF into an image file and reports each page's size
 * back on the UI thread. doInBackground clears preview and temp files, then renders while holding
 * BaseController.syncObj, which fills pageSizes and imagePaths. onPostExecute passes both,
 * together with the source path, to the subclass's doOnPostExecute. Pages that already have an
 * image file at their path are not drawn again.
 */
package com.ml.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

import com.quariro.mobile.pdf.InziPDFHelper;
import com.ml.PathFinder;
import com.ml.controller.BaseController;
import com.ml.manager.FolderManager;
import com.ml.util.DisplayUtils;
import com.ml.util.FileUtils;
import com.ml.util.MsgLog;

import java.lang.reflect.Array;
import java.util.ArrayList;

public abstract class PdfLoadingTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private FolderManager folderManager;

    /**
     * Requested render size; a 0 in either dimension means the screen size is used instead.
     */
    private int targetWidth = 0;
    private int targetHeight = 0;

    /**
     * Filled by renderPdfPages with [page][0] as width and [page][1] as height; stays null if the
     * PDF reports no pages.
     */
    private int[][] pageSizes = null;
    private ArrayList<String> imagePaths;
    private String filePath;

    public PdfLoadingTask(Context context, FolderManager folderManager, int width, int height) {
        this.context = null;
        this.folderManager = null;
        this.targetWidth = 0;
        this.targetHeight = 0;
        this.pageSizes = null;
        this.context = context;
        this.folderManager = folderManager;
        this.targetWidth = width;
        this.targetHeight = height;
    }

    /**
     * Called once per run, before rendering; previews are deleted before makeFolder and temp files
     * after it.
     */
    private void prepareFolders() {
        this.folderManager.deletePreviewFiles();
        this.folderManager.makeFolder();
        this.folderManager.deleteTempFiles();
    }

    /**
     * Runs on the UI thread after rendering. On failure, pageSizes and imagePaths may be null or
     * may hold only the pages done before the failure.
     */
    protected abstract void doOnPostExecute(boolean success, String filePath, int[][] pageSizes, ArrayList<String> imagePaths);

    private boolean renderPdfPages(String pdfPath) {
        Bitmap bitmap;
        PdfManager pdfManager = PdfManager.getInstance();
        // Closes any open reader and editor so that getPdfHelper opens pdfPath afresh rather than
        // reusing a cached handle.
        pdfManager.destroyPDF();
        InziPDFHelper pdfHelper = pdfManager.getPdfHelper(pdfPath);
        int totalPage = pdfHelper.getTotalPage();
        if (totalPage == 0) {
            return false;
        }
        // Equivalent to new int[totalPage][2].
        this.pageSizes = (int[][]) Array.newInstance(Integer.TYPE, new int[]{totalPage, 2});
        this.imagePaths = new ArrayList();
        int maxSide;
        int pageIndex = 0;
        float scaledHeight;
        int pageWidth;
        int pageHeight;
        while (pageIndex < totalPage) {
            if (pdfManager.goToPage(pdfPath, pageIndex) == -1) {
                MsgLog.e("[Paperless v1.0]" + PdfLoadingTask.class.getSimpleName(), String.format("#>> moveTo Page is fail!", new Object[0]));
                return false;
            }
            pageWidth = pdfHelper.getCurrentPageWidth();
            pageHeight = pdfHelper.getCurrentPageHeight();
            // A zero dimension would make the scale below divide by zero, so the whole load fails
            // instead.
            if (pageWidth == 0 || pageHeight == 0) {
                return false;
            }
            this.pageSizes[pageIndex][0] = pageWidth;
            this.pageSizes[pageIndex][1] = pageHeight;
            String imagePath = PathFinder.getOriPDFImageFilePath(pdfPath, pageIndex);
            // An existing image is reused as is, so only missing pages are rendered; its path is
            // still recorded below.
            if (!FileUtils.isFileExist(imagePath)) {
                // Render at the longer requested side, or the longer screen side when no size was given
                if (!(this.targetWidth == 0 || this.targetHeight == 0)) {
                    maxSide = Math.max(this.targetWidth, this.targetHeight);
                } else {
                    Point screenSize = DisplayUtils.getScreenSize(this.context);
                    maxSide = Math.max(screenSize.x, screenSize.y);
                }
                // Keeps the page's aspect ratio with the width fixed at maxSide. For example,
                // maxSide 1920 and a 600x800 page give 1920*800/600 = 2560, so the bitmap is
                // 1920x2560.
                scaledHeight = (float) ((maxSide * pageHeight) / pageWidth);
                // RGB_565 uses 2 bytes per pixel, half as many as ARGB_8888.
                bitmap = Bitmap.createBitmap(maxSide, (int) (scaledHeight + 0.5d), Bitmap.Config.RGB_565);
                pdfHelper.getPage(bitmap);
                this.folderManager.saveTempPDFFile(bitmap, imagePath);
                // Recycling once the page is saved frees each page's pixels before the next bitmap
                // is allocated.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            this.imagePaths.add(imagePath);
            pageIndex++;
        }
        return true;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        this.filePath = params[0];
        prepareFolders();
        Boolean result = null;
        // Holds the shared lock so rendering does not interleave with any other code that
        // synchronizes on BaseController.syncObj.
        synchronized (BaseController.syncObj) {
            result = Boolean.valueOf(renderPdfPages(this.filePath));
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        doOnPostExecute(result.booleanValue(), this.filePath, this.pageSizes, this.imagePaths);
    }
}
