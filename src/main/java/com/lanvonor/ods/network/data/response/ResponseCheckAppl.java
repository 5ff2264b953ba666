/*
 * Gson target for a response that carries strRgtYn alongside errorCode and errorMsg, with
 * accessors and a multi-line toString.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseCheckAppl {

    @SerializedName("errorCode")
    @NonNull
    private String errorCode;

    @SerializedName("errorMsg")
    @NonNull
    private String errorMsg;

    @SerializedName("strRgtYn")
    @NonNull
    private String strRgtYn;

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorMsg() {
        return errorMsg;
    }

    @NonNull
    public String getStrRgtYn() {
        return strRgtYn;
    }

    public void setErrorCode(@NonNull String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(@NonNull String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStrRgtYn(@NonNull String strRgtYn) {
        this.strRgtYn = strRgtYn;
    }

    /**
     * Prints strRgtYn, errorCode and errorMsg one per line with no trailing newline, e.g.
     * "strRgtYn : Y\nerrorCode : 0000\nerrorMsg : OK".
     */
    @Override
    public String toString() {
        return    "strRgtYn : " + strRgtYn
                + "\nerrorCode : " + errorCode
                + "\nerrorMsg : " + errorMsg;
    }
}
