/*
 * Shows an image from OCRImageResultViewModel on a MaskingCanvasForDraw, lets the user draw
 * rectangles over it, and on save burns those rectangles into the bitmap in black. onCreate
 * restores the saved flags, creates the view model and starts the image load. onViewCreated then
 * binds the canvas and clear button and, when fromRecognize is false, asks whether a masked image
 * is already stored. The flag maskingImgLoaded makes the next touch release swap that stored image
 * for the unmasked one, and maskingInitialized records that the user cleared the masks.
 * saveBizResultImage uses fromRecognize and these flags to choose what to save or delete.
 */
package com.lanvonor.ods.ui.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.MaskingCanvasView;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.ocr.view.MaskingCanvasForDraw;

import java.util.ArrayList;

public class BizRegiResultImgFragment extends BaseFragment {

    public static final String FRAGMENT_BIZ_IMG = "fragment_biz_img";

    private static final String STATE_KEY_APPLICATION = "state_application_key";

    private static final String STATE_KEY_FROM_RECOGNIZE = "state_is_from_recognize";

    private static final String STATE_KEY_MASKING_INITIALIZED = "state_is_masking_initialized";

    private static final String STATE_KEY_MASKING_IMG_LOADED = "state_is_masking_img_loaded";

    private OCRImageResultViewModel viewModel;

    private String applicationKey;

    private boolean fromRecognize;

    private MaskingCanvasForDraw maskingCanvas;

    private Button clearMaskingButton;

    private boolean maskingInitialized;

    private boolean maskingImgLoaded;

    /**
     * On each finger release: while a stored masked image is shown, the unmasked image is fetched
     * so the user draws on the original; otherwise, if any rectangle exists, resetView is called.
     * Returning false leaves the event unconsumed, so the canvas still runs its own touch
     * handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (maskingImgLoaded) {
                    reloadOriginalImage();
                }
                else if (maskingCanvas.getMaskedRectList().size() >= 1) {
                    maskingCanvas.resetView();
                }
            }
            return false;
        }
    };

    /**
     * Rectangles are kept in canvas (display) coordinates, so each is mapped to bitmap pixel
     * coordinates from canvasSize and the bitmap size before addMasking paints it. bmp is
     * reassigned each pass, so the masks build up on whatever addMasking returns. An empty list
     * returns the input bitmap.
     */
    private Bitmap applyMasking(Bitmap bmp, ArrayList<MaskingCanvasView.RectData> rectDataList, Point canvasSize) {
        Point resolution = new Point(bmp.getWidth(), bmp.getHeight());
        for (MaskingCanvasView.RectData rectData : rectDataList) {
            Rect marsk = CommonUtils.convertDisplayROIToPreviewROI(canvasSize, resolution, rectData.maskedRect);
            bmp = com.lanvonor.ods.utils.CommonUtils.addMasking(bmp, marsk, Color.BLACK);
        }
        return bmp;
    }

    private void initViewModel() {
        // Scoped to this fragment, so the same view model instance survives configuration changes;
        // init must run before any load call below.
        viewModel = ViewModelProviders.of(this).get(OCRImageResultViewModel.class);
        viewModel.init(applicationKey);
    }

    private void onClearMaskingClicked(View v) {
        resetMasking();
    }

