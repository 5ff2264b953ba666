/*
 * Carries an applSeq and an email for a retry-send request, serialized under keys matching the
 * field names.
 */
package com.lanvonor.ods.network.data.request;

import com.google.gson.annotations.SerializedName;

public class RequestRetrySendCorpEmailBody {
    @SerializedName("applSeq")
    private String applSeq;
    @SerializedName("email")
    private String email;

    /**
     * Both fields stay null until their setters are called.
     */
    public RequestRetrySendCorpEmailBody() {
    }

    public String getApplSeq() {
        return applSeq;
    }

    public String getEmail() {
        return email;
    }

    public void setApplSeq(String applSeq) {
        this.applSeq = applSeq;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
