/*
 * Compares date strings by parsing both with the one pattern the comparator holds.
 */
package com.lanvonor.ods.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders date strings of one pattern by the time they name; a string that does not parse sorts
 * before every parsed one.
 */
public class StringDateComparator implements Comparator<String> {
    private final SimpleDateFormat format;

    public StringDateComparator(String pattern) {
        this.format = new SimpleDateFormat(pattern);
    }

    @Override
    public int compare(String lhs, String rhs) {
        Date left = parse(lhs);
        Date right = parse(rhs);
        if (left == null || right == null) {
            // Two unparseable or null values compare equal. A single unparseable value is smaller,
            // so such entries gather at the front of an ascending sort.
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return left.compareTo(right);
    }

    private Date parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Default lenient parsing reads from the start of the text and ignores any characters
            // after a parsed date.
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
