/*
 * Maps the two-character error codes carried in gateway responses to a short English message, and
 * resolves a received code back to its constant.
 */
package com.selberia.tsa.common.gwproto;

/**
 * 에러 코드
 */
public enum ErrorCode {
    TSGW_OK("00", "OK"),
    TSGW_ERR_INTERNAL("01", "Internal Error"),
    TSGW_ERR_TSACLIENT("02", "TSAClient Error"),
    TSGW_ERR_TSACOMMON("03", "TSACommon Error");

    private String code;
    private String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 코드 값으로 enum 가져 옴
     *
     * @param code Enum의 코드 값
     */
    public static ErrorCode fromCode(String code) {
        // A linear scan over the constants; a null or unknown code such as "04" matches none, so
        // the method ends in a RuntimeException.
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.getCode().equals(code)) {
                return errorCode;
            }
        }
        throw new RuntimeException("no matching value");
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
