/*
 * Bundles the vanagntId, eprNo and agnCd for an application check request, each under a JSON key
 * equal to its field name. All three are marked @NonNull, but the androidx annotation is only
 * checked by lint and not at runtime.
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RequestCheckAppl {
    @SerializedName("vanagntId")
    @NonNull
    private String vanagntId;
    @SerializedName("eprNo")
    @NonNull
    private String eprNo;
    @SerializedName("agnCd")
    @NonNull
    private String agnCd;

    /**
     * The argument order is eprNo, agnCd, vanagntId, which differs from the field order. All three
     * are Strings, so swapped arguments still compile.
     */
    public RequestCheckAppl(@NonNull String eprNo, @NonNull String agnCd, @NonNull String vanagntId) {
        this.eprNo = eprNo;
        this.agnCd = agnCd;
        this.vanagntId = vanagntId;
    }

    @NonNull
    public String getAgnCd() {
        return agnCd;
    }

    @NonNull
    public String getEprNo() {
        return eprNo;
    }

    @NonNull
    public String getVanagntId() {
        return vanagntId;
    }

    public void setAgnCd(@NonNull String agnCd) {
        this.agnCd = agnCd;
    }

    public void setEprNo(@NonNull String eprNo) {
        this.eprNo = eprNo;
    }

    public void setVanagntId(@NonNull String vanagntId) {
        this.vanagntId = vanagntId;
    }
}
