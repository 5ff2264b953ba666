/*
 * Gson target for a response that returns strMercId and strBizrNo together with errorCode and
 * errorMsg; every field is a string marked @NonNull and exposed through a getter and a setter.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseCheckFrcReg {

    /**
     * The annotation is only a static-analysis hint; a response missing any of these four keys
     * still yields a null field.
     */
    @SerializedName("errorCode")
    @NonNull
    private String errorCode;

    @SerializedName("errorMsg")
    @NonNull
    private String errorMsg;

    @SerializedName("strBizrNo")
    @NonNull
    private String strBizrNo;

    @SerializedName("strMercId")
    @NonNull
    private String strMercId;

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorMsg() {
        return errorMsg;
    }

    @NonNull
    public String getStrBizrNo() {
        return strBizrNo;
    }

    @NonNull
    public String getStrMercId() {
        return strMercId;
    }

    public void setErrorCode(@NonNull String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(@NonNull String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStrBizrNo(@NonNull String strBizrNo) {
        this.strBizrNo = strBizrNo;
    }

    public void setStrMercId(@NonNull String strMercId) {
        this.strMercId = strMercId;
    }

    /**
     * Lists strMercId first, then strBizrNo, errorCode and errorMsg, one "name : value" per line;
     * a null field prints as "null".
     */
    @Override
    public String toString() {
        return    "strMercId : " + strMercId
                + "\nstrBizrNo : " + strBizrNo
                + "\nerrorCode : " + errorCode
                + "\nerrorMsg : " +errorMsg;
    }
}
