/*
 * Holds the signed-in user's session in one process-wide instance: identifiers, session keys,
 * cookies and server times for the main and QVAN back ends. getInstance creates the instance on
 * first use and reloads the device id from preferences whenever it is null or empty, so the id
 * comes back after clear(). The init overloads store a new session and then seed CryptoManager,
 * and in the longer form also CryptoManagerQVAN, with the device id and the matching server time.
 * isLoggedIn reports true once init has stored a non-null session key and false again after
 * clear().
 */
package com.lanvonor.ods.manager;

import android.content.Context;

import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.network.api.crypto.CryptoManager;
import com.lanvonor.ods.network.api.crypto.CryptoManagerQVAN;
import com.lanvonor.ods.utils.CommonPreference;

public class AuthManager {

    /**
     * Created lazily by getInstance; only the Context passed on the first call ever reaches the
     * constructor.
     */
    private static AuthManager instance;

    private VanCode vanCd;
    private String deviceId;
    private String salrCd;
    private String angCd;
    private String userId;
    private String sessionKey;
    private String sessionKeyQvan;
    private String cookies;
    private String serverTime;
    private String qvanServerTime;

    // inject context when getInstance() first calls.
    private AuthManager(Context context) {
        // The device id is read from the stored preference value, not passed in by the caller.
        this.deviceId = CommonPreference.getPreferenceString(context, VansConstants.PREF_FIREBASE_ID);
    }

    public static AuthManager getInstance(Context context) {
        if(instance == null) {
            synchronized (AuthManager.class) {
                if(instance == null)
                    instance = new AuthManager(context);
            }
        }

        // This check runs on every call, not only the first, so a device id wiped by clear() or
        // missing when the instance was built is read from preferences again.
        if(instance.getDeviceId() == null || instance.getDeviceId().length() == 0) {
            instance.setDeviceId(CommonPreference.getPreferenceString(context, VansConstants.PREF_FIREBASE_ID));
        }

        return instance;
    }

    /**
     * Starts a main back-end session and leaves the QVAN fields at their previous values. The
     * device id is re-read from preferences before CryptoManager is seeded, so the crypto layer
     * and getDeviceId see the same id.
     */
    public void init(Context context, VanCode vanCd, String userId, String salrCd, String angCd, String sessionKey, String serverTime, String cookies) {
        this.vanCd = vanCd;
        this.userId = userId;
        this.salrCd = salrCd;
        this.angCd = angCd;
        this.sessionKey = sessionKey;
        this.cookies = cookies;
        this.serverTime = serverTime;
        this.deviceId = CommonPreference.getPreferenceString(context, VansConstants.PREF_FIREBASE_ID);

        CryptoManager.getInstance().initialize(deviceId, serverTime);
    }

    public void init(Context context, VanCode vanCd, String deviceId, String userId, String salrCd, String angCd, String sessionKey, String sessionKeyQvan, String cookies, String serverTime, String qvanServerTime) {
        this.vanCd = vanCd;
        this.deviceId = deviceId;
        this.userId = userId;
        this.salrCd = salrCd;
        this.angCd = angCd;
        this.sessionKey = sessionKey;
        this.sessionKeyQvan = sessionKeyQvan;
        this.cookies = cookies;
        this.serverTime = serverTime;
        this.qvanServerTime = qvanServerTime;
        this.deviceId = CommonPreference.getPreferenceString(context, VansConstants.PREF_FIREBASE_ID);

        // Each crypto singleton is seeded with its own server time: the main one with serverTime,
        // the QVAN one with qvanServerTime.
        CryptoManager.getInstance().initialize(this.deviceId, serverTime);
        CryptoManagerQVAN.getInstance().initialize(this.deviceId, qvanServerTime);
    }

    public void clear() {
        this.vanCd = null;
        this.angCd = null;
        this.userId = null;
        this.sessionKey = null;
        this.sessionKeyQvan = null;
        this.cookies = null;
        this.deviceId = null;
        this.serverTime = null;
        this.qvanServerTime = null;
    }

    /**
     * Depends only on sessionKey, so a session started with a null key counts as logged out.
     */
    public boolean isLoggedIn() {
        return sessionKey != null;
    }


    // getter, setter
    public String getAngCd() {
        return angCd;
    }

    public String getCookies() {
        return cookies;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getQvanServerTime() {
        return qvanServerTime;
    }

    public String getSalrCd() {
        return salrCd;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSessionKeyQvan() {
        return sessionKeyQvan;
    }

    public String getSlCd() {
        return angCd;
    }

    public String getUserId() {
        return userId;
    }

    public VanCode getVanCd() {
        return vanCd;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "AuthManager{" +
                "mVanCd=" + vanCd +
                ", mDeviceId='" + deviceId + '\'' +
                ", mSalrCd='" + salrCd + '\'' +
                ", mAngCd='" + angCd + '\'' +
                ", mUserId='" + userId + '\'' +
                ", mSessionKey='" + sessionKey + '\'' +
                ", mSessionKeyQvan='" + sessionKeyQvan + '\'' +
                ", mCookies='" + cookies + '\'' +
                ", mServerTime='" + serverTime + '\'' +
                ", mServerTimeQvan='" + qvanServerTime + '\'' +
                '}';
    }
}
