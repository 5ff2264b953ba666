/*
 * Computes SHA-1 digests incrementally. Bytes collect four at a time in inputBuffer, and
 * processBlock turns each group into a big-endian word in schedule. After 16 words, transform
 * expands the schedule to 80 words, runs four 20-round stages and adds the result into h0..h4.
 * finishInto pads the message, appends the bit length, writes the 20-byte digest and resets. One
 * instance can therefore hash messages one after another but not several at once.
 */
package com.dalleria.mvaccine.crypto;

public final class Sha1Digest {

    private static final int DIGEST_LENGTH = 20;
    /**
     * Chaining values; reset loads the SHA-1 starting values and transform adds each block's
     * result into them.
     */
    private int h0, h1, h2, h3, h4; // IV's
    /**
     * Words 0-15 hold the current block and transform fills 16-79. It is zeroed after each block,
     * and padMessage relies on that for the zero words of the padding.
     */
    private int[] schedule = new int[80];
    /**
     * Number of words already placed in the current 16-word block.
     */
    private int wordIndex;
    private byte[] inputBuffer = new byte[4];
    private int bufferOffset = 0;
    /**
     * Message length in bytes, used for the length field appended at the end.
     */
    private long byteCount;
    /**
     * SHA-1 round constants, one per 20-round stage.
     */
    private static final int ROUND1_K = 0x5a827999;
    private static final int ROUND2_K = 0x6ed9eba1;
    private static final int ROUND3_K = 0x8f1bbcdc;
    private static final int ROUND4_K = 0xca62c1d6;

    public Sha1Digest() {
        reset();
    }

    private void writeIntBigEndian(int n, byte[] bs, int off) {
        bs[(off + 0)] = (byte) (n >>> 24);
        bs[(off + 1)] = (byte) (n >>> 16);
        bs[(off + 2)] = (byte) (n >>> 8);
        bs[(off + 3)] = (byte) n;
    }

    public void padMessage() {
        // Taken before padding because update counts padding bytes too. 0x80 marks the end, zeros
        // fill only to the next word boundary, and the rest of the block stays zero until
        // appendLength writes words 14 and 15. Example: a 3-byte message gets 0x80 as its fourth
        // byte, forming word 0, with 24 in word 15.
        long bitLength = this.byteCount << 3;

        update((byte) 128);
        while (this.bufferOffset != 0)
            update((byte) 0);
        appendLength(bitLength);
        transform();
    }

    public void update(byte in) {
        this.inputBuffer[(this.bufferOffset++)] = in;
        // Four buffered bytes go to processBlock as one word.
        if (this.bufferOffset == this.inputBuffer.length) {
            processBlock(this.inputBuffer, 0);
            this.bufferOffset = 0;
        }
        this.byteCount += 1L;
    }

    public void reset() {
        this.byteCount = 0;
        this.bufferOffset = 0;
        for (int i = 0; i < this.inputBuffer.length; i++)
            this.inputBuffer[i] = 0;

        h0 = 1732584193;
        h1 = -271733879;
        h2 = -1732584194;
        h3 = 271733878;
        h4 = -1009589776;

        this.wordIndex = 0;

        for (int i = 0; i != this.schedule.length; i++)
            this.schedule[i] = 0;
    }

    public void updateAndDigest(byte[] output, byte[] input) {

        update(input, 0, input.length);
        finishInto(output, 0);
    }


    /**
     * Writes 20 bytes at outOff, so out needs room for outOff + 20; the reset afterwards leaves
     * the instance ready for a new message.
     */
    public int finishInto(byte[] out, int outOff) {
        // finish the padding ...
        padMessage();

        writeIntBigEndian(h0, out, outOff);
        writeIntBigEndian(h1, out, outOff + 4);
        writeIntBigEndian(h2, out, outOff + 8);
        writeIntBigEndian(h3, out, outOff + 12);
        writeIntBigEndian(h4, out, outOff + 16);


        reset();

        return DIGEST_LENGTH;
    }

    /**
     * Takes one four-byte word, not a 64-byte block, reading it big-endian; the 16th word triggers
     * transform.
     */
    protected void processBlock(byte[] block, int offset) {
        int index = this.wordIndex;

        this.wordIndex = (index + 1);

        int word = ((block[offset] & 0xff) << 24) | ((block[(offset + 1)] & 0xff) << 16)
                | ((block[(offset + 2)] & 0xff) << 8) | (block[(offset + 3)] & 0xff);
        this.schedule[index] = word;

        if (this.wordIndex == 16) {
            transform();
        }
    }

