/*
 * Carries the values for a phone authentication request: rrNum, name, mobileCd and mobileNum, each
 * serialized under a key equal to its field name. The constructor sets all four. The setters can
 * replace them later and carry no @NonNull on their parameters.
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RequestPhoneAuthBody {
    @SerializedName("rrNum")
    @NonNull
    private String rrNum;

    @SerializedName("name")
    @NonNull
    private String name;

    @SerializedName("mobileCd")
    @NonNull
    private String mobileCd;

    @SerializedName("mobileNum")
    @NonNull
    private String mobileNum;

    /**
     * The parameter order is rrNum, name, mobileCd, mobileNum, matching the field order. All are
     * Strings, so the compiler cannot catch swapped arguments.
     */
    public RequestPhoneAuthBody(@NonNull String rrNum, @NonNull String name, @NonNull String mobileCd, @NonNull String mobileNum
    ) {
        this.rrNum = rrNum;
        this.name = name;
        this.mobileCd = mobileCd;
        this.mobileNum = mobileNum;
    }

    public String getMobileCd() {
        return mobileCd;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getName() {
        return name;
    }

    public String getRrNum() {
        return rrNum;
    }

    public void setMobileCd(String mobileCd) {
        this.mobileCd = mobileCd;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRrNum(String rrNum) {
        this.rrNum = rrNum;
    }
}
