/*
 * Turns a keypad key position into a label string and derives a hex device hash. decodeKeyLabel
 * picks one of TransKeyActivity's keyset arrays by keypad type 4 to 9 and decodes the entry at the
 * index with TransKeyCipher.DEC_WORD. It then builds the label from a labelPrefixes entry plus an
 * offset, chosen by whether the decoded character is lowercase, uppercase, a digit, a space or
 * something else. getDeviceHash mixes the SIM serial and device ID into 20 bytes with Mixer.mix
 * and returns them as hex.
 */
package com.quarira.transkey;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.me.zhanghai.android.patternlock.c;
import com.quarira.transkey.hash.Mixer;
import com.quarira.transkey.text.StringDecoder;

public class ITranskeyCommon {

    static String defaultValue = "";

    /**
     * Indexed by character class: 0 lowercase, 1 uppercase, 2 digit, 3 other; entry 4 is not read
     * in this class.
     */
    static String labelPrefixes[] = { StringDecoder.decode(""), c.E(""),
            StringDecoder.decode(""), c.E(""),
            StringDecoder.decode("")};
    public static String decodeKeyLabel(int transkeyType, int encryptedIndex) {
        // -4 returns before any array lookup, so it never needs a valid index.
        if (encryptedIndex == -4)
            return c.E("");
        // A type outside 4 to 9 leaves 0 here, and 0 is what gets decoded; an index past the
        // array's end throws ArrayIndexOutOfBoundsException.
        int keysetInfo = 0;
        switch (transkeyType) {

            case 4:
                keysetInfo = TransKeyActivity.keysetType4[encryptedIndex];
                break;
            case 5:
                keysetInfo = TransKeyActivity.keysetType5[encryptedIndex];
                break;
            case 6:
                keysetInfo = TransKeyActivity.keysetType6[encryptedIndex];
                break;

            case 7:
                keysetInfo = TransKeyActivity.keysetType7[encryptedIndex];
                break;

            case 8:
                keysetInfo = TransKeyActivity.keysetType8[encryptedIndex];
                break;

            case 9:
                keysetInfo = TransKeyActivity.keysetType9[encryptedIndex];
                break;

        }


        keysetInfo = TransKeyCipher.DEC_WORD(keysetInfo);

        // Only the low 16 bits of the decoded word survive the cast to char.
        char realValue = (char) keysetInfo;
        int  idx = -1;

        if (Character.isLowerCase(realValue)) {

            // The suffix is the letter's offset in the alphabet, so 'c' yields prefix 0 followed
            // by 2.
            return labelPrefixes[0] + (realValue - 'a');
        } else if (Character.isUpperCase(realValue)) {
            return labelPrefixes[1] + (realValue - 'A');

        }else if (Character.isDigit(realValue)) {
            // Digit keys are labelled by their key index, not by the digit's value.
            return labelPrefixes[2] + encryptedIndex;
        } else if (Character.isSpace(realValue)) {
            return StringDecoder.decode("");
        } else {

            // Indexes 10..20 use the digit prefix; indexes from 21 on are shifted down by 11
            if(encryptedIndex < 10 || encryptedIndex > 20){

                if(encryptedIndex < 21){
                    // Indexes 0 to 9 keep their own number.
                    idx = encryptedIndex;
                }else{
                    // For example, index 25 becomes 14, giving prefix 3 followed by 14.
                    idx = encryptedIndex - 11;
                }
            }else{
                return labelPrefixes[2] + encryptedIndex;
            }

            return labelPrefixes[3] + idx;

        }
    }

    public static String getDeviceHash(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(c.E(""));
        String simSerialNumber = tm.getSimSerialNumber();
        String imei = tm.getDeviceId();
        // A missing SIM serial or device ID returns an empty string instead of a hash.
        if (simSerialNumber == null) {
            return "";
        } else {
            if (imei == null) {
                return "";
            }
            // This array is both the first argument and the output, and its length of 20 sets how
            // many bytes Mixer.mix produces.
            byte[] sha1 = new byte[20];
            // Input buffers are zero-padded to at least 20 bytes
            int sLen = simSerialNumber.length() < 20 ? 20 : simSerialNumber.length();
            int iLen = imei.length() < 20 ? 20 : imei.length();
            byte[] simBuff = new byte[sLen];
            byte[] imeiBuff = new byte[iLen];
            System.arraycopy(simSerialNumber.getBytes(), 0, simBuff, 0, simSerialNumber.length());
            System.arraycopy(imei.getBytes(), 0, imeiBuff, 0, imei.length());

            Mixer.mix(sha1, simBuff, imeiBuff, sha1.length);
            // The 20 mixed bytes are returned in hex form through TransKeyCipher.asHexString.
            return TransKeyCipher.asHexString(sha1);
        }
    }
}
