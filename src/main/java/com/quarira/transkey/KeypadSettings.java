/*
 * A plain mutable holder for keypad options and the input of one session, shared by reference so
 * that every holder sees each change at once. The Bundle constructor overwrites some of the
 * defaults from mTK_ extras. Fields it does not read keep their initial values.
 */
package com.quarira.transkey;

import android.os.Bundle;

/**
 * The state of one keypad session, shared by TransKeyActivity and the three controllers: the
 * options read from the mTK_* extras and the input so far (cipherData holds dataLength encrypted
 * 16-byte blocks, dummyData as many random stand-in characters).
 */
public class KeypadSettings {
    // options
    public int keypadType = 5;
    /**
     * Starts equal to keypadType and is set from it again after the extras are read, so the keypad
     * shown first is the one requested; previousKeypadType starts at 0.
     */
    public int currentKeypadType = 5;
    public int previousKeypadType;
    /**
     * Holds a single layout number unless the array is replaced.
     */
    public int[] keypadLayouts = new int[1];
    public int inputType;
    public int maxLength = 16;
    public int minLength;
    public String label = "";
    public String hint;
    public int hintTextSize;
    public int inputTextSize;
    public String maxLengthMessage;
    public String minLengthMessage;
    public boolean disableSymbol;
    public String disableSymbolMessage;
    public boolean disableSpace;
    public boolean sequentialKey;
    public boolean showCursor;
    public boolean useCursorImage;
    public int editCharReduceRate = 40;
    public int keypadMargin;
    public int keypadTopMargin;
    public int keypadHighestTopMargin;
    public int leftRightMargin;
    public boolean playSound;
    public int buttonEventListenerType;
    public boolean useTalkBack;
    public boolean supportSpeakPassword;
    public boolean useShiftOption;
    public boolean shifted;
    public boolean oneShotShift;
    public int language;
    /**
     * Only this option and sameKeyEncrypt start as true, and each stays true unless its extra sets
     * it to false.
     */
    public boolean useClearButton = true;
    public boolean preventCapture;
    public boolean useAnimation;
    public boolean sameKeyEncrypt = true;
    public boolean numpadUseCancelButton;
    public String alertTitle;
    public int alertButtonType;
    public String rsaPublicKey;
    public String license;
    public boolean hideImmediately;
    /**
     * The delay starts at 2 and can come from mTK_Hide_Timer_Delay; maskAmount stays at 40 because
     * no extra sets it.
     */
    public int maskDelaySeconds = 2;
    public int maskAmount = 40;
    public int dummyTimeoutType;
    public String dummyString;
    public String optionText;
    public int commonDataMode;
    public int personalizedMode;
    public int dpWidth;
    public int dpHeight;
    public int dpMargin;
    public float keyHeightScale;
    public float qwertyHeight;
    public float numberHeight;
    /**
     * Both button margins start at 1.0, and no extra sets them.
     */
    public float qwertyButtonMargin = 1.0f;
    public float numberButtonMargin = 1.0f;
    public boolean randomNumpad;
    public boolean fullScreen;
    public boolean autoComplete;
    public boolean keepKeypadOnDone;
    public boolean keepKeypadVisible;
    public boolean toggleKeypadOnSwitch;
    public boolean useMaxLengthCallback;
    public boolean useMinLengthCallback;
    public boolean useAutoFocusing;
    public boolean useCustomCursor;
    public boolean useCustomDummy;
    public boolean useExtraOption;
    public boolean disableButtonEffect;
    public boolean disableDragEffect;

    // input
    public byte[] cipherData;
    public int dataLength;
    /**
     * Starts empty rather than null, so its length can be read before any input.
     */
    public String dummyData = "";

    /**
     * Keeps every initial value; KeypadViewDialog uses this constructor and then sets only
     * sequentialKey.
     */
    public KeypadSettings() {
    }

    public KeypadSettings(Bundle extras) {
        // Null extras leave every default in place, including keypad type 5.
        if (extras == null) {
            return;
        }
        // Each getInt or getBoolean passes the field's current value as its default, so a missing
        // key keeps the initial value; for example, with no mTK_maxLength the limit stays 16.
        keypadType = extras.getInt("mTK_keypadType", keypadType);
        // Copied so that the keypad shown first matches the requested type.
        currentKeypadType = keypadType;
        inputType = extras.getInt("mTK_inputType", inputType);
        maxLength = extras.getInt("mTK_maxLength", maxLength);
        minLength = extras.getInt("mTK_minLength", minLength);
        // label keeps "" when its key is absent, but the other strings are read by getString
        // without a default and so become null when their key is missing.
        label = extras.getString("mTK_label", label);
        hint = extras.getString("mTK_setHint");
        hintTextSize = extras.getInt("mTK_setHintTextSize", hintTextSize);
        maxLengthMessage = extras.getString("mTK_maxLengthMessage");
        minLengthMessage = extras.getString("mTK_minLengthMessage");
        disableSymbol = extras.getBoolean("mTK_disableSymbol", disableSymbol);
        disableSymbolMessage = extras.getString("mTK_disableSymbolMessage");
        disableSpace = extras.getBoolean("mTK_disableSpace", disableSpace);
        sequentialKey = extras.getBoolean("mTK_sequencialkey", sequentialKey);
        showCursor = extras.getBoolean("mTK_showCursor", showCursor);
        editCharReduceRate = extras.getInt("mTK_SetEditCharReduceRate", editCharReduceRate);
        keypadMargin = extras.getInt("mTK_SetKeypadMargin", keypadMargin);
        keypadTopMargin = extras.getInt("mTK_SetKeypadTopMargin", keypadTopMargin);
        keypadHighestTopMargin = extras.getInt("mTK_SetKeypadHighestTopMargin", keypadHighestTopMargin);
        playSound = extras.getBoolean("mTK_PlayResButtonSound", playSound);
        buttonEventListenerType = extras.getInt("mTK_ButtonEventListenerType", buttonEventListenerType);
        useTalkBack = extras.getBoolean("mTK_UseTalkBack", useTalkBack);
        supportSpeakPassword = extras.getBoolean("mTK_SupportSpeakPassword", supportSpeakPassword);
        useShiftOption = extras.getBoolean("mTK_UseShiftOption", useShiftOption);
        language = extras.getInt("mTK_Language", language);
        useClearButton = extras.getBoolean("mTK_Use_ClearButton", useClearButton);
        preventCapture = extras.getBoolean("mTK_Prevent_Capture", preventCapture);
        maskDelaySeconds = extras.getInt("mTK_Hide_Timer_Delay", maskDelaySeconds);
        sameKeyEncrypt = extras.getBoolean("mTK_SameKeyEncrypt", sameKeyEncrypt);
        numpadUseCancelButton = extras.getBoolean("mTK_NumpadUseCancelBtn", numpadUseCancelButton);
        alertTitle = extras.getString("mTK_alertdialog_title");
        rsaPublicKey = extras.getString("mTK_rsa_public_key");
        dummyString = extras.getString("mTK_use_dummy_string");
    }
}
