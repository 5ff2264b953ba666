/*
 * Receives Firebase Cloud Messaging data messages and tokens. Each message's data map is decoded
 * into a business name, status code and van code. The service then increments a per-van-code
 * counter in preferences, broadcasts the van code to any listening screen, and posts a
 * notification whose tap goes to NotificationReceiver. New tokens are saved to preferences under
 * VansConstants.PREF_FCM_TOKEN when they differ from the stored one.
 */
package com.lanvonor.ods.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.R;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.utils.CommonPreference;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class VanFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is used; any notification payload in the message is ignored here.
        Map<String, String> dataMap = remoteMessage.getData();

        showNotification(dataMap);
    }

    //토큰 새로 고침 콜백이 발생 하면 토큰을 가져옴
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        // The token is read from FirebaseInstanceId, not from the token parameter.
        String curToken = FirebaseInstanceId.getInstance().getToken();

        saveToken(curToken);
    }

    //토큰이 바뀌었으면 환경설정에 저장함
    private void saveToken(String curToken) {
        // Null or empty tokens are only logged and never overwrite the stored value.
        if (curToken == null || curToken.isEmpty()) {
            VanLog.log("e", "No token to registration");

            return;
        }

        VanLog.log("d", "Token to Refresh : " + curToken);

        String preToken = CommonPreference.getPreferenceString(
                getApplicationContext(),
                VansConstants.PREF_FCM_TOKEN, "");

        // Writes only when the token changed, so a repeat of the same token causes no preference
        // write.
        if (!curToken.equals(preToken)) {
            CommonPreference.setPreferenceString(
                    getApplicationContext(),
                    VansConstants.PREF_FCM_TOKEN, curToken);
        }
    }

    private void showNotification(Map<String, String> dataMap) {
        if (dataMap == null) {
            VanLog.log("e", "RemoteMessage dataMap is NULL");

            return;
        }

        String bsnsNm = dataMap.get(VansConstants.PUSH_KEY_BSNM_NAME);
        String statusCd = dataMap.get(VansConstants.PUSH_KEY_STS_CD);
        String authDate = dataMap.get(VansConstants.PUSH_KEY_AUTH_DATE);
        String vanCode = dataMap.get(VansConstants.PUSH_KEY_VAN_CODE);

        // The business name arrives URL-encoded in EUC-KR. A missing name becomes an empty string
        // so the span below has a valid range, and if the charset is unsupported the raw text is
        // kept.
        try {
            if (bsnsNm == null) {
                bsnsNm = "";
            } else {
                bsnsNm = URLDecoder.decode(bsnsNm, "EUC-KR");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The counter and the broadcast run before the notification is built, so a listening
        // screen can update even before the notification is shown.
        incrementPushCount(vanCode);
        broadcastVanCode(vanCode);

        SpannableStringBuilder sspBuilder
                = new SpannableStringBuilder(bsnsNm);

        // Only the name is bolded: for a name of length 3, the span covers 0 to 3, and the tab and
        // status text appended afterwards stay plain.
        sspBuilder.setSpan(
                (new StyleSpan(Typeface.BOLD)),
                0, bsnsNm.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sspBuilder.append("\t");
        sspBuilder.append(VoMapper.convertCertStscoToString(statusCd));

        // Explicitly targets NotificationReceiver and carries the van code it forwards to the
        // opened screen.
        Intent startIntent = new Intent(this, NotificationReceiver.class);

        startIntent.putExtra(VansConstants.INTENT_RECEIVED_PUSH_VAN_CODE, vanCode);

        PendingIntent pendingIntent = null;

        // From API 31 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. The request code is the time in seconds, so 5,999 ms gives 5, and taps in
        // different seconds get separate PendingIntents.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, (int) (System.currentTimeMillis() / 1000), startIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getBroadcast(this, (int) (System.currentTimeMillis() / 1000), startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder notificationBuilder = null;

        // From API 26 (O), the builder uses the package name as the notification channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationBuilder = new NotificationCompat.Builder(this, getPackageName());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_app)
                .setContentTitle(vanCode)
                .setContentText(sspBuilder)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification ID is the same seconds value, so a second message within the same
        // second replaces the first notification.
        nManager.notify((int) (System.currentTimeMillis() / 1000), notificationBuilder.build());
    }

    private void incrementPushCount(String vanCode) {
        if (vanCode == null || vanCode.isEmpty()) {
            return;
        }

        String key = CommonUtils.getPushPrefKey(vanCode);
        // The count is stored per van code and starts at 0 when absent; a stored 2 becomes 3.
        int count = CommonPreference.getPreferenceInt(getApplicationContext(), key, 0);

        CommonPreference.setPreferenceInt(getApplicationContext(), key, ++count);
    }

    //메인화면에서 노티피케이션 수신시 처리
    private void broadcastVanCode(String vanCode) {
        // Sent even when vanCode is null, in which case the extra is null.
        Intent intent = new Intent(VansConstants.ACTION_RECEIVE_NOTIFICATION);
        intent.putExtra(VansConstants.INTENT_RECEIVED_PUSH_VAN_CODE, vanCode);

        sendBroadcast(intent);
    }
}
