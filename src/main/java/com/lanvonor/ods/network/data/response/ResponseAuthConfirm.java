/*
 * Only truthYn has a setter; errorCode and errorMsg come only from the parsed response and stay
 * null when it omits them.
 */
package com.lanvonor.ods.network.data.response;

/**
 * Answer of the identity-card checks: truthYn is "Y" when the card is genuine.
 */
public class ResponseAuthConfirm {
    private String truthYn;
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getTruthYn() {
        return truthYn;
    }

    public void setTruthYn(String truthYn) {
        this.truthYn = truthYn;
    }
}
