/*
 * Declares the updater that the scan screens drive. The setters configure it, the check, download
 * and run steps reach the network and throw NetworkNotAvailableException when it is unavailable,
 * and the remaining methods report version, freshness and status text.
 */
package com.solrelia.smartmedic;

import android.os.Handler;

// The engine and pattern updater the scan screens drive (SmartMedicUpdaterImpl).
public interface SmartMedicUpdater {
    void setPath(String path);

    void setConfig(String config);

    void setServerUrl(String url);

    void setHandler(Handler handler);

    boolean checkUpdate() throws NetworkNotAvailableException;

    boolean downloadUpdate() throws NetworkNotAvailableException;

    boolean runUpdate() throws NetworkNotAvailableException;

    boolean runForcedUpdate() throws NetworkNotAvailableException;

    void runEngineUpdate();

    void updateDualEngine();

    boolean isLatest();

    boolean isPatternLatest();

    boolean isVirusListEmpty();

    String getEngineVersion();

    String getSecondEngineVersion();

    String getPatternVersion();

    String getEngineInfo();

    String getDatabaseInfo();

    String getUpdateInfo();
}
