package com.selberia.mvaccine;

/**
 * Stand-in for the anti-malware library's entry object (plain): VansApp.onCreate sets whether it
 * logs for debugging; there is no engine behind it.
 */
public final class MVaccine {
    private static final MVaccine INSTANCE = new MVaccine();
    private boolean debuggable;

    public static MVaccine getInstance() {
        return INSTANCE;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }
}
