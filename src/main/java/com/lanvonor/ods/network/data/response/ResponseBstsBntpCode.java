/*
 * Read-only pair with no setters; both fields get values only when a response is parsed.
 */
package com.lanvonor.ods.network.data.response;

/**
 * One business type (bsts) or item (bntp) code with its name.
 */
public class ResponseBstsBntpCode {
    private String code;
    private String codeName;

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }
}
