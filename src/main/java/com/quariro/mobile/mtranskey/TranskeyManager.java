/*
 * Drives one secure-keypad session for an EditText. init stores the context, the field and the
 * callback, and loads an RSA public key from a certificate resource. The getTranskey...Intent
 * methods build the launch Intent and set showKeypad. onActivityResult reads the returned extras,
 * stores the RSA-format value, can decrypt the first subPlainDataDigit bytes into subPlainData,
 * and writes a dummy string to the field. clear resets the field, the flag and the encrypted
 * value. The callback fires after a cancel, an empty result or a filled result, and every call
 * must follow init, because context and editText are only set there.
 */
package com.quariro.mobile.mtranskey;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.quarira.transkey.Global;
import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.TransKeyCipher;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class TranskeyManager {

    public static final String TAG = "TranskeyManager";

    /**
     * Optional. Each path that ends a keypad session checks it for null before calling
     * keboardDone.
     */
    @Nullable
    private OnKeboardDoneCallback callback = null;
    private Context context;
    private EditText editText;
    /**
     * Null before any input and after clear, empty when the keypad returned a length of zero, and
     * otherwise the activity's mTK_rsa_data_format extra.
     */
    private String rsaEncryptedPwd;
    private String subPlainData;
    /**
     * Number of leading plaintext bytes to keep in subPlainData. Zero or less skips decryption
     * entirely.
     */
    private int subPlainDataDigit;
    // Public key string
    private String rsaPublicKey;
    /**
     * True from the moment a keypad Intent is built until a result arrives or clear runs.
     */
    private boolean showKeypad = false;

    /**
     * Debug-only helper called from onActivityResult. It sets the session key, derives cipher
     * state from sKeyString, decrypts into a buffer of exactly mTK_dataLength bytes, logs the
     * text, then overwrites the buffer and empties the StringBuffer.
     */
    private void logDecryptedData(String mTK_cipherDataEx, byte[] secureKey, String sKeyString, int mTK_dataLength) {
        StringBuffer resultData = null;

        try {
            TransKeyCipher transkeyCipher = new TransKeyCipher("SEED");
            transkeyCipher.setSecureKey(secureKey);
            transkeyCipher.getPBKDF2DataEncryptCipherDataExWithPadding(sKeyString);

            byte[] plainData = new byte[mTK_dataLength];

            boolean success = transkeyCipher.getDecryptCipherDataExWithPadding(mTK_cipherDataEx, plainData);
            if (success) {
                resultData = new StringBuffer(new String(plainData));
                for (int i = 0; i < plainData.length; i++) {
                    // Overwrites each decrypted byte with 1, so the array no longer holds the
                    // plaintext once it has been copied into the string.
                    plainData[i] = 1;
                }
            } else {
                resultData = new StringBuffer("plainData decode fail...");
            }
        } catch (Exception e) {
            if (Global.debug) {
                Log.d("STACKTRACE", e.getStackTrace().toString());
            }
        }

        Log.d(TAG, "plain text -> " + resultData.toString());

        // cleaning resultData
        resultData.delete(0, resultData.length());
    }

    /**
     * Decrypts the cipher text with a "SEED" cipher keyed by the session key, into a buffer sized
     * to the reported length. It returns null when the cipher reports failure or throws, so
     * callers must check for null.
     */
    private byte[] decryptCipherData(String mTK_cipherDataEx, byte[] secureKey, int mTK_dataLength) {

        try {
            TransKeyCipher transKeyCipher = new TransKeyCipher("SEED");
            transKeyCipher.setSecureKey(secureKey);

            byte[] plainData = new byte[mTK_dataLength];
            boolean success = transKeyCipher.getDecryptCipherDataExWithPadding(mTK_cipherDataEx, plainData);

            if (success) {
                return plainData;
            }

        } catch (Exception e) {
            if (Global.debug) {
                Log.d("STACKTRACE", e.getStackTrace().toString());
            }
        }

        return null;
    }

    private void setEditText(String value) {
        editText.setText(value);
    }

    /**
     * call it when keyboard input canceled
     */
    public void clear() {
        // Empties the field first, then resets the state, then notifies, so the callback sees
        // showKeypad false and no encrypted value.
        setEditText("");
        showKeypad = false;
        rsaEncryptedPwd = null;

        if (callback != null) {
            callback.keboardDone();
        }
    }

    public Intent getIntentParam(int keypadType, int inputType, String helpInfoMessage, String hotkeyMessage, int maxLengthExceptEmoji, String warningMessage,
                                 int minLengtht, String minLengthMessage, int keypadMargin, int charReduceRate)
    {
        // Assembles every extra the keypad activity reads; keypadType and inputType choose the
        // layout. A new key is attached on every call, and onActivityResult later reads a key
        // under the same extra name from the result.
        Intent intent = new Intent(context, TransKeyActivity.class);
        intent.putExtra("mTK_keypadType", keypadType);
        intent.putExtra("mTK_inputType", inputType);
        intent.putExtra("mTK_cryptType", 1);

        // Sixteen random bytes per call. Nothing in this class keeps a copy, so the key travels
        // only inside the Intent.
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        intent.putExtra("mTK_secureKey", key);

        intent.putExtra("mTK_label", helpInfoMessage);

        intent.putExtra("mTK_disableSpace", false);

        intent.putExtra("mTK_maxLength", maxLengthExceptEmoji);
        intent.putExtra("mTK_maxLengthMessage", warningMessage);
        intent.putExtra("mTK_minLength", minLengtht);
        intent.putExtra("mTK_minLengthMessage", minLengthMessage);
        intent.putExtra("mTK_setHint", hotkeyMessage);
        intent.putExtra("mTK_setHintTextSize", 0);
        intent.putExtra("mTK_showCursor", true);
        intent.putExtra("mTK_SetEditCharReduceRate", charReduceRate);
        intent.putExtra("mTK_disableSymbol", false);
        intent.putExtra("mTK_NumpadUseCancelBtn", true);
        intent.putExtra("mTK_SetKeypadMargin", keypadMargin);
        intent.putExtra("mTK_UseTalkBack", true);
        intent.putExtra("mTK_UseShiftOption", true);

        intent.putExtra("mTK_Use_ClearButton", true);
        intent.putExtra("mTK_Language", 0);
        intent.putExtra("mTK_Use_Navibar", false);
        intent.putExtra("mTK_Notice_Message", "메시지 메인 텍스트를 삽입합니다."); // 화면 스크립션 메시지
        intent.putExtra("mTK_InfoMessage", "메시지 디스크립션을 삽입합니다."); // 가상패드 입력창 설명 메시지

        intent.putExtra("mTK_SameKeyEncrypt", true);

        // 가상패드 메시지 다이얼로그 제목 변경 기능
        intent.putExtra("mTK_alertdialog_title", "mTranskey alert"); // 경고창 상단(title) 영역 텍스트 변경
        
        // 가상패드 화면 캡쳐 금지 모드 설정
        intent.putExtra("mTK_Prevent_Capture", true);

        // RSA 설정
        intent.putExtra("mTK_rsa_public_key", rsaPublicKey);
        intent.putExtra("mTK_title_label", "     ");

        return intent;
    }

    public String getRSAEncryptedPwd() {
        return rsaEncryptedPwd;
    }

    public String getSubPlainData() {
        return subPlainData;
    }

    /**
     * * 숫자 자판(숫자) 사용 시 Intent function <br>
     * keypadType(mTK_keypadType)에 4(숫자 패드, only 숫자) 입력
     *
     * @param helpInfoMessage
     * @param hotkeyMessage
     * @param maxLengthExceptEmoji
     * @return Intent value
     */
    public Intent getTranskeyFullNumberViewIntent(String helpInfoMessage, String hotkeyMessage, int maxLengthExceptEmoji) {
        // 입력 최대 (mTK_maxlength) 글자 수 - 인자를 참조 해서 글자 수 지정
        // 최대 입력 값을 초과 한 경우  Warning 메시지
        String warningMessage = "최대 글자 " + maxLengthExceptEmoji + "자를 입력하셨습니다.";

        // 입력 최소 (mTK_minlength) 글자 수 - 0, 최소 입력 값 미만인 경우  Warning 메시지 - 빈 메시지
        int minLengthExceptEmoji = 0;
        // Empty because the minimum length here is 0.
        String minLengthMessage = "";

        // 글씨(디스크립션, 힌트, Warning) charReduceRate 75% 적용
        int CharReduceRate = 75;

        // mTK_SetKeypadMargin 0 적용
        int mTK_SetKeypadMargin = 0;

        // Keypad type 4 with input type 2. For example, maxLengthExceptEmoji 6 gives a maximum of
        // 6, a warning message containing 6, and a minimum of 0.
        Intent intent = getIntentParam(4, 2, helpInfoMessage, hotkeyMessage, maxLengthExceptEmoji, warningMessage,
                minLengthExceptEmoji, minLengthMessage, mTK_SetKeypadMargin, CharReduceRate);

        // Set when the Intent is built, not when the activity starts. If the caller never launches
        // it, isShowKeypad stays true until clear or a result.
        showKeypad = true;

        return intent;
    }

    /**
     * 일반 자판(한,영,숫자) 사용 시 Intent function <br>
     * keypadType(mTK_keypadType)에 5(일반 패드, 한/영/숫자) 입력
     *
     * @param helpInfoMessage
     * @param hotkeyMessage
     * @param maxLengthExceptEmoji
     * @return Intent
     */
    public Intent getTranskeyFullViewIntent(String helpInfoMessage, String hotkeyMessage, int maxLengthExceptEmoji) {
        // 입력 최대 (mTK_maxlength) 글자 수 - 인자를 참조 해서 글자 수 지정
        // 최대 입력 값을 초과 한 경우  Warning 메시지
        String warningMessage = "최대 글자 " + maxLengthExceptEmoji + "자를 입력하셨습니다.";

        // 입력 최소 (mTK_minlength) 글자 수 - 0, 최소 입력 값 미만인 경우  Warning 메시지
        int minLengthExceptEmoji = 0;
        String minLengthMessage = "최소 글자 2글자미만입니다.";

        // 글씨(디스크립션, 힌트, Warning) charReduceRate 75% 적용
        int CharReduceRate = 75;

        // mTK_SetKeypadMargin 0 적용
        int mTK_SetKeypadMargin = 0;

        // Same as the number variant except for keypad type 5 and a non-empty minimum-length
        // message.
        Intent intent = getIntentParam(5, 2, helpInfoMessage, hotkeyMessage, maxLengthExceptEmoji, warningMessage,
                minLengthExceptEmoji, minLengthMessage, mTK_SetKeypadMargin, CharReduceRate);

        showKeypad = true;
        return intent;
    }

    public void init(Context context, EditText editText, @Nullable OnKeboardDoneCallback callback) {
        // A failure to read or parse the certificate is only logged. rsaPublicKey then stays null,
        // while the context, field and callback are still set.
        this.context = context;
        this.editText = editText;
        this.callback = callback;

        try {
            InputStream inStream = context.getResources().openRawResource(R.raw.server2048); // raw의 인증서에서 RSA 공개키 추출
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            PublicKey pub = cert.getPublicKey();
            // Base64.DEFAULT inserts line breaks, so the string holds the encoded key wrapped
            // across several lines.
            rsaPublicKey = new String(Base64.encode(pub.getEncoded(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "inti transkeyManager : " + e.getMessage());
        }
    }

    public boolean isShowKeypad() {
        return showKeypad;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first on every path. resultCode 0, the value of Activity.RESULT_CANCELED, ends
        // in clear(); any other code is read as finished input, and requestCode is not checked.
        showKeypad = false;

        if (resultCode == 0) {
            if (data != null) {
                String errorMessage = data.getStringExtra("mTK_errorMessage");
                // A missing error message becomes empty, so the debug log is never given null.
                if (errorMessage == null) {
                    errorMessage = "";
                }

                if (Global.debug) {
                    Log.e("Error", errorMessage);
                }
            }

            clear();
        } else {
            String mTK_cipherDataEx = data.getStringExtra("mTK_cipherDataEx");
            String mTK_dummyData = data.getStringExtra("mTK_dummyData");

            byte[] secureKey = data.getByteArrayExtra("mTK_secureKey");
            // A missing length defaults to 0 and is handled like an empty entry.
            int mTK_dataLength = data.getIntExtra("mTK_dataLength", 0);

            // Empty input stores an empty encrypted value, notifies and blanks the field without
            // decrypting. subPlainData keeps whatever an earlier result set.
            if (mTK_dataLength == 0) {
                this.rsaEncryptedPwd = "";

                if (callback != null) {
                    callback.keboardDone();
                }

                setEditText("");

                return;
            }

            // RSA 암호화 데이타
            String rsaEncryptedData = data.getStringExtra("mTK_rsa_data_format");

            // sKeyString(SEED) 암호화 데이터
            String sKeyString = data.getStringExtra("mTK_cipherDataEx");

            this.rsaEncryptedPwd = rsaEncryptedData;

            if (Global.debug) {
                Log.d(TAG, "RSA encryptedData : " + rsaEncryptedData);

                logDecryptedData(mTK_cipherDataEx, secureKey, sKeyString, mTK_dataLength);
            }

            // Decrypts only when a prefix length was set. Example: with 6 decrypted bytes and
            // subPlainDataDigit 4, bytes 0 to 3 are copied. With subPlainDataDigit 8, copying
            // stops at 6, and bytes 6 and 7 of subBytes stay zero and end up in the String.
            if(subPlainDataDigit > 0){
                byte[] bytes = decryptCipherData(mTK_cipherDataEx, secureKey, mTK_dataLength);
                if(bytes != null) {
                    byte[] subBytes = new byte[subPlainDataDigit];
                    for (int i = 0; i < bytes.length; i++) {
                        if (i >= subPlainDataDigit) {
                            break;
                        }
                        subBytes[i] = bytes[i];
                    }
                    for (int i = 0; i < bytes.length; i++) {
                        // Wipes the whole decrypted buffer after the prefix has been copied out.
                        bytes[i] = 1;
                    }
                    subPlainData = new String(subBytes);
                }
            }

            // The callback runs before the field is updated, so a keboardDone that reads the
            // EditText still sees the earlier text.
            if (callback != null) {
                callback.keboardDone();
            }

            // The field shows the activity's dummy text and never the decrypted bytes.
            setEditText(mTK_dummyData);
        }
    }

    public void setSubPlainDataDigit(int subLen) {
        subPlainDataDigit = subLen;
    }

    /**
     * Implemented by the host to learn that a keypad session has ended, whether it was cancelled,
     * empty or filled.
     */
    public interface OnKeboardDoneCallback {
        void keboardDone();
    }
}
