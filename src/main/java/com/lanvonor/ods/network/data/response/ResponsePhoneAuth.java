/*
 * Holds a reply with returnCd and responseSeq. Gson fills it from JSON, and plain accessors read
 * or replace the values.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponsePhoneAuth {

    // 결과코드
    @SerializedName("returnCd")
    @NonNull
    private String returnCd ;

    // 응답처리번호
    @SerializedName("responseSeq")
    @NonNull
    private String responseSeq ;

    public String getResponseSeq() {
        return responseSeq;
    }

    public String getReturnCd() {
        return returnCd;
    }

    public void setResponseSeq(String responseSeq) {
        this.responseSeq = responseSeq;
    }

    public void setReturnCd(String returnCd) {
        this.returnCd = returnCd;
    }
}
