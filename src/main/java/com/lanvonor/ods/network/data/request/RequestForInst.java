/*
 * Carries a vanagntId and a foreign card code forCd for a request. It also defines five string
 * constants with a lint-only @StringDef that marks them as the allowed forCd values.
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestForInst {
    @SerializedName("vanagntId")
    private String vanagntId;
    @SerializedName("forCd")
    private String forCd;

    /**
     * The codes are the strings "1" to "5", not ints, matching the String type of forCd.
     */
    public static final String VISA = "1";
    public static final String MASTER = "2";
    public static final String JCB = "3";
    public static final String UNION = "4";
    public static final String AMEX = "5";

    /**
     * SOURCE retention means this annotation is discarded after compilation. setForCd takes a
     * plain String, so nothing limits forCd to these five values at runtime.
     */
    @StringDef({VISA, MASTER, JCB, UNION, AMEX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForeignCode {}

    public String getForCd() {
        return forCd;
    }

    public String getVanagntId() {
        return vanagntId;
    }

    public void setForCd(String forCd) {
        this.forCd = forCd;
    }

    public void setVanagntId(String vanagntId) {
        this.vanagntId = vanagntId;
    }
}
