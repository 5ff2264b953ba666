package com.lanvonor.ods.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;

/**
 * 신청서 작성 제한시간이 지나면(LocalSessionBroadcastReceiver) 안내 후 앱의 모든 화면을 닫는다.
 * intent_app_exit_reason: 0 = 작성 세션 만료
 */
public class AppExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog dialog = AlertDialog.newInstance(R.string.notice, R.string.app_exit_session_expired,
                R.string.confirm, -1, (d, which) -> finishAffinity());
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), AlertDialog.TAG);
    }
}
