// Stand-in for the OCR engine's image result (com.quariro.izmobilereader, licence refused here):
// the pixel buffer the engine hands back, ARGB_8888 bytes of rgbWidth x rgbHeight.
package com.quariro.izmobilereader;

public class IZMobileReaderResultRgb {
    public int rgbWidth;
    public int rgbHeight;
    public byte[] rgbData;
    public int rgbDataLen;

    public void clear() {
        rgbData = null;
        rgbDataLen = 0;
        rgbWidth = 0;
        rgbHeight = 0;
    }
}
