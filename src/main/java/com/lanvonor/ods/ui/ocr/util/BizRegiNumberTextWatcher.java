/*
 * Formats a business registration number while it is typed, as three digits, two digits and the
 * rest, and calls onChanged after every edit, even one that needed no reformatting. The static
 * format method is shared with the corporate-number watcher.
 */
package com.lanvonor.ods.ui.ocr.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 사업자등록번호 입력 시 000-00-00000 형식으로 '-' 를 넣고, 번호가 바뀌면 onChanged 를 호출한다.
 */
public class BizRegiNumberTextWatcher implements TextWatcher {

    private final EditText editText;
    private final Runnable onChanged;
    private boolean formatting;

    public BizRegiNumberTextWatcher(EditText editText, Runnable onChanged) {
        this.editText = editText;
        this.onChanged = onChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        // The replace below fires this callback again; the flag makes that nested call return at
        // once.
        if (formatting) return;
        formatting = true;
        String formatted = format(editable.toString(), 3, 5);
        if (!formatted.equals(editable.toString())) {
            editable.replace(0, editable.length(), formatted);
            editText.setSelection(editable.length());
        }
        formatting = false;
        // Runs after the flag is cleared and only from the outer call, so each user edit reports
        // once.
        if (onChanged != null) onChanged.run();
    }

    /**
     * 숫자만 남기고 각 위치(자릿수) 뒤에 '-' 를 넣는다.
     */
    static String format(String text, int... dashAfter) {
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder builder = new StringBuilder(digits);
        // Inserting from the last position backwards keeps the earlier indexes counted in digits,
        // since each insert shifts only the text after it. For example, "1234567890" with 3 and 5
        // becomes "12345-67890", then "123-45-67890".
        for (int i = dashAfter.length - 1; i >= 0; i--) {
            // The strict comparison leaves no trailing dash when the digits end exactly at a
            // break, so "123" stays "123".
            if (digits.length() > dashAfter[i]) builder.insert(dashAfter[i], '-');
        }
        return builder.toString();
    }
}
