/*
 * Shows why the app is ending, and closes every activity of the task when the button is pressed.
 */
package com.lanvonor.ods.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvonor.ods.R;

/**
 * Closes the app after telling why (intent_app_exit_reason; 0: the filling-out session expired).
 */
public class AppExitActivity extends BaseActivity {
    public static final int REASON_SESSION_EXPIRED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_exit);
        // A missing extra counts as 0, session expired; any other number shows app_exit_default.
        int reason = getIntent().getIntExtra("intent_app_exit_reason", REASON_SESSION_EXPIRED);
        ((TextView) findViewById(R.id.tv_message)).setText(
                reason == REASON_SESSION_EXPIRED ? R.string.app_exit_session_expired : R.string.app_exit_default);
        // finishAffinity closes this activity together with those below it in the same task.
        findViewById(R.id.btn_positive).setOnClickListener(v -> finishAffinity());
    }
}
