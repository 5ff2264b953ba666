/*
 * Runs a landscape camera screen that captures or imports a document image for the recognition
 * library and routes the outcome back to the caller. onCreate reads recog_type, auto-shooting and
 * a tag from either a VIEW Uri or intent extras, maps the type to a numeric recogMode and
 * configures the shared MIDReaderProfile singleton. It then builds the CameraPreviewInterface
 * before initViews, because initViews hands its buttons and overlay to that preview. The library's
 * capture callback and gallery picks both end in recognizeListener.callback, which either opens
 * OCRRecognizeActivity with request code 3 or, in mode 7, returns straight to the caller. Whatever
 * the recognition screen returns is relayed to the caller with recog_type attached.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quariro.mobile.data.CryptoParameter;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recogdemolib.CameraPreviewInterface;
import com.quariro.mobile.view.overlay.CameraOverlayView;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.base.view.VanToolbar;
import com.lanvonor.ods.ui.ocr.util.OcrUtil;
import com.lanvonor.ods.ui.ocr.view.A4TypeOverlayView;
import com.lanvonor.ods.ui.ocr.view.IDCardTypeOverlayView;
import com.lanvonor.ods.ui.ocr.view.SealOverlayView;
import com.lanvonor.ods.utils.CommonPreference;
import com.lanvonor.ods.utils.CommonUtils;

import java.io.ByteArrayInputStream;

public class OCRCameraPreviewActivity extends BaseActivity implements View.OnClickListener {

    // Gallery 결과값
    public static final int RESULT_OK_FROM_GALLERY = 201;

    // 사진선택 intent
    private static final int REQUEST_CODE_GALLERY   = 101;

    /**
     * Document type code kept as a string; it selects the title, the guide preference key,
     * recogMode and the requested picture resolution, and is added as recog_type to the data
     * returned from onActivityResult and from mode 7.
     */
    private String recogType;

    /**
     * Numeric mode passed to the library and used to choose the overlay and encryption settings:
     * 3, 6, 7, 8 or 9 from resolveRecogMode, or 0 when the type matches none of its cases, which
     * leaves the screen without an overlay.
     */
    private int recogMode;
    /**
     * Set on the first camera start; if a mode 9 capture arrives before that, callback substitutes
     * an empty Point so the extra is never null.
     */
    private Point previewResolution;

    private TextView    titleText;

    private Spinner     flashSpinner;
    private Button      takePictureButton;
    private Button      galleryButton;
    private Button      cancelButton;

    private View        guideTipLayout;
    private TextView    guideTipText;

    /**
     * Read only from the launch Uri or extras, then given to the overlay constructor and to
     * setAutoCaptureEnable.
     */
    private boolean autoShooting    = false;
    /**
     * Only the extras branch of onCreate sets this; a Uri launch leaves it 0. It is forwarded to
     * the recognition screen for every mode except 9 and 7.
     */
    private int recogFailCount;

    /**
     * Only the Uri branch of onCreate sets this, and it is returned only in the mode 7 result, so
     * an extras launch returns null here.
     */
    private String keyTag;

    private CameraPreviewInterface cameraPreview;
    private CameraOverlayView overlayView;

    /**
     * Single exit point after a capture or gallery pick: two special codes close the screen at
     * once, modes other than 7 forward the picture region to OCRRecognizeActivity, and mode 7
     * returns directly.
     */
    private CameraPreviewInterface.MoveToRecognizeActivityListener recognizeListener = new CameraPreviewInterface.MoveToRecognizeActivityListener() {
        @Override
        public void callback(Rect rect, int errorCode) {
            Intent i;
            // The codes -3 and -1979019264 are checked before the mode and returned as the bare
            // result code with no data.
            if (errorCode == -3) {
                setResult(-3);
                finish();
                return;
            }
            if (errorCode == -1979019264) {
                setResult(-1979019264);
                finish();
                return;
            }
            // Any mode but 7 goes to the recognition screen; its answer arrives in
            // onActivityResult with request code 3, which is not the gallery code and so falls
            // into the relay branch there.
            if (recogMode != 7) {
                i = new Intent(OCRCameraPreviewActivity.this, OCRRecognizeActivity.class);
                i.putExtra("recog_type", recogMode);
                i.putExtra("intent_is_from_gallery", errorCode == RESULT_OK_FROM_GALLERY);
                // Mode 9 also sends the preview size, the overlay guide rectangle, the overlay
                // view size and the picture size with the region, so the next screen gets every
                // coordinate space the region relates to.
                if (recogMode == 9) {
                    // 도장 인식의 경우
                    if(previewResolution == null) {
                        previewResolution = new Point();
                    }
                    i.putExtra("intent_camera_preview_resolution", previewResolution);
                    i.putExtra("intent_overlay_guide_rect", overlayView.getGuideRect());
                    i.putExtra("intent_overlay_resolution", new Point(overlayView.getWidth(), overlayView.getHeight()));
                    i.putExtra("intent_picture_resolution", cameraPreview.getPictureSize());
                    i.putExtra("picture_roi", rect);
                } else {
                    i.putExtra("picture_roi", rect);
                    i.putExtra("intent_biz_regi_recog_fail_count", recogFailCount);
                }
                // With CLEAR_TOP plus SINGLE_TOP, an OCRRecognizeActivity already in the task is
                // reused through onNewIntent instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                OCRCameraPreviewActivity.this.startActivityForResult(i, 3);
                return;
            }

            // Mode 7 skips recognition: the errorCode itself becomes the result code, with
            // recog_type and keyTag as data; a gallery pick therefore returns 201.
            Intent signResultIntent = new Intent();
            signResultIntent.putExtra("recog_type", recogType);
            signResultIntent.putExtra("intent_key_tag", keyTag);
            setResult(errorCode, signResultIntent);
            finish();
        }

        @Override
        public void onCameraStarted() {
            // 카메라 프리뷰 시작된 후
            if(previewResolution == null) {
                // Once this is set, later camera starts such as after onResume do not overwrite
                // it.
                previewResolution = cameraPreview.getPreviewResolution();
            }
        }
    };

    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED when
     * the camera cannot start.
     */
    private CameraPreviewInterface.StartCameraFailedListener cameraFailedListener = new CameraPreviewInterface.StartCameraFailedListener() {
        @Override
        public void callback() {
            OCRCameraPreviewActivity.this.finish();
        }
    };

    /**
     * Shows the guide dialog unless the type is 10030001 or the preference
     * pref_show_ocr_guide_<type> is true; for example, type 00020001 reads
     * pref_show_ocr_guide_00020001. The dialog callback is empty, and this class never writes that
     * preference.
     */
    private void showGuideIfNeeded() {
        if(recogType.equals("10030001"))
            return;
        String key = "pref_show_ocr_guide_" + recogType;
        boolean isShowAgain = CommonPreference.getPreferenceBoolean(getApplicationContext(), key, false);
        if (!isShowAgain) {
            // 가이드 다이얼로그를 표시함
            OCRCameraGuideDialog.newInstance(recogType, () -> {

            }).show(getSupportFragmentManager(), OCRCameraGuideDialog.TAG);
        }
    }

    /**
     * Codes without a case, such as 10061001, leave the title the layout already has.
     */
    private void updateTitle(String recogType) {
        switch (recogType) {
            case "00010001" :
                titleText.setText(getResources().getString(R.string.capture_bizregi));
                break;
            case "00010002" :
                titleText.setText(getResources().getString(R.string.capture_bizlicense));
                break;
            case "00020001" :
                titleText.setText(getResources().getString(R.string.capture_bankbook));
                break;
            case "00030001" :
                titleText.setText(getResources().getString(R.string.capture_power_of_attorney));
                break;
            case "00030003" :
                titleText.setText(getResources().getString(R.string.capture_seal));
                break;
            case "00030004" :
                titleText.setText(getResources().getString(R.string.capture_idcard));
                break;
            case "10030001" :
                titleText.setText("사진 촬영");
                break;
            default :
                break;
        }
    }

    /**
     * There is no final else, so a type outside these lists keeps recogMode at its default 0.
     */
    private void resolveRecogMode() {
        // 신분증 인식의 경우
        if(recogType.equals("00030004")) {
            recogMode = 3;
        }
        // 사업자등록증 인식의 경우
        else if(recogType.equals("00010001")) {
            recogMode = 6;
        }
        // 인감(도장) 인식의 경우
        else if(recogType.equals("00030003")) {
            recogMode = 9;
        }
        // 사업자 신분증, 위임장, 은행 통장 등의 경우
        else if(
            recogType.equals("00010002") ||
            recogType.equals("00030001") ||
            recogType.equals("00020001") ||
            recogType.equals("10061001")
        ){
            recogMode = 8;
        } else if(recogType.equals("10030001")) {
            // 사진 촬영인 경우
            recogMode = 7;
        }
    }

    /**
     * Returns null for mode 7, 0 and any other unlisted mode; initViews then skips adjustGuideRect
     * and gives initLayout a null overlay.
     */
    private CameraOverlayView createOverlayView(int recogMode) {
        CameraOverlayView overlayView = null;
        switch (recogMode) {
            case 2 :
            case 3 :
                overlayView = new IDCardTypeOverlayView(this, autoShooting);
                break;
            case 6 :
            case 8 :
                overlayView = new A4TypeOverlayView(this, autoShooting);
                break;
            case 9 :
                overlayView = new SealOverlayView(this, autoShooting);
                break;
            default :
                break;
        }
        return overlayView;
    }

    /**
     * Must run after cameraPreview is built, because the flash listener and initLayout both call
     * it.
     */
    private void initViews() {
        setContentView(R.layout.activity_camera_preview);

        // 상단 Toolbar 설정을 변경함
        VanToolbar toolbar = findViewById(R.id.ocr_camera_toolbar);
        toolbar.findViewById(R.id.toolbar_btn_back).setOnClickListener(this::onBackButtonClick);
        toolbar.findViewById(R.id.btn_recog).setVisibility(View.INVISIBLE);
        cancelButton = toolbar.findViewById(R.id.btn_cancel);
        titleText = toolbar.findViewById(R.id.toolbar_tv_title);
        updateTitle(recogType);

        guideTipLayout = findViewById(R.id.ly_capture_guide_tip);
        guideTipText = findViewById(R.id.tv_capture_guide_tip);

        // Flash 버튼 설정
        flashSpinner = findViewById(R.id.spinner_flash);
        float pixel = getResources().getDimension(R.dimen.preview_flash_width_height);
        flashSpinner.setDropDownVerticalOffset((int)pixel);
        flashSpinner.setAdapter(new FlashSpinnerAdapter(LayoutInflater.from(getApplicationContext())));
        flashSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Compares the selected row's Integer tag with three drawable ids; any other tag
                // leaves the flash mode unchanged.
                switch ((Integer)view.getTag()) {
                    case R.drawable.ico_flash_auto:
                        cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        break;
                    case R.drawable.ico_flash_off:
                        cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        break;
                    case R.drawable.ico_flash_on:
                        cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        takePictureButton = findViewById(R.id.btn_take_camera);
        galleryButton = findViewById(R.id.btn_gallery);

        // The capture button does not get this listener; it goes to the library through
        // initLayout, so onClick handles only gallery and cancel.
        cancelButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        overlayView = createOverlayView(recogMode);

        if(overlayView!= null) {
            // Posted so adjustGuideRect runs after the overlay is attached and can report its
            // guide rectangle, not during onCreate.
            overlayView.post(this::adjustGuideRect);
        }

        // Hands the capture button and the overlay, which may be null, to the library, which
        // places the preview in R.id.camera_preview.
        cameraPreview.initLayout(takePictureButton, overlayView, R.id.camera_preview);
    }

    /**
     * 라이브러리 내 설정을 위한 메소드
     */
    private void configureProfile(int recogMode) {
        MIDReaderProfile profile = MIDReaderProfile.getInstance();
        // 디버깅 여부
        profile.DEBUGABLE = true;
        profile.SAVE_IMAGE = false;
        // 다른 방향으로 촬영된 경우에도 인식을 허용함
        profile.ALLOW_TO_RECOG_DIFFER_ORIENTATION = true;

        profile.USE_DEEP_LEARNING = false;
        profile.NEED_ENC_IMAGE_DATA = true;
        profile.NEED_ENC_TEXT_DATA = true;

        profile.ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_AES256;
        profile.ENC_FILE_NAME = "inzi_enc_qa.dat";
        profile.USE_DEEP_LEARNING_AUTO_CROP = false;

        // 암호화 파라미터 설정
        CryptoParameter cryptoParameter = new CryptoParameter();
        cryptoParameter.setBlockSize(32);
        cryptoParameter.setBlockPaddingMode(1);
        cryptoParameter.setChaningOperMode(0);
        MIDReaderProfile.getInstance().ENC_PARAM = cryptoParameter;

        // 해당 인식 모드에서는 이미지/텍스트 암호화를 사용하지 않음
        if(recogMode == 6
                || recogMode == 1
                || recogMode == 3){
            // Modes 6, 1 and 3 switch off both encryption flags set true above; mode 8 or 9, for
            // example, keeps them on.
            MIDReaderProfile.getInstance().NEED_ENC_IMAGE_DATA = false;
            MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA = false;
        }
    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Sizes the tip layout to the guide rectangle and moves it to the rectangle's corner; with no
     * guide rectangle the tip keeps its layout position.
     */
    private void adjustGuideRect() {

        Rect guideRect = overlayView.getGuideRect();

        if (guideRect != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)guideTipLayout.getLayoutParams();

            params.width = guideRect.width();
            params.height = guideRect.height();

            guideTipLayout.setLeft(guideRect.left);
            guideTipLayout.setTop(guideRect.top);
            guideTipLayout.setLayoutParams(params);
        }

    }

    /**
     * Only the positive button finishes with RESULT_CANCELED; any other button leaves the camera
     * screen open.
     */
    private void onBackDialogConfirm(Dialog dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void onCancelDialogConfirm(Dialog dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child may return no data; an empty Intent lets recog_type be attached in every case.
        if(data == null) {
            data = new Intent();
        }
        // 문서 종류를 함께 보냄
        data.putExtra("recog_type", recogType);

        if (requestCode == REQUEST_CODE_GALLERY) {
            // A cancelled gallery pick does nothing, so the camera stays open.
            if (resultCode == RESULT_OK) {

                Uri uri = data.getData();
                byte[] galleyImageBytes;

                // 사업자 등록증의 경우는 갤러리로부터 불러오는 이미지의 사이즈를 조정하지 않도록 한다.
                if(recogType.equals("00010001")) {
                    galleyImageBytes = OcrUtil.getGalleryImg(uri, this);
                } else {
                    Bitmap bitmap = CommonUtils.getResizedImageFromUri(getApplicationContext(), uri, 1000);
                    galleyImageBytes = com.quariro.mobile.util.CommonUtils.bitmapToByteArray(bitmap);
                }

                // The bytes go into the shared RecognizeResult singleton before the callback, so
                // they are stored by the time the next screen starts.
                RecognizeResult.getInstance().storeOrigin(getApplicationContext(), new ByteArrayInputStream(galleyImageBytes));
                // An empty Rect stands in for the picture region, and the gallery code makes
                // callback set intent_is_from_gallery.
                recognizeListener.callback(new Rect(), RESULT_OK_FROM_GALLERY);
            }
        } else {
            // Every other request code, including 3 from the recognition screen, relays its result
            // code and data to the caller and closes this screen.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through the confirm dialog.
        showCancelAlertDialog(this::onBackDialogConfirm);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_gallery) {
            // 갤러리에서 이미지를 선택하는 화면을 표시함
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/image");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        } else if (view.getId() == R.id.btn_cancel) {
            // 취소 버튼을 눌렀을 경우
            showCancelAlertDialog(this::onCancelDialogConfirm);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // No state is restored here; a recreated instance closes immediately.
        if(savedInstanceState != null) {
            // 앱이 종료되었다가 다시 시작시 핸들링을 위한 부분
            finish();
            return;
        }

        // 전달되는 파라미터가 있는지 확인
        Intent intent = getIntent();
        if (intent != null) {
            // A VIEW launch reads its parameters from the Uri query; recogFailCount then stays 0.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                // Intent.ACTION_VIEW로 요청한 경우 Uri의 파라미터를 사용
                Uri uri = intent.getData();
                recogType           = uri.getQueryParameter("recog_type");
                autoShooting        = uri.getBooleanQueryParameter("intent_key_auto_shooting", false);
                keyTag              = uri.getQueryParameter("intent_key_tag");
            } else if (intent.getExtras() != null) {
                recogType           = intent.getStringExtra("recog_type");
                autoShooting        = intent.getBooleanExtra("intent_key_auto_shooting", false);
                recogFailCount      = intent.getIntExtra("intent_biz_regi_recog_fail_count", 0);
            }

            // recog_type을 추출하지 못한 경우 기본 값으로 사업자등록증을 사용
            if (recogType == null) {
                recogType = "00010001";
            }
        }

        // 촬영 가이드 표시 필요 여부 확인 및 표시
        showGuideIfNeeded();

        // 인식 모드 결정
        resolveRecogMode();

        // 라이브러리 환경 설정
        configureProfile(recogMode);

        // Paired with the forced landscape orientation so the library does not treat the screen as
        // portrait.
        MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // 카메라 초기화
        cameraPreview = new CameraPreviewInterface(this, recognizeListener);

        // Type 00010001 requests 5000000 and every other type 2000000; the last two branches set
        // the same value.
        if(recogType.equals("00010001")) {
            // 사업자 등록증 인식
            cameraPreview.setPictureDesireResolution(5000000);
        } else if(recogType.equals("00030004")) {
            // 신분증 인식
            cameraPreview.setPictureDesireResolution(2000000);
        } else {
            // 그 외
            cameraPreview.setPictureDesireResolution(2000000);
        }

        // All library settings are applied before cameraPreview.onCreate, and initViews follows
        // it.
        cameraPreview.setRecogType(recogMode);
        cameraPreview.setAutoCaptureEnable(autoShooting);
        cameraPreview.setStartCameraFailedListener(cameraFailedListener);
        cameraPreview.setTakePictureDelayTime(1000);
        cameraPreview.setAutoCaptureThreshold(0.25f);
        cameraPreview.onCreate();

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview's lifecycle is forwarded from this activity's onPause and onResume.
        cameraPreview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraPreview.onResume();
    }


}
