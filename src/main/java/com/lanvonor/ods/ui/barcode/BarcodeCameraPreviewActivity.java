/*
 * Runs a full-screen camera that reads barcodes from live preview frames, a captured photo or a
 * gallery image, and hands the values back to the caller. onCreate reads a caller tag from a VIEW
 * intent, wires the views, subscribes to the view model's barcodeResult and builds the camera
 * source. onResume starts the preview, onPause stops it and onDestroy releases it. Frames and
 * picked images go to viewModel.detect, and captured photos go to justCapture. The first barcode
 * list the view model posts ends the activity with a result holding the values, the tag and the
 * view model's data URI.
 */
package com.lanvonor.ods.ui.barcode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.barcode.camera.CameraSource;
import com.lanvonor.ods.ui.barcode.camera.CameraSourcePreview;
import com.lanvonor.ods.ui.barcode.camera.GraphicOverlay;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.base.view.VanToolbar;
import com.lanvonor.ods.utils.VanLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BarcodeCameraPreviewActivity extends BaseActivity implements CameraSource.PreviewCallback {

    private static final String LOG_TAG = BarcodeCameraPreviewActivity.class.getName();

    private static final int REQUEST_CODE_PREVIEW = 1;
    private static final int REQUEST_PICK_IMAGE = 2;

    private CameraSource cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay<GraphicOverlay.Graphic> graphicOverlay;

    private TextView titleView;
    private Button galleryButton;
    private Button takePictureButton;
    private Button cancelButton;

    private BarcodeViewModel viewModel;
    /**
     * The tag is echoed back as intent_key_tag in every result intent; it stays null unless the
     * activity was started with ACTION_VIEW.
     */
    private String callerTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_camera_preview);


        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            // The tag is read from the query parameter intent_key_tag of the launching URI.
            callerTag = data.getQueryParameter("intent_key_tag");
        }

        initViews();
        setupViewModel();
        // The camera source is only built here; onResume is what starts it.
        createCameraSource();
    }

    @SuppressLint("MissingPermission")
    private void startCamera() {
        // Nothing happens when there is no source, for instance after an earlier start failed.
        if (cameraSource == null) {
            return;
        }
        try {
            preview.start(cameraSource, graphicOverlay);
        } catch (IOException e) {
            VanLog.log("e", "Unable to start camera." + e.getLocalizedMessage());
            // After a failure the source is released and set to null, and only onCreate builds a
            // new one, so later startCamera and takePicture calls do nothing.
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void createCameraSource() {
        cameraSource = new CameraSource.Builder(getApplicationContext(), this)
                .setFacing(0)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .build();
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode keeps the bars hidden and shows them only briefly after a swipe
        // from the edge.
        int visibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar

        decorView.setSystemUiVisibility(visibility);
    }

    private void initViews() {
        preview = findViewById(R.id.preview);
        graphicOverlay = findViewById(R.id.graphicOverlay);

        VanToolbar toolbar = findViewById(R.id.ocr_camera_toolbar);
        toolbar.findViewById(R.id.toolbar_btn_back).setOnClickListener(view -> onBackClicked(view));

        toolbar.findViewById(R.id.btn_recog).setVisibility(View.INVISIBLE);
        cancelButton = toolbar.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        toolbar.findViewById(R.id.btn_complete).setVisibility(View.GONE);
        toolbar.findViewById(R.id.btn_recog).setVisibility(View.GONE);
        titleView = toolbar.findViewById(R.id.toolbar_tv_title);
        titleView.setText(R.string.barcode_title);

        galleryButton = findViewById(R.id.btn_gallery);
        galleryButton.setOnClickListener(view -> openGallery(view));
        takePictureButton = findViewById(R.id.btn_take_camera);
        takePictureButton.setOnClickListener(view -> takePicture(view));
    }

    private void onBackClicked(View view) {
        // Back goes through the cancel button so both ask for the same confirmation.
        cancelButton.performClick();
    }

    private void onCancelClicked(View view) {
        showCancelAlertDialog((dialog, which) -> onCancelDialogResult(dialog, which));
    }

    private void openGallery(View view) {
        if (preview != null) {
            // The preview stops before leaving for the picker, and onResume restarts it on return.
            preview.stop();
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void takePicture(View view) {
        // vibrate on shutter, then decode the captured jpeg

        if (cameraSource == null) {
            return;
        }
        // The first callback runs at the shutter and the second receives the captured bytes.
        cameraSource.takePicture(() -> vibrate(), bs -> onPictureTaken(bs));
    }

    private void onCancelDialogResult(Dialog dialog, int which) {
        // Only the positive button closes the scanner with RESULT_CANCELED; any other choice keeps
        // it open.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void vibrate() {
        Vibrator vibrator;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    private void onPictureTaken(byte[] bytes) {

        if (preview != null) {
            preview.stop();
        }

        // The bytes are decoded as a whole into a bitmap that goes straight to the view model.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        viewModel.justCapture(bitmap, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here without action, and scanning resumes through onResume.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null) {
                VanLog.log("i", "selected barcode image is null.");
                return;
            }

            Uri uri = data.getData();
            if (uri == null) {
                VanLog.log("i", "selected barcode image uri is null.");
                return;
            }
            VanLog.log("i", "select barcode image in gallery.");
            // The second argument is true for a gallery image, while live frames pass false.
            viewModel.detect(uri, true);
        }

    }

    @Override
    public void onNextFrame(InputImage image) {
        // CameraSource calls this for each preview frame, so detection runs continuously while the
        // preview is started.
        viewModel.detect(image, false);
    }

    /**
     * Reached through the barcodeResult observer; it stops the preview, vibrates and finishes, so
     * the activity returns one result.
     */
    private void onBarcodesDetected(List<Barcode> barcodes) {

        if (preview != null) {
            preview.stop();
        }

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }

        Intent intent = new Intent();

        // A null or empty list still finishes, with result code 17, the data URI and the tag, but
        // no barcode list extra.
        if (barcodes == null || barcodes.size() == 0) {
            intent.setData(viewModel.getDataUri());
            intent.putExtra("intent_key_tag", callerTag);
            setResult(17, intent);
            finish();
            return;
        }

        ArrayList<String> arrayList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Display values are collected in detection order; for example, two barcodes give a
        // two-item string list under intent_key_barcode.
        for (Barcode barcode : barcodes) {
            if(barcode != null) {
                builder.append("value : " + barcode.getDisplayValue()).append("\n");
                builder.append("rect : ").append(barcode.getBoundingBox().toShortString()).append("\n");
            }

            VanLog.log("i", "[barcode]: " + builder.toString());

            arrayList.add(barcode.getDisplayValue());
        }


        intent.putStringArrayListExtra("intent_key_barcode", arrayList);

        intent.putExtra("intent_key_tag", callerTag);

        intent.setData(viewModel.getDataUri());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(BarcodeViewModel.class);
        Observer<List<Barcode>> observer = barcodes -> onBarcodesDetected(barcodes);
        // The lifecycle-bound observer only receives results while the activity is started.
        viewModel.barcodeResult.observe(this, observer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (preview != null) {
            preview.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts the preview after a pause, a gallery trip or a dialog.
        startCamera();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time the window regains focus, so the bars are hidden
        // again after another window took focus.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            // onPause only stops the preview so it can restart; full release happens here.
            preview.release();
        }

    }
}
