/*
 * Holds the server's errorCode and errorMsg. The setters let code build one locally, and toString
 * prints both fields.
 */
package com.lanvonor.ods.network.data.response;

/**
 * Error body of the API server, and the body of calls that answer with a result code only.
 */
public class ResponseError {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "ResponseError{errorCode='" + errorCode + "', errorMsg='" + errorMsg + "'}";
    }
}
