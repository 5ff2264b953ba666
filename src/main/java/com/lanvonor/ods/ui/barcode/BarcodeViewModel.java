/*
 * Runs ML Kit barcode detection on camera bitmaps, ML Kit images or image Uris, and publishes the
 * outcome through the barcodeResult LiveData. Every detect overload ends in processImage, whose
 * asynchronous completion goes to onDetectComplete. On a published success, saveCapture first
 * writes the whole frame and one padded crop per barcode into the external cache's barcode folder,
 * then setResult posts the list to the main thread. dataUri holds the last saved capture file and
 * is shared between saveCapture and getDataUri.
 */
package com.lanvonor.ods.ui.barcode;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeViewModel extends AndroidViewModel {
    /**
     * Observers receive a copy of the detected list, an empty list, or null when detection was
     * cancelled, failed or the Uri could not be read.
     */
    public final MutableLiveData<List<Barcode>> barcodeResult = new MutableLiveData<>();
    // Uri for barcode source image or captured image.
    private Uri dataUri;

    /**
     * The one scanner is configured for every barcode format and is reused for each call until
     * onCleared closes it.
     */
    private final BarcodeScanner scanner = BarcodeScanning.getClient(
            new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build());

    public BarcodeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs the scanner on the image.
     * @param returnEvenIfBlank set true to let result observed.
     */
    private void processImage(final InputImage image, boolean returnEvenIfBlank) {
        // Returns at once; the result arrives later in the completion listener, so callers must
        // observe barcodeResult rather than expect a return value.
        this.scanner.process(image)
                .addOnCompleteListener(task -> onDetectComplete(returnEvenIfBlank, image, task));
    }

    private void onDetectComplete(final boolean returnEvenIfBlank, final InputImage image, Task task) {
        // Cancellation and failure both publish null, so observers cannot tell them apart from the
        // value alone.
        if (task.isCanceled()) {
            VanLog.log("e", "detect barcode canceled." + task.getException());
            setResult(null);
            return;
        }
        if (task.isSuccessful()) {
            List result = (List) task.getResult();
            if (result == null || result.size() == 0) {
                // With returnEvenIfBlank false, an empty scan publishes nothing and saves nothing,
                // leaving the observer's previous value in place.
                if (!returnEvenIfBlank) {
                    return;
                } else {
                    VanLog.log("i", "detect barcode empty.");
                }
            }
            VanLog.log("i", "detect barcode success.");
            // Saving happens before publishing, so dataUri already points at the new capture when
            // the observer runs.
            saveCapture(image, result);
            setResult(new ArrayList<>(result));
        } else {
            VanLog.log("e", "detect barcode fail." + task.getException());
            setResult(null);
        }
    }

    private void setBarcodeResult(final List result) {
        this.barcodeResult.setValue(result);
    }

    /**
     * The original bitmap is recycled here, so callers must use only the returned bitmap
     * afterwards.
     */
    private Bitmap rotateBitmap(Bitmap original, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        original.recycle();
        return rotatedBitmap;
    }

    /**
     * Crops are taken from the rotated capture and turned back by -degree, so they match the
     * orientation of the unrotated barcode_capture.jpg.
     */
    private void cropBarcode(Bitmap image, int degree, Barcode barcode) {
        Rect barCodeRect = barcode.getBoundingBox();
        if (image != null && barCodeRect != null) {
            // The box is padded by 300 px on each side and clamped to the image; e.g. box (left
            // 100, top 500, right 400, bottom 700) in a 1080x1920 image becomes (0, 200, 700,
            // 1000), a 700x800 crop.
            int offset = 300;
            int top = Math.max(0, barCodeRect.top - offset);
            int left = Math.max(0, barCodeRect.left - offset);
            int right = Math.min(image.getWidth(), barCodeRect.right + offset);
            int bottom = Math.min(image.getHeight(), barCodeRect.bottom + offset);

            VanLog.log("i", "crop barcode image : [" + left + ", " + top + "]"
                    + " [" + right + " " + bottom + "]" + " => " + barCodeRect.toShortString());

            File cacheDir = getApplication().getExternalCacheDir();
            // The file is named after the barcode's display value, so two barcodes with the same
            // value overwrite one crop.
            String fileName = "barcode/" + barcode.getDisplayValue() + ".jpg";
            // A display value whose path resolves outside the barcode folder, such as one
            // containing "../", is rejected and no crop is written.
            if (!isInsideFolder(new File(cacheDir, "barcode"), new File(cacheDir, fileName))) {
                VanLog.log("e", "invalid barcode image name.");
                return;
            }

            Bitmap cropBitmap = Bitmap.createBitmap(image, left, top, right - left, bottom - top);
            cropBitmap = degree == 0 ? cropBitmap : rotateBitmap(cropBitmap, -degree);

            CommonUtils.saveBitmapFile(cropBitmap,
                    cacheDir, fileName,
                    Bitmap.CompressFormat.JPEG, 80);


        }
    }

    private boolean isInsideFolder(File folder, File file) {
        try {
            // Adding the separator stops a sibling folder such as "barcodeX" from matching the
            // prefix; an unresolvable path counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void saveCapture(InputImage image, List<Barcode> barcodeList) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Bitmap capBitmap = null;
            ByteBuffer bBuffer = image.getByteBuffer();
            int rotationDegree = image.getRotationDegrees();
            // Frame images are treated as NV21 with a backing array and go through a JPEG round
            // trip to get a Bitmap; images without a buffer or bitmap are not saved at all.
            if (image.getByteBuffer() != null) {
                YuvImage yuvImage = new YuvImage(bBuffer.array(), ImageFormat.NV21,
                        image.getWidth(), image.getHeight(), null);

                yuvImage.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 80, out);
                byte[] imageBytes = out.toByteArray();
                capBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            } else if (image.getBitmapInternal() != null) {
                capBitmap = image.getBitmapInternal();
            } else {
                return;
            }

            // Save capture image.
            File file = new File(getApplication().getExternalCacheDir(), "barcode");
            file.mkdirs();
            // The full capture is saved unrotated at quality 100 and overwrites the same file name
            // on every save.
            File saveFile = CommonUtils.saveBitmapFile(capBitmap, file, "barcode_capture.jpg",
                    Bitmap.CompressFormat.JPEG, 100);
            setDataUri(Uri.fromFile(saveFile));

            // Rotation happens after the capture is saved, so the saved file keeps its sensor
            // orientation while crops use the rotated bitmap.
            if (rotationDegree != 0) {
                capBitmap = rotateBitmap(capBitmap, rotationDegree);
            }
            // Save cropped image.
            for (Barcode barcode : barcodeList) {
                cropBarcode(capBitmap, rotationDegree, barcode);
            }
            // The capture bitmap is recycled whether it was decoded here or taken from the image.
            capBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detect barcodes. Notify to observer {@link #barcodeResult} early as detected result has no error.
     * If barcode is not detected, does nothing.
     * @param bitmap image need to be detected.
     * @param rotation image rotation.
     */
    public void detect(final Bitmap bitmap, final int rotation) {
        // Blank results are not published through this overload.
        detect(bitmap, rotation, false);
    }

    public Uri getDataUri() {
        return dataUri;
    }

    /**
     * Saves the image without scanning, then publishes an empty list so observers proceed even
     * though no barcodes are searched for.
     */
    public void justCapture(Bitmap bitmap, int rotation) {
        InputImage image = InputImage.fromBitmap(bitmap, rotation);
        saveCapture(image, Collections.emptyList());
        setResult(Collections.emptyList());
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (this.scanner != null) {
            // Releases the scanner's resources; no detection should be started after this
            // ViewModel is cleared.
            this.scanner.close();
        }
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    @MainThread
    public void setResult(@Nullable final List<Barcode> result) {
        // Posting to the main looper lets background listeners call this; setValue then runs on
        // the main thread, as LiveData requires.
        new Handler(Looper.getMainLooper()).post(() -> setBarcodeResult(result));
    }

    /**
     * Detect barcodes.
     * @param bitmap image need to be detected.
     * @param rotation image rotation.
     * @param returnEvenIfBlank set true to let detect result observed.
     */
    public void detect(final Bitmap bitmap, final int rotation, boolean returnEvenIfBlank) {
        InputImage image = InputImage.fromBitmap(bitmap, rotation);
        detect(image, returnEvenIfBlank);
    }

    /**
     * Detect barcodes.
     * @param image image need to be detected.
     * @param returnEvenIfBlank set true to let detect result observed.
     */
    synchronized public void detect(final InputImage image, boolean returnEvenIfBlank) {
        processImage(image, returnEvenIfBlank);
    }

    /**
     * Detect barcodes.
     * @param imageUri image need to be detected.
     * @param returnEvenIfBlank set true to let detect result observed.
     */
    synchronized public void detect(final Uri imageUri, boolean returnEvenIfBlank) {
        ContentResolver contentResolver = getApplication().getContentResolver();

        // This stream is used only to read the EXIF orientation; each bitmap decode below opens
        // its own file descriptor.
        try (InputStream exifInput = contentResolver.openInputStream(imageUri)) {
            ExifInterface exifInterface = new ExifInterface(exifInput);
            int orientation = exifToDegrees(
                                exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL)
                            );

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions, so a sample size aimed at about
            // 1000x1000 can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(
                    contentResolver.openFileDescriptor(imageUri, "r").getFileDescriptor(),
                    null, options);
            options.inSampleSize = CommonUtils.calculateInSampleSize(options, 1000, 1000);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                    contentResolver.openFileDescriptor(imageUri, "r").getFileDescriptor(),
                    null, options);

            // The EXIF rotation is passed to ML Kit instead of rotating the pixels, and
            // saveCapture later applies the same degrees.
            InputImage image = InputImage.fromBitmap(bitmap, orientation);
            processImage(image, returnEvenIfBlank);
        } catch (IOException e) {
            VanLog.log("e", "detect barcode fail." + e);
            // Unreadable Uris publish null, like a failed scan.
            setResult(null);
        }
    }

    /**
     * Only the three pure rotations map to degrees; normal, mirrored, transposed or missing
     * orientations all give 0.
     */
    private int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
