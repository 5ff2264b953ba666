/*
 * Shows a slide dialog where the user handwrites a name and, in a second area, either a
 * handwritten signature or a seal image, then hands the result to a NameSignListener. show stores
 * the caller's data, inflates and binds the layout, and posts creation of the two SignInputView
 * pads until their panels have sizes; 300 ms later it connects the input method for the name
 * field. onClick routes the dialog's buttons: type switches and clears ask for confirmation when
 * the affected area has content, and the confirm button packages strokes, bitmaps and seal data
 * into a NameSignResultData. currentType, sealBitmap and originalData are shared state kept in
 * step by setCurrentType, clearStrokes and setSealImageData, and dismiss releases pads and views
 * and drops the per-show data.
 */
package com.ml.inputmethod.dialog.gatherwrite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.MemoryUtils;

import java.util.ArrayList;

/**
 * Dialog for writing a name and either a handwritten signature or a seal image.
 */
public class GatherWriteNameSignDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Shared instance created lazily by getInstance and reused across shows, so the fields below
     * outlive a single show unless show, bindViews or dismiss reset them.
     */
    public static GatherWriteNameSignDialog instance;

    private Activity activity;
    private View dialogView = null;
    /**
     * Set to -2 on show and cancel and to -1 on confirm; dismiss passes it to detachInputMethod.
     */
    private int resultCode;
    /**
     * Copied from nameSignData on each show; when false the type buttons, sign pad controls and
     * seal panel are disabled and only the name area is usable.
     */
    private boolean signEnabled;

    private RelativeLayout namePanel = null;
    private RelativeLayout signPanel = null;
    private FrameLayout sealPanel = null;
    private SignInputView nameInputView = null;
    private SignInputView signInputView = null;
    private ImageView sealImage = null;

    private Button nameClearButton = null;
    private Button signClearButton = null;
    private Button signTypeButton = null;
    private Button sealTypeButton = null;
    private TextView sealGuideline = null;


    private Button nameEraserButton = null;
    private Button signEraserButton = null;
    private Button namePenButton = null;
    private Button signPenButton = null;

    /**
     * Seal currently displayed; it may be the caller's own bitmap from nameSignData, which dismiss
     * detects by identity so it is not handed to recycleView.
     */
    private Bitmap sealBitmap = null;
    /**
     * Opaque data paired with the seal; it is set and cleared together with sealBitmap and
     * returned as oriData.
     */
    private Object originalData = null;
    private NameSignData nameSignData = null;
    private NameSignListener listener = null;

    /**
     * Changed only by setCurrentType, which updates it after the panels and buttons have been
     * switched.
     */
    private NameSignListener.NameSignType currentType = NameSignListener.NameSignType.TYPE_SIGN;

    public static GatherWriteNameSignDialog getInstance() {
        if (instance == null) {
            instance = new GatherWriteNameSignDialog();
        }
        return instance;
    }

    /**
     * nameSignData must be non-null, since isSignFieldEnabled is read at once; bindViews must run
     * before initInputViews because the latter posts work to the panels it looks up.
     */
    public void show(Activity act, NameSignData nameSignData, NameSignListener listener) {
        this.activity = act;
        this.nameSignData = nameSignData;
        this.listener = listener;

        this.resultCode = -2;
        this.signEnabled = nameSignData.isSignFieldEnabled();

        // view
        LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
        // Inflated without a parent, so the layout params are set explicitly on the next line.
        dialogView = inflater.inflate(R.layout.paperless_layout_gather_write_name_sign, null);
        dialogView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bindViews(this.dialogView);
        initInputViews();

        // Passing this as the click listener is how the slide_dialog_btn_left and
        // slide_dialog_btn_right ids handled in onClick reach this dialog.
        SlideDialog.show(act, act.getResources().getString(R.string.dialog_namesign_guideline),
                act.getResources().getString(R.string.popup_sign_and_seal_title),
                this.dialogView, this, InputMethodConstants.InputMethodType.SIGN);

        if (dialogView != null) {
            // attachInputMethod reads the slide dialog view's height, so it runs after a 300 ms
            // delay rather than during show.
            dialogView.postDelayed(new Runnable() {
                public void run() {
                    attachInputMethod();
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_nameSign_btn_signType) {
            // The sign-type button moves from seal to sign, so the seal is what would be
            // discarded; the seal-type branch below is the mirror case.
            confirmSwitchType(NameSignListener.NameSignType.TYPE_SEAL, NameSignListener.NameSignType
                    .TYPE_SIGN, R.string.dialog_msg_change_seal_to_sign);

        } else if (id == R.id.dialog_nameSign_btn_sealType) {
            confirmSwitchType(NameSignListener.NameSignType.TYPE_SIGN, NameSignListener.NameSignType
                    .TYPE_SEAL, R.string.dialog_msg_change_sign_to_seal);

        } else if (id == R.id.dialog_nameSign_btn_name_clear) {
            confirmClear(NameSignListener.NameSignType.TYPE_NAMESIGN, R.string.dialog_msg_name_clear);

        } else if (id == R.id.dialog_nameSign_btn_sign_clear) {
            // One clear button serves the second area and clears whichever of signature or seal is
            // active.
            if (currentType == NameSignListener.NameSignType.TYPE_SIGN) {
                confirmClear(NameSignListener.NameSignType.TYPE_SIGN, R.string.dialog_msg_sign_clear);

            } else if (currentType == NameSignListener.NameSignType.TYPE_SEAL) {
                confirmClear(NameSignListener.NameSignType.TYPE_SEAL, R.string.dialog_msg_seal_clear);
            }

        } else if (id == R.id.slide_dialog_btn_right) {
            int strokeCount = nameInputView.getStrokeCount();
            // An empty name is allowed; only a partly written one is blocked. If
            // getStrokeCountMinLimit returned 3, then 0 strokes passes, 2 strokes shows the alert
            // and stops, and 3 strokes continues.
            if (strokeCount > 0 && strokeCount < getStrokeCountMinLimit()) {
                // The alert only closes itself, leaving the dialog open so the user can keep
                // writing.
                AlertDialog.showCustomDialog(activity, 0, activity.getString(R.string.dialog_msg_name_stroke_limit_confirm, InputMethodConstants.STROKE_COUNT_MIN_LIMIT), null, activity.getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.dismiss();
                    }
                }, false);

                return;
            }

            Bitmap nameBitmap = nameInputView.capture(true);
            ArrayList<PenPoint> nameVertex = nameInputView.getArrVertex();

            Bitmap signBitmap = signInputView.capture(true);
            ArrayList<PenPoint> signVertex = signInputView.getArrVertex();

            NameSignResultData data = new NameSignResultData();
            data.setNameFieldId(nameSignData.getNameFieldId());
            data.setNameVertexList(nameVertex);
            data.setNameBitmap(nameBitmap);

            data.setSignFieldId(nameSignData.getSignFieldId());
            data.setSignVertexList(signVertex);
            data.setSignBitmap(signBitmap);

            data.setSealType(currentType == NameSignListener.NameSignType.TYPE_SEAL);
            // A copy is handed out because dismiss may pass sealImage, which still holds
            // sealBitmap, to MemoryUtils.recycleView.
            data.setSealBitmap(sealBitmap == null ? null : sealBitmap.copy(sealBitmap.getConfig(), false));
            data.setOriData(originalData);

            if (this.listener != null) {
                this.listener.onResult(data);
            }

            // Set before dismiss so detachInputMethod reports the confirmed result.
            resultCode = -1;
            dismiss();

        } else if (id == R.id.slide_dialog_btn_left) {
            if (this.listener != null) {
                // Tells the listener whether seal mode was active when the user cancelled.
                this.listener.onCancel(currentType == NameSignListener.NameSignType.TYPE_SEAL);
            }
            resultCode = -2;
            dismiss();

        } else if (id == R.id.dialog_nameSign_btn_name_pen) {
            // Each pad has its own pen and eraser pair; false selects the pen and true the eraser
            // for that pad.
            setEraseMode(namePenButton, nameEraserButton, nameInputView, false);

        } else if (id == R.id.dialog_nameSign_btn_name_eraser) {
            setEraseMode(namePenButton, nameEraserButton, nameInputView, true);

        } else if (id == R.id.dialog_nameSign_btn_sign_pen) {
            setEraseMode(signPenButton, signEraserButton, signInputView, false);

        } else if (id == R.id.dialog_nameSign_btn_sign_eraser) {
            setEraseMode(signPenButton, signEraserButton, signInputView, true);
        }
    }

    /**
     * A null bitmap is ignored. Otherwise any signature strokes are cleared first, so the result
     * never carries both a signature and a seal from this path.
     */
    public void setSealImageData(Bitmap bitmap, Object sealCallbackData) {
        if (bitmap != null) {
            clearStrokes(NameSignListener.NameSignType.TYPE_SIGN);

            setCurrentType(NameSignListener.NameSignType.TYPE_SEAL);
            sealGuideline.setVisibility(View.INVISIBLE);

            sealImage.setImageBitmap(bitmap);
            sealBitmap = bitmap;
            originalData = sealCallbackData;
        }
    }

    @Override
    public void setValueToDialog(Object value, Object extension) {
        // Only Bitmap values are used, and the extension becomes the seal's originalData; other
        // values are ignored without notice.
        if (value instanceof Bitmap) {
            setSealImageData((Bitmap) value, extension);
        }
    }

    @Override
    public void dismiss() {
        // When the displayed seal is the caller's own bitmap, it is only detached from the
        // ImageView, so the caller keeps a usable bitmap.
        if (nameSignData != null && sealBitmap != null && sealBitmap == nameSignData.getSealBitmap()) {
            sealImage.setImageBitmap(null);
        } else {
            MemoryUtils.recycleView(sealImage);
        }
        // The pads are created in posted runnables, so they may still be null if the dialog closes
        // before layout.
        if (nameInputView != null) {
            nameInputView.destroyPen();
        }
        if (signInputView != null) {
            signInputView.destroyPen();
        }

        // Removing the pads here lets the next show add fresh ones to the same panels.
        namePanel.removeAllViews();
        signPanel.removeAllViews();

        // Must run before nameSignData is cleared below, because it reads both field ids from it.
        detachInputMethod(resultCode);

        this.nameSignData = null;
        this.sealBitmap = null;
        this.originalData = null;

        // Closes any confirmation or stroke-limit alert that is still open.
        AlertDialog.dismiss();
        SlideDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    private void bindViews(View dialog) {
        signTypeButton = dialog.findViewById(R.id.dialog_nameSign_btn_signType);
        sealTypeButton = dialog.findViewById(R.id.dialog_nameSign_btn_sealType);

        namePanel = dialog.findViewById(R.id.dialog_nameSign_relative_nameSign_panel);
        nameClearButton = dialog.findViewById(R.id.dialog_nameSign_btn_name_clear);
        nameEraserButton = dialog.findViewById(R.id.dialog_nameSign_btn_name_eraser);
        namePenButton = dialog.findViewById(R.id.dialog_nameSign_btn_name_pen);

        sealImage = dialog.findViewById(R.id.dialog_nameSign_img_seal);
        signPanel = dialog.findViewById(R.id.dialog_nameSign_relative_sign_panel);
        signClearButton = dialog.findViewById(R.id.dialog_nameSign_btn_sign_clear);
        signEraserButton = dialog.findViewById(R.id.dialog_nameSign_btn_sign_eraser);
        signPenButton = dialog.findViewById(R.id.dialog_nameSign_btn_sign_pen);

        sealPanel = dialog.findViewById(R.id.dialog_nameSign_frame_seal_panel);

        // These calls and the listener setup all rely on show having set signEnabled first.
        signTypeButton.setEnabled(signEnabled);
        sealTypeButton.setEnabled(signEnabled);

        signPanel.setEnabled(signEnabled);
        signClearButton.setEnabled(signEnabled);
        signEraserButton.setEnabled(signEnabled);
        signPenButton.setEnabled(signEnabled);

        sealPanel.setEnabled(signEnabled);
        sealGuideline = dialog.findViewById(R.id.dialog_nameSign_txt_seal_guideline);

        nameClearButton.setOnClickListener(this);
        nameEraserButton.setOnClickListener(this);
        namePenButton.setOnClickListener(this);

        signClearButton.setOnClickListener(this);
        signEraserButton.setOnClickListener(this);
        signPenButton.setOnClickListener(this);

        signTypeButton.setOnClickListener(this);
        sealTypeButton.setOnClickListener(this);

        namePenButton.setSelected(true);
        signPenButton.setSelected(true);

        // Selected directly because setCurrentType returns early when currentType is already
        // TYPE_SIGN, as it is on a first show.
        signTypeButton.setSelected(true);
        setCurrentType(NameSignListener.NameSignType.TYPE_SIGN);
    }

    /**
     * type is the content that would be discarded and newType is the target. With content, only
     * the right (yes) button clears, switches and notifies the listener, and any button closes the
     * alert; without content the switch and notification happen at once.
     */
    private void confirmSwitchType(final NameSignListener.NameSignType type, final NameSignListener
            .NameSignType newType, int msgId) {
        if (currentType == newType) {
            return;
        }

        if (hasContent(type)) {
            AlertDialog.showCustomDialog(activity, 0, msgId,
                    R.string.no, R.string.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_dialog_common_right) {
                                clearStrokes(type);
                                setCurrentType(newType);

                                if (listener != null) {
                                    listener.onSwitchType(newType);
                                }
                            }

                            AlertDialog.dismiss();
                        }
                    }, false);

        } else {
            setCurrentType(newType);
            if (listener != null) {
                listener.onSwitchType(newType);
            }
        }
    }

    /**
     * Pads count as having content when they hold any vertex, the seal when a bitmap is set; any
     * other enum value yields false.
     */
    private boolean hasContent(NameSignListener.NameSignType type) {
        boolean ret = false;
        switch (type) {
            case TYPE_NAMESIGN:
                ret = nameInputView.getArrVertex().size() > 0;
                break;

            case TYPE_SIGN:
                ret = signInputView.getArrVertex().size() > 0;
                break;

            case TYPE_SEAL:
                ret = sealBitmap != null;
                break;
        }

        return ret;
    }

    /**
     * When the area is already empty, nothing happens: no alert and no onClear callback.
     */
    private void confirmClear(final NameSignListener.NameSignType type, int msgId) {
        if (hasContent(type)) {
            AlertDialog.showCustomDialog(activity, 0, msgId,
                    R.string.no, R.string.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_dialog_common_right) {
                                clearStrokes(type);

                                if (listener != null) {
                                    listener.onClear(type);
                                }
                            }

                            AlertDialog.dismiss();
                        }
                    }, false);
        }
    }

    /**
     * Pads are emptied and returned to pen mode. Exceptions are printed and swallowed, which
     * covers a pad whose posted creation has not run yet and is still null.
     */
    private void clearStrokes(NameSignListener.NameSignType type) {
        switch (type) {
            case TYPE_NAMESIGN:
                try {
                    nameInputView.clearPenData();
                    setDisableEraseMode(namePenButton, nameEraserButton, nameInputView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case TYPE_SIGN:
                try {
                    signInputView.clearPenData();
                    setDisableEraseMode(signPenButton, signEraserButton, signInputView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Dropping sealBitmap and originalData here means a later confirm reports no seal.
            case TYPE_SEAL:
                MemoryUtils.recycleView(sealImage);
                sealGuideline.setVisibility(View.VISIBLE);
                sealBitmap = null;
                originalData = null;
                break;
        }
    }

    /**
     * code is passed through to InputToolProvider unchanged; every pad uses an antialiased black
     * pen that is enabled from the start.
     */
    private SignInputView createInputView(int width, int height, String code) {
        SignInputView view = InputToolProvider.getSignInputView(activity, width, height, code,
                null);

        view.setPenColor(Color.BLACK);
        view.setAntiAlias(true);
        view.setPenEnable(true);

        return view;
    }

    /**
     * Returns early for the current type. Otherwise both panels are hidden and the sign pad is
     * reset to pen mode before the chosen panel is shown, so only one of the two is ever visible
     * afterwards.
     */
    private void setCurrentType(NameSignListener.NameSignType type) {
        if (currentType == type) {
            return;
        }

        signTypeButton.setSelected(false);
        sealTypeButton.setSelected(false);

        sealPanel.setVisibility(View.GONE);
        signPanel.setVisibility(View.GONE);
        setDisableEraseMode(signPenButton, signEraserButton, signInputView);

        switch (type) {
            case TYPE_SIGN:
                ViewGroup.LayoutParams param = signTypeButton.getLayoutParams();
                // The int cast truncates the pixel value returned by CommUtils.convertDpToPixel
                // for 46 dp.
                param.height = (int) CommUtils.convertDpToPixel(46.0f, activity);
                signTypeButton.setLayoutParams(param);

                signTypeButton.setSelected(true);
                signPanel.setVisibility(View.VISIBLE);

                // Re-enables the pen and eraser buttons that seal mode disables.
                signPenButton.setEnabled(true);
                signEraserButton.setEnabled(true);
                break;

            case TYPE_SEAL:
                ViewGroup.LayoutParams param2 = sealTypeButton.getLayoutParams();
                param2.height = (int) CommUtils.convertDpToPixel(46.0f, activity);
                sealTypeButton.setLayoutParams(param2);

                sealTypeButton.setSelected(true);
                signPenButton.setEnabled(false);
                signEraserButton.setEnabled(false);
                sealPanel.setVisibility(View.VISIBLE);
                break;
        }

        currentType = type;
    }

    // Input views are created once the panels have been laid out and their sizes are known.
    private void initInputViews() {
        // Posting defers creation until the panel has been laid out, so getWidth and getHeight
        // return its real size. The null check covers a dismiss that happened before the runnable
        // ran.
        namePanel.post(new Runnable() {
            @Override
            public void run() {
                if (nameSignData == null) {
                    return;
                }
                nameInputView = createInputView(namePanel.getWidth(), namePanel.getHeight(), "");

                namePanel.addView(nameInputView, namePanel.getLayoutParams().width, namePanel
                        .getLayoutParams().height);

                // Restores the name strokes supplied by the caller.
                nameInputView.setArrVertex(nameSignData.getNameVertexList());
            }
        });

        signPanel.post(new Runnable() {
            @Override
            public void run() {
                if (nameSignData == null) {
                    return;
                }

                signInputView = createInputView(signPanel.getWidth(), signPanel.getHeight(), "");
                // Keeps the pad inert when the sign field is disabled.
                signInputView.setEnabled(signEnabled);

                signPanel.addView(signInputView, signPanel.getLayoutParams().width, signPanel.getLayoutParams()
                        .height);

                // A seal is restored only when the caller also supplies a bitmap; with none, the
                // current type and the empty sign pad are left as they are.
                if (nameSignData.isSealType()) {
                    sealBitmap = nameSignData.getSealBitmap();
                    originalData = nameSignData.getOriData();

                    if (sealBitmap != null) {
                        setCurrentType(NameSignListener.NameSignType.TYPE_SEAL);
                        sealImage.setImageBitmap(sealBitmap);
                        sealGuideline.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // In sign mode the caller's earlier signature strokes are restored into the
                    // new pad.
                    setCurrentType(NameSignListener.NameSignType.TYPE_SIGN);
                    signInputView.setArrVertex(nameSignData.getSignVertexList());
                }
            }
        });
    }

    /**
     * Does nothing unless a base dialog listener, the slide dialog view and nameSignData all
     * exist; it passes the name field id and the slide dialog's height.
     */
    private void attachInputMethod() {
        IBaseDialog listener = getIBaseDialogListener();
        if (listener != null) {
            View view = SlideDialog.getSlideDialog();
            if (view != null) {
                if (nameSignData != null) {
                    listener.connectInputMethod(this, nameSignData.getNameFieldId(), view.getHeight());
                }
            }
        }
    }

    /**
     * Sends the result code with both field ids; it does nothing once nameSignData is null, which
     * is why dismiss calls it before clearing that field.
     */
    private void detachInputMethod(int resultCode) {
        IBaseDialog listener = getIBaseDialogListener();
        if (listener != null) {
            if (nameSignData != null) {
                listener.disconnectInputMethod(this, resultCode, nameSignData.getNameFieldId(),
                        nameSignData.getSignFieldId());
            }
        }
    }
}
