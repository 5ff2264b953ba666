/*
 * Encrypts and decrypts password strings, such as the configured tsaPassword.
 */
package com.selberia.tsa.common;

public interface PasswordCipher {
	public String decrypt(String text) throws TSACommonException;
	public String encrypt(String text) throws TSACommonException;
}