    protected void transform() {
        // Each expanded word is the XOR of the words 3, 8, 14 and 16 places back, rotated left by
        // one.
        for (int i = 16; i <= 79; i++)
            this.schedule[i] = rotateLeft(
                    (this.schedule[(i - 3)] ^ this.schedule[(i - 8)] ^ this.schedule[(i - 14)] ^ this.schedule[(i - 16)]),
                    1);

        int b1 = h0;
        int b2 = this.h1;
        int b3 = h2;
        int b4 = h3;
        int b5 = h4;

        // Stage one uses choose, stages two and four use parity, and stage three uses majority.
        // Each round shifts the five working values down and rotates b2 by 30.
        for (int j = 0; j <= 19; j++) {
            int t = rotateLeft(b1, 5) + choose(b2, b3, b4) + b5 + this.schedule[j];
            t += ROUND1_K;

            b5 = b4;
            b4 = b3;
            b3 = rotateLeft(b2, 30);
            b2 = b1;
            b1 = t;
        }

        for (int j = 20; j <= 39; j++) {
            int t = rotateLeft(b1, 5) + parity(b2, b3, b4) + b5 + this.schedule[j];
            t += ROUND2_K;

            b5 = b4;
            b4 = b3;
            b3 = rotateLeft(b2, 30);
            b2 = b1;
            b1 = t;
        }

        for (int k = 40; k <= 59; k++) {
            int t = rotateLeft(b1, 5) + majority(b2, b3, b4) + b5 + this.schedule[k];
            t += ROUND3_K;

            b5 = b4;
            b4 = b3;
            b3 = rotateLeft(b2, 30);
            b2 = b1;
            b1 = t;

        }

        for (int l = 60; l <= 79; l++) {
            int t = rotateLeft(b1, 5) + parity(b2, b3, b4) + b5 + this.schedule[l];
            t += ROUND4_K;

            b5 = b4;
            b4 = b3;
            b3 = rotateLeft(b2, 30);
            b2 = b1;
            b1 = t;

        }

        // Additions wrap modulo 2^32, as Java int arithmetic does.
        h0 = (h0 + b1);
        this.h1 += b2;
        h2 = (h2 + b3);
        h3 = (h3 + b4);
        h4 = (h4 + b5);

        // Clearing here gives the next block, and the final padding block, zeroed words.
        this.wordIndex = 0;
        for (int i = 0; i != this.schedule.length; i++)
            this.schedule[i] = 0;
    }

    public byte[] digest(byte[] content) {
        byte[] dest = new byte[DIGEST_LENGTH];

        update(content, 0, content.length);
        finishInto(dest, 0);
        return dest;
    }

    /**
     * First feeds single bytes until the buffer is word-aligned, then passes whole words straight
     * to processBlock, then buffers the tail. The middle loop runs only while more than four bytes
     * remain, so an exact final word goes through the byte path. byteCount is raised by hand in
     * that loop because processBlock does not count bytes.
     */
    public void update(byte[] data, int offset, int length) {
        while ((this.bufferOffset != 0) && (length > 0)) {
            update(data[offset]);
            offset++;
            length--;
        }
        while (length > this.inputBuffer.length) {
            processBlock(data, offset);
            offset += this.inputBuffer.length;
            length -= this.inputBuffer.length;
            this.byteCount += this.inputBuffer.length;
        }
        while (length > 0) {
            update(data[offset]);
            offset++;
            length--;
        }
    }

    protected void appendLength(long bitLength) {
        // With wordIndex 15, word 14 is already taken, so that block is finished first and the
        // length lands in a fresh zeroed block.
        if (this.wordIndex > 14) {
            transform();
        }

        this.schedule[14] = (int) (bitLength >>> 32);
        // The cast to int keeps the low 32 bits.
        this.schedule[15] = (int) (bitLength & 0xffffffff);
    }

    /**
     * Each result bit takes the value held by at least two of the three inputs.
     */
    private int majority(int x, int y, int z) {
        return x & y | x & z | y & z;
    }

    /**
     * Operator precedence makes this x >>> (32 - n), so bits leaving the top re-enter at the
     * bottom.
     */
    private int rotateLeft(int x, int n) {
        return x >>> 32 - n | x << n;
    }

    /**
     * Takes the bits of y where x is 1 and the bits of z where x is 0.
     */
    private int choose(int x, int y, int z) {
        return ~x & z | y & x;
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }
}
