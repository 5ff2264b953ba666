/*
 * Wraps a stream and splits each value into bytes itself; it never buffers, and the stream stays
 * the caller's.
 */
package com.quariro.mobile.tag;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes shorts, ints and byte strings least significant byte first, as the annotation tag
 * stores them.
 */
public class LittleEndianDataOutput {
    private final OutputStream out;

    public LittleEndianDataOutput(OutputStream out) {
        this.out = out;
    }

    /**
     * Only the low 16 bits are kept, so 0x1234 goes out as 0x34, 0x12.
     */
    public void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }

    /**
     * 0x12345678 goes out as 78 56 34 12, low half first.
     */
    public void writeInt(int value) throws IOException {
        writeShort(value);
        writeShort(value >>> 16);
    }

    public void write(byte[] bytes) throws IOException {
        out.write(bytes);
    }
}
