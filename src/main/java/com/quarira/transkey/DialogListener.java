/*
 * Callback that receives the keypad dialog and its root view once those views exist.
 */
package com.quarira.transkey;

import android.app.Dialog;
import android.view.View;

/**
 * Told when the keypad dialog has built its views.
 */
public interface DialogListener {
    void onViewCreated(Dialog dialog, View root);
}
