/*
 * An editable text field that consumes every hover event itself by returning true, without calling
 * the superclass handler.
 */
package com.ml.inputmethod.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class KeyboardInputView extends AppCompatEditText {
    public KeyboardInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        return true;
    }
}
