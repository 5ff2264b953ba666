/*
 * Wraps the bntpCdList array of a JSON response as a list of ResponseBntpCd entries.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBntpCdInfo {

    /**
     * Null when the key is absent and empty when the array is [], so callers should check for
     * both.
     */
    @SerializedName("bntpCdList")
    private List<ResponseBntpCd> bntpCdList;

    public List<ResponseBntpCd> getBntpCdList() {
        return bntpCdList;
    }

    public void setBntpCdList(List<ResponseBntpCd> bntpCdList) {
        this.bntpCdList = bntpCdList;
    }
}
