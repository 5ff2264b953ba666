/*
 * Holds the result codes that the licence-region correction reports, from success through each
 * kind of rejected input.
 */
package com.quariro.mobile.data.license;

/**
 * Outcomes of the licence-region correction.
 */
public class LicenseConstants {
    public enum CorrectionErr {
        ERR_CODE_SUCCESS, ERR_CODE_FAIL, ERR_CODE_NULL, ERR_CODE_INVALID_LENGTH, ERR_CODE_INVALID_FORMAT,
        ERR_CODE_EQUAL_SIMILARITY, ERR_CODE_UNDER_FIFTY_SIMILARITY
    }
}
