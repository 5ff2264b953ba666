/*
 * Builds the login request body from the VAN code, user ID, password, optional extra-auth values,
 * session and token data, and app/device details. Three constructors chain down to one that
 * assigns every field. The class has no setters, so the body is fixed once built. osVer alone is
 * rewritten on the way in, gaining an "Android " prefix.
 */
package com.lanvonor.ods.network.data.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class RequestLoginBody {
    @SerializedName("vanCd")
    @NonNull
    private String vanCd;

    @SerializedName("userId")
    @NonNull
    private String userId;

    @SerializedName("password")
    @NonNull
    private String password;

    @Nullable
    @SerializedName("addAuth1")
    private String addAuth1;

    @SerializedName("addAuth2")
    private String addAuth2;

    @SerializedName("sessionId")
    @NonNull
    private String sessionId;

    @SerializedName("token")
    @NonNull
    private String token;

    @Nullable
    @SerializedName("appVer")
    private String appVer;

    @Nullable
    @SerializedName("model")
    private String model;

    @Nullable
    @SerializedName("osVer")
    private String osVer;

    /**
     * This is the shortest form, for logins without extra auth. It forwards to the next
     * constructor with addAuth1 as null.
     */
    public RequestLoginBody(
            @NonNull String vanCd,
            @NonNull String userId,
            @NonNull String password,
            @NonNull String sessionId,
            @NonNull String token,
            @Nullable String appVer,
            @Nullable String model,
            @Nullable String osVer) {
        // The null literal fills the addAuth1 slot. Every argument after it moves one position
        // right to match the longer signature.
        this(vanCd, userId, password, null, sessionId, token, appVer, model, osVer);
    }

    public RequestLoginBody(
            @NonNull String vanCd,
            @NonNull String userId,
            @NonNull String password,
            @Nullable String addAuth1,
            @Nullable String sessionId,
            @Nullable String token,
            @Nullable String appVer,
            @Nullable String model,
            @Nullable String osVer) {
        // The null literal fills the addAuth2 slot. Because every parameter is a String, a
        // misplaced argument in any of these chains still compiles and lands in the wrong JSON
        // key.
        this(vanCd, userId, password, addAuth1, null, sessionId, token, appVer, model, osVer);
    }

    /**
     * This constructor assigns every field. The shorter forms reach it with addAuth1 and/or
     * addAuth2 set to null.
     */
    public RequestLoginBody(
            @NonNull String vanCd, @NonNull String userId, @NonNull String password,
            @Nullable String addAuth1, @Nullable String addAuth2, @Nullable String sessionId,
            @Nullable String token, @Nullable String appVer, @Nullable String model,
            @Nullable String osVer) {
        this.vanCd = vanCd;
        this.userId = userId;
        this.password = password;
        this.addAuth1 = addAuth1;
        this.addAuth2 = addAuth2;
        this.sessionId = sessionId;
        this.token = token;
        this.appVer = appVer;
        this.model = model;
        // Java string concatenation turns a null osVer into "Android null", so this field is never
        // null after construction. For example, "13" becomes "Android 13".
        this.osVer = "Android " + osVer;
    }

    @Nullable
    public String getAddAuth1() {
        return addAuth1;
    }

    @Nullable
    public String getAddAuth2() {
        return addAuth2;
    }

    @Nullable
    public String getAppVer() {
        return appVer;
    }

    @Nullable
    public String getModel() {
        return model;
    }

    /**
     * The returned value already includes the "Android " prefix added in the constructor.
     */
    @Nullable
    public String getOsVer() {
        return osVer;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getVanCd() {
        return vanCd;
    }
}
