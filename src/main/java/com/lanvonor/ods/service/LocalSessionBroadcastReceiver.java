/*
 * Turns the session-expired broadcast into an app exit by launching AppExitActivity with exit
 * reason 0, in a new task that replaces the existing one.
 */
package com.lanvonor.ods.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.ui.base.AppExitActivity;

public class LocalSessionBroadcastReceiver extends BroadcastReceiver {
    /**
     * Must match the action that FillOutSessionManageService puts on its broadcast.
     */
    public static final String ACTION_LOCAL_SESSION_EXPIRED = "com.lanvonor.ods_action_local_session_expired";

    @Override
    public void onReceive(Context context, Intent receiveIntent) {
        if (receiveIntent.getAction().equals(ACTION_LOCAL_SESSION_EXPIRED)) {
            Intent exitIntent = new Intent(context, AppExitActivity.class);
            exitIntent.putExtra(VansConstants.INTENT_APP_EXIT_REASON, 0);
            // NEW_TASK is required to start an activity from a receiver's context. Combined with
            // CLEAR_TASK, it clears the task's existing activities, so only the exit screen
            // remains.
            exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(exitIntent);
        }
    }
}
