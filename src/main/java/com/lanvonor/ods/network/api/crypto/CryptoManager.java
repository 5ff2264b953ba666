/*
 * Process-wide singleton that encrypts and decrypts bodies with an AESCipher built from a device
 * ID and a server time. initialize must run first: encrypt and decrypt throw IllegalStateException
 * until then, and again after destroy.
 */
package com.lanvonor.ods.network.api.crypto;

import com.lanvonor.ods.utils.AESCipher;

public class CryptoManager implements CryptoService
{
	private static CryptoManager instance;

	public static CryptoManager getInstance()
	{
		synchronized (CryptoManager.class)
		{
			if (instance == null)
			{
				instance = new CryptoManager();
			}

			return instance;
		}
	}

	private AESCipher cipher;

	@Override
	public byte[] decrypt(byte[] encryptedData) throws Exception
	{
		// Reading the field into a local means a concurrent destroy cannot null it between the
		// check and the call.
		AESCipher cipher = this.cipher;
		if (cipher == null)
		{
			throw new IllegalStateException("Must Initialize NetworkMonitor before using decrypt()");
		}

		return cipher.decrypt(encryptedData);
	}

	public void destroy()
	{
		AESCipher cipher = this.cipher;
		if (cipher != null)
		{
			cipher.destroy();
			this.cipher = null;
		}
	}

	@Override
	public byte[] encrypt(byte[] plainData) throws Exception
	{
		AESCipher cipher = this.cipher;
		if (cipher == null)
		{
			throw new IllegalStateException("Must Initialize NetworkMonitor before using encrypt()");
		}

		return cipher.encrypt(plainData);
	}

	public void initialize(String deviceId, String serverTime)
	{
		// getBytes uses the platform default charset, and a repeated call replaces any existing
		// cipher.
		cipher = new AESCipher(deviceId.getBytes(), serverTime.getBytes());
	}

	public boolean isInitialized()
	{
		return cipher != null;
	}
}
