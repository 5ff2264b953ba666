package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public final class EnvelopeCipher {
    public byte[] header;
    public byte[] data = null;
    private byte[] nonce = null;
    private byte[] salt = null;

    public EnvelopeCipher(byte[] mod) throws IOException {
        this.data = mod;
    }

    public String encrypt(byte[] data) throws IOException, CryptoException {
        return encrypt(data, null);
    }

    public byte[] decrypt(byte[] pString) throws CryptoException {
        byte[] enc = Base64Codec.decodeBytes(pString);
        byte[] dec = new CbcCipher().decrypt(enc, this.salt, this.nonce);
        if (dec.length == 0 || dec[dec.length - 1] > (byte) 16 || dec[dec.length - 1] < 0
                || dec[dec.length - 1] > dec.length) {
            throw new CryptoException(SignedEnvelope.decode(""));
        }
        byte[] re = new byte[(dec.length - dec[dec.length - 1])];
        System.arraycopy(dec, 0, re, 0, dec.length - dec[dec.length - 1]);
        return re;
    }

    public String encrypt(byte[] data, byte[] user_prefix) throws IOException, CryptoException {
        if (data == null) {
            throw new CryptoException(ErrorStrings.decode(""));
        } else if (user_prefix == null || user_prefix.length == 20) {
            RandomBytes b = new RandomBytes();
            this.nonce = b.randomBytes(16);
            this.salt = b.randomBytes(16);
            if (user_prefix == null) {
                this.header = b.randomBytes(20);
            } else {
                this.header = new byte[user_prefix.length];
                System.arraycopy(user_prefix, 0, this.header, 0, user_prefix.length);
            }
            // Header, salt and nonce ahead of the data
            byte[] mainKey = new byte[data.length + 52];
            System.arraycopy(this.header, 0, mainKey, 0, 20);
            System.arraycopy(this.salt, 0, mainKey, 20, 16);
            System.arraycopy(this.nonce, 0, mainKey, 36, 16);
            System.arraycopy(data, 0, mainKey, 52, data.length);
            return new HmacSha1().compute(mainKey, this.data);
        } else {
            throw new CryptoException(SignedEnvelope.decode(""));
        }
    }

    public EnvelopeCipher(String file) throws IOException {
        this.data = FileUtil.readFile(file);
    }
}
