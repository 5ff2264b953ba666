package com.lanvonor.ods.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansConstants;

/**
 * Tells why the app ends (intent_app_exit_reason; 0: the time for filling out ran out) and closes
 * it.
 */
public class AppExitActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_exit);
        int reason = getIntent().getIntExtra(VansConstants.INTENT_APP_EXIT_REASON, 0);
        ((TextView) findViewById(R.id.app_exit_tv_message)).setText(reason == 0 ? R.string.app_exit_reason_session_expired : R.string.app_exit_reason_unknown);
        findViewById(R.id.app_exit_btn_confirm).setOnClickListener(v -> finishAffinity());
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
