/*
 * Holds one mutable set of block-cipher settings as plain ints: block size in bytes, padding mode
 * and chaining mode, with named constants for the expected values. The setters store any int
 * without checking it against those constants.
 */
package com.quariro.mobile.data;

public class CryptoParameter {
    public static final int BLOCK_SIZE_128_BIT = 16;
    public static final int BLOCK_SIZE_192_BIT = 24;
    public static final int BLOCK_SIZE_256_BIT = 32;

    /**
     * Padding codes do not follow declaration order: ZEROS is 0, BLANKS is 1 and PKCS7 is 2.
     */
    public static final int BLOCK_PADDING_MODE_ZEROS = 0;
    public static final int BLOCK_PADDING_MODE_PKCS7 = 2;
    public static final int BLOCK_PADDING_MODE_BLANKS = 1;

    public static final int CHANING_OPERATION_MODE_ECB = 0;
    public static final int CHANING_OPERATION_MODE_CBC = 1;
    public static final int CHANING_OPERATION_MODE_CFB = 2;

    /**
     * Starts at 32 bytes, the value of BLOCK_SIZE_256_BIT; the block size constants are byte
     * counts, e.g. 16 bytes is 128 bits.
     */
    private int blockSize = 32;
    private int blockPaddingMode = CryptoParameter.BLOCK_PADDING_MODE_BLANKS;
    private int chaningOperMode = CryptoParameter.CHANING_OPERATION_MODE_ECB;

    public int getBlockPaddingMode() {
        return blockPaddingMode;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getChaningOperMode() {
        return chaningOperMode;
    }

    public void setBlockPaddingMode(int blockPaddingMode) {
        this.blockPaddingMode = blockPaddingMode;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setChaningOperMode(int chaningOperMode) {
        this.chaningOperMode = chaningOperMode;
    }
}
