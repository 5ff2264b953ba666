/*
 * Static bitmap helpers: they decode image files with downsampling, measure files and drawable
 * resources without loading pixels, and read an image's physical DPI through Apache Commons
 * Imaging. They also rescale bitmaps by view size, by a fixed factor or by DPI, draw a signature
 * bitmap into a frame-sized canvas, and write a bitmap to disk. The DPI path chains three steps:
 * getImageDPI reads the file's DPI, the file is decoded at full size, and resizeBitmapWithDpi
 * converts it to the screen's density, optionally scaled by a parent width. The class holds no
 * state, so calls can come in any order.
 */
package com.ml.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.imaging.ImageInfo;
import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.Imaging;

public class ImageUtils {

    /**
     * Decodes in two passes. The first reads only the bounds; the second decodes pixels with a
     * sample size taken from the larger of the two ceiled ratios, so the result fits width by
     * height. For a 4000x3000 file and a 1000x1000 target the ratios are 4 and 3, so every fourth
     * pixel is kept.
     */
    public static Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are loaded; only outWidth and outHeight are
        // filled, and bmp is overwritten by the second decode.
        Bitmap bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        // A requested width above 1280 replaces any ratio chosen above with a fixed sample size of
        // 2, even when the computed ratio was larger.
        if (width > 1280) {
            bmpFactoryOptions.inSampleSize = 2;
        }

        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inPurgeable = true;
        bmpFactoryOptions.inDither = true;
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        return bmp;
    }

    /**
     * 이미지, Density 를 직접 넣어주는 형태
     * @param context
     * @param filePath
     * @param maxWidth
     * @return
     */
    private Bitmap decodeFileWithDpi(Context context, String filePath, int maxWidth) {
        Bitmap bitmap = null;
        // -1 means the file reports no usable DPI; in that case nothing is decoded and null is
        // returned.
        final int sigungDpi = getImageDPI(filePath);
        if (sigungDpi != -1) {
            final Bitmap original = BitmapFactory.decodeFile(filePath);
            bitmap = resizeBitmapWithDpi(context, original, sigungDpi, maxWidth);
        }
        return bitmap;
    }

    private static Matrix.ScaleToFit getScaleToFitForGravity(final int gravity) {
        Matrix.ScaleToFit scaleToFit = Matrix.ScaleToFit.CENTER;

        // Only the horizontal bits are used: LEFT maps to START, RIGHT to END, and any other
        // value, including no horizontal gravity, keeps CENTER.
        final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontalGravity == Gravity.LEFT) {
            scaleToFit = Matrix.ScaleToFit.START;
        } else if (horizontalGravity == Gravity.RIGHT) {
            scaleToFit = Matrix.ScaleToFit.END;
        }

        return scaleToFit;
    }

    /**
     * 화면 영역과 원본 크기를 기준으로 표시할 크기를 계산한다.
     * rotation 0 : 가로 비율, 1 : 세로 비율(가로가 넘치면 가로에 맞춤), 그 외 : 원본 크기
     */
    public static int[] calcMobileViewSize(Rect rect, int[] origSize, int rotation) {
        // Returns null when origSize is null; otherwise origSize holds width then height, and the
        // result uses the same layout.
        int[] imageSize = null;
        if (origSize != null) {
            int targetWidth = rect.width();
            int targetHeight = rect.height();
            int origWidth = origSize[0];
            int origHeight = origSize[1];
            imageSize = new int[]{0, 0};
            float scaleX = (float) targetWidth / origWidth;
            float scaleY = (float) targetHeight / origHeight;
            float scaleRatio;
            switch (rotation) {
                case 0:
                    scaleRatio = scaleX;
                    break;
                case 1:
                    scaleRatio = scaleY;
                    // tmpW is the share of the target width that the height-fitted image would
                    // fill. Below 1 the image is too wide, so the ratio shrinks to fit the width
                    // instead: a 1000x1000 rect and a 500x250 image give scaleY 4, tmpW 0.5, ratio
                    // 2 and a size of 1000x500.
                    float tmpW = targetWidth / (origWidth * scaleRatio);
                    if (tmpW < 1.0f) {
                        scaleRatio *= tmpW;
                    }
                    break;
                default:
                    scaleRatio = 1.0f;
            }
            imageSize[0] = (int) (origWidth * scaleRatio + 0.5);
            imageSize[1] = (int) (origHeight * scaleRatio + 0.5);
        }
        return imageSize;
    }

    public static Bitmap createSignBitmap(final Bitmap signBmp, final View view, float scaleRatio, int gravity) {
        if (signBmp == null) {
            return null;
        }
        // The frame is the view's layout-params size times scaleRatio, truncated to whole pixels;
        // a zero side returns null below.
        final float frameWidth = (int) (view.getLayoutParams().width * scaleRatio);
        final float frameHeight = (int) (view.getLayoutParams().height * scaleRatio);

        if (frameWidth == 0 || frameHeight == 0) {
            return null;
        }

        RectF src = new RectF();
        RectF dst = new RectF();

        src.set(0, 0, signBmp.getWidth(), signBmp.getHeight());
        dst.set(0, 0, frameWidth, frameHeight);

        // Despite their names, these hold the sign's width and height each divided by the frame's,
        // i.e. how much each axis must shrink.
        float signBmpAspectRatio = signBmp.getWidth() / frameWidth;
        float frameAreaAspectRatio = signBmp.getHeight() / frameHeight;

        // 비율만을 비교해서 큰 쪽으로 확대 또는 축소한다.
        Matrix.ScaleToFit scale = Matrix.ScaleToFit.CENTER;
        // When the sign is relatively taller than the frame, fitting it leaves space at the sides,
        // so horizontal gravity places it; otherwise it is centered. A 100x200 sign in a 100x100
        // frame becomes 50x100 placed by gravity, while a 200x100 sign becomes 100x50 centered.
        if (signBmpAspectRatio < frameAreaAspectRatio) {
            // 정렬관련 gravity 정보를 가운데 LEFT, Center, RIGHT 로 정렬한다.
            scale = getScaleToFitForGravity(gravity);
        }

        Matrix imgMatrix = new Matrix();
        imgMatrix.setRectToRect(src, dst, scale);

        // ARGB_8888 keeps alpha, so the area the sign does not cover stays transparent.
        Bitmap originalBitmap_temp = Bitmap.createBitmap((int) frameWidth, (int) frameHeight, Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(originalBitmap_temp);
        Paint paint_final = new Paint();
        paint_final.setFilterBitmap(false);
        paint_final.setAntiAlias(true);
        finalCanvas.drawBitmap(signBmp, imgMatrix, paint_final);

        return originalBitmap_temp;
    }

    public static int getImageDPI(String imagePath) {
        int result = -1;
        try {
            final File file = new File(imagePath);
            final ImageInfo imgInfo = Imaging.getImageInfo(file);
            // Returns the width DPI only when both axes report one; a missing value or a read
            // error gives -1.
            if (imgInfo.getPhysicalHeightDpi() == -1 || imgInfo.getPhysicalWidthDpi() == -1) {
                result = -1;
            } else {
                result = imgInfo.getPhysicalWidthDpi();
            }
        } catch (ImageReadException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 파일에 대한 크기 정보만 추출한다.
     *
     * @param url
     * @return
     */
    public static Point getImageSize(String url) {
        Point point = null;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // 파일로부터 크기를 읽도록 한다.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, bmpFactoryOptions);
        point = new Point(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight);
        return point;
    }

    /**
     * 리소스 이미지를 기기의 밀도값 비율로 계산하여 실제 이미지 크기를 추출하는 메소드
     *
     * @param context
     * @param resId
     * @return
     */
    public static Point getResourceImageSizeInDensity(Context context, int resId) {
        Point point = null;
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 파일로부터 크기를 읽도록 한다.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        int sHeight = 0;
        int sWidth = 0;
        // inDensity holds the density of the drawable folder the resource came from. Zero means
        // none was recorded, so the bitmap is decoded fully just to measure it, then recycled.
        if (options.inDensity == 0) {
            // inDensity 값이 없는 경우 직접 디코딩하여 크기를 구한다.
            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
            if (bmp != null) {
                sWidth = bmp.getWidth();
                sHeight = bmp.getHeight();
                bmp.recycle();
            }
        } else {
            // 기기의 밀도값과 drawable 폴더의 밀도값은 다름.
            int inDensity = context.getResources().getDisplayMetrics().densityDpi;
            // Scales the stored size by device density over resource density: a 100x100 resource
            // from a 320 dpi folder on a 480 dpi device yields 150x150.
            float percent = (float) inDensity / options.inDensity;
            sWidth = (int) (options.outWidth * percent);
            sHeight = (int) (options.outHeight * percent);
        }
        point = new Point(sWidth, sHeight);
        return point;
    }

    /**
     * 화면을 꽉 채울수 있는 만큼의 비율로 크기 조정된 비트맵을 생성하는 메소드
     *
     * @param bmp
     * @param ident
     * @param view
     * @return
     */
    public static Bitmap resizeBitmapFitWithScale(Bitmap bmp, float ident, View view) {
        if (bmp != null) {
            double widthRatio = (double) bmp.getWidth() / (double) view.getWidth();
            double heightRatio = (double) bmp.getHeight() / (double) view.getHeight();
            // Dividing by the larger ratio makes both sides fit the view with the aspect ratio
            // kept, and ident then scales the fitted size. A 2000x1000 bitmap in a 1000x1000 view
            // with ident 1 becomes 1000x500.
            double mrat = widthRatio > heightRatio ? widthRatio : heightRatio;
            int iw = (int) (bmp.getWidth() / mrat * ident);
            int ih = (int) (bmp.getHeight() / mrat * ident);
            bmp = Bitmap.createScaledBitmap(bmp, iw, ih, false);
        }
        return bmp;
    }

    /**
     * 전달받은 이미지를 기기의 dpi값을 기준으로
     * 크기를 균일하게 조정하는 메소드.
     *
     * @param context
     * @param bmp         조정할 비트맵
     * @param dpi         비트맵의 dpi값
     * @param parentWidth 넓이 화면 기준, 0 이하이면 비율 조정 없음
     * @return 넓이와 높이가 조정된 비트맵
     */
    public static Bitmap resizeBitmapWithDpi(final Context context, Bitmap bmp, float dpi, int parentWidth) {
        if (bmp != null) {
            float scaleRatio = 1.0f;

            float sceenDpi = context.getResources().getDisplayMetrics().densityDpi;
            // Pixels over the image's DPI give inches, and inches times the screen DPI give screen
            // pixels: 300 px at 150 dpi on a 480 dpi screen becomes 960 px.
            float iw = ((float) bmp.getWidth() / dpi) * sceenDpi;
            float ih = ((float) bmp.getHeight() / dpi) * sceenDpi;

            // A positive parentWidth scales the result by parentWidth over the screen width, so
            // 540 on a 1080 px wide screen halves it.
            scaleRatio = parentWidth > 0 ? (float) parentWidth / (float) DisplayUtils.getScreenSize(context).x : 1;

            bmp = Bitmap.createScaledBitmap(bmp, (int) (iw * scaleRatio), (int) (ih * scaleRatio), true);
        } else {
            bmp = null;
        }
        return bmp;
    }

    /**
     * 주어진 비율을 활용하여
     * 실제 사이즈를 구하는 메소드
     *
     * @param bitmap 사이즈 추출할 비트맵
     * @param ident  고정 비율
     * @return
     */
    public static Bitmap resizeBitmapWithScale(Bitmap bitmap, float ident) {
        // Adding 0.5 before the cast rounds to nearest: 101 px at ident 0.5 gives 51.
        int iw = (int) ((bitmap.getWidth() * (double) ident) + 0.5);
        int ih = (int) ((bitmap.getHeight() * (double) ident) + 0.5);
        bitmap = Bitmap.createScaledBitmap(bitmap, iw, ih, false);
        return bitmap;
    }

    public static boolean saveImageFile(String path, Bitmap bitmap, Bitmap.CompressFormat format, boolean overwrite) {
        boolean result = false;
        try {
            File destImg = new File(path);
            // Parent directories are created first. An existing file is deleted only when
            // overwrite is true; otherwise false is returned without writing.
            FileUtils.makeDirectoies(destImg.getParent());
            if (destImg.exists()) {
                if (overwrite) {
                    destImg.delete();
                } else {
                    return false;
                }
            }
            FileOutputStream imgFos = new FileOutputStream(destImg);
            // True is returned only when compress and close finish without an IOException.
            bitmap.compress(format, 100, imgFos);
            imgFos.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
