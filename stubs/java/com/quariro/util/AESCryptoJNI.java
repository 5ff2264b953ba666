// Stand-in for the native AES library (com.quariro.util.AESCryptoJNI). SecureData reaches it only
// after CommonJNI's licence check, which refuses here, so it holds no cipher: no object is
// created (handle 0) and every call on a handle fails.
package com.quariro.util;

public class AESCryptoJNI {
    private static final int ERR_NO_OBJECT = -1;

    public static long CreateObj() { return 0; }
    public static void DestroyObj(long handle) { }
    public static int GetErrNo(long handle) { return ERR_NO_OBJECT; }
    public static boolean SetKeysFromFile(long handle, String path) { return false; }
    public static boolean SetKeysFromMemory(long handle, byte[] key) { return false; }
    public static boolean SetInternalKey(long handle, String key) { return false; }
    public static boolean SetExternalKey(long handle, String key) { return false; }
    public static boolean SetRandomKey(long handle, String key) { return false; }
    public static boolean SetBlockSize(long handle, int size) { return false; }
    public static boolean SetBlockPaddingMode(long handle, int mode) { return false; }
    public static boolean SetChainingOperMode(long handle, int mode) { return false; }
    public static boolean GetEncVer(long handle, String path, int[] version, int[] subVersion) { return false; }
    public static boolean GetEncVer(long handle, byte[] data, int[] version, int[] subVersion) { return false; }
    public static int GetDecryptDataSize(long handle, String path) { return 0; }
    public static int GetDecryptDataSize(long handle, byte[] data) { return 0; }
    public static int GetEncryptDataSize(long handle, String path) { return 0; }
    public static int GetEncryptDataSize(long handle, byte[] data) { return 0; }
    public static boolean Decrypt(long handle, String path, byte[] out) { return false; }
    public static boolean Decrypt(long handle, byte[] data, byte[] out) { return false; }
    public static boolean Encrypt(long handle, byte[] data, String outPath, boolean overwrite) { return false; }
    public static boolean Encrypt(long handle, byte[] data, byte[] out, boolean padding) { return false; }
}
