/*
 * Builds auto-cancelling notifications for the scan screens. On Android 8.0 (API 26) and above it
 * first registers the one channel they all share. Sound and vibration are switched on only through
 * the builder's defaults flags.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

// Builds the scan screens' notifications (scan running, scan result).
public final class NotificationHelper {
    /**
     * Every notification uses this one channel id.
     */
    private static final String CHANNEL = "mvaccine_scan";

    public static Notification build(Context context, PendingIntent intent, String title, String text, String subText,
            int icon, boolean sound, boolean vibrate) {
        Notification.Builder builder;
        // From API 26 a notification needs a channel. Creating one with an id that already exists
        // does not make a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel's user-visible name is the first title it is created with, or the id
            // when that title is null.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title == null ? CHANNEL : title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentIntent(intent).setContentTitle(title).setContentText(text).setSubText(subText)
                .setSmallIcon(icon).setAutoCancel(true);
        // Each flag adds its default bit: sound only gives DEFAULT_SOUND, both false gives 0, so
        // there is no default sound or vibration.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        builder.setDefaults(defaults);
        return builder.build();
    }

    /**
     * The parameter order here is text then title, the reverse of build's title then text. The
     * ticker is set on the built notification.
     */
    public static Notification buildNotification(Context context, PendingIntent intent, String text, String title,
            String ticker, int icon, boolean sound, boolean vibrate) {
        Notification notification = build(context, intent, title, text, null, icon, sound, vibrate);
        notification.tickerText = ticker;
        return notification;
    }
}
