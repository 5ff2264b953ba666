/*
 * Pairs an imei with a dvcCode, set through the constructor or the setters, and maps them to JSON
 * keys of the same names.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

public class ResponseDvcModel {

    @SerializedName("imei")
    private String imei;

    @SerializedName("dvcCode")
    private String dvcCode;

    public ResponseDvcModel(String imei, String dvcCode) {
        this.imei = imei;
        this.dvcCode = dvcCode;
    }

    public String getDvcCode() {
        return dvcCode;
    }

    public String getImei() {
        return imei;
    }

    public void setDvcCode(String dvcCode) {
        this.dvcCode = dvcCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Quotes both values, so imei "123" and dvcCode "A10" give ResponseDvcModel{imei='123',
     * dvcCode='A10'}.
     */
    @Override
    public String toString() {
        return "ResponseDvcModel{" +
                "imei='" + imei + '\'' +
                ", dvcCode='" + dvcCode + '\'' +
                '}';
    }
}
