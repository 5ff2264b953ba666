/*
 * Encrypts and decrypts byte arrays with SEED in CBC mode for CryptoManager callers. getEncryptMem
 * draws a new IV on each call and prepends it, and decrypt splits it off again. decryptToString
 * reads the plain bytes as UTF-32LE text. destroy zeroes this instance's key, after which every
 * method returns null or an empty string.
 */
package com.quariro.mobile.data;

import android.content.Context;

import com.quariro.mobile.util.CommonUtils;

import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.PKCS7Padding;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * SEED-CBC with PKCS7 padding (spongycastle). The key is the profile's ENC_KEY when it holds 16
 * bytes, else a random key made once per process, so data stays readable only in this process.
 * Each message is its random 16-byte IV followed by the ciphertext.
 */
class CryptoSEED extends CryptoManager {
	private static final int BLOCK = 16;
	/**
	 * Shared by every instance in the process and created lazily under the class lock; each
	 * instance takes its own copy, so destroy never clears it.
	 */
	private static byte[] sessionKey;

	private byte[] key;

	public CryptoSEED(Context context) {
		byte[] profileKey = MIDReaderProfile.getInstance().ENC_KEY;
		// A profile key of any length other than 16 is passed over in favour of the session key.
		key = profileKey != null && profileKey.length == BLOCK ? profileKey.clone() : getSessionKey();
	}

	private static synchronized byte[] getSessionKey() {
		if (sessionKey == null) {
			sessionKey = new byte[BLOCK];
			new SecureRandom().nextBytes(sessionKey);
		}
		return sessionKey.clone();
	}

	private byte[] process(boolean encrypt, byte[] iv, byte[] data, int offset, int length) throws Exception {
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()), new PKCS7Padding());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
		// getOutputSize gives an upper bound. When decrypting, removing the padding makes the real
		// output shorter, so the array is trimmed to what was written; 32 bytes of ciphertext
		// holding 20 plain bytes come back as 20.
		byte[] out = new byte[cipher.getOutputSize(length)];
		int written = cipher.processBytes(data, offset, length, out, 0);
		written += cipher.doFinal(out, written);
		return written == out.length ? out : Arrays.copyOf(out, written);
	}

	@Override
	byte[] decrypt(byte[] encrypted) {
		// At least 32 bytes are needed: the 16-byte IV and one cipher block.
		if (encrypted == null || key == null || encrypted.length < BLOCK * 2) {
			return null;
		}
		try {
			// The first 16 bytes are the IV and the rest is the ciphertext; a wrong key or bad
			// padding is caught and gives null.
			return process(false, Arrays.copyOf(encrypted, BLOCK), encrypted, BLOCK, encrypted.length - BLOCK);
		} catch (Exception e) {
			CommonUtils.log("e", "SEED decryption failed");
			return null;
		}
	}

	@Override
	String decryptToString(byte[] encrypted) {
		byte[] plain = decrypt(encrypted);
		if (plain == null) {
			return "";
		}
		try {
			// Reads four bytes per character and trims the text; any failure gives an empty
			// string, and the plain bytes are zeroed either way.
			return new String(plain, "UTF-32LE").trim();
		} catch (Exception e) {
			return "";
		} finally {
			Arrays.fill(plain, (byte) 0);
		}
	}

	@Override
	public void destroy() {
		if (key != null) {
			// Zeroing reaches only this instance's copy of the key.
			Arrays.fill(key, (byte) 0);
			key = null;
		}
	}

	@Override
	public byte[] getEncryptMem(byte[] decrypted) {
		if (decrypted == null || key == null) {
			return null;
		}
		try {
			byte[] iv = new byte[BLOCK];
			new SecureRandom().nextBytes(iv);
			// The output is the IV followed by the ciphertext; 20 plain bytes give 16 + 32 = 48
			// bytes, because PKCS7 pads up to the next whole block.
			return CommonUtils.merge(iv, process(true, iv, decrypted, 0, decrypted.length));
		} catch (Exception e) {
			CommonUtils.log("e", "SEED encryption failed");
			return null;
		}
	}
}
