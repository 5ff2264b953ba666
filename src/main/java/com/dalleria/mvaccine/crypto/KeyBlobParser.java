package com.dalleria.mvaccine.crypto;

public final class KeyBlobParser {
	public static final int MAX_BLOCKS = 64;
	int offset;
	public int sizeB, sizeA;
	public int[] secondaryWords;
	int blockCount;
	public int[] primaryWords;

	public int[] parseBlocks(byte[] paramArrayOfByte, int paramInt)
			throws CryptoException {
		Asn1Codec localAsn1Codec = new Asn1Codec();
		ParseResult localParseResult = localAsn1Codec.readInteger(
				paramArrayOfByte, paramInt);
		int i = localParseResult.offset + paramInt;
		// Skip leading zero bytes of the integer.
		int k;
		for (k = 0;; k++) {
			if (localParseResult.data[k] != 0)
				break;
		}
		this.blockCount = ((localParseResult.length - k + 3) / 4);
		if (this.blockCount > 64) {
			throw new CryptoException(
					new StringBuilder(
							Transport
									.decode(""))
							.append(this.blockCount).toString());
		}
		this.offset = (i - paramInt);
		return Kdf.toWords(localParseResult.data, k);
	}

	public KeyBlobParser(byte[] paramArrayOfByte) throws CryptoException {
		parse(paramArrayOfByte);
	}

	public KeyBlobParser() {
		this.primaryWords = new int[65];
		this.secondaryWords = new int[33];
	}

	public void parse(byte[] paramArrayOfByte) throws CryptoException {
		Asn1Codec localAsn1Codec = new Asn1Codec();
		if (paramArrayOfByte == null)
			throw new CryptoException(Transport
					.decode(""));
		ParseResult localParseResult = localAsn1Codec.readSequence(
				paramArrayOfByte, 0);
		int i = 0 + localParseResult.offset;
		if (i + localParseResult.length != paramArrayOfByte.length)
			throw new CryptoException(Transport
					.decode(""));
		this.primaryWords = parseBlocks(paramArrayOfByte, i);
		this.sizeA = this.blockCount;
		i += this.offset;
		this.secondaryWords = parseBlocks(paramArrayOfByte, i);
		this.sizeB = this.blockCount;
	}

	// XOR-decodes the string from its end, alternating two keys.
	public static String decode(String paramString) {
		int len = paramString.length();
		char[] buf = new char[len];
		len--;
		int i;
		while (len >= 0) {
			char ch = paramString.charAt(len);
			i = len - 1;
			buf[len] = ((char) (ch ^ 0x79));
			if (i < 0)
				break;
			len = i - 1;
			buf[i] = ((char) (paramString.charAt(i) ^ 0x7D));
		}
		return new String(buf);
	}

}