    private void loadBizRegImage() {
        LiveData<Bitmap> liveData = viewModel.getBizRegImageBitmap();
        // LiveData only delivers to active (started) observers, so this fires after onViewCreated
        // has set maskingCanvas, even though it is registered from onCreate.
        liveData.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bizRegImageBitmap) {
                // One-shot: removing the observer keeps later emissions from replacing what the
                // user is masking.
                liveData.removeObserver(this);
                maskingCanvas.setImageBitmap(bizRegImageBitmap);
            }
        });
        viewModel.loadBizRegImageBitmap(fromRecognize, "00010001");
    }

    private void loadOriginalImage() {
        // Always passes false, whatever fromRecognize is, and is only reached when fromRecognize
        // is false.
        MediatorLiveData<Bitmap> mediatorLiveData = viewModel.loadNonMakingBizRegImageBitmap(false, "00010001");
        mediatorLiveData.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bizRegImageBitmap) {
                mediatorLiveData.removeObserver(this);
                maskingCanvas.setImageBitmap(bizRegImageBitmap);
            }
        });
    }

    private void reloadOriginalImage() {
        MediatorLiveData<Bitmap> mediatorLiveData = viewModel.loadNonMakingBizRegImageBitmap(false, "00010001");
        mediatorLiveData.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bizRegImageBitmap) {
                mediatorLiveData.removeObserver(this);
                maskingCanvas.setImageBitmap(bizRegImageBitmap);
                // Cleared only once the image arrives, so until then every touch release requests
                // the image again; after that, releases take the rectangle branch.
                maskingImgLoaded = false;
            }
        });
    }

    /**
     * Clears the drawn rectangles; outside the recognize flow the canvas may be showing a stored
     * masked image, so the unmasked image is fetched again. Setting maskingInitialized tells
     * saveBizResultImage to delete a stored masked image if nothing new is drawn.
     */
    private void resetMasking() {
        maskingCanvas.resetView();
        maskingImgLoaded = false;

        // reload original image
        if (!fromRecognize) {
            loadOriginalImage();
        }
        maskingInitialized = true;
    }

    private boolean hasMaskedRects() {
        boolean result = false;

        // maskingCanvas is null before onViewCreated and after onDestroy, giving false.
        if (maskingCanvas == null) {
            return result;
        }

        ArrayList<MaskingCanvasView.RectData> rectDataList = maskingCanvas.getMaskedRectList();
        if ((rectDataList != null) && !rectDataList.isEmpty()) {
            result = true;
        }

        return result;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment; its fields then
     * come from the saved Bundle in onCreate.
     */
    public BizRegiResultImgFragment() {

    }

    /**
     * The values go into fields, not arguments, so they survive recreation only through
     * onSaveInstanceState and onCreate.
     */
    public static BizRegiResultImgFragment newInstance(String applicationKey, boolean fromRecognize) {

        BizRegiResultImgFragment fragment = new BizRegiResultImgFragment();
        fragment.applicationKey = applicationKey;
        fragment.fromRecognize = fromRecognize;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            applicationKey = savedInstanceState.getString(STATE_KEY_APPLICATION);
            fromRecognize = savedInstanceState.getBoolean(STATE_KEY_FROM_RECOGNIZE);
            maskingInitialized = savedInstanceState.getBoolean(STATE_KEY_MASKING_INITIALIZED);
            maskingImgLoaded = savedInstanceState.getBoolean(STATE_KEY_MASKING_IMG_LOADED);
        }

        initViewModel();

        loadBizRegImage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bizregi_result_img, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Swaps out the drawable and drops the canvas reference; hasMaskedRects then returns
        // false.
        maskingCanvas.setImageResource(android.R.color.transparent);
        maskingCanvas = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(STATE_KEY_APPLICATION, applicationKey);
        outState.putBoolean(STATE_KEY_FROM_RECOGNIZE, fromRecognize);
        outState.putBoolean(STATE_KEY_MASKING_INITIALIZED, maskingInitialized);
        outState.putBoolean(STATE_KEY_MASKING_IMG_LOADED, maskingImgLoaded);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        maskingCanvas = view.findViewById(R.id.iv_img_result);

        clearMaskingButton = view.findViewById(R.id.btn_clear_masking);
        clearMaskingButton.setOnClickListener(view1 -> onClearMaskingClicked(view1));
        maskingCanvas.setOnTouchListener(touchListener);

        // 인식 결과가 아닌 경우 masking이 끝난 이미지가 있는지 확인
        if (!fromRecognize) {
            // The answer arrives asynchronously; until then maskingImgLoaded keeps its restored
            // value, or false.
            LiveData<Boolean> liveData = viewModel.isModifiedBizRegImageExist("00010001");
            liveData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean maskingImgExist) {
                    liveData.removeObserver(this);
                    maskingImgLoaded = maskingImgExist;
                }
            });
        }
    }

    /**
     * Cases: recognize flow with no recognized image saves a dummy bitmap; with no rectangles it
     * saves the original; with rectangles it saves the original and the masked image; outside it,
     * with no rectangles nothing is saved, and with rectangles only the masked image is saved.
     * With no rectangles, a stored masked image is deleted when the user cleared masks or in the
     * recognize flow.
     */
    protected LiveData<Boolean> saveBizResultImage () {
        Bitmap maskedBitmap = null;
        ArrayList<MaskingCanvasView.RectData> rectDataList = maskingCanvas.getMaskedRectList();

        if (hasMaskedRects()) {
            Point canvasSize = maskingCanvas.getCanvasSize();
            // The masks are burned into the bitmap the canvas currently shows, which outside the
            // recognize flow is whichever image was loaded last.
            Bitmap srcBitmap = ((BitmapDrawable) maskingCanvas.getDrawable()).getBitmap();
            maskedBitmap = applyMasking(srcBitmap, rectDataList, canvasSize);
        }
        else if (maskingInitialized || fromRecognize) {
            viewModel.deleteBizMaskedImageIfExist();
        }

        if (fromRecognize) {
            RecognizeResult recogResult = RecognizeResult.getInstance();
            Bitmap originalBitmap = recogResult.getRecogResultImage(false);
            if (originalBitmap == null) {
                // typed in with nothing recognized: a dummy image stands for the untaken photo
                return viewModel.saveBizRegResultImage("00010001", CommonUtils.createDummyBitmap(), true, false);
            }
            else if (maskedBitmap == null) {
                // mask 없이 원본 이미지 저장
                return viewModel.saveBizRegResultImage("00010001", originalBitmap, false, false);
            }
            else {
                // 원본 및 mask 이미지 저장
                return viewModel.saveBizRegResultImage(originalBitmap, maskedBitmap);
            }
        }
        else {
            if (maskedBitmap == null) {
                // A LiveData already holding true lets callers treat "nothing to save" like a
                // finished save; setValue must run on the main thread.
                MediatorLiveData<Boolean> mediatorLiveData = new MediatorLiveData<>();
                mediatorLiveData.setValue(true);
                return mediatorLiveData;
            }
            else {
                // mask 이미지 저장
                return viewModel.saveBizRegResultImage("00010001", maskedBitmap, false, true);
            }
        }
    }
}
