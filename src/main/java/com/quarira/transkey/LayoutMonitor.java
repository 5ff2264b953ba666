/*
 * Holds the controller it was built for and nothing else; it has no behaviour of its own.
 */
package com.quarira.transkey;

/**
 * Belongs to one TransKeyCtrl, the controller whose layout it watches.
 */
public class LayoutMonitor {
    private final TransKeyCtrl ctrl;

    public LayoutMonitor(TransKeyCtrl ctrl) {
        this.ctrl = ctrl;
    }
}
