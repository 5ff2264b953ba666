/*
 * Decoded reply holding errorCode, errorMsg and tId. Gson writes the fields and no setters exist,
 * so values come only from deserialization.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseGetProducts {

    @SerializedName("errorCode")
    @NonNull
    private String errorCode;

    @SerializedName("errorMsg")
    @NonNull
    private String errorMsg;

    @SerializedName("tId")
    @NonNull
    private String tId;

    @NonNull
    public String getErrorCode() {
        // Returns null, not "", when the key was absent; the @NonNull mark does not change that.
        return errorCode;
    }

    @NonNull
    public String getErrorMsg() {
        return errorMsg;
    }

    @NonNull
    public String gettId() {
        return tId;
    }
}
