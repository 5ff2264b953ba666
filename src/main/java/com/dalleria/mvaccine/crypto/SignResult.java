package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;

public final class SignResult {
	byte[] resultBytes;
	String password;
	byte[] encryptedBytes;
	String passwordSalt;

	public String decrypt() {
		CbcCipher cipher = new CbcCipher();
		try {
			this.resultBytes = cipher.decrypt(this.encryptedBytes,
					this.password.getBytes(), this.passwordSalt.getBytes());
		} catch (CryptoException e) {
			e.printStackTrace();
			return "";
		}
		try {
			return new String(this.resultBytes, KeyBlobParser.decode(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public SignResult() {
		this.password = "";
		this.passwordSalt = "";
	}

	public void encrypt(String text) {
		byte[] bytes = text.getBytes();
		CbcCipher cipher = new CbcCipher();
		try {
			this.encryptedBytes = cipher.encrypt(bytes,
					this.password.getBytes(), this.passwordSalt.getBytes());
			this.resultBytes = cipher.decrypt(this.encryptedBytes,
					this.password.getBytes(), this.passwordSalt.getBytes());
		} catch (CryptoException e) {
			e.printStackTrace();
		}
	}

	// XOR-decodes the string from its end, alternating two keys.
	public static String decode(String paramString) {
		int len = paramString.length();
		char[] buf = new char[len];
		len -= 1;
		while (len >= 0) {
			char ch = paramString.charAt(len);
			int i = len - 1;
			buf[len] = ((char) (ch ^ 0x3C));
			if (i < 0) {
				break;
			}
			len = i - 1;
			buf[i] = ((char) (paramString.charAt(i) ^ 0x7C));
		}
		return new String(buf);
	}
}
