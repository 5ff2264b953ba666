/*
 * Displays text through a mask. The transformation wraps the source in a CharSequence that,
 * position by position, shows the mask character wherever the pattern holds that character at the
 * same index, or at every position when there is no pattern. The wrapper keeps a reference to the
 * source rather than a copy, so each read reflects the source's current contents.
 */
package com.ml.util;

import android.graphics.Rect;
import android.text.GetChars;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.View;

public class MaskTransformationMethod implements TransformationMethod {

    private final char maskChar;

    /**
     * Compared index by index with the text; a null or empty pattern masks every character.
     */
    private final String maskPattern;

    /**
     * 패턴을 활용하여 입력시 마스크 문자를 변경할 수 있다.
     *
     * @param maskChar
     * @param maskPattern
     */
    public MaskTransformationMethod(char maskChar, String maskPattern) {
        this.maskChar = maskChar;
        this.maskPattern = maskPattern;
    }

    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return new MaskedCharSequence(charSequence, maskChar, maskPattern);
    }

    /**
     * Left empty because the mask does not depend on focus.
     */
    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused,
                               int direction, Rect previouslyFocusedRect) {
    }

    /**
     * 패턴에 따라 문자를 마스크 문자로 치환하여 보여주는 문자열.
     */
    private static class MaskedCharSequence implements CharSequence, GetChars {
        private CharSequence source;
        private char maskChar;
        private String maskPattern;

        public MaskedCharSequence(CharSequence sequence, char maskChar, String patternString) {
            source = sequence;
            this.maskChar = maskChar;
            maskPattern = patternString;
        }

        @Override
        public char charAt(int index) {
            // 마스크 패턴 정보가 없으면 전부다 특정 문자로 치환한다.
            if (maskPattern == null || maskPattern.isEmpty()) {
                return maskChar;
            }

            /*
             * 패턴문자열의 index에 해당하는 문자가 마스크 문자이면 치환하고,
             * 그 외에는 원래 문자를 그대로 둔다.
             */
            if (index < maskPattern.length() && (maskPattern.charAt(index) == maskChar)) {
                if (source.charAt(index) != maskChar) {
                    return maskChar;
                }
            }
            return source.charAt(index);
        }

        @Override
        public void getChars(int start, int end, char[] dest, int off) {
            // The source characters are copied first, and only masked positions are overwritten; i
            // indexes the source, while i - start + off indexes dest.
            TextUtils.getChars(source, start, end, dest, off);

            for (int i = start; i < end; i++) {
                if (maskPattern == null || maskPattern.isEmpty()) {
                    dest[i - start + off] = maskChar;
                    continue;
                }

                /*
                 * 패턴문자열의 index에 해당하는 문자가 마스크 문자이면 치환하고,
                 * 그 외에는 원래 문자를 그대로 둔다.
                 */
                if (i < maskPattern.length() &&
                        (maskPattern.charAt(i) == maskChar) &&
                        (source.charAt(i) != maskChar)) {
                    dest[i - start + off] = maskChar;
                }
            }

        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Goes through getChars, so substrings and toString carry the mask rather than the raw
            // text.
            char[] subChar = new char[end - start];
            getChars(start, end, subChar, 0);
            return new String(subChar);
        }

        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }
    }
}
