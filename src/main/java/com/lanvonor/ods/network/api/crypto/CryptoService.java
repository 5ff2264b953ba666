package com.lanvonor.ods.network.api.crypto;

/**
 * decrypt must reverse encrypt. The converters turn any exception into an IOException on requests
 * and a null body on responses.
 */
public interface CryptoService
{
	/**
	 * Decrypt the body data
	 *
	 * @param encryptedData - Byte array, encrypted data by {@link CryptoService#encrypt(byte[])}
	 *
	 * @return byte - Decrypted data
	 */
	byte[] decrypt(byte[] encryptedData) throws Exception;

	/**
	 * Encrypt the body data
	 *
	 * @param plainData - Original data in Byte array.
	 *
	 * @return byte - Encrypted data as a Byte array
	 */
	byte[] encrypt(byte[] plainData) throws Exception;
}
