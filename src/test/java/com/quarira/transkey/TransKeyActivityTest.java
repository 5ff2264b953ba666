/*
 * Robolectric tests for the secure keypad. Before each test, a TranskeyEditText is built on a
 * plain host activity. It opens TransKeyActivity through the intent it builds, and the keypad's
 * result intent is handed back to the field's onActivityResult, the same round trip a screen
 * makes. Other tests build the dialog, control and web control keypads directly and reach private
 * fields and methods by reflection. Where setup cannot produce one typed key's state, oneKeyTyped
 * puts it in place. A counter shared with the field records how often its completion callback
 * fires.
 */
package com.quarira.transkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarira.transkey.crypto.RsaPayloadEncrypter;
import com.quariro.mobile.mtranskey.TranskeyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransKeyActivityTest {
    /**
     * Recreated in setUp for each test, so text and encrypted state never carry over from one test
     * to the next.
     */
    private TranskeyEditText field;
    /**
     * Counts calls to the completion callback passed to init; JUnit makes a new test object for
     * each test, so the count starts at zero every time.
     */
    private final AtomicInteger doneCalls = new AtomicInteger();

    @Before
    public void setUp() {
        // A plain Activity taken through its full lifecycle serves only as the Context for the
        // field.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new TranskeyEditText(host);
        field.init(doneCalls::incrementAndGet);
    }

    /** The keypad as the registration screen opens it: back seven digits of a registration number. */
    private TransKeyActivity openKeypad() {
        // Seven is the input length; it comes back as mTK_dataLength in the round-trip test.
        Intent intent = field.getTranskeyFullNumberViewIntent("외국인등록번호 뒷자리", "7자리 입력", 7);
        return Robolectric.buildActivity(TransKeyActivity.class, intent).setup().get();
    }

    @Test
    public void licenceRefusalCancelsTheKeypadAndClearsTheField() {
        // Stale text is set first so that the later empty-text assertion proves the cancel cleared
        // it.
        field.setText("stale");
        TransKeyActivity keypad = openKeypad();

        assertEquals("외국인등록번호 뒷자리", ((TextView) keypad.findViewById(R.id.transkey_label)).getText().toString());
        // Nothing is typed: by the end of setup the keypad has already finished with a cancel
        // result.
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        Intent result = shadowOf(keypad).getResultIntent();
        // The error extra carries the licence code as a decimal string, not as the code's name.
        assertEquals(String.valueOf(Utils.LICENSE_MISSING), result.getStringExtra("mTK_errorMessage"));

        // Delivers the keypad's own result code and intent to the field, as the hosting screen
        // would.
        field.onActivityResult(1, shadowOf(keypad).getResultCode(), result);
        assertEquals("", field.getText().toString());
        assertNull(field.getRSAEncryptedPwd());
        assertFalse(field.isShowKeypad());
        // The callback fires once even on a cancel, so a done listener cannot assume that input
        // arrived.
        assertEquals(1, doneCalls.get());
    }

    /** Behind the licence: typed digits travel only as cipher blocks and are decrypted on the device. */
    @Test
    public void typedDigitsRoundTripThroughTheCipher() {
        TransKeyActivity keypad = openKeypad();
        // Each digit becomes its key index by its position in "1234567890", so '1' is 0, '0' is 9
        // and '9' is 8.
        for (char digit : "9012345".toCharArray()) {
            keypad.onKey(new KeyInput(keypad, "1234567890".indexOf(digit)));
        }
        // Delete removes the last digit, 5, and 6 is typed in its place, leaving 9012346 when done
        // is pressed.
        keypad.onKey(new KeyInput(keypad, TransKeyActivity.KEY_DELETE));
        keypad.onKey(new KeyInput(keypad, "1234567890".indexOf('6')));
        keypad.onKey(new KeyInput(keypad, TransKeyActivity.KEY_DONE));

        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        Intent result = shadowOf(keypad).getResultIntent();
        assertEquals(7, result.getIntExtra("mTK_dataLength", 0));
        String cipherDataEx = result.getStringExtra("mTK_cipherDataEx");
        // The cipher string must not contain the plain digits anywhere.
        assertFalse(cipherDataEx.contains("9012346"));

        // Set before the result is delivered, so the field decrypts seven digits into its sub
        // plain data.
        field.setSubPlainDataDigit(7);
        field.onActivityResult(1, Activity.RESULT_OK, result);
        assertEquals("9012346", field.getSubPlainData());
        // The visible text is the keypad's dummy data, never the real digits.
        assertEquals(result.getStringExtra("mTK_dummyData"), field.getText().toString());
        assertNotEquals("9012346", field.getText().toString());

        // A separate SEED cipher, keyed with the secure key from the result, checks integrity
        // apart from the field.
        TransKeyCipher cipher = new TransKeyCipher("SEED");
        cipher.setSecureKey(result.getByteArrayExtra("mTK_secureKey"));
        // Replaces the character at index 70 with '1' if it was '0' and with '0' otherwise, so it
        // always changes and the length stays the same.
        char flipped = cipherDataEx.charAt(70) == '0' ? '1' : '0';
        String tampered = cipherDataEx.substring(0, 70) + flipped + cipherDataEx.substring(71);
        assertFalse("a changed block fails the HMAC", cipher.getDecryptCipherDataExWithPadding(tampered, new byte[7]));
    }

    /** The RSA algorithm names are hidden strings (""), so the framing stops at the key lookup. */
    @Test
    public void rsaFramingStopsAtTheHiddenAlgorithmName() throws Exception {
        // encrypt returns the failure message as its result instead of throwing, so it can be
        // compared with the message KeyFactory gives for the same lookup.
        String message = RsaPayloadEncrypter.encrypt("AAAA", "payload", new byte[16]);
        String expected = null;
        try {
            KeyFactory.getInstance("");
        } catch (Exception e) {
            expected = e.getMessage();
        }
        assertEquals(expected, message);
    }

    @Test
    public void keypadDialogWindowIsSecureWhenCaptureIsPrevented() {
        TransKeyDialog dialog = new TransKeyDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // init reads the capture-prevention extra; the window flag is checked straight after,
        // without showing the dialog.
        dialog.init(new Intent().putExtra("mTK_Prevent_Capture", true));
        assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void webKeypadWindowIsSecureWhenCaptureIsPrevented() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike the dialog, the web control is checked on the host activity's window, which must
        // carry FLAG_SECURE.
        new TransKeyWebCtrl(host).init(new Intent().putExtra("mTK_Prevent_Capture", true), new FrameLayout(host), new RelativeLayout(host));
        assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    /** The licence refusal keeps the dialog from building a keypad, so the type 8 keypad is put in place here. */
    @Test
    public void shiftOnKeypadType8LocksLikeType6() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransKeyDialog dialog = new TransKeyDialog(host);
        dialog.init(new Intent().putExtra("mTK_UseShiftOption", true));
        dialog.setTransKeyListener(new ITransKeyActionListener() {
            public void done(Intent data) {
            }

            public void cancel(Intent data) {
            }
        });
        // The keypadDialog field and switchKeypadType are private, so both are reached with
        // setAccessible before use.
        Field keypad = TransKeyDialog.class.getDeclaredField("keypadDialog");
        keypad.setAccessible(true);
        keypad.set(dialog, new KeypadViewDialog(host, 8, 5, 0, false, 0, false, 0, 0, 0, false, false, 0));
        Method shift = TransKeyDialog.class.getDeclaredMethod("switchKeypadType");
        shift.setAccessible(true);
        // One switch from the unshifted state must leave shifted true for type 8, as it does for
        // type 6.
        shift.invoke(dialog);
        assertTrue(dialog.shifted);
    }

    /** The three-argument init sets no character container; the key images have hidden names, so one typed key's state is put in place here. */
    @Test
    public void backspaceWithoutCharacterContainerDeletesTypedKey() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransKeyCtrl ctrl = new TransKeyCtrl(host);
        ctrl.init(new Intent().putExtra("mTK_inputType", 4), new FrameLayout(host), new RelativeLayout(host));
        KeypadSettings settings = oneKeyTyped(ctrl, "keypadState");
        // backSpace must work from the typed state alone, with no character container to update.
        ctrl.backSpace();
        // One key typed and one removed: the length goes from 1 to 0 and the cipher bytes drop to
        // null.
        assertEquals(0, ctrl.getInputLength());
        assertNull(settings.cipherData);
    }

    /** One character typed of four, without same-key encryption: the result is padded with three blocks. */
    @Test
    public void webKeypadPadsShortInputWithoutSameKeyEncryption() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransKeyWebCtrl ctrl = new TransKeyWebCtrl(host);
        // Same-key encryption turned off and a maximum of four characters are the conditions under
        // which padding is checked.
        ctrl.init(new Intent().putExtra("mTK_SameKeyEncrypt", false).putExtra("mTK_maxLength", 4), new FrameLayout(host), new RelativeLayout(host));
        KeypadSettings settings = oneKeyTyped(ctrl, "settings");
        // putResultExtras is private; invoking it directly fills a fresh intent without going
        // through the done key.
        Method putResultExtras = TransKeyWebCtrl.class.getDeclaredMethod("putResultExtras", Intent.class);
        putResultExtras.setAccessible(true);
        Intent result = new Intent();
        putResultExtras.invoke(ctrl, result);
        // With 4 allowed and 1 typed, 4 - 1 = 3 padding blocks are expected, each 32 characters
        // long, so the padded string is 96 characters longer.
        assertEquals(result.getStringExtra("mTK_cipherDataEx").length() + 3 * 32, result.getStringExtra("mTK_cipherDataExPadding").length());
    }

    @Test
    public void webKeypadShowsWithIndexBeforeAnyKeypadView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransKeyWebCtrl ctrl = new TransKeyWebCtrl(host);
        ctrl.init(new Intent(), new FrameLayout(host), new RelativeLayout(host));
        // Called right after init, before any keypad view exists; the second argument is the index
        // that getCurrentIdx must report.
        ctrl.showKeypad(5, 3);
        assertEquals(3, ctrl.getCurrentIdx());
    }

    /** The state one typed key leaves in a keypad's settings field. */
    private static KeypadSettings oneKeyTyped(Object ctrl, String settingsName) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, so the name must
        // match that class: keypadState for TransKeyCtrl, settings for TransKeyWebCtrl.
        Field settingsField = ctrl.getClass().getDeclaredField(settingsName);
        settingsField.setAccessible(true);
        KeypadSettings settings = (KeypadSettings) settingsField.get(ctrl);
        // One 16-byte block of cipher data, a length of one and a single dummy character stand for
        // one typed key.
        settings.cipherData = new byte[16];
        settings.dataLength = 1;
        settings.dummyData = "x";
        // Returns the same object the control holds, so whatever a test later observes on it is
        // the control's own state.
        return settings;
    }
}
