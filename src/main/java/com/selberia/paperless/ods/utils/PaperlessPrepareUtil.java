/*
 * Prepares on-device storage for paperless forms and converts PDFs into per-page JPEG byte arrays.
 * preparePaperless is the entry point: it checks the PDF license, creates the shared paperless
 * folder and the app's form and BusinessLogic folders, and empties the package subfolder. It then
 * copies fonts, a check image and forms from assets. The get...DefaultDirectory methods create a
 * named folder under the external files directory on demand and return its path. Both PDF
 * converters open the file through PdfManager, render each page to a scaled bitmap, compress it to
 * JPEG and destroy the document at the end.
 */
package com.selberia.paperless.ods.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quariro.mobile.pdf.InziPDFHelper;
import com.ml.Constants;
import com.ml.pdf.PdfManager;
import com.ml.util.FileUtils;
import com.ml.util.MsgLog;
import com.selberia.paperless.ods.view.PaperlessDataHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PaperlessPrepareUtil {

    /**
     * Log entries appear under PaperlessDataHelper's class name.
     */
    private final static String logTag = PaperlessDataHelper.class.getName();

    private static void copyPaperlessAssets(Context context) {
        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();
        // Fonts and the check image go to the shared paperless path, while forms go under the
        // app's own files directory.
        AssetsUtil.copyAssetsToSDCard(context, "font", Constants.PAPERLESS_PATH, false);
        FileUtils.copyAssetsFile(context, "checked.png", "image/checked.png", Constants.PAPERLESS_PATH);
        AssetsUtil.copyAssetsToSDCard(context, "form", filesDir + File.separator + "form", true);
    }

    private static void createPaperlessDirectories(Context context) {
        File paperless_dir = new File(Constants.PAPERLESS_PATH);
        // mkdir creates only the last path segment, so the parent of PAPERLESS_PATH has to exist
        // already.
        if (!paperless_dir.exists())
            paperless_dir.mkdir();

        // Each run of preparation clears leftover files in the per-package subfolder.
        FileUtils.deleteFilesInDirectory(Constants.PAPERLESS_PATH + File.separator + context.getPackageName());

        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();

        File fdForm = new File(filesDir , "form");
        if (!fdForm.exists()) {
            fdForm.mkdir();
        }

        File fdBizLogic = new File(filesDir , "BusinessLogic");
        if (!fdBizLogic.exists()) {
            fdBizLogic.mkdir();
        }
    }

    /**
     * Performs the same steps as createPaperlessDirectories.
     */
    private static void createDefaultDirectories(Context context) {
        File paperless_dir = new File(Constants.PAPERLESS_PATH);
        if (!paperless_dir.exists())
            paperless_dir.mkdir();

        FileUtils.deleteFilesInDirectory(Constants.PAPERLESS_PATH + File.separator + context.getPackageName());

        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();

        File fdForm = new File(filesDir , "form");
        if (!fdForm.exists()) {
            fdForm.mkdir();
        }

        File fdBizLogic = new File(filesDir , "BusinessLogic");
        if (!fdBizLogic.exists()) {
            fdBizLogic.mkdir();
        }
    }

    /**
     * Each of these getters creates its folder under the external files directory if it is absent
     * and returns the absolute path, so callers can write into it immediately.
     */
    public static String getApkDefaultDirectory(Context context) {
        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();
        File fd = new File(filesDir, "apk");
        if (!fd.exists()) {
            fd.mkdir();
        }
        return fd.getAbsolutePath();
    }

    public static String getBizDefaultDirectory(Context context) {
        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();
        File fd = new File(filesDir, "BusinessLogic");
        if (!fd.exists()) {
            fd.mkdir();
        }
        return fd.getAbsolutePath();
    }

    public static String getConfigDefaultDirectory(Context context) {
        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();
        File fd = new File(filesDir, "config");
        if (!fd.exists()) {
            fd.mkdir();
        }
        return fd.getAbsolutePath();
    }

    public static String getFormDefaultDirectory(Context context) {
        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();
        File fd = new File(filesDir, "form");
        if (!fd.exists()) {
            fd.mkdir();
        }
        return fd.getAbsolutePath();
    }

    public static String getWebDefaultDirectory(Context context) {
        String filesDir = context.getExternalFilesDir(null).getAbsolutePath();
        File fd = new File(filesDir, "web");
        if (!fd.exists()) {
            fd.mkdir();
        }
        return fd.getAbsolutePath();
    }

    /**
     * @param tsaPdfFilePath
     * @param quality
     * @param imgSizeRatio imgSizeRatio <= 0 => 1
     * @return 이미지 quality 조정된 페이지별 JPEG byte[] list
     */
    public static ArrayList<byte[]> pdfToJpegsForQuality(String tsaPdfFilePath, int quality, float imgSizeRatio) {
        ArrayList<byte[]> arrPageJPEG = null;
        // A null helper means the PDF could not be opened, and in that case the method returns
        // null rather than an empty list.
        InziPDFHelper PDFHelper = PdfManager.getInstance().openFile(tsaPdfFilePath);
        if (PDFHelper == null) {
            Log.e(logTag, "[pdf2Image] PDFHelper is null. Load PDF failed :" + tsaPdfFilePath);
            return null;
        }

        // A ratio of zero or less falls back to 1, which renders the page at its own size. For
        // example, a 595x842 page at ratio 2 gives a 1190x1684 bitmap, and the int cast drops any
        // fractions.
        imgSizeRatio = imgSizeRatio <= 0 ? 1 : imgSizeRatio;
        arrPageJPEG = new ArrayList<>();

        Bitmap bmpPage = null;
        ByteArrayOutputStream byteStream = null;
        float pageWidth = 0;
        float pageHeight = 0;
        int pageCount = PDFHelper.getTotalPage();
        Log.e(logTag, "[pdf2Image] pageCount :" + pageCount);

        // A document with no pages yields an empty list, which keeps this case distinct from the
        // null returned when opening fails.
        if (pageCount == 0) {
            MsgLog.e(logTag, "[pdf2Image] PDF2Image 실패");
            return arrPageJPEG;
        }

        for (int index = 0; index < pageCount; index++) {
            // goPage must come before the size queries and getPage, because those read the current
            // page.
            PDFHelper.goPage(index);
            pageWidth = PDFHelper.getCurrentPageWidth();
            pageHeight = PDFHelper.getCurrentPageHeight();

            bmpPage = Bitmap.createBitmap((int) (pageWidth * imgSizeRatio), (int) (pageHeight * imgSizeRatio), Bitmap.Config.ARGB_8888);
            PDFHelper.getPage(bmpPage);

            MsgLog.d(logTag, "[pdf2Image] W/H:" + bmpPage.getWidth() + "/" + bmpPage.getHeight());

            byteStream = new ByteArrayOutputStream();
            bmpPage.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
            arrPageJPEG.add(byteStream.toByteArray());
            // Recycling each page bitmap after compression frees its pixel memory before the next
            // page is rendered.
            bmpPage.recycle();
            MsgLog.d(logTag, "[pdf2Image] get page -> " + (index));
        }
        // The helper is destroyed only after every page has been extracted.
        PDFHelper.destroyPDF();
        MsgLog.d(logTag, "[pdf2Image] PDF2Image 성공");
        return arrPageJPEG;
    }

    /**
     * PDF to JPG
     * @param pdfFilePath
     * @param limitSize KB 단위 상한, 0 이하이면 제한 없음
     * @param imageRatio
     * @return jpg file byte[] list
     */
    public static ArrayList<byte[]> pdfToJpgsForLimitSize(String pdfFilePath, double limitSize, float imageRatio) {
        ArrayList<byte[]> arrPageJPEG = null;
        InziPDFHelper PDFHelper = PdfManager.getInstance().openFile(pdfFilePath);

        if (PDFHelper == null) {
            Log.e(logTag, "[pdf2Image] PDFHelper is null. Load PDF failed :" + pdfFilePath);
            return null;
        }

        arrPageJPEG = new ArrayList<>();

        Bitmap bmpPage = null;
        float pageWidth = 0;
        float pageHeight = 0;
        int pageCount = PDFHelper.getTotalPage();
        Log.e(logTag, "[pdf2Image] pageCount :" + pageCount);

        if (pageCount == 0) {
            MsgLog.e(logTag, "[pdf2Image] PDF2Image 실패");
            return arrPageJPEG;
        }

        for (int index = 0; index < pageCount; index++) {
            PDFHelper.goPage(index);
            pageWidth = PDFHelper.getCurrentPageWidth();
            pageHeight = PDFHelper.getCurrentPageHeight();

            // Here the ratio is applied as given, with no fallback for values at or below zero.
            bmpPage = Bitmap.createBitmap((int) (pageWidth * imageRatio), (int) (pageHeight * imageRatio), Bitmap.Config.ARGB_8888);
            PDFHelper.getPage(bmpPage);
            MsgLog.d(logTag, "[pdf2Image] W/H:" + bmpPage.getWidth() + "/" + bmpPage.getHeight());

            // Each page starts at quality 80. For example, with limitSize 200 and attempts of 350,
            // 260 and 190 KB at qualities 80, 70 and 60, the loop stops at 60.
            int qualityValue = 80;
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                // 크기 제한을 넘으면 quality 를 10씩 낮춰 다시 압축한다 (최저 10)
                while (true) {
                    // Resetting discards the previous attempt, so the size check measures only the
                    // latest compression.
                    outputStream.reset();
                    bmpPage.compress(Bitmap.CompressFormat.JPEG, qualityValue, outputStream);

                    double fileSizeKBytes = (double) outputStream.size() / 1024;
                    // A limit of zero or less accepts the first attempt, and at quality 10 the
                    // page is kept even if it is still over the limit.
                    if (limitSize <= 0 || limitSize >= fileSizeKBytes || qualityValue == 10) {
                        break;
                    }
                    qualityValue -= 10;
                }

                arrPageJPEG.add(outputStream.toByteArray());
                outputStream.close();

                bmpPage.recycle();
                MsgLog.d(logTag, "[pdf2Image] get page -> " + (index));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        PDFHelper.destroyPDF();
        MsgLog.d(logTag, "[pdf2Image] PDF2Image 성공");
        return arrPageJPEG;
    }

    public static void preparePaperless(Context context) {
        // The license check runs first, and the directories are set up before assets are copied
        // into the paperless path and the form folder.
        PdfManager.getInstance().checkPDFLicense(context);
        createPaperlessDirectories(context);
        copyPaperlessAssets(context);
    }


}
