/*
 * Picks one of two end-of-session messages from the intent_savable_temp extra. The confirm button
 * and back both lead to goToLogin, so the screen has no other exit. goToLogin starts LoginActivity
 * in a new, cleared task with the logout flag and finishes this screen.
 */
package com.lanvonor.ods.ui.etc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.login.LoginActivity;

/**
 * The server ended the session: says so (and, with intent_savable_temp, that the application in
 * progress stays in the temporary list) and goes back to the login, logged out.
 */
public class SessionEndActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_end);
        // A caller that sends no extra gets the plain session_end text.
        boolean savable = getIntent().getBooleanExtra(VansConstants.INTENT_SAVABLE_TEMP, false);
        ((TextView) findViewById(R.id.session_end_tv_message)).setText(savable ? R.string.session_end_savable : R.string.session_end);
        findViewById(R.id.session_end_btn_confirm).setOnClickListener(v -> goToLogin());
    }

    @Override
    public void onBackPressed() {
        goToLogin();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(VansConstants.INTENT_LOGOUT_IF_NOT_AUTOLOGIN, true);
        // NEW_TASK with CLEAR_TASK removes every activity left in the task, so back from the login
        // cannot return to any earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
