package com.ml.util.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Android IME Action 이벤트 관련 처리 부분을 개선한 custom EditText.<br>
 *
 * {@link #onFocusChanged(boolean, int, android.graphics.Rect)} 에서<br>
 * focus 를 잃었을 때(focused 가 false 인 경우) IME action 을 reset 한다.<br>
 */
public class IMEEditText extends EditText {
    private boolean actionCommitted = true;
    private ImeAction imeAction = ImeAction.NONE;

    private int forcedImeAction = -1;

    public IMEEditText(Context context) {
        super(context);
    }

    public IMEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void resetImeAction() {
        switch (imeAction) {
            case BACK:
            case DONE:
            case NONE:
                break;
        }

        actionCommitted = true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // -1 means no forced action, and the connection is returned untouched.
        if (forcedImeAction == -1) {
            return super.onCreateInputConnection(outAttrs);
        } else {
            InputConnection inCon = super.onCreateInputConnection(outAttrs);

            // Isolates the action bits from the flag bits.
            int imeAction = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;

            // 기본 IME action 값이 강제 값과 다른 경우
            if (imeAction != forcedImeAction) { // 값 변경
                // XOR clears the current action bits, which are known to be set, then OR applies
                // the forced action. The swap happens for any differing action. For example,
                // DONE (6) becomes SEARCH (3), and an unspecified action (0) is replaced as well.
                outAttrs.imeOptions = (outAttrs.imeOptions ^ imeAction) | forcedImeAction;
            }

            // IME_FLAG_NO_ENTER_ACTION flag 가 확인된 경우, 해당 값을 제거한다.
            if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) { // remove flag
                // With this flag set the keyboard shows a plain enter key instead of the action,
                // so clearing it keeps the forced action visible.
                outAttrs.imeOptions = outAttrs.imeOptions & ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }

            return inCon;
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        // DONE is recorded and super is skipped, so TextView's default DONE handling does not run.
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            imeAction = ImeAction.DONE;
        } else {
            super.onEditorAction(actionCode);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (!focused && !actionCommitted) {
            imeAction = ImeAction.NONE;
            resetImeAction();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release is recorded, before the IME handles it; super still runs, so the
        // key is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            imeAction = ImeAction.BACK;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void onKeyboardVisibleChanged(boolean currentlyVisible, boolean previouslyVisible) {
        if (currentlyVisible && !previouslyVisible && !actionCommitted) {
            resetImeAction();
        }
    }

    /**
     * edittext에 IME Action을 설정한다.
     */
    public void setIMEActionForce(int action) {
        forcedImeAction = action;
    }

    private enum ImeAction {
        NONE,
        BACK,
        DONE
    }
}
