/*
 * Answers two device-state questions from Android system services: whether any active device
 * administrator belongs to another package, and whether any accessibility service is enabled.
 * isControlled and isVendorControlled are aliases that forward to those two checks and add
 * nothing.
 */
package com.solrelia.smartmedic;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

// Whether another app controls the device, in which case the scan screens do not start a scan.
public final class ManagerController {
    // An active device administrator other than this app.
    public static boolean isRestricted(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A missing policy service and an empty admin list both end at the final return false, so
        // the device then counts as unrestricted.
        List<ComponentName> admins = manager == null ? null : manager.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                // Only package names are compared, so an admin component of this app never counts,
                // however many it has.
                if (!admin.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    // An accessibility service that watches the screens is on.
    public static boolean isMonitored(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting is a single string that lists the enabled services; any non-empty value
        // counts as monitored, whichever services it names.
        return !TextUtils.isEmpty(services);
    }

    public static boolean isControlled(Context context) {
        return isRestricted(context);
    }

    public static boolean isVendorControlled(Context context) {
        return isMonitored(context);
    }
}
