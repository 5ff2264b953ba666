// Stand-in for the image engine's Java binding (com.quariro.android.codec.ImageIOJNI: JPEG/TIFF
// conversion, TIFF merge and tags). The engine's licence stays in force and refuses here, so
// ImageConverter stops at its gate; a call that reaches the engine anyway fails with
// ERR_NOT_LICENSED and yields no image.
package com.quariro.android.codec;

import android.graphics.Bitmap;

public class ImageIOJNI {
    public static final int ERR_NOT_LICENSED = -3;

    public int CheckLicenseForAndroid(Object context) { return ERR_NOT_LICENSED; }

    public int convertFormat_FILE(String in, int to, int compression, int version, double zipQuality,
                                  int jpgQuality, int enableTag, int fillOrder, int tileWidth, String out) { return ERR_NOT_LICENSED; }
    public int convertFormat_Mem(byte[] in, int length, int to, int compression, int version, double zipQuality,
                                 int jpgQuality, int enableTag, int fillOrder, int tileWidth, long[] info) { return ERR_NOT_LICENSED; }
    public int convertFormat_Mem_fromAndroidBitmap(Bitmap in, int to, int compression, double quality, long[] info) { return ERR_NOT_LICENSED; }
    public int convertFormat_Mem_fromAndroidBitmapEx(Bitmap in, int to, int compression, double quality, int version,
                                                     int enableTag, int fillOrder, long[] info) { return ERR_NOT_LICENSED; }
    public int getPageColorFormat_FILE(String in, int page, long[] color) { return ERR_NOT_LICENSED; }
    public int getPageColorFormat_Mem(byte[] in, int length, int page, long[] color) { return ERR_NOT_LICENSED; }
    public int getImageByInfo_Mem(long[] info, byte[] out) { return ERR_NOT_LICENSED; }
    public int changeColor_FILE(String in, int page, int flag, String out, double white, int black, int brightness) { return ERR_NOT_LICENSED; }
    public int changeColor_Mem(byte[] in, int length, int page, int flag, long[] info, double white, int black, int brightness) { return ERR_NOT_LICENSED; }
    public int generateFaxImage_FILE(String in, int type, int page, String out) { return ERR_NOT_LICENSED; }
    public int generateFaxImage_Mem(byte[] in, int length, int width, int height, long[] info) { return ERR_NOT_LICENSED; }
    public int extractTIFF_FILE(String in, int page, String out) { return ERR_NOT_LICENSED; }
    public int getTIFFTotalPage_FILE(String in) { return ERR_NOT_LICENSED; }
    public int mergeTIFF_Mem(byte[] front, int frontLength, byte[] back, int backLength, long[] info) { return ERR_NOT_LICENSED; }
    public int addTIFFTag_Mem(byte[] in, int length, int tag, int type, int count, byte[] value, long[] info) { return ERR_NOT_LICENSED; }
}
