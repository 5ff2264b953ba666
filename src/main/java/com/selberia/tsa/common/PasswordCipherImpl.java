/*
 * Encrypts and decrypts stored passwords with a cipher that is rebuilt on each call from a fixed
 * phrase. Because the key and IV never change, the same password always yields the same Base64
 * text. Any failure, including a null text in encrypt or a failed padding check in decrypt,
 * surfaces as TSACommonException.
 */
package com.selberia.tsa.common;

import com.selberia.tsa.common.util.HashUtil;
import com.selberia.tsa.common.util.Utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password format of the properties files: Base64 of AES-128/CBC/PKCS5 over the UTF-8 password,
 * key and IV taken from the SHA-256 of this project's key phrase.
 */
public class PasswordCipherImpl implements PasswordCipher {
	private static final String KEY_PHRASE = "com.selberia.tsa.PasswordCipher";

	private Cipher cipher(int mode) throws Exception {
		byte[] digest = HashUtil.digestSHA256(KEY_PHRASE.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The digest is split in two: bytes 0 to 15 are the AES-128 key and bytes 16 to 31 are the
		// CBC IV.
		cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
				new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
		return cipher;
	}

	@Override
	public String decrypt(String text) throws TSACommonException {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Utils.decodeBase64(text)), "UTF-8");
		} catch (Exception e) {
			throw new TSACommonException("password decrypt failed", e);
		}
	}

	@Override
	public String encrypt(String text) throws TSACommonException {
		try {
			// trim removes any surrounding whitespace from the encoder's output before it is
			// returned.
			return Utils.encodeBase64String(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"))).trim();
		} catch (Exception e) {
			throw new TSACommonException("password encrypt failed", e);
		}
	}
}
