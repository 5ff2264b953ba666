package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public final class CertificateManager extends ValidatorBase {
	static final String SIGN_CERT_FILE = "signCert.der";
	static final String SIGN_KEY_FILE = "signPri.key";
	static final String propertyValue = System.getProperty(KeyBlobParser
			.decode(""));
	SignedEnvelope lastResult;
	SignedEnvelope pendingKey;

	public CertificateManager() {
		this.lastResult = null;
	}
	
	// Rejects weak passwords; each failed rule has its own error code.
	private int checkBytes(byte[] password, int length) {
		if (checkUniform(password, length) < 0)
			return ErrorCodes.ERROR_401;
		if (checkSequence(password, length) < 0)
			return ErrorCodes.ERROR_402;
		if (checkPairs(password, length) < 0)
			return ErrorCodes.ERROR_403;
		if (checkMixed(password, length) < 0)
			return ErrorCodes.ERROR_404;
		if (checkRepeatedDigits(password, length) < 0)
			return ErrorCodes.ERROR_405;
		return 1;
	}

	private int countLowercase(byte[] password, int length) {
		int i = 0;
		for (int j = 0; j < length; j++)
			if ((password[j] >= 97) && (password[j] <= 122))
				i++;
		return i;
	}

	private int checkSequence(byte[] password, int length) {
		if (checkAscending(password, length) < 0)
			return -1;
		if (checkDescending(password, length) < 0)
			return -1;
		return 1;
	}

	private int countUppercase(byte[] password, int length) {
		int i = 0;
		for (int j = 0; j < length; j++)
			if ((password[j] >= 65) && (password[j] <= 90))
				i++;
		return i;
	}

	private int checkDescending(byte[] password, int length) {
		for (int i = 1; i < length; i++)
			if (((password[i] != 57) || (password[(i - 1)] != 48))
					&& (password[i] != password[(i - 1)] - 1))
				return 1;
		return -1;
	}

	private int checkAscending(byte[] password, int length) {
		for (int i = 1; i < length; i++)
			if (((password[i] != 48) || (password[(i - 1)] != 57))
					&& (password[i] != password[(i - 1)] + 1))
				return 1;
		return -1;
	}

	private int checkCharClasses(byte[] password, int length) {
		if (countDigits(password, length) + countUppercase(
				password, length)
				+ countLowercase(password, length) != length)
			return -1;
		return 1;
	}

	private int checkUniform(byte[] password, int length) {
		byte b = password[0];
		for (int i = 1; i < length; i++)
			if (password[i] != b)
				return 1;
		return -1;
	}

	private int checkMixed(byte[] password, int length) {
		int i = countDigits(password, length);
		int j = countUppercase(password, length);
		int k = countLowercase(password, length);
		if (i == 0)
			return -1;
		if ((j == 0) && (k == 0))
			return -2;
		return 1;
	}

	private int countDigits(byte[] password, int length) {
		int i = 0;
		for (int j = 0; j < length; j++)
			if ((password[j] >= 48) && (password[j] <= 57))
				i++;
		return i;
	}

	private byte[] reencryptKey(byte[] encrypted, byte[] password,
			byte[] newPassword) throws CryptoException, IOException {
		SignedEnvelope envelope = openEnvelope(encrypted,
				password);
		if (envelope == null)
			return null;
		return encodeKey(envelope.getDigest(),
				newPassword, envelope.getTrailer());
	}

	private int checkRepeatedDigits(byte[] paramArrayOfByte, int paramInt) {
		CharUtils.handleLine(new StringBuilder(ErrorStrings.decode(""))
				.append(paramArrayOfByte.length)
				.append(KeyBlobParser.decode("")).append(paramInt)
				.append(ErrorStrings.decode("")).toString());
		int i = 0;
		for (int j = 0; j < paramInt - 1; j++) {
			if (((paramArrayOfByte[j] < 48) || (paramArrayOfByte[j] > 57))
					|| ((paramArrayOfByte[(j + 1)] < 48) || (paramArrayOfByte[(j + 1)] > 57))
					|| (paramArrayOfByte[j] != paramArrayOfByte[(j + 1)]))
				continue;
			i++;
		}
		if (i > 2)
			return -1;
		return 1;
	}

	private int checkPairs(byte[] password, int length) {
		if (length % 2 != 0)
			return 1;
		for (int i = 0; i < length; i += 2)
			if (password[i] != password[(i + 1)])
				return 1;
		return -1;
	}

	public byte[] signAndStore(byte[] encrypted,
			byte[] password) throws CryptoException {
		SignedEnvelope envelope = openEnvelope(encrypted,
				password);
		if (envelope == null)
			return null;
		this.lastResult = envelope;
		return envelope.getDigest();
	}

	public SignedEnvelope getResult() throws CryptoException {
		if (this.lastResult == null)
			throw new CryptoException(KeyBlobParser.decode(""));
		return this.lastResult;
	}

	public int verifyWith(byte[] encrypted, String password)
			throws CryptoException {
		if (openEnvelope(encrypted, password
				.getBytes()) == null)
			return ErrorCodes.ERROR_102;
		return 0;
	}

	public byte[] signWith(byte[] encrypted, String password)
			throws CryptoException {
		return signAndStore(encrypted, password.getBytes());
	}

	public int verifyFile(String folder, byte[] password)
			throws CryptoException, IOException {
		String path = new StringBuilder(String.valueOf(folder)).append("")
				.append(SIGN_KEY_FILE).toString();
		if (openEnvelope(FileUtil.readFile(path),
				password) == null)
			return ErrorCodes.ERROR_102;
		return 0;
	}

	public int signToFile(String folder, byte[] password,
			byte[] newPassword) throws CryptoException, IOException {
		int strength = checkBytes(newPassword, newPassword.length);
		if (strength < 0)
			return strength;
		String str = new StringBuilder(String.valueOf(folder)).append("")
				.append(SIGN_KEY_FILE).toString();
		byte[] arrayOfByte1 = FileUtil.readFile(str);
		CharUtils.handleTextBytes(
				ErrorStrings.decode(""), arrayOfByte1);
		byte[] newKeyFile = reencryptKey(arrayOfByte1, password,
				newPassword);
		if (newKeyFile == null) {
			CharUtils.handleLine(KeyBlobParser
					.decode(""));
			return ErrorCodes.ERROR_102;
		}
		CharUtils.handleLine(
				new StringBuilder(
						KeyBlobParser
								.decode(""))
						.append(str)
						.append(
								ErrorStrings
										.decode("")).toString());
		FileUtil.writeFile(str, newKeyFile,
				false);
		return 0;
	}
}
