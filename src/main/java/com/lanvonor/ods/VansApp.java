/*
 * This Application subclass sets up process-wide services in onCreate: Firebase, shared executors,
 * a crash handler, logging, base URLs, a notification channel, activity tracking, the installation
 * id and the security provider. It also serves as a locator. Each repository getter passes the
 * base URLs, the auth manager, the database and the shared executors to that repository's
 * getInstance. Those getters depend on fields set in onCreate. A session timeout is an exact
 * wall-clock alarm whose deadline is mirrored in preferences: refresh cancels and reschedules it,
 * and clear cancels it and stores -1.
 */
package com.lanvonor.ods;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.quariro.mobile.data.MIDReaderProfile;
import com.ml.util.MsgLog;
import com.selberia.mvaccine.MVaccine;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.api.ApiFactory;
import com.lanvonor.ods.repository.AppRepository;
import com.lanvonor.ods.repository.ConfigRepository;
import com.lanvonor.ods.repository.EtcRepository;
import com.lanvonor.ods.repository.FileRepository;
import com.lanvonor.ods.repository.FormRepository;
import com.lanvonor.ods.repository.NoticeRepository;
import com.lanvonor.ods.repository.PhoneAuthRepository;
import com.lanvonor.ods.repository.TaskRepository;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.ui.splash.SplashActivity;
import com.lanvonor.ods.utils.CommonPreference;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import org.apache.log4j.Level;

public class VansApp extends MultiDexApplication {

    private CrashHandler crashHandler;
    private AppExecutors appExecutors;

    /**
     * These are copied from VansBuildConfig by initBaseUrls during onCreate and stay null until
     * then.
     */
    private String baseApiUrl;
    private String baseWebUrl;
    private String baseWebPageUrl;
    private String baseAppironUrl;
    private String baseQvanUrl;

    /**
     * Both are set only by refreshSessionTimeout. clearSessionTimeout checks them for null because
     * it can run before any timeout was scheduled in this process, for example from onTerminate.
     */
    private AlarmManager alarmManager;
    private PendingIntent sessionTimeoutIntent;

    /**
     * AuthManager and VansDB are looked up through their getInstance calls on every use instead of
     * being cached in fields.
     */
    private AuthManager getAuthManager() {
        return AuthManager.getInstance(this);
    }

    private VansDB getVansDatabase() {
        return VansDB.getsInstance(this);
    }

    /**
     * If the installation id lookup failed, a generated UUID is stored instead, so
     * PREF_FIREBASE_ID gets a value after either outcome.
     */
    private void saveFirebaseId(Task task) {
        String installationId;

        if (task.isSuccessful()) {
            installationId = (String) task.getResult();
        } else {
            installationId = CommonUtils.createUUID();
        }

        CommonPreference.setPreferenceString(getApplicationContext(), VansConstants.PREF_FIREBASE_ID, installationId);
    }

    /**
     * Channels exist only from API 26. On older versions nothing is created. The channel id is the
     * package name, so notifications posted to that id use these settings.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // The id of the channel.
            String channelId = this.getApplicationContext().getPackageName();

            // The user-visible name of the channel.
            CharSequence channelName = "SVAN";

            // The user-visible description of the channel.
            String description = "SVAN";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            // Values are milliseconds that alternate off and on, starting with a delay: wait 100,
            // vibrate 200, wait 100, vibrate 200.
            mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            // VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its
            // content.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Creating a channel whose id already exists keeps the user's changes to its settings,
            // so running this on every start does not reset them.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Every debug flag here follows BuildConfig.DEBUG, which is false in this build.
     */
    private void configureLogging() {
        // m-Vaccin 디버깅
        MVaccine.getInstance().setDebuggable(BuildConfig.DEBUG);
        MsgLog.setDebug(BuildConfig.DEBUG);

        // 인지어스 라이브러리 디버깅
        MIDReaderProfile.getInstance().DEBUGABLE = BuildConfig.DEBUG;

        // INFO and higher levels are written under an SVAN-Log folder in the app-specific external
        // files directory.
        VanLog.configure(getExternalFilesDir(null).getAbsolutePath() + "/SVAN-Log", Level.INFO, true, false);
    }

    private void initBaseUrls() {
        baseApiUrl = VansBuildConfig.BASE_API_URL;
        baseWebUrl = VansBuildConfig.BASE_WEB_URL;
        baseWebPageUrl = VansBuildConfig.BASE_WEB_PAGE_URL;
        baseAppironUrl = VansBuildConfig.BASE_APPIRON_URL;
        baseQvanUrl = VansBuildConfig.BASE_API_URL_QVAN;
    }

