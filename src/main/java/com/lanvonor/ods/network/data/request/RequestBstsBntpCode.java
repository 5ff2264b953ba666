/*
 * Carries four codes for a request, serialized through Gson's @SerializedName keys. Two of those
 * keys differ from the Java field names, so the wire format cannot be read off the getters.
 */
package com.lanvonor.ods.network.data.request;

import com.google.gson.annotations.SerializedName;

public class RequestBstsBntpCode {
    /**
     * The value is sent under the key "oagent", not "sellerCode". Renaming this field or its
     * accessors leaves the JSON key unchanged.
     */
    @SerializedName("oagent")
    private String sellerCode;
    /**
     * The value is sent under the key "cagent", not "agentCode".
     */
    @SerializedName("cagent")
    private String agentCode;
    @SerializedName("vanagntId")
    private String vanagntId;
    @SerializedName("refCd")
    private String refCd;

    public String getAgentCode() {
        return agentCode;
    }

    public String getRefCd() {
        return refCd;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public String getVanagntId() {
        return vanagntId;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public void setRefCd(String refCd) {
        this.refCd = refCd;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public void setVanagntId(String vanagntId) {
        this.vanagntId = vanagntId;
    }
}
