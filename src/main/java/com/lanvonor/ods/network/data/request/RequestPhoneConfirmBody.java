/*
 * Carries an smsNum together with a responseSeq for a phone confirmation request, both serialized
 * under keys equal to their field names.
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RequestPhoneConfirmBody {
    @SerializedName("smsNum")
    @NonNull
    private String smsNum;

    @SerializedName("responseSeq")
    @NonNull
    private String responseSeq;

    /**
     * The order is smsNum first, then responseSeq. Both are Strings, so reversing them compiles.
     */
    public RequestPhoneConfirmBody(@NonNull String smsNum, @NonNull String responseSeq) {
        this.smsNum = smsNum;
        this.responseSeq = responseSeq;
    }

    @NonNull
    public String getResponseSeq() {
        return responseSeq;
    }

    @NonNull
    public String getSmsNum() {
        return smsNum;
    }

    public void setResponseSeq(@NonNull String responseSeq) {
        this.responseSeq = responseSeq;
    }

    public void setSmsNum(@NonNull String smsNum) {
        this.smsNum = smsNum;
    }
}
