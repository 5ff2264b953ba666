/*
 * Shows a slide-up dialog where the user hand-writes a name and either draws a signature or
 * supplies a seal image, then hands the outcome to a NameSignListener. show() stores the activity,
 * input data and listener, inflates and binds the layout, prepares the panels, shows it through
 * SlideDialog and connects to the input method 300 ms later. Seal images come from the stored
 * input data, from the controller, or from setValueToDialog as a bitmap or a string loaded by
 * ImageLoadTask. The slide dialog's right and left buttons end in onResult or onCancel, and
 * dismiss releases views, disconnects using resultCode and clears state so the one shared instance
 * can be shown again. currentType tracks sign versus seal mode and is changed only by switchToType
 * and the reset in dismiss.
 */
package com.selberia.paperless.ods.view.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.NameSignData;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.result.NameSignResultData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.NameSignListener;
import com.ml.inputmethod.event.NameSignListener.NameSignType;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.MemoryUtils;
import com.selberia.paperless.ods.utils.ImageLoadTask;
import com.selberia.paperless.ods.utils.ODSIntentUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for every button bound in bindViews and for the slide dialog's left
 * and right buttons, and takes a controller and pushed seal values through the popup contract.
 */
public class ODSGatherWriteNameSignDialog extends BaseDialog implements View.OnClickListener, ODSInputPopupHelper.ODSInputPopupContract {




    // ==============================================================================================























    // 싱글톤 sigleTon 패턴
    public static ODSGatherWriteNameSignDialog instance;







    // ------------------------------------------------------------------------------------------------
    // 화면 변수 view variables
    // ------------------------------------------------------------------------------------------------
    private View dialogView;
    /**
     * Set through setODSInputPopupController and nulled in dismiss, so it has to be set again
     * before each show for the seal-only flag and seal requests to take effect.
     */
    private ODSInputPopupHelper.ODSInputPopupController controller;
    private RelativeLayout nameSignPanel = null;            // 성명 영역
    private RelativeLayout signPanel = null;                // 서명 영역 sign panel
    private FrameLayout sealPanel = null;                   // 직인 영역 seal panel
    private SignInputView nameSignView = null;              // 성명 입력뷰 view 성명 + 서명 쓰기 input view
    private SignInputView signView = null;                  // 서명 입력뷰
    private ImageView sealImage = null;                     // 직인 뷰
    private Button nameClearButton = null;                  // 성명 영역 Clear
    private Button signClearButton = null;                  // 서명 영역 Clear
    private Button signTypeButton = null;                   // 서명 / 직인 Type Button
    private Button sealTypeButton = null;                   // 서명 / 직인 Type Button
    private TextView sealGuideline = null;                  // 직인 영역 가이드라인 seal guideLine
    private Button nameEraserButton = null;                 // 성명 영역 지우개 name eraser
    private Button signEraserButton = null;                 // 서명 영역 지우개 sign eraser
    private Button namePenButton = null;                    // 성명 영역 펜 name pen
    private Button signPenButton = null;                    // 서명 영역 펜 sign pen
    private Button cameraButton = null;                     // OCR 버튼
    private TextView gatherGuideline;                       // 성명 영역 가이드라인
    private TextView signGuideline;
    private ImageLoadTask loadTask;

    private Activity activity;
    /**
     * The seal currently displayed; non-null is what hasContent treats as seal content, and it is
     * copied into the result on confirm.
     */
    private Bitmap sealBitmap = null;                       // 직인 이미지
    /**
     * Companion object for the seal, passed unchanged into the result and cleared together with
     * the seal.
     */
    private Object oriData = null;
    /**
     * When true no signature pad is created and the confirm path skips capturing a signature.
     */
    private boolean sealOnly;
    private NameSignData inputData = null;
    /**
     * Set to -2 on show and cancel and to -1 just before dismiss on confirm; dismiss passes it to
     * disconnectFromInputMethod.
     */
    private int resultCode;



