/*
 * Both flags are static and mutable, start false, and are shared across the package.
 */
package com.quariro.mobile.data;

/**
 * Process-wide switches of SecureData: debug output and dumping of the data it handles.
 */
class CryptConstants {
    static boolean DEBUGGABLE = false;
    static boolean SAVE_DATA = false;
}
