/*
 * Encrypts and decrypts byte arrays with one AES key built once in the constructor. Each call
 * creates its own Cipher. destroy zeroes the key, so later calls fail in secretKey. The output is
 * the 16-byte IV followed by the cipher text.
 */
package com.lanvonor.ods.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5 cipher. The key is the SHA-256 digest of the key parts in order; every
 * encrypt draws a fresh 16-byte IV and writes it before the cipher text, which decrypt reads back.
 */
public class AESCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private byte[] key;
    /**
     * One generator per instance supplies every IV.
     */
    private final SecureRandom random = new SecureRandom();

    public AESCipher(byte[]... keys) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : keys) {
                digest.update(part);
            }
            // A SHA-256 digest is 32 bytes, so the key is always AES-256 whatever the parts'
            // lengths.
            key = digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }

    public byte[] encrypt(byte[] plainData) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plainData);
        // copyOf puts the IV in front and leaves room for the body: a 5-byte input pads to 16,
        // giving 32 bytes out.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    public byte[] decrypt(byte[] encryptedData) throws Exception {
        // Anything shorter than the IV cannot carry one, so it is refused before a cipher is
        // built.
        if (encryptedData == null || encryptedData.length < IV_LENGTH) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), new IvParameterSpec(encryptedData, 0, IV_LENGTH));
        return cipher.doFinal(encryptedData, IV_LENGTH, encryptedData.length - IV_LENGTH);
    }

    /**
     * Wipes the key; encrypt and decrypt throw afterwards.
     */
    public void destroy() {
        if (key != null) {
            Arrays.fill(key, (byte) 0);
            key = null;
        }
    }

    private SecretKeySpec secretKey() {
        if (key == null) {
            throw new IllegalStateException("AESCipher destroyed");
        }
        // A new spec is built from the current key on every call.
        return new SecretKeySpec(key, "AES");
    }
}
