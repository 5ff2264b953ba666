/*
 * Shows a single text field inside SlideDialog, with a title, the input box and confirm and cancel
 * buttons, and reports the result to a KeyboardEventListener. Every caller gets one shared
 * instance from getInstance, and show must run before any button fires because it sets the
 * context, listener, field id and views those paths use. Confirm goes through
 * ConfirmClickListener, which may send the text to the provider for validation and come back
 * through handleValidResult. Confirm and cancel each set resultCode before dismiss, so
 * disconnectInput reports how the input ended.
 */
package com.ml.inputmethod.dialog.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.inputmethod.util.AlertDialog;

/**
 * Native Keyboard Dialog
 */
public class NativeKeyboardDialog extends BaseDialog {
    private static final String TAG = NativeKeyboardDialog.class.getName();
    private Context context;
    private String fieldId;
    private TextView titleView;
    EditText inputView;
    KeyboardEventListener listener;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Shared by every caller of getInstance, so each show call overwrites the previous field's
     * state.
     */
    private static NativeKeyboardDialog instance;
    private InputMethodConstants.InputMethodType inputMethodType;
    /**
     * A value of zero or less means no length limit.
     */
    private int maxLength;
    /** flag used to check if need check data with provider */
    boolean needValidCheck;
    /** -1 when confirmed, -2 when cancelled */
    private int resultCode;

    /**
     * Called from the runnable posted in show, after focus has been requested on the input box.
     */
    private void connectInput() {
        IBaseDialog onBaseDialogListener = getIBaseDialogListener();
        if (onBaseDialogListener != null && SlideDialog.getSlideDialog() != null) {
            onBaseDialogListener.connectInputMethod(this, fieldId, 0);
        }
    }

    /**
     * Passes the confirm or cancel code with the field id, so the base dialog listener learns how
     * the input ended.
     */
    private void disconnectInput(int result) {
        IBaseDialog onBaseDialogListener = getIBaseDialogListener();
        if (onBaseDialogListener != null) {
            onBaseDialogListener.disconnectInputMethod(this, result, fieldId);
        }
    }

    private void initViews(final InputMethodConstants.InputMethodType inputType, View view) {

        View mainView = view.findViewById(R.id.keyboard_root);
        titleView = view.findViewById(R.id.keyboard_dim_title);
        inputView = view.findViewById(R.id.inputView);
        confirmButton = view.findViewById(R.id.keyboard_dim_button_confirm);
        cancelButton = view.findViewById(R.id.keyboard_dim_button_cancel);


        // Every touch on the root area is consumed; when the cancel-on-outside-touch flag is set,
        // lifting the finger acts as a cancel click.
        mainView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // check state
                if (InputMethodConstants.CANCELED_ON_TOUCH_OUTSIDE && event.getAction() == MotionEvent.ACTION_UP
                        && cancelButton != null) {
                    cancelButton.performClick();
                }
                return true;
            }
        });
        inputView.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key takes the same path as tapping confirm, validation
                // included.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	 if (confirmButton != null){
                         confirmButton.performClick();
                     }
                    return true;
                }
                return false;
            }
        });

        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        // The order matters: resultCode is set before dismiss so disconnectInput reports -2, and
        // the listener gets onCancel only after the dialog has closed.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resultCode = -2;
                dismiss();

                if (listener != null) {
                    listener.onCancel(fieldId);
                }
            }
        });
    }

    public static NativeKeyboardDialog getInstance() {
        if (instance == null) {
            // Created on first use and reused for every later show.
            instance = new NativeKeyboardDialog();
        }
        return instance;
    }

    final void confirm(Object result) {
        // Set before dismiss so disconnectInput reports -1 for a confirm.
        resultCode = -1;
        dismiss();
        if (listener != null) {
            listener.onConfirm(inputMethodType, fieldId, result);
        }
    }

    private void showErrorDialog(String error) {
        // context is cast to Activity, so show must have been given an Activity for this alert to
        // appear.
        AlertDialog.showCustomDialog(
                (Activity) context,
                1,
                error, null,
                context.getResources().getString(R.string.confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.dismiss();
                    }
                }, false);
    }

    final void handleValidResult(boolean isValid, String errorMessage, Object inputText) {
        // Only a valid result closes the dialog; an invalid one leaves it open behind an error
        // alert so the text can be corrected and confirmed again.
        if (isValid) {
            // A valid result with a non-empty message confirms that message instead of the typed
            // text; for example, a verdict of valid with "ABC" for input "abc" confirms "ABC".
            if (TextUtils.isEmpty(errorMessage)) {
                confirm(inputText);
            } else {
                confirm(errorMessage);
            }
        } else {
            // if no message from provider, show default message
            if (TextUtils.isEmpty(errorMessage)) {
                showErrorDialog(context.getResources().getString(R.string.msg_invalid_input));
            } else {
                showErrorDialog(errorMessage);
            }
        }
    }

    @Override
    public void dismiss() {
        // Reports the current resultCode, which is -2 unless confirm has set -1 first.
        disconnectInput(resultCode);
        SlideDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    public void show(InputMethodConstants.InputMethodType type, Context context, TextInputData popupData,
            KeyboardEventListener keyboardEventListener) {
        // With no data nothing is shown, and the state from the previous show is kept.
        if (popupData == null) {
            Log.e(TAG, "Custom keyboard popupData is null.");
            return;
        } else {
            this.inputMethodType = type;
            this.context = context;
            fieldId = popupData.getFieldId();
            needValidCheck = popupData.isNeedValidCheck();
            this.listener = keyboardEventListener;
            maxLength = popupData.getMaxLength();
            // Defaults to cancel, so any dismissal that does not go through confirm reports -2.
            resultCode = -2;

            String title = popupData.getFieldDescription();
            // The field data is cast to String; null becomes an empty input box.
            String defValue = (String) popupData.getFieldData();

            if (defValue == null) {
                defValue = "";
            }

            View v = LayoutInflater.from(context).inflate(R.layout.paperless_layout_native_keyboard,
                    null);
            initViews(type, v);

            // For example, a maxLength of 8 makes the box refuse a ninth character, while 0 or a
            // negative value leaves it unlimited.
            if (maxLength > 0) { // Length more than zero is valid
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                inputView.setFilters(FilterArray);
            }

            titleView.setText(title);
            inputView.setText(defValue);
            // Places the cursor after the prefilled text.
            inputView.setSelection(inputView.getText().toString().length());
            SlideDialog.show(context, "", title, v, null, type);

            if (v != null) {
                // Posted so it runs after SlideDialog.show has added the view. The soft keyboard
                // opens only if focus is granted, but the input method is connected either way.
                v.post(new Runnable() {

                    @Override
                    public void run() {
                        if (inputView.requestFocus()) {
                            InputMethodManager imm = (InputMethodManager) (NativeKeyboardDialog.this.context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE));
                            imm.showSoftInput(inputView, 0);
                        }
                        connectInput();
                    }
                });
            }
        }
    }
}
