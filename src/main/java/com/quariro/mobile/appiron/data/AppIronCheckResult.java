/*
 * Mutable holder for one integrity-check outcome, filled by AppIronCheck.
 */
package com.quariro.mobile.appiron.data;

public class AppIronCheckResult {
    public boolean isSuccess;
    public String resultCode;
    public String sessionId;
    public String token;

    public int errorMsgResId;
}
