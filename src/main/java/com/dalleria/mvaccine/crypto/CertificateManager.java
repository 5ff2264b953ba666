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
	private int checkBytes(byte[] paramArrayOfByte, int paramInt) {
		if (checkUniform(paramArrayOfByte, paramInt) < 0)
			return -401;
		if (checkSequence(paramArrayOfByte, paramInt) < 0)
			return -402;
		if (checkPairs(paramArrayOfByte, paramInt) < 0)
			return -403;
		if (checkMixed(paramArrayOfByte, paramInt) < 0)
			return -404;
		if (checkRepeatedDigits(paramArrayOfByte, paramInt) < 0)
			return -405;
		return 1;
	}

	private int countLowercase(byte[] paramArrayOfByte, int paramInt) {
		int i = 0;
		for (int j = 0; j < paramInt; j++)
			if ((paramArrayOfByte[j] >= 97) && (paramArrayOfByte[j] <= 122))
				i++;
		return i;
	}

	private int checkSequence(byte[] paramArrayOfByte, int paramInt) {
		if (checkAscending(paramArrayOfByte, paramInt) < 0)
			return -1;
		if (checkDescending(paramArrayOfByte, paramInt) < 0)
			return -1;
		return 1;
	}

	private int countUppercase(byte[] paramArrayOfByte, int paramInt) {
		int i = 0;
		for (int j = 0; j < paramInt; j++)
			if ((paramArrayOfByte[j] >= 65) && (paramArrayOfByte[j] <= 90))
				i++;
		return i;
	}

	private int checkDescending(byte[] paramArrayOfByte, int paramInt) {
		for (int i = 1; i < paramInt; i++)
			if (((paramArrayOfByte[i] != 57) || (paramArrayOfByte[(i - 1)] != 48))
					&& (paramArrayOfByte[i] != paramArrayOfByte[(i - 1)] - 1))
				return 1;
		return -1;
	}

	private int checkAscending(byte[] paramArrayOfByte, int paramInt) {
		for (int i = 1; i < paramInt; i++)
			if (((paramArrayOfByte[i] != 48) || (paramArrayOfByte[(i - 1)] != 57))
					&& (paramArrayOfByte[i] != paramArrayOfByte[(i - 1)] + 1))
				return 1;
		return -1;
	}

	private int checkCharClasses(byte[] paramArrayOfByte, int paramInt) {
		if (countDigits(paramArrayOfByte, paramInt) + countUppercase(
				paramArrayOfByte, paramInt)
				+ countLowercase(paramArrayOfByte, paramInt) != paramInt)
			return -1;
		return 1;
	}

	private int checkUniform(byte[] paramArrayOfByte, int paramInt) {
		byte b = paramArrayOfByte[0];
		for (int i = 1; i < paramInt; i++)
			if (paramArrayOfByte[i] != b)
				return 1;
		return -1;
	}

	private int checkMixed(byte[] paramArrayOfByte, int paramInt) {
		int i = countDigits(paramArrayOfByte, paramInt);
		int j = countUppercase(paramArrayOfByte, paramInt);
		int k = countLowercase(paramArrayOfByte, paramInt);
		if (i == 0)
			return -1;
		if ((j == 0) && (k == 0))
			return -2;
		return 1;
	}

	private int countDigits(byte[] paramArrayOfByte, int paramInt) {
		int i = 0;
		for (int j = 0; j < paramInt; j++)
			if ((paramArrayOfByte[j] >= 48) && (paramArrayOfByte[j] <= 57))
				i++;
		return i;
	}

	private byte[] signBytes(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2,
			byte[] paramArrayOfByte3) throws CryptoException, IOException {
		SignedEnvelope localSignedEnvelope = openEnvelope(paramArrayOfByte1,
				paramArrayOfByte2);
		if (localSignedEnvelope == null)
			return null;
		return encodeKey(localSignedEnvelope.getDigest(),
				paramArrayOfByte3, localSignedEnvelope.getTrailer());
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

	private int checkPairs(byte[] paramArrayOfByte, int paramInt) {
		if (paramInt % 2 != 0)
			return 1;
		for (int i = 0; i < paramInt; i += 2)
			if (paramArrayOfByte[i] != paramArrayOfByte[(i + 1)])
				return 1;
		return -1;
	}

	public byte[] signAndStore(byte[] paramArrayOfByte1,
			byte[] paramArrayOfByte2) throws CryptoException {
		SignedEnvelope localSignedEnvelope = openEnvelope(paramArrayOfByte1,
				paramArrayOfByte2);
		if (localSignedEnvelope == null)
			return null;
		this.lastResult = localSignedEnvelope;
		return localSignedEnvelope.getDigest();
	}

	public SignedEnvelope getResult() throws CryptoException {
		if (this.lastResult == null)
			throw new CryptoException(KeyBlobParser.decode(""));
		return this.lastResult;
	}

	public int verifyWith(byte[] paramArrayOfByte, String paramString)
			throws CryptoException {
		if (openEnvelope(paramArrayOfByte, paramString
				.getBytes()) == null)
			return -102;
		return 0;
	}

	public byte[] signWith(byte[] paramArrayOfByte, String paramString)
			throws CryptoException {
		return signAndStore(paramArrayOfByte, paramString.getBytes());
	}

	public int verifyFile(String paramString, byte[] paramArrayOfByte)
			throws CryptoException, IOException {
		String str = new StringBuilder(String.valueOf(paramString)).append("")
				.append("signPri.key").toString();
		if (openEnvelope(FileUtil.readFile(str),
				paramArrayOfByte) == null)
			return -102;
		return 0;
	}

	public int signToFile(String paramString, byte[] paramArrayOfByte1,
			byte[] paramArrayOfByte2) throws CryptoException, IOException {
		int i = checkBytes(paramArrayOfByte2, paramArrayOfByte2.length);
		if (i < 0)
			return i;
		String str = new StringBuilder(String.valueOf(paramString)).append("")
				.append("signPri.key").toString();
		byte[] arrayOfByte1 = FileUtil.readFile(str);
		CharUtils.handleTextBytes(
				ErrorStrings.decode(""), arrayOfByte1);
		byte[] arrayOfByte2 = signBytes(arrayOfByte1, paramArrayOfByte1,
				paramArrayOfByte2);
		if (arrayOfByte2 == null) {
			CharUtils.handleLine(KeyBlobParser
					.decode(""));
			return -102;
		}
		CharUtils.handleLine(
				new StringBuilder(
						KeyBlobParser
								.decode(""))
						.append(str)
						.append(
								ErrorStrings
										.decode("")).toString());
		FileUtil.writeFile(str, arrayOfByte2,
				false);
		return 0;
	}
}
