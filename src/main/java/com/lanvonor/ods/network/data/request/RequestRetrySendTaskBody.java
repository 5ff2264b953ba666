/*
 * Wraps a single applSeq, fixed at construction since there is no setter, serialized under the key
 * "applSeq".
 */
package com.lanvonor.ods.network.data.request;

import com.google.gson.annotations.SerializedName;

public class RequestRetrySendTaskBody {
    @SerializedName("applSeq")
    private String applSeq;

    public RequestRetrySendTaskBody(String applSeq) {
        this.applSeq = applSeq;
    }

    public String getApplSeq() {
        return applSeq;
    }
}
