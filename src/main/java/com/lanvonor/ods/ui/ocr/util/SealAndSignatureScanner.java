package com.lanvonor.ods.ui.ocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.util.CommonUtils;
import com.lanvonor.ods.ui.ocr.constants.RecognizeAppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 인감, 서명 추출 시 사용하는 클래스
 *
 */
public class SealAndSignatureScanner {

    // 추출 결과 코드
    public static final int SUCCESS_EXTRACTION = 0;
    public static final int FAIL_ORIGINAL_NULL_ERR = 1;
    public static final int FAIL_GUIDE_ROI_NULL_ERR = 2;
    public static final int FAIL_ORIGINAL_SIZE_ERR = 3;
    public static final int FAIL_ORI_SEAL_BITMAP_NULL_ERR = 4;
    public static final int FAIL_SCANCROP_RECT_NULL = 5;

    private Context context;

    public SealAndSignatureScanner(Context context) {
        this.context = context;
    }

    /**
     * 인감, 서명을 추출하는 작업을 담당하는 메소드.
     * <ol>
     * <li>원본 이미지를 읽어온다.</li>
     * <li>ROI 영역이 있는지 확인한다.</li>
     * <li>1차로 미리정의된 plusX, plusY만큼 잘라낸다. (구분선제거)</li>
     * <li>2차로 유효한 영역에서만 밝기기반으로 인감, 서명을 따온다.</li>
     * </ol>
     *
     * @param guideRoi 가이드 영역 (null이면 추출하지 않음)
     * @param isAutoCrop true면 가장자리를 먼저 잘라냄
     * @return 잘라낸 인감, 서명 bitmap. 실패 시 null
     */
    private Bitmap extractSealBitmap(Rect guideRoi, boolean isAutoCrop) {

        currentTimestamp();

        //원본 찍은 이미지 bitmap 불러오기
        Bitmap originImage = RecognizeResult.getInstance().getRecogResultImage(false);

        if (originImage == null) {
            CommonUtils.log("e", "seal&signature originImage is null!");
            return null;
        }

        // Only the presence of guideRoi is checked; the crop below is computed from the whole
        // image, not from these bounds.
        if (guideRoi == null) {
            CommonUtils.log("e", "seal&signature guideROI is null!");
            return null;
        }

        Rect scanCropRect = new Rect(); //인감, 서명이 있는 영역
        Bitmap scanCropBitmap = null;

        if (isAutoCrop) {
            //구분선을 제거하기 위한 부분
            final int plusX = RecognizeAppConstants.FIRST_CROP_OFFSET;
            final int plusY = RecognizeAppConstants.FIRST_CROP_OFFSET;
            // Trims FIRST_CROP_OFFSET from every side. For example, a 1000 x 800 image with an
            // offset of 20 leaves 960 x 760, starting at (20, 20).
            final int scanedWidth = originImage.getWidth() - (plusX * 2);
            final int scanedHeight = originImage.getHeight() - (plusY * 2);

            CommonUtils.log("e", "oriSealBitmap " + plusX + " " + plusY + " "
                    + scanedWidth + " " + scanedHeight);

            // 제거할 크기가 음수라면 버림
            if (!(scanedWidth > 0) || !(scanedHeight > 0)) {
                recycleBitmap(originImage);
                return null;
            }

            Bitmap oriSealBitmap = Bitmap.createBitmap(originImage, // 원본
                    plusX, // 좌측 X offset
                    plusY, // 상단 Y offset
                    scanedWidth, // 가로(px)
                    scanedHeight); // 세로(px)

            if (oriSealBitmap == null) {
                CommonUtils.log("e", "seal or signature originImage is null!");
                return null;
            }

            // scanCropRect is filled in the trimmed bitmap's coordinates, which are also
            // scanCropBitmap's coordinates.
            scanCropBitmap = colorizeSealBitmap(oriSealBitmap, Color.RED,
                    scanCropRect);
            // colorizeSealBitmap copies the pixels into a new bitmap, so the trimmed copy can be
            // freed here.
            recycleBitmap(oriSealBitmap);
        } else { //수동일때
            scanCropBitmap = colorizeSealBitmap(originImage, Color.RED, scanCropRect);
        }

        // When no dark pixel was found, left stays at the width and right at 0. The width is then
        // negative and null is returned.
        if (scanCropRect.width() > 0 && scanCropRect.height() > 0) {
            // Cuts the detected seal out of the colorized bitmap, keeping its transparent
            // background.
            Bitmap orgCroppedSealBitmap = Bitmap.createBitmap(scanCropBitmap, scanCropRect.left, scanCropRect.top, scanCropRect.width(), scanCropRect.height());

            recycleBitmap(scanCropBitmap);

            return orgCroppedSealBitmap;

        } else {
            recycleBitmap(scanCropBitmap);

            return null;
        }
    }

