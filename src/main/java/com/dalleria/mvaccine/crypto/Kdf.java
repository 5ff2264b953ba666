/*
 * RSA operations through the platform's KeyFactory, Cipher and Signature. The public key is
 * rebuilt from KeyBlobParser's little-endian word arrays, the private CRT key from KeySchedule's
 * BigIntegers. Each operation maps any failure to its own error code: 501 encrypt, 502 decrypt,
 * 503 sign.
 */
package com.dalleria.mvaccine.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

// RSA (PKCS#1 v1.5) with the toolkit's key forms: KeyBlobParser's public words, KeySchedule's
// private key.
public final class Kdf {
    // Big-endian bytes from start on as 32-bit words, least significant word first.
    public static int[] toWords(byte[] data, int start) {
        // Rounds up to whole words: 5 bytes from start 0 give 2 words.
        int count = (data.length - start + 3) / 4;
        int[] words = new int[count];
        for (int i = data.length - 1, bit = 0; i >= start; i--, bit += 8) {
            // The last byte goes into the lowest bits of word 0. For 01 02 03 04 05: words[0] =
            // 0x02030405, words[1] = 0x01.
            words[bit / 32] |= (data[i] & 255) << (bit % 32);
        }
        return words;
    }

    /**
     * The reverse of toWords for the first count words, read as an unsigned (positive) number.
     */
    static BigInteger fromWords(int[] words, int count) {
        byte[] bytes = new byte[count * 4];
        for (int i = 0; i < count; i++) {
            byte[] word = FileUtil.intToBytes(words[i]);
            // Word i fills the i-th 4 bytes from the end, so word 0 ends up least significant.
            System.arraycopy(word, 0, bytes, bytes.length - 4 * (i + 1), 4);
        }
        return new BigInteger(1, bytes);
    }

    // Encrypts data to the public key.
    public byte[] deriveKey(KeyBlobParser key, byte[] data) throws CryptoException {
        try {
            // primaryWords is the modulus and secondaryWords the public exponent; sizeA and sizeB
            // say how many words of each to use.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                    fromWords(key.primaryWords, key.sizeA), fromWords(key.secondaryWords, key.sizeB)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 takes at most the modulus size minus 11 bytes, 245 for a 2048-bit key;
            // longer data fails and becomes ERROR_501.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(ErrorCodes.ERROR_501);
        }
    }

    /**
     * Same as deriveKey.
     */
    public byte[] deriveFromKey(KeyBlobParser key, byte[] data) throws CryptoException {
        return deriveKey(key, data);
    }

    // Decrypts what was encrypted to the key's public half.
    public byte[] decryptKey(KeySchedule key, byte[] data) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(ErrorCodes.ERROR_502);
        }
    }

    /**
     * Same as decryptKey.
     */
    public byte[] derive(KeySchedule key, byte[] data) throws CryptoException {
        return decryptKey(key, data);
    }

    // SHA1withRSA signature of data.
    public byte[] sign(KeySchedule key, byte[] data) throws CryptoException {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privateKey(key));
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw new CryptoException(ErrorCodes.ERROR_503);
        }
    }

    /**
     * Rebuilds an RSA CRT private key from KeySchedule's eight values, in RSAPrivateCrtKeySpec's
     * order.
     */
    private static PrivateKey privateKey(KeySchedule key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(key.modulus, key.publicExponent,
                key.privateExponent, key.primeP, key.primeQ, key.exponentP, key.exponentQ, key.coefficient));
    }
}