    // ------------------------------------------------------------------------------------------------
    // 이벤트 variable
    // ------------------------------------------------------------------------------------------------
    private NameSignListener listener = null;               // 이벤트 리스너


    /**
     * Starts as TYPE_SIGN to match the sign type button that bindViews selects; dismiss restores
     * it, because switchToType ignores a request for the type already current.
     */
    private NameSignType currentType = NameSignType.TYPE_SIGN;



    /**
     * Creates the shared dialog on first call and returns that same object afterwards; it is not
     * synchronized.
     */
    public static ODSGatherWriteNameSignDialog getInstance() {
        if (instance == null) instance = new ODSGatherWriteNameSignDialog();
        return instance;
    }




    /**
     * Order matters: bindViews must fill the view fields before setupPanels uses them, and the
     * input method connection waits until the slide dialog is on screen.
     */
    public void show(Activity fullActivity, NameSignData inputPopupData, NameSignListener listener) {
        activity = fullActivity;
        inputData = inputPopupData;
        this.listener = listener;

        // 기본 결과는 취소
        resultCode = -2;

        LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
        dialogView = inflater.inflate(com.selberia.paperless.ods.R.layout.paperless_layout_gather_write_name_sign, null);
        // Wrap-content size centred in its parent.
        dialogView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Also registers click handlers and sets the initial pen, type and clear-button states.
        bindViews(dialogView);
        setupPanels();

        SlideDialog.show(activity, "", getTitleText(), dialogView, this, InputMethodConstants.InputMethodType.SIGN);


        // The delay lets the slide dialog be laid out, so the height connectToInputMethod reads is
        // its measured one rather than 0.
        if(dialogView != null) {
            dialogView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectToInputMethod();

                }
            }, 300);
        }
    }

    /**
     * Called after setupPanels, so it sees the seal-only flag already taken from the controller.
     */
    private String getTitleText() {
        if(sealOnly) {
            return activity.getResources().getString(com.selberia.paperless.ods.R.string.name_sign_seal_seal_only_title);
        } else {
            return activity.getResources().getString(com.selberia.paperless.ods.R.string.name_sign_seal_title);
        }
    }

    /**
     * Initial state: both pens selected for drawing, sign mode selected, and both clear buttons
     * disabled until the stroke listeners report strokes.
     */
    private void bindViews(View dialogView) {
        signTypeButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_signType);
        sealTypeButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sealType);

        nameSignPanel = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_relative_nameSign_panel);
        nameClearButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_name_clear);
        nameEraserButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_name_eraser);
        namePenButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_name_pen);

        sealImage = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_img_seal);

        signPanel = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_relative_sign_panel);
        signClearButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sign_clear);
        signEraserButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sign_eraser);
        cameraButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_camera);
        signPenButton = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sign_pen);

        sealPanel = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_frame_seal_panel);
        sealGuideline = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_txt_seal_guideline);
        signGuideline = dialogView.findViewById(com.selberia.paperless.ods.R.id.dialog_nameSign_sign_guideline);
        gatherGuideline = dialogView.findViewById(com.selberia.paperless.ods.R.id.gather_write_name_guideline);


        nameClearButton.setOnClickListener(this);
        nameEraserButton.setOnClickListener(this);
        namePenButton.setOnClickListener(this);
        signClearButton.setOnClickListener(this);
        signEraserButton.setOnClickListener(this);
        signPenButton.setOnClickListener(this);
        signTypeButton.setOnClickListener(this);
        sealTypeButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        namePenButton.setSelected(true);
        signPenButton.setSelected(true);

        signTypeButton.setSelected(true);

        nameClearButton.setEnabled(false);
        signClearButton.setEnabled(false);
    }








    /**
     * Nothing is prepared when inputData is null. Pen pads are created inside post() so the panels
     * have been measured and report their real width and height.
     */
    private void setupPanels() {
        if(controller != null) {
            sealOnly = controller.isSealOnly();
        }

        if(inputData != null) {
            // 성명
            nameSignPanel.post(() -> initNameSignView());

            // 직인 or 서명
            if (sealOnly) {
                // Seal-only mode hides the sign button, forces seal mode, and falls back to asking
                // the controller when the input data holds no seal.
                signTypeButton.setVisibility(View.GONE);
                switchToType(NameSignType.TYPE_SEAL);
                if (!loadSealFromData()) {
                    requestSealIfEmpty();
                }
            } else {
                // The signature pad exists only outside seal-only mode.
                signPanel.post(() -> initSignView());
            }
        }
    }

    /**
     * Sizes the pad to the measured panel, registers the stroke callback, then restores previously
     * written name strokes from the input data.
     */
    private void initNameSignView() {
        nameSignView = createSignInputView(nameSignPanel.getWidth(), nameSignPanel.getHeight(), "");

        nameSignView.setStrokeChangeListener(this::updateNameClearState, false);
        nameSignPanel.addView(nameSignView, nameSignPanel.getLayoutParams().width, nameSignPanel.getLayoutParams().height);
        nameSignView.setArrVertex(inputData.getNameVertexList());
    }

    /**
     * The activity guard makes stroke callbacks arriving after dismiss do nothing. With 0 strokes
     * the clear button is disabled and the guideline shown; from 1 stroke on the button is enabled
     * and the guideline hidden.
     */
    private void updateNameClearState() {
        if (activity == null)
            return;

        boolean isDrawing = nameSignView.getStrokeCount() > 0;

        nameClearButton.setEnabled(isDrawing);
        gatherGuideline.setVisibility(isDrawing ? View.GONE : View.VISIBLE);
    }

    /**
     * If the input was saved as a seal, seal mode is entered only when a seal bitmap is actually
     * present; otherwise the pad stays in sign mode and empty. Non-seal input restores its
     * signature strokes.
     */
    private void initSignView() {
        signView = createSignInputView(signPanel.getWidth(), signPanel.getHeight(), "");

        signView.setStrokeChangeListener(this::updateSignClearState, false);
        signPanel.addView(signView, signPanel.getLayoutParams().width, signPanel.getLayoutParams().height);

        if (inputData.isSealType()) {
            if (loadSealFromData()) switchToType(NameSignType.TYPE_SEAL);
        } else {
            switchToType(NameSignType.TYPE_SIGN);
            signView.setArrVertex(inputData.getSignVertexList());
        }
    }

    /**
     * Mirrors updateNameClearState for the signature pad, with the same guard for callbacks after
     * dismiss.
     */
    private void updateSignClearState() {
        if (activity == null)
            return;

        boolean isDrawing = signView.getStrokeCount() > 0;

        signClearButton.setEnabled(isDrawing);
        signGuideline.setVisibility(isDrawing ? View.GONE : View.VISIBLE);
    }

    /**
     * Black anti-aliased pen; Math.ceil rounds a fractional pixel width up, so 7.5 px becomes 8
     * px.
     */
    private SignInputView createSignInputView(int width, int height, final String guideLineText) {
        SignInputView signInputView = InputToolProvider.getSignInputView(activity, width, height, guideLineText, null);
        signInputView.setPenColor(Color.BLACK);
        signInputView.setPenStrokeWidth((int) Math.ceil(CommUtils.convertDpToPixel(2.5f, activity)));
        signInputView.setAntiAlias(true);
        signInputView.setPenEnable(true);

        return signInputView;
    }

    /**
     * An existing seal is kept. A null bitmap from the controller is ignored by setSealImageData,
     * leaving the seal panel empty.
     */
    private void requestSealIfEmpty() {
        if (sealBitmap != null) return;

        if(controller != null) {
            setSealImageData(controller.requestSealImage(), null);
        }
    }

    /**
     * Returns true only when the input is seal-typed and holds a bitmap. The dialog keeps its own
     * immutable copy, so changes made through sealImage and sealBitmap stay apart from the bitmap
     * held by inputData. oriData is taken even when the bitmap is null.
     */
    private boolean loadSealFromData() {
        if (inputData.isSealType()) {
            Bitmap storedSeal = inputData.getSealBitmap();
            sealBitmap = storedSeal != null ? storedSeal.copy(storedSeal.getConfig(), false) : null;
            oriData = inputData.getOriData();

            if (sealBitmap != null) {
                sealImage.setImageBitmap(sealBitmap);
                sealGuideline.setVisibility(View.INVISIBLE);

                return true;
            }
        }
        return false;
    }

    private void clearTypeWithConfirm(final NameSignType type, int noticeMsgResId) {
        if (hasContent(type)) {
            AlertDialog.showCustomDialog(activity, 0, noticeMsgResId, R.string.no, R.string.yes,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btn_dialog_common_right) {
                                clearType(type);
                                if (listener != null)
                                    listener.onClear(type);

                            }

                            AlertDialog.dismiss();
                        }
                    }, false);
        }
    }

    /**
     * Does nothing when already in the target mode. If the mode being left has content, a yes/no
     * prompt appears and only the right button clears it, switches and notifies the listener; any
     * other button just closes the prompt. Without content the switch happens at once.
     */
    private void switchTypeWithConfirm(final NameSignType fromType, final NameSignType toType, int noticeMsgResId) {
        if (currentType == toType) return;

        if (hasContent(fromType)) {
            AlertDialog.showCustomDialog(activity, 0, noticeMsgResId, R.string.no, R.string.yes,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.btn_dialog_common_right) {
                                clearType(fromType);
                                switchToType(toType);
                                // Entering seal mode with no seal yet asks the controller for one.
                                if (toType == NameSignType.TYPE_SEAL) requestSealIfEmpty();

                                if (listener != null) listener.onSwitchType(toType);
                            }

                            AlertDialog.dismiss();
                        }
                    }, false);
        } else {
            switchToType(toType);
            if (toType == NameSignType.TYPE_SEAL) requestSealIfEmpty();

            if (listener != null) listener.onSwitchType(toType);
        }
    }


    /**
     * Pen types count as filled when their pad holds any vertex; seal when a bitmap is held.
     */
    private boolean hasContent(NameSignType type) {
        switch (type) {
            case TYPE_NAMESIGN:
                return nameSignView.getArrVertex().size() > 0;
            case TYPE_SIGN:
                return signView.getArrVertex().size() > 0;
            case TYPE_SEAL:
                return sealBitmap != null;
            default:
                return false;
        }
    }

    /**
     * Pen clears are wrapped so an exception is printed and does not abort the click. Clearing the
     * seal shows its guideline again and drops both the bitmap and oriData; currentType is left
     * unchanged.
     */
    private void clearType(NameSignType type) {
        switch (type) {
            case TYPE_NAMESIGN:
                try {
                    nameSignView.clearPenData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SIGN:
                try {
                    signView.clearPenData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SEAL:
                MemoryUtils.recycleView(sealImage);
                sealGuideline.setVisibility(View.VISIBLE);
                sealBitmap = null;
                oriData = null;
                break;
        }
    }

    /**
     * Every type-dependent control is first hidden or deselected, then only the chosen type's
     * controls are turned back on. In seal mode the signature pen and eraser are disabled because
     * the pad is hidden.
     */
    private void switchToType(NameSignType type) {
        if (currentType == type) return;

        signTypeButton.setSelected(false);
        sealTypeButton.setSelected(false);
        signClearButton.setVisibility(View.INVISIBLE);
        cameraButton.setVisibility(View.INVISIBLE);
        sealPanel.setVisibility(View.GONE);
        signPanel.setVisibility(View.GONE);

        switch (type) {
            case TYPE_SIGN:
                signClearButton.setVisibility(View.VISIBLE);
                signTypeButton.setSelected(true);
                signPanel.setVisibility(View.VISIBLE);
                signPenButton.setEnabled(true);
                signEraserButton.setEnabled(true);
                break;
            case TYPE_SEAL:
                cameraButton.setVisibility(View.VISIBLE);
                sealTypeButton.setSelected(true);
                sealPanel.setVisibility(View.VISIBLE);
                signPenButton.setEnabled(false);
                signEraserButton.setEnabled(false);
                break;
        }

        currentType = type;
    }

    /**
     * Connects only when a base dialog listener, the slide dialog view and input data all exist,
     * passing the name field id and the slide dialog height.
     */
    private void connectToInputMethod() {
        BaseDialog.IBaseDialog baseDialog = getIBaseDialogListener();

        if(baseDialog != null) {
            View slideDialogView = SlideDialog.getSlideDialog();
            if(slideDialogView != null) {
                if (inputData != null)
                    baseDialog.connectInputMethod(ODSGatherWriteNameSignDialog.this, inputData.getNameFieldId(), slideDialogView.getHeight());
            }
        }
    }

    /**
     * Reports the result code together with both field ids; skipped when inputData is already
     * null.
     */
    private void disconnectFromInputMethod(int resultType) {
        BaseDialog.IBaseDialog baseDialog = getIBaseDialogListener();

        if(baseDialog != null) {
            if (inputData != null)
                baseDialog.disconnectInputMethod(this, resultType, inputData.getNameFieldId(), inputData.getSignFieldId());
        }
    }

    /**
     * Tear-down order: release seal view, destroy pens, empty panels, disconnect, then reset
     * state, cancel any pending image load and close both dialogs.
     */
    @Override
    public void dismiss() {
        MemoryUtils.recycleView(sealImage);


        if(nameSignView != null) nameSignView.destroyPen();
        if(signView != null) signView.destroyPen();

        // 해당 레이아웃  remove view
        if(nameSignPanel != null) nameSignPanel.removeAllViews();
        if(signPanel != null) signPanel.removeAllViews();

        // Must run before inputData is nulled, since disconnectFromInputMethod reads the field ids
        // from it and skips the call without it.
        disconnectFromInputMethod(resultCode);

        currentType = NameSignType.TYPE_SIGN;

        inputData = null;
        sealBitmap = null;
        oriData = null;
        activity = null;

        // Cancelling stops a late image load from calling setSealImageData on a dialog already
        // torn down.
        if(loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }

        controller = null;

        AlertDialog.dismiss();
        SlideDialog.dismiss();
    }



    /**
     * Showing state belongs to SlideDialog, not to this object.
     */
    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }












    // ------------------------------------------------------------------------------------------------
    // 버튼 클릭시
    // ------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids not listed here are ignored.
        if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_signType) {     // 서명 입력 모드 sign input mode
            // The sign button leaves seal mode and the seal button leaves sign mode, each with its
            // own confirmation message.
            switchTypeWithConfirm(NameSignType.TYPE_SEAL, NameSignType.TYPE_SIGN, R.string.dialog_msg_change_seal_to_sign);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sealType) {  // 직인 입력 모드 seal input mode
            switchTypeWithConfirm(NameSignType.TYPE_SIGN, NameSignType.TYPE_SEAL, R.string.dialog_msg_change_sign_to_seal);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_name_clear) {
            // The name clear button always clears the name pad, without confirmation.
            final NameSignType type = NameSignType.TYPE_NAMESIGN;
            clearType(type);
            if (listener != null) listener.onClear(type);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sign_clear) {
            // Clears whichever of sign or seal is the current mode.
            clearType(currentType);
            if (listener != null) listener.onClear(currentType);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_camera) {       // 카메라 입력  camera
            ODSIntentUtil.startOcrSealScanActivity(activity);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.slide_dialog_btn_right) {
            // Confirm: in seal-only mode the signature stays an empty vertex list with a null
            // bitmap. The seal flag reflects the mode at confirm time, so a seal loaded but then
            // switched away from is not reported as a seal.
            Bitmap nameBitmap = nameSignView.capture(true);
            ArrayList<PenPoint> nameVertex = nameSignView.getArrVertex();

            Bitmap signBitmap = null;
            ArrayList<PenPoint> signVertex = new ArrayList<>();
            if (!sealOnly) {
                signBitmap = signView.capture(true);
                signVertex = signView.getArrVertex();
            }

            Bitmap seal = null;
            // The result gets its own copy, separate from sealBitmap, which dismiss drops.
            if (sealBitmap != null) seal = sealBitmap.copy(sealBitmap.getConfig(), false);

            NameSignResultData data = new NameSignResultData();
            data.setNameFieldId(inputData.getNameFieldId());
            data.setNameVertexList(nameVertex);
            data.setNameBitmap(nameBitmap);
            data.setSignFieldId(inputData.getSignFieldId());
            data.setSignVertexList(signVertex);
            data.setSignBitmap(signBitmap);
            data.setSealType((currentType == NameSignType.TYPE_SEAL));
            data.setSealBitmap(seal);
            data.setOriData(oriData);

            if (listener != null) listener.onResult(data);

            // Set before dismiss so the disconnect reports a confirmed result.
            resultCode = -1;

            dismiss();
        } else if (view.getId() == com.selberia.paperless.ods.R.id.slide_dialog_btn_left) {
            // Cancel tells the listener whether seal mode was active.
            if (listener != null) listener.onCancel((currentType == NameSignType.TYPE_SEAL));

            resultCode = -2;

            dismiss();
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_name_pen) {
            // Pen and eraser buttons toggle erase mode on the pad they belong to.
            setEraseMode(namePenButton, nameEraserButton, nameSignView, false);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_name_eraser) {
            setEraseMode(namePenButton, nameEraserButton, nameSignView, true);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sign_pen) {
            setEraseMode(signPenButton, signEraserButton, signView, false);
        } else if (view.getId() == com.selberia.paperless.ods.R.id.dialog_nameSign_btn_sign_eraser) {
            setEraseMode(signPenButton, signEraserButton, signView, true);
        }
    }


    @Override
    public void setODSInputPopupController(ODSInputPopupHelper.ODSInputPopupController controller) {
        this.controller = controller;
    }




    /**
     * A null bitmap is ignored. Otherwise any drawn signature is cleared first, seal mode is
     * entered, and the bitmap is stored as given, without a copy.
     */
    public void setSealImageData(Bitmap sealImgBitmap, Object oriData) {
        if (sealImgBitmap != null) {
            clearType(NameSignType.TYPE_SIGN);
            switchToType(NameSignType.TYPE_SEAL);
            sealGuideline.setVisibility(View.INVISIBLE);

            sealImage.setImageBitmap(sealImgBitmap);
            sealBitmap = sealImgBitmap;
            this.oriData = oriData;
        }
    }

    @Override
    public void setValueToDialog(Object value, final Object oriData) {
        if(value instanceof Bitmap) {
            setSealImageData((Bitmap) value, oriData);
        } else if(value instanceof String) {
            loadTask = new ImageLoadTask() {

                @Override
                protected void onCancelled() {
                    super.onCancelled();

                    // Clearing the reference lets dismiss skip cancelling a task that already
                    // stopped.
                    loadTask = null;

                }

                @Override
                protected void onImageLoad(Bitmap sealImage) {
                    // The oriData captured from the call is applied together with the loaded
                    // image.
                    setSealImageData(sealImage, oriData);

                    loadTask = null;
                }
            };

            loadTask.execute((String) value);
        }
    }


}