    /**
     * 1차적으로 잘라낸 인감, 서명을 유효한 영역에서만 2차로 검출하여 리턴하는 메소드
     *
     * @param bitmap 1차로 잘라낸 bitmap
     * @param color Color.RED면 빨간색, 아니면 검은색으로 칠함
     * @param cropRect 전체 bitmap중에서 색이 있는 영역
     * @return 색을 입힌 bitmap
     */
    private Bitmap colorizeSealBitmap(Bitmap bitmap, int color, Rect cropRect) {
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();
        // One int per pixel: a 2000 x 1500 image needs 3,000,000 entries, about 12 MB, on top of
        // the bitmaps.
        int[] mIntArray = new int[mWidth * mHeight];

        // Copy pixel data from the Bitmap into the 'intArray' array
        bitmap.getPixels(mIntArray, 0, mWidth, 0, 0, mWidth, mHeight);

        // Brightness here is R + G + B, from 0 to 765. The sum is a long because 765 x 3,000,000
        // already exceeds Integer.MAX_VALUE.
        long tempValue = 0;
        for (int i = 0; i < mIntArray.length; i++) {
            // get red value
            int redValue = Color.argb(0, 255, 0, 0) & mIntArray[i];
            redValue = (redValue >> 16);

            // get green value
            int greenValue = Color.argb(0, 0, 255, 0) & mIntArray[i];
            greenValue = (greenValue >> 8);

            // get blue value
            int blueValue = Color.argb(0, 0, 0, 255) & mIntArray[i];

            tempValue += (redValue + greenValue + blueValue);
        }

        //밝기 검사
        int averageBrightness = (int) (tempValue / mIntArray.length);
        int bottom = 0;
        int top = mHeight;

        // left starts past the last column so the first dark pixel lowers it. right keeps the
        // value the caller's Rect had, which is 0 for a new Rect.
        cropRect.left = mWidth; //bitmap 중 가장 왼쪽 좌표
        cropRect.bottom = mHeight; //bitmap 중 가장 아래쪽 좌표

        for (int i = 0; i < mIntArray.length; i++) {
            // get red value
            int redValue = Color.argb(0, 255, 0, 0) & mIntArray[i];
            redValue = (redValue >> 16);

            // get green value
            int greenValue = Color.argb(0, 0, 255, 0) & mIntArray[i];
            greenValue = (greenValue >> 8);

            // get blue value
            int blueValue = Color.argb(0, 0, 0, 255) & mIntArray[i];

            // Pixels brighter than the average minus BI_THRESHOLD_OFFSET count as background. With
            // an average of 600 and an offset of 100, any sum above 500 is cleared.
            if ((redValue + greenValue + blueValue) >
                    (averageBrightness - RecognizeAppConstants.BI_THRESHOLD_OFFSET)) {
                // Alpha 0 makes the background fully transparent in the ARGB_8888 result.
                mIntArray[i] = Color.argb(0, 255, 255, 255); //transparent
            } else {
                // Pixels run row by row, so bottom ends as the row of the last dark pixel. For
                // example, width 400 and i = 1203 give x = 3 in row 3.
                int x = i % mWidth;
                bottom = i / mWidth;

                // Column 0 never sets left. Rows only grow with i, so the first dark pixel with x
                // > 0 fixes top.
                if (x > 0 && x < cropRect.left) { //cropRect = 회색이 아닌 부분만 따는 영역
                    if (top > bottom) {
                        top = bottom;
                    }
                    cropRect.left = x; //회색이 아닌 부분 중 왼쪽 좌표
                }

                if (x < mWidth && x > cropRect.right) {
                    cropRect.right = x; //회색이 아닌 부분 중 오른쪽 좌표
                }

                if (color == Color.RED) {
                    mIntArray[i] = Color.argb(255, 255, 0, 0);
                } else {
                    mIntArray[i] = Color.argb(255, 0, 0, 0);
                }
            }
        }

        //회색이 아닌부분 중 최상단좌표
        cropRect.top = top;
        //회색이 아닌부분 중 최하단좌표
        cropRect.bottom = bottom;
        Bitmap sealbitmap = null;
        // A new ARGB_8888 bitmap keeps the alpha set above, and the input bitmap is left
        // unchanged.
        sealbitmap = Bitmap.createBitmap(mWidth, mHeight,
                Bitmap.Config.ARGB_8888);

        sealbitmap.setPixels(mIntArray, 0, mWidth, 0, 0, mWidth, mHeight);

        return sealbitmap;
    }

    //실제 bitmap만 recycle이 발생하는것이지 bitmap 객체는 남아있음
    protected void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so calling this twice on one bitmap is
        // harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static String currentTimestamp() {
        long now = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String nowDate = sdf.format(now);

        return nowDate;
    }

    private void saveBitmap(Bitmap bitmap, String directory, String fileName, Context context) {

        File appDir = new File(directory);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File f = new File(directory + "/" + fileName);
        FileOutputStream out = null;
        try {
            if (!f.createNewFile()) {
                f.delete();
            }

            f.createNewFile();
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            CommonUtils.log("i", "저장 성공 " + directory + "/" + fileName);

        } catch (Exception e) {
            CommonUtils.log("e", e.toString());
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 인식 결과 이미지에서 인감, 또는 서명을 따오는 메소드
     *
     * @param guideRoi : 가이드 영역 (null이면 추출하지 않음)
     * @param isAutoCrop : true면 가장자리를 먼저 잘라냄
     */
    public Bitmap scanSealAndSigNature(Rect guideRoi, boolean isAutoCrop) {

        //인식 결과 이미지중 인감, 서명 따로 영역을 찾아줌.
        return extractSealBitmap(guideRoi, isAutoCrop);
    }
}
