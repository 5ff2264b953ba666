/*
 * Carries a vanagntId and a vanCode for a corporate auth-info request, serialized under keys
 * matching the field names.
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RequestCorpAuthInfo {
    @SerializedName("vanagntId")
    @NonNull
    private String vanagntId;
            
    @SerializedName("vanCode")
    @NonNull
    private String vanCode;

    /**
     * The arguments come in field order, vanagntId then vanCode. Both are plain Strings, so
     * swapped arguments compile without warning.
     */
    public RequestCorpAuthInfo(String vanagntId, String vanCode) {
        this.vanagntId = vanagntId;
        this.vanCode = vanCode;
    }

    @NonNull
    public String getVanCode() {
        return vanCode;
    }

    @NonNull
    public String getVanagntId() {
        return vanagntId;
    }

    public void setVanCode(@NonNull String vanCode) {
        this.vanCode = vanCode;
    }

    public void setVanagntId(@NonNull String vanagntId) {
        this.vanagntId = vanagntId;
    }
}