    /**
     * Cancels the pending alarm if this process scheduled one, then replaces the stored deadline
     * with -1.
     */
    public void clearSessionTimeout() {
        VanLog.log("d", "clearSessionTimeout...");

        if (alarmManager != null) {
            if (sessionTimeoutIntent != null) {
                alarmManager.cancel(sessionTimeoutIntent);
            }
        }

        CommonPreference.setPreferenceLong(getApplicationContext(), VansConstants.PREF_ALARM_SESSION_TIMEOUT_MILLIS, -1L);
    }

    public AppExecutors getAppExecutors() {
        return appExecutors;
    }

    /**
     * Like the other repository getters, this builds its service arguments on every call. Whether
     * an existing repository is reused is up to that repository's getInstance.
     */
    public AppRepository getAppRepository() {
        return AppRepository.getInstance(ApiFactory.createAppService(baseApiUrl), getAuthManager(), appExecutors);
    }

    public String getBaseAppironURL() {
        return baseAppironUrl;
    }

    public String getBaseWebPageURL() {
        return baseWebPageUrl;
    }

    public String getBaseWebURL() {
        return baseWebUrl;
    }

    public ConfigRepository getConfigRepositroy() {
        return ConfigRepository.getInstance(getApplicationContext(), appExecutors);
    }

    public EtcRepository getEtcRepository() {
        // Takes two services built from different base URLs, the main API one and the QVAN one.
        return EtcRepository.getInstance(ApiFactory.createEtcService(baseApiUrl), ApiFactory.createEtcServiceQVAN(baseQvanUrl), getAuthManager(), appExecutors);
    }

    public FileRepository getFilRepository() {
        return FileRepository.getInstance(baseApiUrl, getAuthManager(), appExecutors);
    }

    public FormRepository getFormRepository() {
        return FormRepository.getInstance(getVansDatabase(), ApiFactory.createFormService(baseApiUrl), ApiFactory.createBizManagerService(baseApiUrl), getAuthManager(), appExecutors);
    }

    public LocalFileManager getLocalFileManager() {
        return LocalFileManager.getInstance(this);
    }

    public LocalPathManager getLocalPathManager() {
        return LocalPathManager.getInstance(this);
    }

    public NoticeRepository getNoticeRepository() {
        return NoticeRepository.getInstance(getVansDatabase(), ApiFactory.createNoticeService(baseApiUrl), getAuthManager(), appExecutors);
    }

    /**
     * Phone authentication uses only the QVAN base URL.
     */
    public PhoneAuthRepository getPhoneAuthRepository() {
        return PhoneAuthRepository.getInstance(ApiFactory.createPhoneAuthServiceQVAN(baseQvanUrl), getAuthManager(), appExecutors);
    }

    public TaskRepository getTaskRepository() {
        return TaskRepository.getInstance(getVansDatabase(), ApiFactory.createTaskService(baseApiUrl), getAuthManager(), appExecutors);
    }

    public TempRepository getTempRepository() {
        return TempRepository.getInstance(getVansDatabase(), appExecutors);
    }

    public UserRepository getUserRepository() {
        return UserRepository.getInstance(
                getVansDatabase(),
                ApiFactory.createUserLoginService(baseApiUrl),
                ApiFactory.createUserLogoutService(baseApiUrl),
                ApiFactory.createUserService(baseApiUrl),
                getAuthManager(),
                appExecutors);
    }

