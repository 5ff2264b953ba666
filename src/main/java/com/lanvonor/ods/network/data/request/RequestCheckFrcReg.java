/*
 * Carries a tId and an agnCd for a registration check, each serialized under a key equal to its
 * field name and set once through the constructor.
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RequestCheckFrcReg {
    @SerializedName("tId")
    @NonNull
    private String tId;
    @SerializedName("agnCd")
    @NonNull
    private String agnCd;

    public RequestCheckFrcReg(@NonNull String tId, @NonNull String agnCd) {
        this.tId = tId;
        this.agnCd = agnCd;
    }

    @NonNull
    public String getAgnCd() {
        return agnCd;
    }

    /**
     * The accessor names keep the field's lowercase t, giving gettId and settId.
     */
    @NonNull
    public String gettId() {
        return tId;
    }

    public void setAgnCd(@NonNull String agnCd) {
        this.agnCd = agnCd;
    }

    public void settId(@NonNull String tId) {
        this.tId = tId;
    }
}
