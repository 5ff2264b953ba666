/*
 * Handles taps on push notifications, which arrive as broadcasts from the PendingIntent built in
 * VanFirebaseMessagingService. If the app is running, the incoming intent is redirected to a
 * screen chosen from the current foreground activity and started there. If the app is not running,
 * it starts the package's launcher intent instead.
 */
package com.lanvonor.ods.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanvonor.ods.VanActivityLifeCycleCallback;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.ui.license.LicenseActivity;
import com.lanvonor.ods.ui.login.LoginActivity;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.update.UpdateFormActivity;
import com.lanvonor.ods.ui.version.VersionInfoActivity;
import com.lanvonor.ods.ui.webview.WebViewActivity;
import com.lanvonor.ods.utils.VanLog;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VanLog.log("d", "Received broadcast from notification");

        gotoActivity(context, intent);
    }

    //로그인 여부 확인
    public boolean isLogined(Context context) {
        // Returns true only when AuthManager holds a van code that is non-null and not
        // VanCode.EMPTY.
        return AuthManager.getInstance(context).getVanCd() != null
                && AuthManager.getInstance(context).getVanCd() != VanCode.EMPTY;
    }

    public void gotoActivity(Context context, Intent intent) {
        //앱 실행 중일 경우
        if (VanActivityLifeCycleCallback.isRunning()) {
            VanLog.log("v", "Application is Running");

            // A null name means the foreground activity cannot be found, so the tap is ignored.
            ComponentName componentName = VanActivityLifeCycleCallback.getForegroundActivityName();

            if (componentName == null) {
                VanLog.log("e", "Top Activity Name is Null");
                return;
            }

            String topActivityName = componentName.getClassName();

            VanLog.log("v", "Current Top Activity : " + topActivityName);

            //메인 화면일 경우
            if (topActivityName.equals(MainActivity.class.getName())) {
                // The received intent is reused with a new target, so its extras, including the
                // pushed van code, reach the chosen activity.
                intent.setComponent(componentName);
            } else if (topActivityName.equals(LoginActivity.class.getName())) {
                //로그인 화면일 경우
                intent.setComponent(componentName);
            } else if (topActivityName.equals(WebViewActivity.class.getName())
                    || topActivityName.equals(LicenseActivity.class.getName())
                    || topActivityName.equals(VersionInfoActivity.class.getName())) {
                //웹뷰, 라이선스, 버전 정보 화면에서 알람 클릭 시 메인 화면으로
                intent.setComponent(new ComponentName(context, MainActivity.class));
            } else if (topActivityName.equals(UpdateFormActivity.class.getName())) {
                //업데이트 양식 화면일 경우
                //로그인 화면으로
                intent.setComponent(new ComponentName(context, LoginActivity.class));
            } else {
                //그 외 액티비티일 경우
                //아무 동작도 하지 않음
                VanLog.log("v", "No Action When Tab Notification");

                return;
            }

            // NEW_TASK is required to start an activity from a receiver's non-activity context.
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            context.startActivity(intent);
        } else { //앱 실행 중이 아닐 경우

            VanLog.log("v", "Application is NOT Running");

            // Starts the app the same way its launcher icon does; the destination screen is
            // whatever the launcher entry opens.
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(launchIntent);
        }
    }
}
