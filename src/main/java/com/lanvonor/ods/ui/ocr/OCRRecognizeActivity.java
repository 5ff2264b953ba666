/*
 * Runs an image recognition pass over a region handed in through intent extras, then returns an
 * outcome to the calling activity. onCreate reads the extras, picks a path by recog_type and
 * starts an auto crop through RecognizeInterface, whose result code reaches mRecogFinishListener.
 * Some codes reveal a crop UI so the user can retry by hand; the completion code returns
 * RESULT_OK, or for type 9 starts seal extraction on a worker thread that saves a PNG and returns
 * its Uri. Any other code goes to handleRecognizeError, which can fall back to the original image
 * once failures have reached the allowed count.
 */
package com.lanvonor.ods.ui.ocr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recogdemolib.RecognizeInterface;
import com.quariro.mobile.sealextractor.SealOcr;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.CardPointView;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.base.view.VanToolbar;
import com.lanvonor.ods.ui.ocr.util.SealAndSignatureScanner;
import com.lanvonor.ods.utils.DateUtils;
import com.lanvonor.ods.utils.VanLog;

import java.io.File;

/**
 * @Desc ：OCR识别Actvitiy
 */

@SuppressLint("NewApi")
public class OCRRecognizeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in startAutoCropRecognize, in the type 9 branch of onCreate or in startSealOcrPreview;
     * onClick and onRecognizeSucceeded use it without a null check, and onDestroy releases it.
     */
    private RecognizeInterface mInterface;
    /**
     * Read from the "intent_is_from_gallery" extra; when true, onRecognizeSucceeded applies a
     * centered square crop rect.
     */
    private boolean mIsBizInfoDeleted;
    /**
     * Read from "recog_type" with a default of 3; it selects the branch in onCreate, in the finish
     * listener and in handleRecognizeError.
     */
    private int mRecogType;
    private FrameLayout mProgressFrame;
    private VanToolbar mToolbar;
    private Button mRecogButton;
    private Button mCancelButton;
    private TextView mFailGuideText;
    /**
     * Read from the intent only when the type is not 9, so for type 9 it stays 0 and the
     * original-image fallback never triggers.
     */
    private int mFailCount;
    /**
     * Loaded only when mFailCount has reached the allowed count; recycled in onDestroy.
     */
    private Bitmap mOriginBitmap;

    /**
     * Becomes true once the user asks for a manual crop; processSealInBackground passes its
     * negation to the scanner.
     */
    private boolean manualCropRequest;
    final float RATIO_CARD_LONG = 1.732f;
    final float RATIO_CARD_SHORT = 1.417f;
    private SealOcr sealOcr = null;

    //=========================================================================

    private RecognizeInterface.RecognizeFinishListener mRecogFinishListener = new RecognizeInterface.RecognizeFinishListener() {
        @Override
        public void onFinish(int resultValue) {
            // The progress frame is hidden for every result code before the branch is chosen.
            if (mProgressFrame != null) {
                mProgressFrame.setVisibility(View.GONE);
            }
            // The first group of codes shows the crop UI, the next code is auto-crop completion,
            // and any other value is treated as an error code and later becomes the activity
            // result code.
            switch (resultValue) {
                // recognition finished: let the user adjust the crop manually
                case -1568496640:
                case -1465865984:
                case 707275328:
                    onRecognizeSucceeded();
                    break;
                // auto crop finished
                case 353637664:
                    // For type 9 the geometry extras are read again from the launching intent, and
                    // the break skips finish() so the activity stays open until the seal
                    // extraction posts its result back.
                    if (mRecogType == 9) {
                        Bundle b = getIntent().getExtras();
                        Point mCameraPreviewResolution = b.getParcelable("intent_camera_preview_resolution");
                        Rect overlayGuideRect = b.getParcelable("intent_overlay_guide_rect");
                        Point overlayResolution = b.getParcelable("intent_overlay_resolution");
                        Point mPictureResoluion = b.getParcelable("intent_picture_resolution");
                        startSealExtraction(overlayResolution, mCameraPreviewResolution, mPictureResoluion, overlayGuideRect);
                        break;
                    } else if (mRecogType == 2) {
                        setResult(Activity.RESULT_OK);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("recog_type", mRecogType);
                        setResult(Activity.RESULT_OK, data);
                    }
                    finish();
                    break;
                default:
                    handleRecognizeError(resultValue);
                    break;
            }
        }
    };

    //=========================================================================

    /**
     * 自动裁切 处理
     */
    private void startAutoCropRecognize(Rect oriRect, CardPointView v) {
        // Order matters: the interface is built, bound to the crop view, then started; its outcome
        // arrives in mRecogFinishListener.
        mInterface = new RecognizeInterface(this, oriRect, mRecogType, mRecogFinishListener);
        mInterface.initLayout(v);
        mInterface.startRecognizeAutoCrop();
    }

    /**
     * 印章 、手写签名 的 后处理（自动处理过程）
     */
    private void startSealExtraction(Point overlayResoultion, Point cameraPreviewResolution, Point mPictureResoluion, Rect overlayRect) {
        if (mProgressFrame != null)
            mProgressFrame.setVisibility(View.VISIBLE);

        // processSealInBackground runs on a worker thread; the progress frame shown above stays
        // visible until it posts its result back to the UI thread.
        new Thread(() -> processSealInBackground(overlayResoultion, cameraPreviewResolution, mPictureResoluion, overlayRect)).start();
    }

    /**
     * State 1 carries the saved file path in message.obj and returns it as
     * "intent_key_seal_saved_path"; state 2 returns result code 1; any other state only hides the
     * progress frame.
     */
    private SealOcr.OnProcessingStateChangeListener processingStateListener = new SealOcr.OnProcessingStateChangeListener() {
        @Override
        public void onProcessingStateChange(int nState, Message message) {
            if (mProgressFrame != null) {
                mProgressFrame.setVisibility(View.GONE);
            }

            switch (nState) {
                case 1:
                    String newFile = (String) message.obj;
                    Intent intent = new Intent();
                    intent.putExtra("intent_key_seal_saved_path", newFile);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;

                case 2:
                    setResult(1);
                    finish();
                    break;
            }
        }
    };

    /**
     * 印章预览 处理
     */
    private void startSealOcrPreview(Point mCameraPreviewResolution, Rect overlayRect, Rect oriRect, CardPointView v) {
        mInterface = new RecognizeInterface(this, oriRect, mRecogType, mRecogFinishListener);
        mInterface.initLayout(v);

        sealOcr = new SealOcr();
        // The listener is registered before prepareSealExtraction so state changes raised during
        // preparation are delivered.
        sealOcr.setListener(processingStateListener);
        sealOcr.prepareSealExtraction(this, mCameraPreviewResolution, overlayRect);
    }

    /**
     * 识别成功 后 ui 处理
     */
    private void onRecognizeSucceeded() {
        // Reverses the initial state set in initViews: toolbar shown, crop UI and both buttons
        // enabled, and the guide text revealed.
        mToolbar.setVisibility(View.VISIBLE);
        mInterface.enableCropUI(true);
        mRecogButton.setEnabled(true);
        mCancelButton.setEnabled(true);
        mFailGuideText.setVisibility(View.VISIBLE);
        if (mIsBizInfoDeleted) {
            applyCropPointRect(); // 1/3 rect 적용
        }
    }

    private void recycleOriginalBitmap() {
        // Nulling after recycle makes a second call a no-op.
        if (mOriginBitmap != null) {
            mOriginBitmap.recycle();
            mOriginBitmap = null;
        }
    }

    /**
     * CardPointView setting
     */
    private CardPointView initCropView() {
        CardPointView cardPointView = findViewById(R.id.view_image);
        cardPointView.setCropDotImage(R.drawable.img_photo_guide_cursor, R.drawable.img_photo_guide_cursor);
        float dpi_ratio = getResources().getDisplayMetrics().density;
        // The width is 4 divided by screen density, so on a density 2 screen 2.0 is passed.
        cardPointView.setCropLineColor(1, 255, 255, 255, 255, (float) 4 / dpi_ratio);
        return cardPointView;
    }

    private void initViews() {
        // Orientation follows the shared profile flag; each branch stores back the value it just
        // read.
        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = false;
        }

        setContentView(R.layout.activity_recognize);

        mToolbar = findViewById(R.id.ocr_recognize_toolbar);
        mToolbar.findViewById(R.id.toolbar_btn_back).setVisibility(View.GONE);
        mRecogButton = mToolbar.findViewById(R.id.btn_recog);
        mCancelButton = mToolbar.findViewById(R.id.btn_cancel);

        mProgressFrame = findViewById(R.id.layout_recog_result_frame_progress);
        mFailGuideText = findViewById(R.id.tv_find_edge_failed_guide);

        // Starting state: progress visible, toolbar invisible but still taking layout space,
        // buttons disabled until onRecognizeSucceeded.
        mProgressFrame.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.INVISIBLE);
        mFailGuideText.setVisibility(View.GONE);

        mRecogButton.setOnClickListener(this);
        mRecogButton.setEnabled(false);
        mCancelButton.setOnClickListener(this);
        mCancelButton.setEnabled(false);
    }

    private void notifyRecogFailed() {
        // A fixed code is sent through handleRecognizeError so the fail-count fallback also
        // applies to seal failures.
        handleRecognizeError(1157974016);
    }

    private void finishWithOutputFile(final File outputImg) {
        if (mProgressFrame != null) mProgressFrame.setVisibility(View.GONE);
        Intent intent = new Intent();
        // The result is a file Uri pointing to the PNG written into the external cache directory.
        intent.setData(Uri.fromFile(outputImg));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    //=========================================================================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancelButton) {
            showCancelAlertDialog((dialog, which) -> onCancelDialogResult(dialog, which));
        } else if (v == mRecogButton) {
            // The button and crop UI are disabled so no second request starts while one runs; the
            // outcome comes back through mRecogFinishListener.
            mProgressFrame.setVisibility(View.VISIBLE);
            mRecogButton.setEnabled(false);
            mInterface.enableCropUI(false);
            manualCropRequest = true;
            mInterface.startRecognizeViaManuallyCrop();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When recreated from saved state the activity finishes at once instead of restoring,
        // without setting a result here.
        if (bundle != null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        // Missing extras end the activity as cancelled before any view is built.
        if (intent == null || intent.getExtras() == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        Rect targetRect = null;
        Bundle extras = intent.getExtras();
        Point overlayResolution = null, pictureResolution = null, cameraPreviewResolution = null;
        Rect overlayRect = null;
        mRecogType = extras.getInt("recog_type", 3);
        if (mRecogType == 9) {
            cameraPreviewResolution = extras.getParcelable("intent_camera_preview_resolution");
            overlayRect = extras.getParcelable("intent_overlay_guide_rect");
            overlayResolution = extras.getParcelable("intent_overlay_resolution");
            pictureResolution = extras.getParcelable("intent_picture_resolution");
            // Only type 9 receives preview and overlay geometry; the other types receive a fail
            // count instead.
            targetRect = extras.getParcelable("picture_roi");

        } else {
            targetRect = extras.getParcelable("picture_roi");
            mFailCount = intent.getIntExtra("intent_biz_regi_recog_fail_count", 0);
        }
        mIsBizInfoDeleted = intent.getBooleanExtra("intent_is_from_gallery", false);

        // Type 7 returns RESULT_OK straight away, without showing the UI or running recognition.
        if (mRecogType == 7) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        initViews();

        // 사업자등록증을 인식에 실패했을 경우 : 원본을 사용
        if (mRecogType == 3 || mRecogType == 6 || mRecogType == 1 || mRecogType == 11) {
            // The original is loaded only once failures reach the allowed count, so
            // handleRecognizeError has something to fall back on.
            if (mFailCount >= VansConstants.RECOGG_TRY_ALLOW_COUNT) {
                loadOriginalBitmap();
            }
            startAutoCropRecognize(targetRect, initCropView());
        } else if (mRecogType == 9) {
            // Type 8 is passed to the interface while mRecogType stays 9, so the listener's
            // completion branch starts seal extraction for this activity.
            mInterface = new RecognizeInterface(this, targetRect, 8, mRecogFinishListener);
            mInterface.initLayout(initCropView());
            mInterface.startRecognizeAutoCrop();
        } else {
            startAutoCropRecognize(targetRect, initCropView());
        }
    }

    protected void onDestroy() {
        // The interface is released before the original bitmap is recycled.
        if (mInterface != null) {
            mInterface.onDestroy();
        }
        recycleOriginalBitmap();
        super.onDestroy();
    }

    private void handleRecognizeError(int errorCode) {
        VanLog.log("e", "RECOG FAILED ERROR : " + errorCode);

        if (mProgressFrame != null) mProgressFrame.setVisibility(View.GONE);

        // OCR 허용 횟수 이상 실패 했을 경우 원본으로 리턴
        if (mFailCount >= VansConstants.RECOGG_TRY_ALLOW_COUNT) {
            // Fallback: a copy of the original, rotated 90 degrees for type 6 and 0 otherwise,
            // replaces the shared recognized bitmap and the activity returns code 17 with
            // recog_type. With mFailCount at 0 the error code itself becomes the result code.
            if (mOriginBitmap != null) {
                int rotation = 0;
                if (mRecogType == 6) rotation = 90;
                RecognizeResult.getInstance().replaceRecogedBitmap(
                        com.lanvonor.ods.utils.CommonUtils.rotateBitmap(mOriginBitmap.copy(Bitmap.Config.ARGB_8888, false), rotation));

                Intent data = new Intent();
                data.putExtra("recog_type", mRecogType);
                setResult(17, data);
                finish();
            } else {
                setResult(errorCode);
                finish();
            }
        } else {
            setResult(errorCode);
            finish();
        }
    }

    private void processSealInBackground(final Point overlayResoultion, final Point cameraPreviewResolution,
                                         final Point mPictureResoluion, final Rect overlayRect) {
        // The guide rect is given in overlay coordinates; the three resolutions map it onto the
        // full picture before scanning.
        Rect converetedROI = CommonUtils.convertDisplayROIToPictureROI(overlayResoultion,
                cameraPreviewResolution, mPictureResoluion, overlayRect);

        SealAndSignatureScanner scanner = new SealAndSignatureScanner(getApplicationContext());
        // This runs on the worker thread, so every UI change below goes through runOnUiThread.
        Bitmap result = scanner.scanSealAndSigNature(converetedROI, !manualCropRequest);

        if (result == null) {
            runOnUiThread(() -> notifyRecogFailed());
            return;
        }

        // The name is the current time as yyyyMMdd_HHmmss plus "_seal_result.png", so two results
        // saved within the same second get the same name.
        String saveFileName = DateUtils.longToString(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + "_seal_result.png";
        File outputImg = com.lanvonor.ods.utils.CommonUtils.saveBitmapFile(result, getExternalCacheDir(), saveFileName, Bitmap.CompressFormat.PNG, 100);
        // The bitmap is recycled once written; only the File is handed to the UI thread.
        com.lanvonor.ods.utils.CommonUtils.recycleBitmap(result);

        runOnUiThread(() -> finishWithOutputFile(outputImg));
    }

    /**
     * 자식 다이얼로그의 클릭 버튼 처리 (취소 다이얼로그)
     */
    private void onCancelDialogResult(Dialog dialog, int which) {
        // Only the positive button closes the activity; any other button leaves it open for
        // another try.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void applyCropPointRect() {
        CardPointView cardPointView = findViewById(R.id.view_image);
        // Builds a square one third of the view height, centered in the view. For a 1080 by 720
        // view the side is 240, giving the rect (420, 240, 660, 480).
        int palette_w = cardPointView.getHeight() / 3;
        int start_x = (cardPointView.getWidth() - palette_w) / 2;
        int start_y = (cardPointView.getHeight() - palette_w) / 2;
        Rect roi = new Rect(start_x, start_y, start_x + palette_w, start_y + palette_w);
        MIDReaderProfile.getInstance().CROP_POINT_RECT = roi;

        // The rect is stored in the shared profile, so the view is invalidated and relaid out to
        // pick it up.
        cardPointView.postInvalidate();
        cardPointView.requestLayout();
    }

    private void loadOriginalBitmap() {
        // Taken from the shared result holder and may be null, which handleRecognizeError checks
        // before using it.
        mOriginBitmap = RecognizeResult.getInstance().getOriginImage();
    }
}
