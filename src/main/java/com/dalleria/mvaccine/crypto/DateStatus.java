/*
 * Wraps certificate bytes parsed by the superclass and reports on a twelve-digit date held in
 * dateBytes, read as two-digit year, month, day, hour, minute and second. Both date methods parse
 * that text the same way, with a decoded prefix placed before the year digits, and compare the
 * resulting local time with the current clock. Each text getter fetches its value from the
 * superclass and keeps the last one in a field before returning it.
 */
package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;

public final class DateStatus extends CertInfo {
    private boolean expired;
    private String name;
    private String region;
    private String code;
    private String label;
    private boolean checked;
    private int state;
    private String stamp;

    /**
     * The stamp is stored as given and is only ever returned by getStamp.
     */
    public DateStatus(byte[] bytes, String stamp) throws CryptoException {
        super(bytes);
        this.stamp = stamp;
    }

    public String getName2() {
        name = super.getExpiryDate();
        return name;
    }

    @Override // com.dalleria.mvaccine.crypto.CertInfo
    public String detectProvider() throws CryptoException {
        label = super.detectProvider();
        return label;
    }

    public String getCode() throws UnsupportedEncodingException {
        code = super.getCodeText();
        return code;
    }

    /**
     * Returns 1 when the date is more than 31 days (2678400000 ms) ahead, 0 when it is now or up
     * to 31 days ahead, and -1 when it has passed; a date 10 days ahead gives a difference of
     * 864000000 ms and so state 0.
     */
    public int computeState() {
        String text = new String(dateBytes);
        int year = Integer.parseInt(new StringBuilder(Asn1Codec.decode("")).append(text.substring(0, 2)).toString());
        // Calendar months count from zero, so the text "03" becomes 2 for March.
        int month = Integer.parseInt(text.substring(2, 4)) - 1;
        int day = Integer.parseInt(text.substring(4, 6));
        int hour = Integer.parseInt(text.substring(6, 8));
        int minute = Integer.parseInt(text.substring(8, 10));
        int second = Integer.parseInt(text.substring(10, 12));
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so the hour is read on a
        // 24-hour clock.
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, second);
        long diff = calendar.getTimeInMillis() - new GregorianCalendar().getTimeInMillis();
        if (diff >= 0) {
            if (diff > 2678400000L) {
                state = 1;
            } else {
                state = 0;
            }
        } else if (diff < 0) {
            state = -1;
        }
        return state;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isExpired() {
        String text = new String(dateBytes);
        int year = Integer.parseInt(new StringBuilder(SignResult.decode("")).append(text.substring(0, 2)).toString());
        int month = Integer.parseInt(text.substring(2, 4)) - 1;
        int day = Integer.parseInt(text.substring(4, 6));
        int hour = Integer.parseInt(text.substring(6, 8));
        int minute = Integer.parseInt(text.substring(8, 10));
        int second = Integer.parseInt(text.substring(10, 12));
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, second);
        // A date equal to the current instant counts as expired, because only a strictly later
        // date passes after().
        expired = !calendar.after(new GregorianCalendar());
        return expired;
    }

    public String getRegion() throws UnsupportedEncodingException {
        region = super.getRegionText();
        return region;
    }

    public String getStamp() {
        return stamp;
    }
}
