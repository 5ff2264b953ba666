/*
 * Stores the device's phone number and a one-letter carrier code in static fields, taken from the
 * TelephonyManager or from a caller-given number. Both initialize methods classify the network
 * operator name by substring into 'S', 'L' or 'K' and pass a summary line to CharUtils.handleLine.
 * The getters only return what the last initialize stored, so before any call the number is null
 * and the code is 0.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyInfo {
    public static byte carrierCode;
    public static final int STATE_DEFAULT = 0;
    private static String phoneNumber;
    private static TelephonyInfo instance;
    public static final int STATE_ALT = 1;

    public static void initialize(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(KeyBlobParser.decode(""));
        phoneNumber = tm.getLine1Number();

        // A null number, or one equal to either decoded value, becomes eleven zeros, so
        // phoneNumber is non-null after this point.
        if (phoneNumber == null) {
            phoneNumber = "00000000000";
        } else if (phoneNumber.equals(Asn1Codec.decode(""))) {
            phoneNumber = "00000000000";
        } else if (phoneNumber.equals(KeyBlobParser.decode(""))) {
            phoneNumber = "00000000000";
        }

        // Every occurrence of the second decoded value is replaced, not only the leading one.
        if (phoneNumber.startsWith(Asn1Codec.decode(""))) {
            phoneNumber = phoneNumber.replace(KeyBlobParser.decode(""), Asn1Codec.decode(""));
        }

        String svctype = tm.getNetworkOperatorName();
        // The first match gives 'S'; both paths of the middle branch give 'L'; anything else gives
        // 'K'.
        if (svctype.indexOf(KeyBlobParser.decode("")) != -1) {
            carrierCode = 'S';
        } else if (svctype.indexOf(Asn1Codec.decode("")) == -1
                && (svctype.indexOf(KeyBlobParser.decode("")) != -1
                || svctype.indexOf(Asn1Codec.decode("")) == -1)) {
            if (svctype.indexOf(KeyBlobParser.decode("")) != -1) {
                carrierCode = 'L';
            } else {
                carrierCode = 'L';
            }
        } else {
            carrierCode = 'K';
        }

        CharUtils.handleLine(Asn1Codec.decode("")
                + carrierCode + KeyBlobParser.decode("")
                + phoneNumber + Asn1Codec.decode("")
                + tm.getNetworkOperator() + KeyBlobParser.decode("")
                + tm.getNetworkOperatorName()
                + Asn1Codec.decode(""));
    }

    public static byte getCarrierCode() {
        return carrierCode;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Stores the caller's number as given, without the null or prefix handling of
     * initialize(Context), then classifies the carrier with the same shape of checks.
     */
    public static void initialize(String phoneNum, Context ctx) {
        String svctype = ((TelephonyManager) ctx.getSystemService(KeyBlobParser.decode(""))).getNetworkOperatorName();

        if (svctype.indexOf(Asn1Codec.decode("")) != -1) {
            carrierCode = 'S';
        } else if (svctype.indexOf(KeyBlobParser.decode("")) == -1
                && (svctype.indexOf(Asn1Codec.decode("")) != -1
                || svctype.indexOf(KeyBlobParser.decode("")) == -1)) {
            if (svctype.indexOf(Asn1Codec.decode("")) != -1) {
                carrierCode = 'L';
            } else {
                carrierCode = 'L';
            }
        } else {
            carrierCode = 'K';
        }

        phoneNumber = phoneNum;
        CharUtils.handleLine(KeyBlobParser.decode("") + carrierCode + Asn1Codec.decode("") + phoneNumber + KeyBlobParser.decode(""));
    }

    /**
     * Lazily creates one instance, which carries no state because every field is static.
     */
    public static TelephonyInfo getInstance() {
        if (instance == null) {
            instance = new TelephonyInfo();
        }
        return instance;
    }

    /**
     * Matches the fallback branch of both initialize methods.
     */
    public static byte getDefaultCarrierCode() {
        return 'K';
    }

    public static int getDefaultState() {
        return STATE_DEFAULT;
    }
}
