/*
 * Displays a fixed text in a slide dialog and reports the user's choice back to a keyboard
 * listener. show stores the call's state in the shared singleton, inflates the text view and opens
 * SlideDialog. After a delay it connects to the input method with the slide view's height. A
 * button click stores a result code, dismisses (which disconnects with that code) and then calls
 * onConfirm. show must run before onClick, since the text view and field id are only set there.
 */
package com.ml.inputmethod.dialog.etc;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.inputmethod.util.AutoResizeTextView;

/**
 * 키패드 영역을 Hidden으로 유지하고 전달 데이터를 설명 부분에 전달 하여 보여준다
 * 
 */
public class StaticHiddenTextDialog extends BaseDialog implements View.OnClickListener {
    private final static String logTag = StaticHiddenTextDialog.class.getCanonicalName();
    /**
     * One instance is shared by every caller, so each show call overwrites the field id, listener
     * and text view of the previous one.
     */
    private static StaticHiddenTextDialog instance = null;
    private String fieldId;
    private KeyboardEventListener listener;
    /**
     * Passed to disconnectInputMethod on dismiss. show resets it to -2, so a dismiss without a
     * button click reports -2, the same as the left button.
     */
    private int resultCode;
    private InputMethodConstants.InputMethodType inputMethodType;
    private AutoResizeTextView textView;

    /**
     * Does nothing when there is no listener or no slide view, so the connection can be skipped
     * silently.
     */
    private void connectToInputMethod() {
        BaseDialog.IBaseDialog iBaseDialog = getIBaseDialogListener();
        if (iBaseDialog != null) {
            View baseView = SlideDialog.getSlideDialog();
            if (baseView != null) {
                iBaseDialog.connectInputMethod(this, fieldId, baseView.getHeight());
            }
        }
    }

    private void disconnectFromInputMethod(int retCode) {
        BaseDialog.IBaseDialog iBaseDialog = getIBaseDialogListener();
        if (iBaseDialog != null) {
            iBaseDialog.disconnectInputMethod(this, retCode, fieldId);
        }
    }

    /**
     * @return 정적 인스턴스를 반환 - 싱글톤 패턴 적용
     */
    public static StaticHiddenTextDialog getInstance() {
        if (instance == null) {
            instance = new StaticHiddenTextDialog();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // Disconnection runs before the slide closes and uses whatever resultCode holds at that
        // moment.
        disconnectFromInputMethod(resultCode);

        SlideDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.slide_dialog_btn_left) {
            // The code is set before dismiss because dismiss reads it when disconnecting.
            resultCode = -2;
            dismiss();
            // The dialog is already dismissed at this point, so a null listener only skips the
            // callback.
            if (listener == null) {
                return;
            }
            listener.onConfirm(inputMethodType, fieldId, ""); // -- 세번째 파라메터는
                                                               // static
                                                               // hidden text이기 때문에
                                                               // 전달 하지 않음.
        } else if (v.getId() == R.id.slide_dialog_btn_right) {
            resultCode = -1;
            dismiss();
            if (listener == null) {
                return;
            }

            // 표시된 텍스트를 세번째 파라메터로 그대로 전달함.
            listener.onConfirm(inputMethodType, fieldId, textView.getText().toString());
        }
    }

    /**
     * 슬라이드 형태로 보여준다.
     * 
     * @param inputMethodType
     *            - 호출 inputmethod 형태
     * @param context
     *            - activity
     * @param popupData
     *            - 담겨온 데이터
     * @param listener
     *            - 콜백 리스너
     */
    public void show(InputMethodConstants.InputMethodType inputMethodType, Context context, TextInputData popupData,
            KeyboardEventListener listener) {
        // 예외처리를 한다...
        if (popupData == null) {
            Log.e(logTag, "popupData is null");
            return;
        }

        this.inputMethodType = inputMethodType;
        this.listener = listener;
        this.resultCode = -2;
        this.fieldId = popupData.getFieldId();

        // The text shown in the content area, and later returned by the right button.
        String text = popupData.getStaticHiddenText();
        String description = popupData.getFieldDescription();

        // 1. 컨텐츠 영역을 만들어낸다.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; SlideDialog.show places it.
        View contentView = inflater.inflate(R.layout.paperless_layout_static_hidden_text, null);
        textView = contentView.findViewById(R.id.tv_static_hidden);
        textView.setText(text);

        // 2. 슬라이드 영역을 활성화 한다.
        SlideDialog.show(context, "", description, contentView, this, this.inputMethodType);

        // 3. 연결한다. 0.3초 후 실행한다.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectToInputMethod();
            }
        }, 300);
    }
}
