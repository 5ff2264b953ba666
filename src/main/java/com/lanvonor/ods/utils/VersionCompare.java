/*
 * Checks that version strings are dotted numbers and orders them part by part, treating missing
 * trailing parts as zero, so "1.0" equals "1". compareVersion wraps two strings and returns -1, 0
 * or 1.
 */
package com.lanvonor.ods.utils;

public class VersionCompare implements Comparable<VersionCompare> {
    private String version;

    public VersionCompare(String version) {
        if(version == null)
            throw new IllegalArgumentException("Version can not be null");
        // The text is trimmed first. Only digits separated by single dots pass, so "1.2.3" is
        // accepted while "1..2" and "v1" throw.
        if(!version.trim().matches("[0-9]+(\\.[0-9]+)*"))
            throw new IllegalArgumentException("Invalid version format");
        this.version = version.trim();
    }
    public static int compareVersion( String source, String target )    {
        VersionCompare verS = new VersionCompare( source );
        VersionCompare verT = new VersionCompare( target );

        return verS.compareTo(verT);
    }

    @Override
    public boolean equals(Object that) {
        if(this == that)
            return true;
        if(that == null)
            return false;
        if(this.getClass() != that.getClass())
            return false;
        return this.compareTo((VersionCompare) that) == 0;
    }
    public final String get() {
        return this.version;
    }
    @Override
    public int compareTo(VersionCompare that) {
        if(that == null)
            return 1;
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        // Walks the longer part list. For 1.2 against 1.10, the second parts compare as 2 < 10,
        // giving -1. A part too large for int makes parseInt throw NumberFormatException.
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if(thisPart < thatPart)
                return -1;
            if(thisPart > thatPart)
                return 1;
        }
        return 0;
    }
}
