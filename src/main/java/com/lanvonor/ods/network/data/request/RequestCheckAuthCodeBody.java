/*
 * Carries a single authCode value, serialized under the key "authCode".
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RequestCheckAuthCodeBody {

    @SerializedName("authCode")
    @NonNull
    private String authCode;

    public RequestCheckAuthCodeBody(@NonNull String authCode) {
        this.authCode = authCode;
    }

    /**
     * getEmail and setEmail read and replace that same authCode field.
     */
    @NonNull
    public String getEmail() {
        return authCode;
    }

    public void setEmail(@NonNull String email) {
        this.authCode = email;
    }
}
