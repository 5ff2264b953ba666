/*
 * Every setter, runEngineUpdate and updateDualEngine ignore their arguments and do nothing. The
 * download and run methods pass on checkUpdate's NetworkNotAvailableException, and isLatest and
 * isPatternLatest always return false.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.os.Handler;

import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedicUpdater;

/**
 * Stand-in for the anti-malware engine's updater (plain). There is no update server and no virus
 * database here: every update reports that the network is not available, the virus list is empty
 * and no pattern version is installed.
 */
public class SmartMedicUpdaterImpl implements SmartMedicUpdater {
    public SmartMedicUpdaterImpl(Context context) {
    }

    public void setPath(String path) {
    }

    public void setConfig(String config) {
    }

    public void setServerUrl(String url) {
    }

    public void setHandler(Handler handler) {
    }

    public boolean checkUpdate() throws NetworkNotAvailableException {
        throw new NetworkNotAvailableException("no update server");
    }

    public boolean downloadUpdate() throws NetworkNotAvailableException {
        return checkUpdate();
    }

    public boolean runUpdate() throws NetworkNotAvailableException {
        return checkUpdate();
    }

    public boolean runForcedUpdate() throws NetworkNotAvailableException {
        return checkUpdate();
    }

    public void runEngineUpdate() {
    }

    public void updateDualEngine() {
    }

    public boolean isLatest() {
        return false;
    }

    public boolean isPatternLatest() {
        return false;
    }

    public boolean isVirusListEmpty() {
        return true;
    }

    public String getEngineVersion() {
        return "stand-in";
    }

    public String getSecondEngineVersion() {
        return "";
    }

    public String getPatternVersion() {
        return "";
    }

    public String getEngineInfo() {
        return getEngineVersion();
    }

    public String getDatabaseInfo() {
        return getPatternVersion();
    }

    public String getUpdateInfo() {
        return "";
    }
}
