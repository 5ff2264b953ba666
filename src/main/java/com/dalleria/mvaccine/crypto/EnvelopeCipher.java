/*
 * Computes a keyed digest over a payload with fresh per-call material, and can later CBC-decrypt a
 * Base64 payload. encrypt draws a random 16-byte key and IV and a 20-byte header, either random or
 * copied from the caller, and passes header, IV, key and data to HmacSha1 under the bytes given at
 * construction. The key and IV stay in the instance for decrypt, so decrypt depends on an earlier
 * encrypt on the same object.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public final class EnvelopeCipher {
    public byte[] header;
    /**
     * Holds the key bytes for HmacSha1, not a payload; both constructors fill it.
     */
    public byte[] data = null;
    private byte[] key = null;
    private byte[] iv = null;

    public EnvelopeCipher(byte[] macKey) throws IOException {
        this.data = macKey;
    }

    public String encrypt(byte[] data) throws IOException, CryptoException {
        return encrypt(data, null);
    }

    public byte[] decrypt(byte[] encoded) throws CryptoException {
        byte[] enc = Base64Codec.decodeBytes(encoded);
        byte[] dec = new CbcCipher().decrypt(enc, this.iv, this.key);
        // The last byte is the pad count and must lie in 0..16 and not exceed the length; a
        // 32-byte result ending in 4 returns its first 28 bytes.
        if (dec.length == 0 || dec[dec.length - 1] > (byte) 16 || dec[dec.length - 1] < 0
                || dec[dec.length - 1] > dec.length) {
            throw new CryptoException(SignedEnvelope.decode(""));
        }
        byte[] re = new byte[(dec.length - dec[dec.length - 1])];
        System.arraycopy(dec, 0, re, 0, dec.length - dec[dec.length - 1]);
        return re;
    }

    public String encrypt(byte[] data, byte[] prefix) throws IOException, CryptoException {
        if (data == null) {
            throw new CryptoException(ErrorStrings.decode(""));
        } else if (prefix == null || prefix.length == 20) {
            RandomBytes random = new RandomBytes();
            this.key = random.randomBytes(16);
            this.iv = random.randomBytes(16);
            if (prefix == null) {
                this.header = random.randomBytes(20);
            } else {
                this.header = new byte[prefix.length];
                System.arraycopy(prefix, 0, this.header, 0, prefix.length);
            }
            // Header, IV and key ahead of the data
            byte[] message = new byte[data.length + 52];
            System.arraycopy(this.header, 0, message, 0, 20);
            System.arraycopy(this.iv, 0, message, 20, 16);
            System.arraycopy(this.key, 0, message, 36, 16);
            System.arraycopy(data, 0, message, 52, data.length);
            return new HmacSha1().compute(message, this.data);
        } else {
            throw new CryptoException(SignedEnvelope.decode(""));
        }
    }

    public EnvelopeCipher(String file) throws IOException {
        this.data = FileUtil.readFile(file);
    }
}
