/*
 * A KeypadView built on new default settings in which only sequentialKey comes from the caller,
 * plus the type, layout number and width it was given. The longer constructor forwards to the
 * shorter one. Both pass keypadType straight to KeypadView, so the keys depend on that argument
 * and on sequentialKey rather than on the settings' keypad type.
 */
package com.quarira.transkey;

import android.content.Context;

/**
 * The keypad of TransKeyDialog: a KeypadView of a given type and width.
 */
public class KeypadViewDialog extends KeypadView {
    public int keypadType;
    /** The layout number the dialog keeps in KeypadSettings.keypadLayouts; it hides the rows view. */
    public int keypadLayout;
    private final int keypadWidth;

    public KeypadViewDialog(Context context, int keypadType, int keypadLayout, int dataLength, boolean sequentialKey,
                            int keypadWidth, boolean playSound, int buttonEventListenerType, int keypadTopMargin,
                            int keypadHighestTopMargin, boolean useTalkBack, boolean supportSpeakPassword, int language) {
        // settings(...) is a static call inside the super argument, so the new settings exist
        // before KeypadView reads sequentialKey to decide on shuffling.
        super(context, settings(sequentialKey), keypadType);
        this.keypadType = keypadType;
        this.keypadLayout = keypadLayout;
        this.keypadWidth = keypadWidth;
    }

    public KeypadViewDialog(Context context, int keypadType, int keypadLayout, int dataLength, boolean sequentialKey,
                            int keypadMargin, int keypadTopMargin, int keypadHighestTopMargin, boolean disableSymbol,
                            int keypadWidth, boolean playSound, int buttonEventListenerType, boolean useTalkBack,
                            boolean supportSpeakPassword, boolean shifted, int language) {
        this(context, keypadType, keypadLayout, dataLength, sequentialKey, keypadWidth, playSound,
                buttonEventListenerType, keypadTopMargin, keypadHighestTopMargin, useTalkBack, supportSpeakPassword, language);
    }

    private static KeypadSettings settings(boolean sequentialKey) {
        KeypadSettings settings = new KeypadSettings();
        settings.sequentialKey = sequentialKey;
        return settings;
    }

    public float getKeypadWidth() {
        return keypadWidth;
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Returns the KeypadView scale rate, which stays at 1.0 because the shown code never changes
     * it.
     */
    public float getEditCharScaleRate() {
        return getScaleRate();
    }
}
