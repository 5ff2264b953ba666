/*
 * Formats a corporate registration number while it is typed, as six digits, a dash and the rest.
 * It uses BizRegiNumberTextWatcher.format with a single break after digit six. The formatting flag
 * stops the replace below from running this watcher again.
 */
package com.lanvonor.ods.ui.ocr.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 법인등록번호 입력 시 000000-0000000 형식으로 '-' 를 넣는다.
 */
public class BizRegiCorpNumberTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public BizRegiCorpNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        // 숫자가 없는 값(비영리법인 안내 문구 등)은 그대로 둔다.
        if (formatting || !editable.toString().matches("[0-9-]+")) return;
        formatting = true;
        // For example, "1234567890123" becomes "123456-7890123", while exactly six digits get no
        // dash because format adds one only when more digits follow.
        String formatted = BizRegiNumberTextWatcher.format(editable.toString(), 6);
        if (!formatted.equals(editable.toString())) {
            editable.replace(0, editable.length(), formatted);
            // The replace resets the cursor, so it is moved to the end to keep typing appending.
            editText.setSelection(editable.length());
        }
        formatting = false;
    }
}
