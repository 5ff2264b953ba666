/*
 * Carries one masking setting: a length plus one of two option enums, chosen by which constructor
 * is used. Each constructor sets only its own enum and leaves the other null unless its setter is
 * called later.
 */
package com.quariro.mobile.data;

public class MaskingOption {

    /**
     * 마스킹 길이
     */
    private int length;

    /**
     * 마스킹 옵션
     */
    private Enums.MFMOMaskingOption mfmoMaskingOption;

    /**
     * 마스킹 옵션
     */
    private Enums.MLMaskingOption mlMaskingOption;

    /**
     * Leaves mlMaskingOption null; length is stored as given, with no range check.
     */
    public MaskingOption(Enums.MFMOMaskingOption mfmoMaskingOption, int length) {
        this.mfmoMaskingOption = mfmoMaskingOption;
        this.length = length;
    }

    /**
     * Mirrors the other constructor, so mfmoMaskingOption stays null here.
     */
    public MaskingOption(Enums.MLMaskingOption mlMaskingOption, int length) {
        this.mlMaskingOption = mlMaskingOption;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public Enums.MFMOMaskingOption getMfmoMaskingOption() {
        return mfmoMaskingOption;
    }

    public Enums.MLMaskingOption getMlMaskingOption() {
        return mlMaskingOption;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Setting one enum does not clear the other, so both can be non-null after mixed setter calls.
     */
    public void setMfmoMaskingOption(Enums.MFMOMaskingOption mfmoMaskingOption) {
        this.mfmoMaskingOption = mfmoMaskingOption;
    }

    public void setMlMaskingOption(Enums.MLMaskingOption mlMaskingOption) {
        this.mlMaskingOption = mlMaskingOption;
    }
}
