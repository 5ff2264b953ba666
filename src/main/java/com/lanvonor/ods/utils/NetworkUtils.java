/*
 * Decides whether the current Wi-Fi connection is secured by finding its access point in the last
 * scan results and reading that entry's capability text.
 */
package com.lanvonor.ods.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi checks for the network state monitor.
 */
public class NetworkUtils {

    /**
     * True when the connected Wi-Fi network is protected (WPA/WPA2/WPA3 or WEP) according to the
     * scan entry of its BSSID; an open network, or one that is not in the scan list, is not.
     */
    public static boolean isSecurityWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        List<ScanResult> results = wifiManager.getScanResults();
        // No connection, no BSSID or no scan results all count as unprotected.
        if (info == null || info.getBSSID() == null || results == null) {
            return false;
        }
        for (ScanResult result : results) {
            if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                // Only the first entry with the connected BSSID is checked. SAE marks WPA3, and a
                // null capability text counts as open.
                String caps = result.capabilities == null ? "" : result.capabilities;
                return caps.contains("WPA") || caps.contains("WEP") || caps.contains("SAE");
            }
        }
        return false;
    }
}
