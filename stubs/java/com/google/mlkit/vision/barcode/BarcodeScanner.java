// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanner: hands the image, turned
// upright, to ZXing (com.google.zxing:core) and reports what it decodes; an image with no
// readable barcode gives an empty list.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner implements Closeable {

    BarcodeScanner() {
    }

    /**
     * The task is already complete when returned, and a RuntimeException from decoding becomes a
     * failed task, whereas ML Kit decodes in the background.
     */
    public Task<List<Barcode>> process(InputImage image) {
        try {
            return Task.forResult(decode(image));
        } catch (RuntimeException e) {
            return Task.forException(e);
        }
    }

    private List<Barcode> decode(InputImage image) {
        LuminanceSource source;
        if (image.getByteBuffer() != null) {
            // the Y plane of an NV21 frame is its luminance; it is turned upright a quarter at a time
            byte[] luma = image.getByteBuffer().array();
            int width = image.getWidth();
            int height = image.getHeight();
            for (int turns = image.getRotationDegrees() / 90; turns > 0; turns--) {
                byte[] turned = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        turned[x * height + (height - 1 - y)] = luma[y * width + x];
                    }
                }
                luma = turned;
                int swap = width;
                width = height;
                height = swap;
            }
            source = new PlanarYUVLuminanceSource(luma, width, height, 0, 0, width, height, false);
        } else {
            Bitmap bitmap = image.getBitmapInternal();
            if (image.getRotationDegrees() != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(image.getRotationDegrees());
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
        List<Barcode> barcodes = new ArrayList<>();
        for (Result result : results) {
            barcodes.add(new Barcode(result.getText(), bounds(result.getResultPoints())));
        }
        return barcodes;
    }

    /**
     * The box spans only ZXing's result points (for a QR code, its finder pattern centres), so it
     * can be smaller than ML Kit's box around the whole barcode.
     */
    private static Rect bounds(ResultPoint[] points) {
        Rect rect = new Rect();
        if (points == null || points.length == 0) {
            return rect;
        }
        rect.set((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
        for (ResultPoint point : points) {
            if (point != null) {
                rect.union((int) point.getX(), (int) point.getY());
            }
        }
        return rect;
    }

    @Override
    public void close() {
    }
}
