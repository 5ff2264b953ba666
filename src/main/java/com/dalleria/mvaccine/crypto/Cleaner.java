/*
 * Holds one helper that calls System.gc().
 */
package com.dalleria.mvaccine.crypto;

public final class Cleaner {
    // Asks the collector to drop the key material the caller has just let go of.
    public static void clean() {
        // System.gc is only a request; the runtime may collect later or not at all.
        System.gc();
    }
}
