/*
 * Runs the secure keypad screen. onCreate reads the settings and sets up the cipher key, then
 * openKeypad shows a KeypadView whose presses come back through onKey. addKey encrypts each typed
 * key at once into one block and appends it to settings.cipherData, while only a random letter
 * goes to dummyData and a dot goes to the screen, so the plain character is never kept. Delete
 * drops the last block, the shift and symbol keys reopen the keypad with another table, and done
 * builds the result in putResultExtras. The settings object is the shared state, holding the
 * length and the blocks throughout.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto.RsaPayloadEncrypter;
import com.quarira.transkey.mac.HmacUtil;
import com.quarira.transkey.util.RandomSource;

/**
 * The secure keypad screen. It is started with the mTK_* extras (TranskeyManager builds them) and
 * answers RESULT_OK with the typed characters only as SEED cipher blocks (mTK_cipherData,
 * mTK_cipherDataEx, mTK_rsa_data_format), random stand-in characters (mTK_dummyData), the key and
 * the length; or RESULT_CANCELED with mTK_errorMessage. The keypad opens only after the licence
 * check (Utils.checkLicense) passes.
 */
public class TransKeyActivity extends Activity implements View.OnClickListener, IKeypadActionListener {
    /**
     * Special key codes are negative so they never clash with ordinary keys, whose codes are
     * non-negative indexes into the key tables; onKey treats any code of 0 or more as a typed key.
     */
    public static final int KEY_SYMBOL = -2;
    public static final int KEY_SYMBOL_BACK = -3;
    public static final int KEY_SPACE = -4;
    public static final int KEY_DONE = -5;
    public static final int KEY_SHIFT = -6;
    public static final int KEY_DELETE = -8;
    public static final int KEY_CANCEL = -10;

