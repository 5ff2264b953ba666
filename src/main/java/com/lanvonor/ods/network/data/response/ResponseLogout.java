/*
 * Holds a logout reply of two Strings, result and desctiption, filled by Gson and exposed through
 * plain accessors and a two-line toString.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

public class ResponseLogout {
    /**
     * 결과값
     */
    @SerializedName("result")
    private String result;

    /**
     * 결과정보
     */
    @SerializedName("desctiption")
    private String desctiption;

    /**
     * Gson reads this value from the JSON key "desctiption", spelled exactly as in the annotation.
     * Renaming the field is harmless, but changing that string changes which key is read.
     */
    public String getDesctiption() {
        return desctiption;
    }

    public String getResult() {
        return result;
    }

    public void setDesctiption(String desctiption) {
        this.desctiption = desctiption;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "result : " + result + "\n" +
                "desctiption : " + desctiption;
    }
}