    public VanRepository getVanRepository() {
        return VanRepository.getInstance(getVansDatabase(),
                ApiFactory.createVanService(baseApiUrl),
                getAuthManager(),
                appExecutors);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Firebase is set up first, so the installation id request and the crash handler's
        // Crashlytics calls can use it.
        FirebaseApp.initializeApp(this);

        // Created before any repository getter can hand it on.
        appExecutors = new AppExecutors();

        // The constructor captures the default handler that exists at this moment. It must
        // therefore run before setDefaultUncaughtExceptionHandler replaces that handler, or it
        // would capture itself.
        crashHandler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        configureLogging();
        initBaseUrls();
        createNotificationChannel();

        registerActivityLifecycleCallbacks(new VanActivityLifeCycleCallback());

        VanLog.log("i", String.format("[SVAN] Build Type: %s, Debuggable: %s", VansBuildConfig.BUILD_TYPE, VansBuildConfig.DEBUGGABLE));

        // The id arrives asynchronously and is saved by the completion listener, so the preference
        // may still be unset when onCreate returns.
        setUniqueIdentifiers();

        try {
            // Updates the security provider through Google Play services when needed. A failure is
            // only printed, and startup goes on.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        clearSessionTimeout();
        super.onTerminate();
    }

    public void refreshSessionTimeout() {
        // Clearing first cancels the previous alarm, so only one timeout is pending. It also
        // writes -1 briefly until the new deadline is stored at the end.
        clearSessionTimeout();
        VanLog.log("d", "refreshSessionTimeout...");
        // The deadline is wall-clock time, to match RTC_WAKEUP. For example, if
        // SESSION_TIMEOUT_MILLIS were 600000 and the time now is T, the alarm fires at T + 600000
        // and that value is stored.
        long timeout = System.currentTimeMillis() + VansConstants.SESSION_TIMEOUT_MILLIS;
        alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

        // From API 23, setExactAndAllowWhileIdle lets the alarm fire in Doze, and the
        // PendingIntent is immutable. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with
        // request code 8090 and this action, so the old one cannot fire.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sessionTimeoutIntent = PendingIntent.getBroadcast(getApplicationContext(), 8090, new Intent(VansConstants.ACTION_ALARM_SESSION_TIMEOUT), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeout, sessionTimeoutIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sessionTimeoutIntent = PendingIntent.getBroadcast(getApplicationContext(), 8090, new Intent(VansConstants.ACTION_ALARM_SESSION_TIMEOUT), PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeout, sessionTimeoutIntent);
        } else {
            sessionTimeoutIntent = PendingIntent.getBroadcast(getApplicationContext(), 8090, new Intent(VansConstants.ACTION_ALARM_SESSION_TIMEOUT), PendingIntent.FLAG_CANCEL_CURRENT);
            // Below API 19, set is already exact.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeout, sessionTimeoutIntent);
        }

        // Written after scheduling, so the preference holds the deadline of the alarm that is now
        // pending.
        CommonPreference.setPreferenceLong(getApplicationContext(), VansConstants.PREF_ALARM_SESSION_TIMEOUT_MILLIS, timeout);
    }

    public void restartApp() {
        // Schedules SplashActivity rather than starting it now. NEW_TASK with CLEAR_TASK opens it
        // in a fresh task and removes the old activities.
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 12345, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 12345, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 15000 ms (15 seconds) later, measured since boot including sleep, so a
        // change to the wall clock does not move the restart. FLAG_ONE_SHOT lets the intent be
        // sent only once.
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 15000, pendingIntent);
    }

    /**
     * Attaches the user id and the VAN code to later Crashlytics reports. vanCode must not be
     * null, because getCode is called on it.
     */
    public void setCrashlyticsUser(VanCode vanCode, String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
        FirebaseCrashlytics.getInstance().setCustomKey("VAN_ID", vanCode.getCode());
    }

    public void setUniqueIdentifiers() {
        FirebaseInstallations
                .getInstance()
                .getId()
                .addOnCompleteListener(task -> {
                    saveFirebaseId(task);
                });
    }

    /**
     * An inner class, so it can call restartApp and getApplicationContext on this VansApp. For an
     * uncaught exception it schedules the restart, logs version and device details, then passes
     * the exception to the handler it captured.
     */
    class CrashHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler defaultHandler;

        public CrashHandler() {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        private void logCrash(Throwable ex) {
            String stackTrace = CommonUtils.getStackTrace(ex);

            // If the package lookup fails, version stays empty and versionCode stays -1, and the
            // report is still written.
            PackageInfo info = null;
            String version = "";
            int versionCode = -1;
            String deviceName = android.os.Build.MODEL;
            String deviceVersion = android.os.Build.VERSION.RELEASE;

            try {
                info = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                version = info.versionName;
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // With versionName 1.22 and versionCode 39, this gives two leading newlines, then "-
            // Version : 1.22" and "- Version code : 39", then the model and OS release lines, and
            // the stack trace on the lines after "- Stack trace :".
            String crashLog = String.format("\n\n- Version : %s", version)
                    + String.format("\n- Version code : %s", versionCode)
                    + String.format("\n- Device model name : %s", deviceName)
                    + String.format("\n- Device OS version : %s", deviceVersion)
                    + String.format("\n- Stack trace : \n%s", stackTrace);

            VanLog.log("e", crashLog);

            // Adds the text to the custom log that goes with the next report Crashlytics records.
            FirebaseCrashlytics.getInstance().log(crashLog);
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The restart alarm is scheduled before logging, so it is already set even if logging
            // throws.
            restartApp();

            logCrash(ex);

            // Handing the exception to the previous default handler keeps the platform's normal
            // crash handling, which usually ends the process.
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
