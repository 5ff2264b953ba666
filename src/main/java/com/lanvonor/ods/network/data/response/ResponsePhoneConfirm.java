/*
 * Holds a reply of five Strings: returnCd, responseSeq, responseCi, responseDi and
 * confirmDateTime. Gson fills them, and the getters and setters are marked @NonNull but pass
 * values through untouched.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponsePhoneConfirm {

    // 결과코드
    @SerializedName("returnCd")
    @NonNull
    private String returnCd ;

    // 응답처리번호
    @SerializedName("responseSeq")
    @NonNull
    private String responseSeq ;

    // CI
    @SerializedName("responseCi")
    @NonNull
    private String responseCi ;

    // DI
    @SerializedName("responseDi")
    @NonNull
    private String responseDi ;

    // 인증일시
    @SerializedName("confirmDateTime")
    @NonNull
    private String confirmDateTime ;

    @NonNull
    public String getReturnCd() {
        return returnCd;
    }

    @NonNull
    public String getResponseSeq() {
        return responseSeq;
    }

    @NonNull
    public String getResponseCi() {
        return responseCi;
    }

    @NonNull
    public String getResponseDi() {
        return responseDi;
    }

    @NonNull
    public String getConfirmDateTime() {
        // Returned as the raw text from the reply; no date format is applied or checked.
        return confirmDateTime;
    }

    public void setReturnCd(@NonNull String returnCd) {
        this.returnCd = returnCd;
    }

    public void setResponseSeq(@NonNull String responseSeq) {
        this.responseSeq = responseSeq;
    }

    public void setResponseCi(@NonNull String responseCi) {
        this.responseCi = responseCi;
    }

    public void setResponseDi(@NonNull String responseDi) {
        this.responseDi = responseDi;
    }

    public void setConfirmDateTime(@NonNull String confirmDateTime) {
        this.confirmDateTime = confirmDateTime;
    }
}
