/*
 * Decodes a response that gives a frcName and an isLargeFrc flag.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseCheckLargeFrc {

    @SerializedName("frcName")
    @NonNull
    private String frcName;

    /**
     * A primitive boolean, so an absent key leaves it false; the explicit key lets Gson map it
     * even though the setter is named setLargeFrc.
     */
    @SerializedName("isLargeFrc")
    @NonNull
    private boolean isLargeFrc;

    @NonNull
    public String getFrcName() {
        return frcName;
    }

    @NonNull
    public boolean isLargeFrc() {
        return isLargeFrc;
    }

    public void setFrcName(@NonNull String frcName) {
        this.frcName = frcName;
    }

    public void setLargeFrc(@NonNull boolean largeFrc) {
        isLargeFrc = largeFrc;
    }

    @Override
    public String toString() {
        return    "frcName : " + frcName
                + "\nisLargeFrc : " + isLargeFrc;
    }
}
