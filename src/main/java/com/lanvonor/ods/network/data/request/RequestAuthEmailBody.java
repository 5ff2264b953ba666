/*
 * Single-field request body: the value is fixed in the constructor and has no setter, so each
 * language needs a new instance.
 */
package com.lanvonor.ods.network.data.request;

import com.google.gson.annotations.SerializedName;

public class RequestAuthEmailBody {

    /**
     * Language of the merchant authentication mail, sent under the JSON key "langType".
     */
    @SerializedName("langType")
    private String langType;

    public RequestAuthEmailBody(String langType) {
        this.langType = langType;
    }

    public String getLangType() {
        return langType;
    }
}
