/*
 * Reformats numeric input in an EditText with thousands separators as it is typed, then shrinks
 * the text size to fit the field.
 */
package com.ml.inputmethod.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import java.util.regex.Pattern;

public class ThousandFormatTextWatcher implements TextWatcher {
    /**
     * Last formatted text written back. Comparing against it stops the setText below from
     * reformatting again when it re-enters onTextChanged.
     */
    private String lastText = "";

    private EditText editText;
    private Context context;

    public ThousandFormatTextWatcher(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    private boolean isDigitsOrCommas(String src){
        Pattern pattern = Pattern.compile("^[0-9|,]*$");
        return pattern.matcher(src).matches();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text with any other character is left alone, neither formatted nor resized.
        if(!isDigitsOrCommas(s.toString()))
            return;

        if(!s.toString().equals(lastText)) {
            // Existing commas are stripped so the digits are grouped afresh on every edit.
            String inputString = s.toString().trim().replace(",","");
            lastText = CommUtils.makeStringComma(inputString);

            editText.setText(lastText);
            TextAutoResizeUtil textAutoResizeUtil = new TextAutoResizeUtil(context, 28f);
            // Uses a new helper view on every change, with a 28px maximum. The size it returns is
            // in pixels, so it is applied as a pixel size.
            textAutoResizeUtil.refitText(lastText, editText.getWidth(), editText.getHeight());
            float currentTextSize = textAutoResizeUtil.getCurrentTextSize();
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            // setText resets the selection, so the caret is put back at the end of the formatted
            // text.
            Selection.setSelection(editText.getText(), lastText.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