    /**
     * The key tables by keypad type: 4 numbers, 5/6 lower/upper qwerty, 7/8 lower/upper
     * alphabetical, 9 symbols. The space key types entry 36 of table 5.
     */
    public static final int[] keysetType4 = chars("1234567890");
    public static final int[] keysetType5 = chars("1234567890qwertyuiopasdfghjklzxcvbnm ");
    public static final int[] keysetType6 = chars("1234567890QWERTYUIOPASDFGHJKLZXCVBNM");
    public static final int[] keysetType7 = chars("1234567890abcdefghijklmnopqrstuvwxyz");
    public static final int[] keysetType8 = chars("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    public static final int[] keysetType9 = chars("!@#$%^&*()-_=+[]{};:'\",.<>/?\\|`~");

    private KeypadSettings settings;
    private TransKeyCipher cipher;
    private EditText editText;
    private LinearLayout passwordLayout;
    private HorizontalScrollView scrollView;
    private ImageButton clearButton;
    private FrameLayout keypadContainer;
    private KeypadView keypadView;

    /**
     * Widens each char to its code, so entry i of a table is the character that the key at index i
     * types.
     */
    private static int[] chars(String keys) {
        int[] table = new int[keys.length()];
        for (int i = 0; i < table.length; i++) {
            table[i] = keys.charAt(i);
        }
        return table;
    }

    /**
     * Returns null for any type not listed. TransKeyCipher uses this to turn a decrypted block
     * back into a character, so the type numbers must match what addKey writes.
     */
    static int[] keyset(int keypadType) {
        switch (keypadType) {
            case 4: return keysetType4;
            case 5: return keysetType5;
            case 6: return keysetType6;
            case 7: return keysetType7;
            case 8: return keysetType8;
            case 9: return keysetType9;
            default: return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        settings = new KeypadSettings(intent.getExtras());
        // A missing or non-positive maxLength falls back to 16 characters, and a negative
        // minLength means no minimum.
        if (settings.maxLength <= 0) settings.maxLength = 16;
        if (settings.minLength < 0) settings.minLength = 0;
        String algorithm = intent.getStringExtra("mTK_cryptAlgorithm");
        cipher = new TransKeyCipher(algorithm == null ? "SEED" : algorithm);
        byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
        // The caller's key is reused (copied by setSecureKey) only for crypt type 1 with a key
        // supplied. Otherwise a fresh random 16-byte key is made, and it is returned in the result
        // so that the caller can decrypt.
        if (intent.getIntExtra("mTK_cryptType", 0) == 1 && secureKey != null) {
            cipher.setSecureKey(secureKey);
        } else {
            cipher.generateSecureKey();
        }
        if (settings.preventCapture) {
            // FLAG_SECURE keeps the window out of screenshots and out of non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.transkey_activity);
        ((TextView) findViewById(R.id.transkey_label)).setText(settings.label);
        editText = findViewById(R.id.transkey_edit);
        editText.setHint(settings.hint);
        passwordLayout = findViewById(R.id.transkey_password_layout);
        scrollView = findViewById(R.id.transkey_scroll);
        clearButton = findViewById(R.id.transkey_clear);
        clearButton.setOnClickListener(this);
        // When enabled, the clear button starts INVISIBLE so that it keeps its space, and
        // updateInput shows it once there is input; when disabled it stays GONE.
        clearButton.setVisibility(settings.useClearButton ? View.INVISIBLE : View.GONE);
        keypadContainer = findViewById(R.id.transkey_keypad_container);

        // openKeypad can finish the activity when the licence check refuses, so code after this
        // call must not assume that a keypad is shown.
        openKeypad(settings.keypadType);
    }

    private void openKeypad(int keypadType) {
        // The licence is checked every time a keypad opens, shift and symbol switches included, so
        // a refusal can end the screen part-way through entry with RESULT_CANCELED and the code as
        // mTK_errorMessage.
        int result = Utils.checkLicense(settings.license, this);
        if (result < 0) {
            Intent data = new Intent();
            data.putExtra("mTK_errorMessage", "" + result);
            Toast.makeText(this, "" + result, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED, data);
            finish();
            return;
        }
        // addKey writes this type into every block typed from now on, and the shift case decides
        // its target from it.
        settings.currentKeypadType = keypadType;
        keypadView = new KeypadView(this, settings, false, null);
        keypadView.setKeypadActionListener(this);
        // The old keypad view is removed first so that only one view is ever attached to the
        // container.
        keypadContainer.removeAllViews();
        keypadContainer.addView(keypadView);
    }

    @Override
    public void onClick(View view) {
        // Clearing drops all blocks, all dummy characters and all shown dots, but the secure key
        // is kept, so later keys are encrypted under the same key.
        if (view == clearButton) {
            settings.cipherData = null;
            settings.dataLength = 0;
            settings.dummyData = "";
            passwordLayout.removeAllViews();
            updateInput();
        }
    }

    @Override
    public void onDrawPopup(KeyInput key) {
    }

    @Override
    public void onKey(KeyInput key) {
        switch (key.keyCode) {
            case KEY_DELETE:
                // Delete on empty input does nothing.
                if (settings.dataLength > 0) {
                    settings.dataLength--;
                    // Cuts the array down to dataLength blocks; going from 3 keys to 2 keeps the
                    // first 32 bytes. At zero the array becomes null, which is the state addKey
                    // expects before a first key.
                    settings.cipherData = settings.dataLength == 0 ? null
                            : java.util.Arrays.copyOf(settings.cipherData, settings.dataLength * TransKeyCipher.BLOCK);
                    // Keeps dummyData exactly one character per block.
                    settings.dummyData = settings.dummyData.substring(0, settings.dataLength);
                    passwordLayout.removeViewAt(passwordLayout.getChildCount() - 1);
                }
                break;
            case KEY_SHIFT:
                // Shift pairs 5 with 6 and 7 with 8; from any other type, such as 4 or 9, it opens
                // 7.
                int shifted = settings.currentKeypadType == 5 ? 6 : settings.currentKeypadType == 6 ? 5
                        : settings.currentKeypadType == 7 ? 8 : 7;
                openKeypad(shifted);
                break;
            case KEY_SYMBOL:
                if (!settings.disableSymbol) {
                    // The type shown before symbols is remembered so that symbol-back returns to
                    // it. With none remembered (0), symbol-back opens the lower qwerty type 5.
                    settings.previousKeypadType = settings.currentKeypadType;
                    openKeypad(9);
                }
                break;
            case KEY_SYMBOL_BACK:
                openKeypad(settings.previousKeypadType == 0 ? 5 : settings.previousKeypadType);
                break;
            case KEY_DONE:
                // Below minLength, done only shows the message and returns before updateInput,
                // leaving the input as it is.
                if (settings.dataLength < settings.minLength) {
                    Toast.makeText(this, settings.minLengthMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                Intent data = new Intent();
                putResultExtras(data);
                setResult(RESULT_OK, data);
                finish();
                return;
            case KEY_CANCEL:
                // Cancel answers with an empty intent that carries no error message.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                return;
            default:
                // Non-negative codes are table indexes and are typed; space is typed only when it
                // is not disabled; any other negative code is ignored.
                if (key.keyCode >= 0 || (key.keyCode == KEY_SPACE && !settings.disableSpace)) {
                    addKey(key);
                }
        }
        // Refreshes the hint and the clear button after every key that did not end the screen.
        updateInput();
    }

    /** Encrypts the key as one block and shows a stand-in character for it. */
    private void addKey(KeyInput key) {
        // At maxLength the key is dropped, with a toast only if a message is set.
        if (settings.dataLength >= settings.maxLength) {
            if (settings.maxLengthMessage != null && settings.maxLengthMessage.length() > 0) {
                Toast.makeText(this, settings.maxLengthMessage, Toast.LENGTH_LONG).show();
            }
            return;
        }
        byte[] block = new byte[TransKeyCipher.BLOCK];
        if (key.keyCode == KEY_SPACE) {
            // Space is stored as entry 36 of table 5: the type byte 6 and '%' (37), each less one,
            // give 5 and 36, and entry 36 of keysetType5 is the space.
            block[0] = 6;
            block[1] = (byte) '%';
        } else {
            // Both bytes are stored plus one, so key index 0 on keypad 5 gives [6, 1];
            // getDecryptCipherDataExWithPadding subtracts one from each to find the character.
            block[0] = (byte) (settings.currentKeypadType + 1);
            block[1] = (byte) (key.keyCode + 1);
        }
        // With sameKeyEncrypt, the other 14 bytes are random and the same key gives a different
        // block each time. Without it they stay zero, so equal keys on the same keypad encrypt to
        // equal blocks.
        if (settings.sameKeyEncrypt) {
            byte[] random = new byte[TransKeyCipher.BLOCK - 2];
            RandomSource.getInstance().nextBytes(random);
            System.arraycopy(random, 0, block, 2, random.length);
        }
        byte[] encrypted = cipher.encryptData(block, TransKeyCipher.BLOCK);
        // The array is rebuilt one block longer on each press; the third key, for example, makes a
        // 48-byte array with the new block at offset 32.
        byte[] data = new byte[(settings.dataLength + 1) * TransKeyCipher.BLOCK];
        if (settings.cipherData != null) {
            System.arraycopy(settings.cipherData, 0, data, 0, settings.dataLength * TransKeyCipher.BLOCK);
        }
        System.arraycopy(encrypted, 0, data, settings.dataLength * TransKeyCipher.BLOCK, TransKeyCipher.BLOCK);
        settings.cipherData = data;
        settings.dataLength++;
        // The dummy letter is random and unrelated to the typed key.
        settings.dummyData += (char) ('a' + RandomSource.getInstance().nextInt(26));

        TextView shown = new TextView(this);
        shown.setText("\u25cf");
        passwordLayout.addView(shown);
        // The scroll is posted so that it runs after the new dot has been laid out.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_RIGHT));
    }

    private void updateInput() {
        // The hint shows only while nothing is typed; the clear button is toggled only when it is
        // enabled.
        editText.setHint(settings.dataLength == 0 ? settings.hint : "");
        if (settings.useClearButton) {
            clearButton.setVisibility(settings.dataLength > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void putResultExtras(Intent intent) {
        // The key travels with the data, so the receiver can decrypt the blocks with
        // TransKeyCipher.
        byte[] key = cipher.getSecureKey();
        intent.putExtra("mTK_secureKey", key);
        intent.putExtra("mTK_dataLength", settings.dataLength);
        // With no input, empty strings stand in for the data and no RSA format is added.
        if (settings.dataLength == 0) {
            intent.putExtra("mTK_cipherData", "");
            intent.putExtra("mTK_cipherDataEx", "");
            intent.putExtra("mTK_dummyData", "");
            return;
        }
        String cipherData = TransKeyCipher.asHexString(settings.cipherData);
        // cipherDataEx is the 64-character hex HMAC of the lower-case cipher hex under the first
        // 16 key bytes, followed by that hex; two keys give 64 + 64 = 128 characters.
        String cipherDataEx = TransKeyCipher.asHexString(HmacUtil.compute(cipherData, key, TransKeyCipher.BLOCK)) + cipherData;
        intent.putExtra("mTK_cipherData", cipherData);
        intent.putExtra("mTK_cipherDataEx", cipherDataEx);
        intent.putExtra("mTK_dummyData", settings.dummyData);
        // The RSA format is added only when a public key is configured.
        if (settings.rsaPublicKey != null && settings.rsaPublicKey.length() > 0) {
            intent.putExtra("mTK_rsa_data_format", RsaPayloadEncrypter.encrypt(settings.rsaPublicKey, cipherDataEx, key));
        }
    }
}
