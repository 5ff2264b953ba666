/*
 * Carries an email and applSeq pair; Gson's reflective decoding sets the values, not any method in
 * this class.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseCorpManagerEmail {

    @SerializedName("email")
    @NonNull
    private String email;

    @SerializedName("applSeq")
    @NonNull
    private String applSeq;

    @NonNull
    public String getApplSeq() {
        return applSeq;
    }

    @NonNull
    public String getEmail() {
        return email;
    }
}
