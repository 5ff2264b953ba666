/*
 * File and byte helpers for the toolkit: whole-file reads and writes, big-endian int packing,
 * byte-to-char widening and a byte-array comparison.
 */
package com.dalleria.mvaccine.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    public static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from the file's length when the read starts.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // A file that ends before the buffer is full throws an IOException carrying the
                // path.
                if (n < 0) {
                    throw new IOException(path);
                }
                read += n;
            }
        }
        return data;
    }

    public static void writeFile(String path, byte[] data, boolean append) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(data);
        }
    }

    public static void writeBytes(String path, byte[] data, boolean append) throws IOException {
        // Same as writeFile.
        writeFile(path, data, append);
    }

    public static char[] toChars(byte[] data, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each byte becomes the char with the same unsigned value, 0 to 255, so 0xE9 gives
            // U+00E9. length must not exceed data.length.
            chars[i] = (char) (data[i] & 255);
        }
        return chars;
    }

    public static byte[] intToBytes(int n) {
        // Big-endian: 258 gives 00 00 01 02, and -100 gives FF FF FF 9C.
        return new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n};
    }

    // 0 when equal; else the length difference, or the 1-based index of the first differing byte.
    public static int compareBytes(byte[] a, byte[] b) {
        return new Asn1Codec().compareBytes(a, b);
    }
}
