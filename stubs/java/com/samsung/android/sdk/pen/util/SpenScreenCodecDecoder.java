// Stand-in for the pen SDK's screen image decoder (com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder):
// hands on to Android's bitmap decoder.
package com.samsung.android.sdk.pen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class SpenScreenCodecDecoder {
    public static Bitmap decodeStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
