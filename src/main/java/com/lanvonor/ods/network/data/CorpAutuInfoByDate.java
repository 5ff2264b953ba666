/*
 * Groups CorpAutuInfo entries under one issuedDate. It has only getters, so its values come only
 * from deserialization.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CorpAutuInfoByDate {
    @SerializedName("issuedDate")
    private String issuedDate;

    @SerializedName("info")
    private List<CorpAutuInfo> info;

    public List<CorpAutuInfo> getInfo() {
        return info;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public String toString()
    {
        String str = "issuedDate : " + issuedDate + "\n";
        // Throws NullPointerException when the JSON had no info key, because info is then null.
        str += "info : " + info.toString();

        return str;
    }
}
