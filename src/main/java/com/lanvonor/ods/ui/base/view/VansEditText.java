/*
 * An AppCompatEditText that passes the back key to a listener from onKeyPreIme. That hook sees the
 * key before the input method uses it to close the soft keyboard.
 */
package com.lanvonor.ods.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that reports the back key pressed while the soft keyboard is up.
 */
public class VansEditText extends AppCompatEditText {
    private OnBackPressListener onBackPressListener;

    public interface OnBackPressListener {
        void onBackPress();
    }

    public VansEditText(Context context) {
        super(context);
    }

    public VansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        onBackPressListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release fires the listener, so one press calls it once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackPressListener != null) {
            onBackPressListener.onBackPress();
        }
        // The event still goes to super, so the keyboard closes as usual after the listener has
        // run.
        return super.onKeyPreIme(keyCode, event);
    }
}
