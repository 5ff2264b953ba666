/*
 * Encrypts and decrypts whole 16-byte blocks with SEED under one secure key, which must be
 * generated or set first. It also checks and unpacks the MAC-prefixed hex that the keypad returns.
 * getDecryptCipherDataExWithPadding splits off the MAC and recomputes it over the rest, then
 * decodes the hex, decrypts it and maps the two leading bytes of each block through
 * TransKeyActivity.keyset back to a character.
 */
package com.quarira.transkey;

import com.quarira.transkey.kdf.KeyDeriver;
import com.quarira.transkey.mac.HmacUtil;
import com.quarira.transkey.util.RandomSource;

import org.spongycastle.crypto.BlockCipher;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * The keypad's cipher: SEED (spongycastle) on each 16-byte block on its own, under a 16-byte
 * secure key, so blocks can be added and dropped one at a time. Each key press is one block
 * [keypad type + 1, key index + 1, 14 random bytes]. cipherDataEx is
 * hex(HMAC-SHA256(cipher hex, key)) followed by the cipher hex.
 */
public class TransKeyCipher {
    public static final int BLOCK = 16;
    private static final int MAC_HEX_LENGTH = 64;

    /**
     * Null until generateSecureKey or setSecureKey is called; every encryption, decryption and MAC
     * check needs it.
     */
    private byte[] secureKey;

    /** The keypad's cipher is SEED whatever the name (the controllers pass hidden names). */
    public TransKeyCipher(String algorithm) {
    }

    public void generateSecureKey() {
        secureKey = new byte[BLOCK];
        RandomSource.getInstance().nextBytes(secureKey);
    }

    public byte[] getSecureKey() {
        return secureKey;
    }

    public void setSecureKey(byte[] secureKey) {
        // A copy is kept so that later changes to the caller's array do not change the key; null
        // clears the key.
        this.secureKey = secureKey == null ? null : secureKey.clone();
    }

    private byte[] process(boolean encrypt, byte[] data, int length) {
        // Rejects a missing key, a length that is not a multiple of 16, or data shorter than
        // length; a length of zero passes and gives an empty array.
        if (secureKey == null || length % BLOCK != 0 || data.length < length) {
            throw new IllegalArgumentException("a key and whole " + BLOCK + "-byte blocks are needed");
        }
        BlockCipher cipher = new SEEDEngine();
        // Only the first 16 key bytes are used, and copyOf fills a shorter key out with zeros.
        cipher.init(encrypt, new KeyParameter(Arrays.copyOf(secureKey, BLOCK)));
        byte[] out = new byte[length];
        // Each block is processed alone with no chaining, so a block decrypts the same wherever it
        // sits, and blocks can be appended or cut off one at a time.
        for (int offset = 0; offset < length; offset += BLOCK) {
            cipher.processBlock(data, offset, out, offset);
        }
        return out;
    }

    public byte[] encryptData(byte[] data, int length) {
        return process(true, data, length);
    }

    public byte[] decryptData(byte[] data, int length) {
        return process(false, data, length);
    }

    /**
     * PBKDF2 (HMAC-SHA256, 1024 rounds) of the cipher data under the secure key, 16 bytes.
     */
    public byte[] getPBKDF2DataEncryptCipherDataExWithPadding(String cipherDataEx) throws Exception {
        // The ASCII bytes of cipherDataEx are the password and the secure key is the salt;
        // KeyDeriver turns a null key into an empty salt.
        return KeyDeriver.derive("SHA-256", cipherDataEx.getBytes("US-ASCII"), secureKey, 1024, BLOCK);
    }

    /**
     * Checks the HMAC of cipherDataEx, decrypts its blocks and writes each typed character into
     * plainData, up to its length. False when the HMAC or a block does not match.
     */
    public boolean getDecryptCipherDataExWithPadding(String cipherDataEx, byte[] plainData) {
        // Input shorter than the 64 hex MAC characters, or a missing key, fails at once.
        if (cipherDataEx == null || secureKey == null || cipherDataEx.length() < MAC_HEX_LENGTH) {
            return false;
        }
        String mac = cipherDataEx.substring(0, MAC_HEX_LENGTH);
        String cipherHex = cipherDataEx.substring(MAC_HEX_LENGTH);
        // The MAC is recomputed over the lower-cased hex, which is the form putResultExtras signs,
        // and compared ignoring case, so upper-case input still matches.
        if (!mac.equalsIgnoreCase(asHexString(HmacUtil.compute(cipherHex.toLowerCase(), secureKey, BLOCK)))) {
            return false;
        }
        byte[] blocks = toBytes(cipherHex);
        // There must be at least as many blocks as plainData has bytes, and extra blocks are
        // decrypted but not read; 3 blocks and a 2-byte plainData pass and fill 2 characters.
        if (blocks == null || blocks.length % BLOCK != 0 || blocks.length / BLOCK < plainData.length) {
            return false;
        }
        byte[] plain = decryptData(blocks, blocks.length);
        try {
            for (int i = 0; i < plainData.length; i++) {
                // Bytes are signed, so a stored byte above 127 turns negative here and is then
                // refused by keyset or by the index check.
                int type = plain[i * BLOCK] - 1;
                int index = plain[i * BLOCK + 1] - 1;
                int[] keyset = TransKeyActivity.keyset(type);
                if (keyset == null || index < 0 || index >= keyset.length) {
                    return false;
                }
                // A refusal part-way through leaves the earlier characters already written into
                // plainData.
                plainData[i] = (byte) DEC_WORD(keyset[index]);
            }
            return true;
        } finally {
            // The decrypted blocks are zeroed whether the method returns true, returns false or
            // throws.
            Arrays.fill(plain, (byte) 0);
        }
    }

    /** Lower-case hex of the bytes; "" for null. */
    public static String asHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Each byte becomes two lower-case digits, high nibble first, so 0xA5 gives "a5"; the
            // masks stop a negative byte from sign-extending.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    private static byte[] toBytes(String hex) {
        // An odd length or any non-hex character gives null, which the caller treats as a
        // mismatch; upper-case digits are accepted.
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** The character of a key-table entry; the tables hold the characters as they are. */
    public static int DEC_WORD(int word) {
        return word;
    }
}
