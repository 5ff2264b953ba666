package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;

public class CertInfo extends CertBase {
	public String nickname = "";

	public CertInfo(byte[] encoded) throws CryptoException {
		super(encoded);
	}

	public CertInfo() {
	}

	public String getName() {
		return new String("" + super.name);
	}

	public byte[] getKeyBytes() {
		return this.keyBytes;
	}

	public int getStatus() {
		return FileUtil
				.compareBytes(Transport
						.decode("")
						.getBytes(), this.notAfter);
	}

	public String getIssuer() {
		return ByteText.format(this.certData.policy.oid);
	}

	public byte[] getHashBytes() {
		return this.hashBytes;
	}

	public String getProviderName() {
		return this.providerName;
	}

	public String getSerialNumber() {
		return ByteText.format(this.publicKey);
	}

	// Last 20 bytes of the encoded certificate.
	public byte[] getSignature() {
		byte[] encoded = getCertBytes();
		byte[] signature = new byte[20];
		System.arraycopy(encoded, encoded.length - 20,
				signature, 0, 20);
		return signature;
	}

	public String signMessage(String paramString) throws UnsupportedEncodingException {
		return buildFullString(this.subjectRecord, paramString, Asn1Codec
				.decode(""));
	}

	// Classifies the certificate by its policy OID.
	public String detectProvider() throws CryptoException {
		Asn1Codec codec = new Asn1Codec();
		byte[] oid = this.certData.policy.oid;
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_1) == 0)
			return new String(Asn1Codec
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_2) == 0)
			return new String(Transport
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_3) == 0)
			return new String(Asn1Codec
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_4) == 0)
			return new String(Transport
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_5) == 0)
			return new String(Asn1Codec
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_6) == 0)
			return new String(Transport
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_7) == 0)
			return new String(Asn1Codec
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_8) == 0)
			return new String(Transport
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_9) == 0)
			return new String(Asn1Codec
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_10) == 0)
			return new String(Transport
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_11) == 0)
			return new String(Asn1Codec
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_12) == 0)
			return new String(Transport
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_13) == 0)
			return new String(Asn1Codec
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_14) == 0)
			return new String(Transport
					.decode(""));
		if (codec.compareBytes(oid, PolicyOids.POLICY_OID_15) == 0)
			return new String(Asn1Codec
					.decode(""));
		return new String(Transport
				.decode(""));
	}

	public String getSignCert() throws UnsupportedEncodingException {
		return getCertificateText(this.subjectRecord,
				this.nickname);
	}

	public String getFullSignCert() throws UnsupportedEncodingException {
		return buildFullString(this.subjectRecord, this.nickname,
				Transport
						.decode(""));
	}

	public String readCertText() throws UnsupportedEncodingException {
		byte[] bytes = getCertificateBytes(this.subjectRecord);
		char[] chars = FileUtil.toChars(bytes,
				bytes.length);
		String str1 = new String(chars);
		int i = str1.indexOf(Asn1Codec
				.decode(""));
		if (i < 0) {
			return str1.substring(0);
		}
		return str1.substring(0, i);
	}

	public String getSignatureText(ParsedCipherData record)
			throws UnsupportedEncodingException {
		return new String(record.signature);
	}

	public String getSubjectInfo() {
		return ByteText.format(this.subjectBytes);
	}

	public String signText(String paramString) throws UnsupportedEncodingException {
		return buildFullString(this.issuerRecord, paramString,
				Asn1Codec.decode(""));
	}

	public String getDateString() {
		String str1 = getIssuerField(0);
		String str2 = new StringBuilder(
				Asn1Codec
						.decode(""))
				.append(str1.substring(0, 2)).append(
						Transport
								.decode(""))
				.append(str1.substring(2, 4)).append(
						Asn1Codec
								.decode(""))
				.append(str1.substring(4, 6)).append(
						Transport
								.decode("")).toString();
		return str2;
	}

	public byte[] getPrivateBytes() {
		return this.privateBytes;
	}

	public String getDescription() {
		String str = new String(new StringBuilder(Transport
				.decode("")).append(
				this.description).toString());
		return str;
	}

	public String getNickname() {
		return this.nickname;
	}

	public byte[] getKeyData() {
		return this.publicKey;
	}

	public String getCertIdText() throws UnsupportedEncodingException {
		return getSignatureText(this.issuerRecord);
	}

	public String getFullInfo() throws UnsupportedEncodingException {
		return buildFullString(this.issuerRecord, this.nickname,
				Asn1Codec
						.decode(""));
	}

	public KeyBlobParser parseKey() throws CryptoException {
		return new KeyBlobParser(this.publicKey);
	}

	public String getTrimmedSubject() throws UnsupportedEncodingException {
		String subject = formatValue(this.nickname);
		return subject.substring(0, subject.length() - 1);
	}

	public String getExpiryDate() {
		String str1 = getKeyField(0);
		String str2 = new StringBuilder(
				Transport
						.decode("")).append(str1.substring(0, 2)).append(
				Asn1Codec
						.decode("")).append(str1.substring(2, 4)).append(
				Transport
						.decode("")).append(str1.substring(4, 6)).append(
				Asn1Codec
						.decode("")).toString();
		return str2;
	}

	public String getCertText() throws UnsupportedEncodingException {
		return getSignatureText(this.subjectRecord);
	}

	// Parses a YYMMDDHH date shifted by nine hours into year, month and day.
	public String formatDate(String paramString1, String paramString2) {
		byte[] arrayOfByte = paramString1.getBytes();

		int[] arrayOfInt = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

		int i = (arrayOfByte[0] - 48) * 10
				+ (arrayOfByte[1] - 48);

		int j = (arrayOfByte[2] - 48) * 10
				+ (arrayOfByte[3] - 48);

		int k = (arrayOfByte[4] - 48) * 10
				+ (arrayOfByte[5] - 48);

		int m = (arrayOfByte[6] - 48) * 10
				+ (arrayOfByte[7] - 48);

		if (i > 50)
			i = 1900 + i;
		else {
			i += 2000;
		}

		m += 9;
		if (m > 23) {
			k++;
		}

		if (k > arrayOfInt[(j - 1)]) {
			j++;
			k = 1;
		}

		if (j > 12) {
			i++;
			j = 1;
		}

		String str = new Integer(i).toString();

		if (j < 10)
			str = new StringBuilder(String.valueOf(str)).append(
					Asn1Codec.decode(""))
					.append(j).toString();
		else {
			str = new StringBuilder(String.valueOf(str)).append(
					Transport.decode(""))
					.append(j).toString();
		}

		if (k < 10)
			str = new StringBuilder(String.valueOf(str)).append(
					Asn1Codec.decode("")).append(k)
					.toString();
		else
			str = new StringBuilder(String.valueOf(str)).append(
					Transport.decode(""))
					.append(k).toString();

		return str;
	}

	public byte[] getCertBytes() {
		return this.certData.encoded;
	}

	public String buildCertString(String paramString1,
			String paramString2) throws UnsupportedEncodingException {
		return buildFullString(this.subjectRecord, paramString1, paramString2);
	}

	public String getSubjectField(int field) {
		return getIssuerField(field);
	}

	public String joinValues(ParsedCipherData paramRecord, String paramString1,
			String paramString2) throws UnsupportedEncodingException {
		StringBuffer localStringBuffer = new StringBuffer();

		for (int i = paramRecord.keyCount - 1; i >= 0; i--) {

			String str2 = new StringBuilder(
					Asn1Codec.decode(""))
					.append(new String(paramRecord.keys[i]))
					.append(paramString2).toString();

			localStringBuffer.append(str2);
		}

		String str1 = localStringBuffer.toString();
		return str1;
	}

	public String signFields(String paramString1,
			String paramString2) throws UnsupportedEncodingException {
		return buildFullString(this.issuerRecord, paramString2,
				paramString1);
	}

	public String getIssuerField(int field) {
		String str;
		if (field == 0)
			str = new String(this.notBefore);
		else if (field == 1)
			str = formatDate(new String(this.notBefore),
					Asn1Codec.decode(""));
		else if (field == 2)
			str = formatDate(new String(this.notBefore),
					Transport.decode(""));
		else {
			str = "";
		}
		return str;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String formatValue(String paramString) throws UnsupportedEncodingException {
		return joinValues(this.subjectRecord, paramString,
				Transport.decode(""));
	}

	public byte[] getCertificateBytes(ParsedCipherData record) throws UnsupportedEncodingException {
		return record.certificate;
	}

	public String buildFullString(ParsedCipherData paramRecord, String paramString1,
			String paramString2) throws UnsupportedEncodingException {
		String str1 = new String();
		String str2 = new StringBuilder(
				Transport.decode(""))
				.append(getCertificateText(paramRecord, paramString1)).append(paramString2)
				.toString();
		String str3 = new StringBuilder(str1).append(str2).toString();

		for (int i = paramRecord.keyCount - 1; i >= 0; i--) {

			String str5 = new StringBuilder(
					Asn1Codec.decode(""))
					.append(new String(paramRecord.keys[i]))
					.append(paramString2).toString();

			str3 = new StringBuilder(String.valueOf(str3)).append(str5)
					.toString();
		}

		String str4 = new StringBuilder(
				Transport.decode(""))
				.append(new String(paramRecord.signature)).append(paramString2)
				.toString();
		str3 = new StringBuilder(String.valueOf(str3)).append(str4)
				.toString();

		str4 = new StringBuilder(
				Asn1Codec.decode(""))
				.append(new String(paramRecord.mac)).toString();
		str3 = new StringBuilder(String.valueOf(str3)).append(str4)
				.toString();

		return str3;
	}

	public String getCertificateText(ParsedCipherData record, String paramString)
			throws UnsupportedEncodingException {
		return new String(record.certificate);
	}

	public String getKeyField(int field) {
		String str;
		if (field == 0)
			str = new String(this.notAfter);
		else if (field == 1)
			str = formatDate(new String(this.notAfter),
					Asn1Codec.decode(""));
		else if (field == 2)
			str = formatDate(new String(this.notAfter),
					Transport.decode(""));
		else {
			str = "";
		}
		return str;
	}

	public String getFormatted(String paramString1, String paramString2)
			throws UnsupportedEncodingException {
		return joinValues(this.subjectRecord, paramString1, paramString2);
	}

	public String getFormattedValue(String paramString)
			throws UnsupportedEncodingException {
		return getCertificateText(this.subjectRecord, paramString);
	}

	public String getKeyFieldValue(int field) {
		return getKeyField(field);
	}
}
