/*
 * Callback for the end of keypad input, each method receiving an Intent of extras.
 */
package com.quarira.transkey;

import android.content.Intent;

/**
 * Told when keypad input ends: done with the result extras, or cancel with the error extras.
 */
public interface ITransKeyActionListener {
    void done(Intent data);

    void cancel(Intent data);
}
