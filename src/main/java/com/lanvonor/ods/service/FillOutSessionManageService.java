/*
 * Runs a foreground countdown while an application form is being filled out. When the countdown
 * elapses it broadcasts the session-expired action to this app's package and calls stopSelf.
 * onStartCommand puts the service in the foreground with a notification. Bound clients reach the
 * instance through LocalBinder and call updateSession to restart the countdown from the full three
 * hours. The timer field is shared by startSessionTimer, stopSessionTimer and onDestroy, and
 * onDestroy cancels the timer and every notification this app has posted.
 */
package com.lanvonor.ods.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lanvonor.ods.R;
import com.lanvonor.ods.utils.VanLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 작성중일시 제한시간 체크를 위한 서비스 백그라운드 스레드
 */
public class FillOutSessionManageService extends Service {

    /**
     * Returned from every onBind, so each bound client's getService yields this same service
     * instance.
     */
    private final IBinder localBinder = new LocalBinder();
    private TimerTask sessionTimerTask;
    /**
     * Null whenever no countdown is running; stopSessionTimer resets it so a new Timer is built on
     * the next start.
     */
    private Timer timer;

    public FillOutSessionManageService() {
    }

    /**
     * 서비스에 자신을 구분하는 Local 구분을 담기 위한 LocalBinder
     */
    public class LocalBinder extends Binder {
        public FillOutSessionManageService getService() {
            return FillOutSessionManageService.this;
        }
    }

    /**
     * 작성중일 시 제한시간 종료시 {@link LocalSessionBroadcastReceiver} 의 리시버가 실행되어 앱을 종료하기 위한 브로드캐스트 날림
     */
    private void sendSessionExpiredBroadcast() {
        Intent sendBroadcastIntent = new Intent(LocalSessionBroadcastReceiver.ACTION_LOCAL_SESSION_EXPIRED);
        // Limits delivery to receivers inside this app's own package, which includes
        // LocalSessionBroadcastReceiver.
        sendBroadcastIntent.setPackage(getPackageName());
        getBaseContext().sendBroadcast(sendBroadcastIntent);
    }

    /**
     * 해당 서비스가 사라질 때 Notification 제거
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification posted by this app, not only the foreground one
        // with id 4.
        notificationManager.cancelAll();
    }

    /**
     * 작성중일시 시작되었던 백그라운드 스레드 Timer 중단
     */
    private void stopSessionTimer() {
        // The null check makes repeated stops harmless. A cancelled Timer cannot be scheduled
        // again, so the field is cleared to force a fresh one.
        if (null != timer) {
            VanLog.log("d", "세션 타이머 종료");
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        VanLog.log("d", "세션 타이머 서비스 종료");
        // Passing true also removes the foreground notification before the timer and remaining
        // notifications are cleared.
        stopForeground(true);

        stopSessionTimer();
        cancelNotifications();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        VanLog.log("d", "세션 서비스 시작");

        // A null intent arrives when the system recreates this START_STICKY service after killing
        // it; no session exists then, so the service stops and asks not to be restarted.
        if (null == intent) {
            stopSessionTimer();
            stopSelf();
            return START_NOT_STICKY;
        }

        // From Android O the builder requires a channel id, and the package name is passed as that
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(getApplicationContext(), getApplicationContext().getPackageName())
                    .setContentTitle("QVAN")
                    .setContentText(getResources().getString(R.string.noti_msg_doing_fill_out))
                    .setSmallIcon(R.mipmap.ic_launcher_app)
                    .setContentIntent(contentIntent).build();
            startForeground(4, notification);
        } else {
            PendingIntent contentIntent;
            // FLAG_IMMUTABLE is only available from API 23, so older versions use
            // FLAG_UPDATE_CURRENT alone.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                contentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else {
                contentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("QVAN")
                    .setContentText(getResources().getString(R.string.noti_msg_doing_fill_out))
                    .setSmallIcon(R.mipmap.ic_launcher_app)
                    .setContentIntent(contentIntent).build();
            // Both branches use id 4, so repeated start commands replace the same notification
            // instead of adding another.
            startForeground(4, notification);
        }

        // START_STICKY makes the system recreate the service after it is killed, which leads to
        // the null-intent branch above.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 작성중일 때 세션 타이머 백그라운드 스레드
     */
    public void startSessionTimer() {
        VanLog.log("d", "세션 타이머 시작");
        // The task runs on the Timer's own thread, so the broadcast and stopSelf happen off the
        // main thread.
        sessionTimerTask = new TimerTask() {
            @Override
            public void run() {
                VanLog.log("d", "세션 만료됨");
                sendSessionExpiredBroadcast();
                stopSelf();
            }
        };
        // A daemon thread does not keep the process alive on its own.
        timer = new Timer("localSessionTimer", true);
        // Both delay and period are 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours, which still
        // fits in an int. Any running timer is not cancelled here; updateSession stops the old one
        // first so only one countdown exists.
        timer.schedule(sessionTimerTask, 3 * 60 * 60 * 1000, 3 * 60 * 60 * 1000);
    }

    /**
     * Resets the countdown, so the three hours are measured from the latest call.
     */
    public void updateSession() {
        stopSessionTimer();
        startSessionTimer();
    }
}
