/*
 * A key with centred text that copies its laid-out position and width into public fields on every
 * layout pass, so keypad code can read them as plain fields.
 */
package com.quarira.transkey;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One key of a keypad. keyCode is the key's index in its keypad's key table, or one of the
 * function codes of TransKeyActivity (KEY_DELETE ...); the other fields place it on the keypad.
 */
public class KeyInput extends TextView {
    public int keyCode;
    public int keyType;
    public int column;
    public int keyLeft;
    public int keyWidth;
    public int left;
    public int right;
    public int centerX;
    public int posY;

    public KeyInput(Context context, int keyCode) {
        super(context);
        this.keyCode = keyCode;
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        keyLeft = l;
        left = l;
        right = r;
        // For example, l 100 and r 160 give keyWidth 60 and centerX 130.
        keyWidth = r - l;
        centerX = (l + r) / 2;
        posY = t;
    }
}
