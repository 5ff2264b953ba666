/*
 * SEED block cipher in CBC mode with no padding, built on Spongy Castle's BufferedBlockCipher. Any
 * failure from Spongy Castle, such as a key of the wrong size or data that is not whole blocks, is
 * reported as ERROR_300 and the cause is dropped.
 */
package com.dalleria.mvaccine.crypto;

import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

// SEED in CBC mode on whole 16-byte blocks; the callers pad and unpad. The IV comes first, as
// CryptoSession writes it into the content-encryption AlgorithmIdentifier and sends the key RSA-wrapped.
public final class CbcCipher {
    public byte[] encrypt(byte[] data, byte[] iv, byte[] key) throws CryptoException {
        return run(true, data, iv, key);
    }

    public byte[] decrypt(byte[] data, byte[] iv, byte[] key) throws CryptoException {
        return run(false, data, iv, key);
    }

    private byte[] run(boolean encrypt, byte[] data, byte[] iv, byte[] key) throws CryptoException {
        try {
            // No padding is added or removed here, so data must be a whole number of 16-byte
            // blocks or doFinal throws.
            BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
            cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
            // getOutputSize can be an upper bound, so the array is trimmed below to the byte count
            // actually produced.
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int n = cipher.processBytes(data, 0, data.length, out, 0);
            n += cipher.doFinal(out, n);
            if (n != out.length) {
                byte[] shorter = new byte[n];
                System.arraycopy(out, 0, shorter, 0, n);
                return shorter;
            }
            return out;
        } catch (Exception e) {
            throw new CryptoException(ErrorCodes.ERROR_300);
        }
    }
}
