/*
 * A Handler bound to the Looper it is given, so every Message it receives is handled on that
 * Looper's thread.
 */
package com.ixvivia.appiron.android.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives AppIronService's results: AppIron.startService wraps it in a Messenger, and each round of
 * the service's loop posts a Message whose what is the auth code and whose obj is
 * {sessionId, token}. The app overrides handleMessage.
 */
public class AppIronEventListener extends Handler {
    public AppIronEventListener(Looper looper) {
        super(looper);
    }
}
