// Stand-in for saferoom's SQLCipherUtils on the framework's SQLite: a database file is always
// plain (UNENCRYPTED), and encrypt/decrypt leave it as it is.
package com.commonsware.cwac.saferoom;

import android.content.Context;

import java.io.File;

public class SQLCipherUtils {
    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    public static State getDatabaseState(Context context, String dbName) {
        // Saferoom opens the file to tell and can report ENCRYPTED.
        return context.getDatabasePath(dbName).exists() ? State.UNENCRYPTED : State.DOES_NOT_EXIST;
    }

    public static void encrypt(Context context, String dbName, char[] passphrase) {
    }

    public static void decrypt(Context context, File originalFile, char[] passphrase) {
    }
}
