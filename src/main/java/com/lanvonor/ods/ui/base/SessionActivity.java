/*
 * Registers a receiver for the session timeout action in onCreate and unregisters it in onDestroy,
 * calling onSessionTimeout for each broadcast in between. Subclasses decide what a timeout does;
 * the static helper applies the export flag that newer Android versions need.
 */
package com.lanvonor.ods.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanvonor.ods.VansConstants;

/**
 * Screen of a logged-in session: hears the session timeout alarm that VansApp sets
 * (action_alarm_session_timeout) for as long as it lives.
 */
public abstract class SessionActivity extends BaseActivity {
    private final BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSessionTimeout();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate pairs with the unregister in onDestroy. Moving one without the
        // other leaves the receiver registered, or makes unregisterReceiver throw
        // IllegalArgumentException.
        registerLocalReceiver(this, sessionTimeoutReceiver, new IntentFilter(VansConstants.ACTION_ALARM_SESSION_TIMEOUT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sessionTimeoutReceiver);
        super.onDestroy();
    }

    /**
     * Registers a receiver for the app's own broadcasts.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, registering a receiver for app broadcasts takes an export flag.
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching it, and older versions
        // have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Runs on the main thread for each timeout broadcast received while the activity exists.
     */
    protected abstract void onSessionTimeout();
}
