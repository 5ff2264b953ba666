/*
 * A single cd/val string pair that Gson decodes from JSON, with plain accessors;
 * ResponseBntpCdInfo holds a list of these.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

public class ResponseBntpCd {

    @SerializedName("cd")
    private String cd;

    @SerializedName("val")
    private String val;

    public String getCd() {
        return cd;
    }

    public String getVal() {
        return val;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
