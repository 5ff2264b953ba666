/*
 * Immutable code and message pair, built only through the create factories. equals and hashCode
 * compare both fields, so Resource values holding one compare by content.
 */
package com.lanvonor.ods.repository.resource;

import java.util.Objects;

/**
 * Error code and text of a failed call: the server's error code and message when its error body
 * parses, otherwise the HTTP code and the raw body.
 */
public class ErrorDetail {
    public final int code;
    public final String message;

    private ErrorDetail(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorDetail create(int code) {
        // The message stays null when only a code is known.
        return new ErrorDetail(code, null);
    }

    public static ErrorDetail create(int code, String message) {
        return new ErrorDetail(code, message);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorDetail that = (ErrorDetail) o;
        // Objects.equals treats two null messages as equal, so create(404) equals another
        // create(404).
        return code == that.code && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, message);
    }

    @Override
    public String toString() {
        return "ErrorDetail{code=" + code + ", message='" + message + "'}";
    }
}
