/*
 * Shows a slide-up dialog where the user handwrites a name, a signature or attaches a seal image
 * in its place, and writes a further free field, then hands strokes and bitmaps back through a
 * NameSignEtcListener. show stores the field data and listener, inflates and binds the layout, and
 * posts creation of one SignInputView per panel once the panels are laid out; it then connects the
 * input method after a short delay. Button clicks go through onClick, which routes to clear,
 * type-switch and pen/eraser handling, some behind yes/no alerts. Confirm or cancel sets
 * resultCode and calls dismiss, which releases the views, reports resultCode while fieldData is
 * still set, and then drops the shared state.
 */
package com.ml.inputmethod.dialog.gatherwrite;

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
import com.ml.inputmethod.data.NameSignEtcData;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.result.NameSignEtcResultData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.NameSignEtcListener;
import com.ml.inputmethod.event.NameSignEtcListener.NameSignEtcType;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.AutoResizeTextView;
import com.ml.inputmethod.util.MemoryUtils;

import java.util.ArrayList;

/**
 * One shared instance is reused across shows, so every field here survives between dialogs and
 * show overwrites the per-dialog state at its start.
 */
public class GatherWriteNameSignEtcDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Holds the instance returned by getInstance; set on the first call and kept afterwards.
     */
    public static GatherWriteNameSignEtcDialog instance;
    private Activity activity;
    private RelativeLayout namePanel;
    private RelativeLayout signPanel;
    private RelativeLayout etcPanel;
    private FrameLayout sealPanel;
    private SignInputView nameInput;
    private SignInputView signInput;
    private SignInputView etcInput;
    private ImageView sealImage;
    private View contentView;
    /**
     * Field data passed to show; supplies the stored strokes, field ids and any seal bitmap, and
     * is set to null by dismiss.
     */
    private NameSignEtcData fieldData;
    private Button nameClearButton;
    private Button signClearButton;
    private Button etcClearButton;
    private Button nameEraserButton;
    private Button signEraserButton;
    private Button etcEraserButton;
    private Button namePenButton;
    private Button signPenButton;
    private Button etcPenButton;
    private Button sealClearButton;
    /**
     * Copied from the field data in show; when false, the signature/seal controls and the
     * signature input are disabled, while the name and free-field inputs stay usable.
     */
    private boolean signFieldEnabled;
    private Button signTypeButton;
    private Button sealTypeButton;
    private TextView sealGuideline;
    private AutoResizeTextView etcGuideline;
    /**
     * Which of signature or seal is shown in the shared panel; only TYPE_SIGN or TYPE_SEAL is
     * stored here, and it starts as TYPE_SIGN.
     */
    private NameSignEtcType currentType = NameSignEtcType.TYPE_SIGN;
    private NameSignEtcListener listener;
    /**
     * Seal image currently shown; non-null means the seal side has content for hasStrokes and is
     * copied into the result on confirm.
     */
    private Bitmap sealBitmap;
    /**
     * Opaque data that arrived together with the seal bitmap; it is passed through unchanged to
     * the result and cleared with the seal.
     */
    private Object oriData;
    /**
     * Reported to the input method on dismiss: -1 after confirm, -2 after cancel, and -2 by
     * default as reset in show.
     */
    private int resultCode;

    /**
     * Returns the shared dialog, creating it on the first call only.
     */
    public static GatherWriteNameSignEtcDialog getInstance() {
        if (instance == null) {
            instance = new GatherWriteNameSignEtcDialog();
        }

        return instance;
    }

    /**
     * Builds a drawing view of the given size through InputToolProvider with the guideline text
     * and a null final argument, then sets a black anti-aliased pen and turns drawing on.
     */
    private SignInputView createSignInputView(final int width,
                                              final int height, String guideline) {
        SignInputView signInputView = InputToolProvider.getSignInputView(
                activity, width, height, guideline, null);

        signInputView.setPenColor(Color.BLACK);
        signInputView.setAntiAlias(true);
        signInputView.setPenEnable(true);

        return signInputView;
    }

    /**
     * Looks up every control in the inflated layout, applies signFieldEnabled to the signature and
     * seal controls, and routes all buttons to this class's onClick. Pen buttons start selected,
     * so each input opens in pen mode. It must run before setupInputViews, which posts work on the
     * panels found here.
     */
    private void bindViews(final View parent) {
        signTypeButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_signType);
        sealTypeButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_sealType);

        namePanel = (RelativeLayout) parent
                .findViewById(R.id.dialog_nameSignEtc_relative_nameSign_panel);
        nameClearButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_name_clear);
        nameEraserButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_name_eraser);
        namePenButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_name_pen);

        sealImage = (ImageView) parent
                .findViewById(R.id.dialog_nameSignEtc_img_seal);

        signPanel = (RelativeLayout) parent
                .findViewById(R.id.dialog_nameSignEtc_relative_sign_panel);
        signClearButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_sign_clear);
        signEraserButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_sign_eraser);
        signPenButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_sign_pen);
        sealClearButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_seal_clear);
        sealPanel = (FrameLayout) parent
                .findViewById(R.id.dialog_nameSignEtc_frame_seal_panel);
        sealGuideline = (TextView) parent
                .findViewById(R.id.dialog_nameSignEtc_txt_seal_guideline);

        etcPanel = (RelativeLayout) parent
                .findViewById(R.id.dialog_nameSignEtc_relative_etc_panel);
        etcClearButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_etc_clear);
        etcEraserButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_etc_eraser);
        etcPenButton = (Button) parent
                .findViewById(R.id.dialog_nameSignEtc_btn_etc_pen);
        etcGuideline = (AutoResizeTextView) parent
                .findViewById(R.id.dialog_nameSignEtc_etc_guideline);

        signTypeButton.setEnabled(signFieldEnabled);
        sealTypeButton.setEnabled(signFieldEnabled);

        signPanel.setEnabled(signFieldEnabled);
        signClearButton.setEnabled(signFieldEnabled);
        signEraserButton.setEnabled(signFieldEnabled);
        signPenButton.setEnabled(signFieldEnabled);

        sealPanel.setEnabled(signFieldEnabled);

        nameClearButton.setOnClickListener(this);
        nameEraserButton.setOnClickListener(this);
        namePenButton.setOnClickListener(this);

        signClearButton.setOnClickListener(this);
        signEraserButton.setOnClickListener(this);
        signPenButton.setOnClickListener(this);

        sealClearButton.setOnClickListener(this);

        etcClearButton.setOnClickListener(this);
        etcEraserButton.setOnClickListener(this);
        etcPenButton.setOnClickListener(this);

        signTypeButton.setOnClickListener(this);
        sealTypeButton.setOnClickListener(this);

        // Pen mode is the starting state for all three inputs; setDisableEraseMode later restores
        // this same state after a clear.
        namePenButton.setSelected(true);
        signPenButton.setSelected(true);
        etcPenButton.setSelected(true);

        // switchToType returns early when currentType is already TYPE_SIGN, so the signature
        // button is marked selected here directly rather than left to that call.
        signTypeButton.setSelected(true);
        switchToType(NameSignEtcType.TYPE_SIGN);
    }

    /**
     * Empties one input: the three handwriting types erase their strokes and go back to pen mode,
     * while the seal type removes the image, shows the seal guideline again and drops the seal
     * bitmap and its data.
     */
    private void clearInputOfType(NameSignEtcType type) {
        switch (type) {
            case TYPE_NAMESIGN:
                // Any exception, such as a NullPointerException when the panel's input has not
                // been created yet, is printed and the clear is skipped.
                try {
                    nameInput.clearPenData();
                    setDisableEraseMode(namePenButton, nameEraserButton, nameInput);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SIGN:
                try {
                    signInput.clearPenData();
                    setDisableEraseMode(signPenButton, signEraserButton, signInput);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_ETC:
                try {
                    etcInput.clearPenData();
                    setDisableEraseMode(etcPenButton, etcEraserButton, etcInput);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SEAL:
                // The seal side has no drawing view, so clearing means detaching the image and
                // forgetting both the bitmap and oriData, which makes hasStrokes report it empty.
                MemoryUtils.recycleView(sealImage);
                sealGuideline.setVisibility(View.VISIBLE);
                sealBitmap = null;
                oriData = null;
                break;
            default:
                break;
        }
    }

    /**
     * Asks before clearing one input and does nothing when that input is already empty. Only the
     * right button, passed R.string.yes, clears the input and notifies the listener's onClear;
     * either button closes the alert.
     */
    private void confirmClear(final NameSignEtcType type, int msgId) {
        if (!hasStrokes(type)) {
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_dialog_common_right) {
                    clearInputOfType(type);

                    if (GatherWriteNameSignEtcDialog.this.listener != null) {
                        GatherWriteNameSignEtcDialog.this.listener.onClear(type);
                    }
                }

                AlertDialog.dismiss();
            }
        };

        AlertDialog.showCustomDialog(
                activity,
                0,
                msgId,
                R.string.no, R.string.yes,
                listener,
                false
        );
    }

    /**
     * Switches between signature and seal. type is the side that would be discarded and targetType
     * the side to show; for example, tapping the seal button passes TYPE_SIGN and TYPE_SEAL, so a
     * drawn signature triggers a confirmation and is cleared only if the user accepts. A request
     * for the type already shown is ignored.
     */
    private void confirmSwitchType(final NameSignEtcType type,
                                   final NameSignEtcType targetType, int msgId) {
        if (currentType == targetType) {
            return;
        }

        if (hasStrokes(type)) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btn_dialog_common_right) {
                        clearInputOfType(type);
                        switchToType(targetType);

                        if (GatherWriteNameSignEtcDialog.this.listener != null) {
                            GatherWriteNameSignEtcDialog.this.listener.onSwitchType(targetType);
                        }
                    }

                    AlertDialog.dismiss();
                }
            };

            AlertDialog.showCustomDialog(
                    activity,
                    0,
                    msgId,
                    R.string.no, R.string.yes,
                    listener,
                    false
            );
        } else {
            // Nothing would be lost, so the switch happens at once and the listener is told just
            // as in the confirmed path.
            switchToType(targetType);

            if (GatherWriteNameSignEtcDialog.this.listener != null) {
                GatherWriteNameSignEtcDialog.this.listener.onSwitchType(targetType);
            }
        }
    }

    /**
     * Posts creation of the three drawing views to their panels, so the views are built after
     * layout, when getWidth and getHeight return the measured size. Until these runnables run,
     * nameInput, signInput and etcInput are null, and hasStrokes, onClick and dismiss all read
     * them. With no field data, no inputs are created.
     */
    private void setupInputViews() {
        if (fieldData != null) {
            namePanel.post(new Runnable() {
                @Override
                public void run() {
                    nameInput = createSignInputView(namePanel.getWidth(), namePanel.getHeight(), "");
                    namePanel.addView(nameInput,
                            namePanel.getLayoutParams().width,
                            namePanel.getLayoutParams().height);
                    nameInput.setArrVertex(fieldData.getNameVertexList());
                }
            });

            signPanel.post(new Runnable() {
                @Override
                public void run() {
                    signInput = createSignInputView(signPanel.getWidth(), signPanel.getHeight(), "");
                    // The signature input follows the same enabled flag that bindViews applied to
                    // the signature controls.
                    signInput.setEnabled(signFieldEnabled);
                    signPanel.addView(signInput,
                            signPanel.getLayoutParams().width,
                            signPanel.getLayoutParams().height);

                    // Stored seal data takes priority: the panel opens on the seal side with the
                    // saved bitmap and hides the guideline; otherwise it opens on the signature
                    // side with the saved strokes.
                    if (fieldData.isSealType()) {
                        switchToType(NameSignEtcType.TYPE_SEAL);
                        sealBitmap = fieldData.getSealBitmap();
                        oriData = fieldData.getOriData();
                        sealImage.setImageBitmap(sealBitmap);
                        sealGuideline.setVisibility(View.INVISIBLE);
                    } else {
                        switchToType(NameSignEtcType.TYPE_SIGN);
                        signInput.setArrVertex(fieldData.getSignVertexList());
                    }
                }
            });

            etcPanel.post(new Runnable() {
                @Override
                public void run() {
                    etcInput = createSignInputView(etcPanel.getWidth(), etcPanel.getHeight(), "");
                    etcPanel.addView(etcInput,
                            etcPanel.getLayoutParams().width,
                            etcPanel.getLayoutParams().height);
                    etcInput.setArrVertex(fieldData.getEtcVertexList());
                }
            });
        }
    }

    /**
     * Reports whether an input has content: a non-empty vertex list for the three drawing views,
     * or a non-null bitmap for the seal. The drawing cases read the input views and so need them
     * to exist.
     */
    private boolean hasStrokes(NameSignEtcType type) {
        switch (type) {
            case TYPE_NAMESIGN:
                return nameInput.getArrVertex().size() > 0;
            case TYPE_SIGN:
                return signInput.getArrVertex().size() > 0;
            case TYPE_ETC:
                return etcInput.getArrVertex().size() > 0;
            case TYPE_SEAL:
                return sealBitmap != null;
            default:
                break;
        }

        return false;
    }

    /**
     * Shows only the chosen side of the signature/seal area. Every signature and seal control is
     * first hidden and signature erase mode reset, and then only the target's controls are made
     * visible. Types other than TYPE_SIGN and TYPE_SEAL leave both sides hidden but are still
     * stored in currentType.
     */
    private void switchToType(NameSignEtcType type) {
        if (currentType == type) {
            return;
        }

        signTypeButton.setSelected(false);
        sealTypeButton.setSelected(false);

        sealPanel.setVisibility(View.INVISIBLE);
        sealClearButton.setVisibility(View.GONE);

        signPanel.setVisibility(View.INVISIBLE);
        signClearButton.setVisibility(View.GONE);
        signEraserButton.setVisibility(View.GONE);
        signPenButton.setVisibility(View.GONE);
        setDisableEraseMode(this.signPenButton, signEraserButton, this.signInput);

        switch (type) {
            case TYPE_SIGN:
                signTypeButton.setSelected(true);

                signPanel.setVisibility(View.VISIBLE);
                signClearButton.setVisibility(View.VISIBLE);
                signEraserButton.setVisibility(View.VISIBLE);
                signPenButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_SEAL:
                sealTypeButton.setSelected(true);

                sealPanel.setVisibility(View.VISIBLE);
                sealClearButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        this.currentType = type;
    }

    @Override
    public void dismiss() {
        // When the shown seal is the same object as the one supplied in the field data, it is only
        // detached from the image view rather than passed to MemoryUtils.recycleView, which the
        // other branch uses.
        if (fieldData != null && sealBitmap != null && sealBitmap == fieldData.getSealBitmap()) {
            sealImage.setImageBitmap(null);
        } else {
            MemoryUtils.recycleView(sealImage);
        }
        nameInput.destroyPen();
        signInput.destroyPen();
        namePanel.removeAllViews();
        namePanel.removeAllViews();
        // Runs before fieldData is cleared below, because the disconnect call reads the name and
        // signature field ids from it.
        disconnectInputMethod2(this.resultCode);
        fieldData = null;
        sealBitmap = null;
        oriData = null;
        AlertDialog.dismiss();
        SlideDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    /**
     * Handles every button. Type buttons and clear buttons go through the confirmation helpers,
     * pen and eraser buttons toggle the input's erase mode, the right slide button validates and
     * returns the result, and the left slide button cancels.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_nameSignEtc_btn_signType) {
            confirmSwitchType(NameSignEtcType.TYPE_SEAL, NameSignEtcType.TYPE_SIGN, R.string.dialog_msg_change_seal_to_sign);
        } else if (id == R.id.dialog_nameSignEtc_btn_sealType) {
            confirmSwitchType(NameSignEtcType.TYPE_SIGN, NameSignEtcType.TYPE_SEAL, R.string.dialog_msg_change_sign_to_seal);
        } else if (id == R.id.dialog_nameSignEtc_btn_name_clear) {
            confirmClear(NameSignEtcType.TYPE_NAMESIGN, R.string.dialog_msg_name_clear);
        } else if (id == R.id.dialog_nameSignEtc_btn_sign_clear) {
            confirmClear(NameSignEtcType.TYPE_SIGN, R.string.dialog_msg_sign_clear);
        } else if (id == R.id.dialog_nameSignEtc_btn_etc_clear) {
            confirmClear(NameSignEtcType.TYPE_ETC, R.string.dialog_msg_etc_clear);
        } else if (id == R.id.dialog_nameSignEtc_btn_seal_clear) {
            confirmClear(NameSignEtcType.TYPE_SEAL, R.string.dialog_msg_seal_clear);
        } else if (id == R.id.dialog_nameSignEtc_btn_name_eraser) {
            setEraseMode(namePenButton, nameEraserButton, nameInput, true);
        } else if (id == R.id.dialog_nameSignEtc_btn_sign_eraser) {
            setEraseMode(signPenButton, signEraserButton, signInput, true);
        } else if (id == R.id.dialog_nameSignEtc_btn_etc_eraser) {
            setEraseMode(etcPenButton, etcEraserButton, etcInput, true);
        } else if (id == R.id.dialog_nameSignEtc_btn_name_pen) {
            setEraseMode(namePenButton, nameEraserButton, nameInput, false);
        } else if (id == R.id.dialog_nameSignEtc_btn_sign_pen) {
            setEraseMode(signPenButton, signEraserButton, signInput, false);
        } else if (id == R.id.dialog_nameSignEtc_btn_etc_pen) {
            setEraseMode(etcPenButton, etcEraserButton, etcInput, false);
        } else if (id == R.id.slide_dialog_btn_right) {
            // A field blocks confirmation when it has some strokes but fewer than
            // getStrokeCountMinLimit(); an empty field passes. With a minimum of 3, a name of 2
            // strokes blocks, while a name of 0 or 5 strokes does not.
            int nameStrokeCount = nameInput.getStrokeCount();
            int etcStrokeCount = etcInput.getStrokeCount();

            boolean isEtcStrokeCountLimitOver = etcStrokeCount > 0 && etcStrokeCount < getStrokeCountMinLimit();
            boolean isNameStrokeCountLimitOver = nameStrokeCount > 0 && nameStrokeCount < getStrokeCountMinLimit();

            if (isNameStrokeCountLimitOver || isEtcStrokeCountLimitOver) {
                String resultMsg = null;

                // Chooses the message by which fields fall short, each formatted with
                // InputMethodConstants.STROKE_COUNT_MIN_LIMIT; the alert offers only an
                // acknowledge button and the dialog stays open for more writing.
                if (isNameStrokeCountLimitOver && isEtcStrokeCountLimitOver) {
                    resultMsg = activity.getString(R.string.dialog_msg_name_and_etc_stroke_limit_confirm,
                            InputMethodConstants.STROKE_COUNT_MIN_LIMIT);
                } else if (isNameStrokeCountLimitOver) {
                    resultMsg = activity.getString(R.string.dialog_msg_name_stroke_limit_confirm,
                            InputMethodConstants.STROKE_COUNT_MIN_LIMIT);
                } else if (isEtcStrokeCountLimitOver) {
                    resultMsg = activity.getString(R.string.dialog_msg_etc_stroke_limit_confirm,
                            InputMethodConstants.STROKE_COUNT_MIN_LIMIT);
                }

                if (resultMsg != null) {
                    AlertDialog.showCustomDialog(
                            activity,
                            0,
                            resultMsg,
                            null,
                            activity.getString(R.string.yes),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.dismiss();
                                }
                            },
                            false
                    );

                    return;
                }
            }

            // Each input is captured as a bitmap together with its raw vertex list, so the result
            // carries both the image and the strokes for every field.
            Bitmap nameBitmap = nameInput.capture(true);
            ArrayList<PenPoint> nameVertex = nameInput.getArrVertex();

            Bitmap signBitmap = signInput.capture(true);
            ArrayList<PenPoint> signVertex = signInput.getArrVertex();

            Bitmap etcBitmap = etcInput.capture(true);
            ArrayList<PenPoint> etcVertex = etcInput.getArrVertex();

            NameSignEtcResultData result = new NameSignEtcResultData();
            result.setNameFieldId(fieldData.getNameFieldId());
            result.setNameVertexList(nameVertex);
            result.setNameBitmap(nameBitmap);
            result.setSignFieldId(fieldData.getSignFieldId());
            result.setSignVertexList(signVertex);
            result.setSignBitmap(signBitmap);
            // Seal mode is taken from the side shown at confirm time, not from the field data.
            result.setSealType(currentType == NameSignEtcType.TYPE_SEAL);
            // Bitmap.copy gives the result its own immutable copy of the seal, separate from the
            // bitmap shown here, which dismiss may release.
            result.setSealBitmap(sealBitmap != null ? sealBitmap.copy(sealBitmap.getConfig(), false) : null);
            result.setOriData(oriData);
            result.setEtcFieldId(fieldData.getEtcFieldId());
            result.setEtcVertexList(etcVertex);
            result.setEtcBitmap(etcBitmap);

            if (listener != null) {
                listener.onResult(result);
            }

            // -1: confirmed
            resultCode = -1;
            dismiss();
        } else if (id == R.id.slide_dialog_btn_left) {
            // The listener is told whether the seal side was showing when the user cancelled.
            if (listener != null) {
                listener.onCancel(currentType == NameSignEtcType.TYPE_SEAL);
            }

            // -2: cancelled
            resultCode = -2;
            dismiss();
        }
    }

    /**
     * Puts a new seal image in place without asking: any drawn signature is cleared, the panel
     * moves to the seal side, and the bitmap and its data replace whatever seal was there. A null
     * bitmap changes nothing.
     */
    public void setSealImageData(Bitmap bitmap, Object oriData) {
        if (bitmap != null) {
            clearInputOfType(NameSignEtcType.TYPE_SIGN);
            switchToType(NameSignEtcType.TYPE_SEAL);

            sealGuideline.setVisibility(View.INVISIBLE);
            sealImage.setImageBitmap(bitmap);

            sealBitmap = bitmap;
            this.oriData = oriData;
        }
    }

    /**
     * Only Bitmap values are accepted, as a seal image; any other value is ignored.
     */
    @Override
    public void setValueToDialog(Object addValue, Object oriData) {
        if (addValue instanceof Bitmap) {
            setSealImageData((Bitmap) addValue, oriData);
        }
    }

    /**
     * Starts a dialog session. The caller's state is stored first because bindViews reads
     * signFieldEnabled and setupInputViews reads fieldData; data must be non-null, since
     * isSignFieldEnabled is called on it directly. resultCode is reset to -2 so a dismiss without
     * confirm reports a cancel.
     */
    public void show(Activity activity, NameSignEtcData data,
                     NameSignEtcListener listener) {
        this.activity = activity;
        this.fieldData = data;
        this.listener = listener;
        resultCode = -2;
        signFieldEnabled = data.isSignFieldEnabled();

        contentView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.paperless_layout_gather_write_name_sign_etc, null);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bindViews(contentView);
        setupInputViews();

        ArrayList<String> etcFieldDescriptionEx = data.getEtcFieldDescriptionEx();

        // With one or more descriptions only the first is shown; with none, or a null list, the
        // plain field description is used.
        if (etcFieldDescriptionEx != null && !etcFieldDescriptionEx.isEmpty()) {
            if (etcFieldDescriptionEx.size() == 1) {
                etcGuideline.setText(etcFieldDescriptionEx.get(0));
            }

            if (etcFieldDescriptionEx.size() > 1) {
                etcGuideline.setText(etcFieldDescriptionEx.get(0));
            }
        } else {
            etcGuideline.setText(data.getEtcFieldDescription());
        }

        SlideDialog.show(activity, "", activity.getResources().getString(R.string.popup_sign_and_seal_and_etc_title), contentView, this);

        if (contentView != null) {
            // The input method is connected 300 ms later, after the slide dialog is shown, and the
            // dialog's height is read at that time.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectInputMethod2();
                }
            }, 300);
        }
    }

    /**
     * Connects the input method to this dialog for the name field, passing the slide dialog's
     * height. It does nothing when the base-dialog listener, the slide dialog view or the field
     * data is missing.
     */
    private void connectInputMethod2() {
        IBaseDialog iBaseDialogListener = getIBaseDialogListener();

        if (iBaseDialogListener != null) {
            View slideDialog = SlideDialog.getSlideDialog();

            if (slideDialog != null) {
                if (null != fieldData) {
                    iBaseDialogListener.connectInputMethod(this, fieldData.getNameFieldId(), slideDialog.getHeight());
                }
            }
        }
    }


    /**
     * Tells the base-dialog listener that this dialog is closing, with the result code and the
     * name and signature field ids; fieldData must still be set when this runs.
     */
    private void disconnectInputMethod2(int resultCode) {
        IBaseDialog iBaseDialogListener = getIBaseDialogListener();

        if (iBaseDialogListener != null) {
            iBaseDialogListener.disconnectInputMethod(this, resultCode, fieldData.getNameFieldId(), fieldData.getSignFieldId());
        }
    }
}
