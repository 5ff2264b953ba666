/*
 * Callback that a KeypadView calls with the KeyInput of each key pressed.
 */
package com.quarira.transkey;

/**
 * Receives the keys pressed on a keypad view.
 */
public interface IKeypadActionListener {
    void onKey(KeyInput key);

    void onDrawPopup(KeyInput key);
}
