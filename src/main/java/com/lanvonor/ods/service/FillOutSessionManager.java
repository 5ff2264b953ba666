/*
 * Process-wide singleton that binds to and starts the session service when filling out begins, and
 * unbinds and stops it when filling out ends. On connection the ServiceConnection stores the
 * service and immediately resets its countdown. The bound and binding flags, changed under the
 * synchronized start and stop methods, let stopSession unbind even before the connection has
 * arrived.
 */
package com.lanvonor.ods.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 작성 중일 때 처리를 위한 세션을 구분하기 위한 Manager
 */
public class FillOutSessionManager {
    private boolean bound;
    // true between bindService and the arrival of the connection
    private boolean binding;
    private FillOutSessionManageService service;
    private static FillOutSessionManager instance = new FillOutSessionManager();
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the service runs in this process and its onBind returns a
            // LocalBinder.
            FillOutSessionManageService.LocalBinder binder = (FillOutSessionManageService.LocalBinder) service;
            FillOutSessionManager.this.service = binder.getService();
            bound = true;
            binding = false;
            // the filling-out session's countdown runs from the moment the service is bound
            FillOutSessionManager.this.service.updateSession();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            // Clearing bound lets a later startSession bind again.
            bound = false;
        }
    };

    // Singleton Pattern
    public static FillOutSessionManager getInstance() {
        return instance;
    }

    public synchronized void startSession(Context context) {
        // Only bound is checked, so calls are ignored once the connection has arrived.
        if (!bound) {
            Intent intent = new Intent(context, FillOutSessionManageService.class);
            // Binding gives access to updateSession, and starting makes onStartCommand run and the
            // notification appear. The application context keeps the binding independent of the
            // calling activity.
            context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_IMPORTANT);
            context.getApplicationContext().startService(intent);
            binding = true;
        }
    }

    public synchronized void stopSession(Context context) {
        // Including binding makes a session that is stopped before onServiceConnected still
        // unbind.
        if (bound || binding) {
            Intent intent = new Intent(context, FillOutSessionManageService.class);
            // The service is destroyed only once it is both unbound and stopped, so both calls are
            // made.
            context.getApplicationContext().unbindService(serviceConnection);
            context.getApplicationContext().stopService(intent);
            bound = false;
            binding = false;
        }
    }
}
