/*
 * Mutable holder for one decoded element's offsets, length, tag and content bytes.
 */
package com.dalleria.mvaccine.crypto;

public final class ParseResult {
    public int offset = 0;
    public int length = 0;
    public int flags = 0;
    public int tag = 0;
    public int position = 0;
    public byte[] data = null;
    public boolean done = false;
}
