package com.dalleria.mvaccine.crypto;

public final class KeyBlobParser {
	public static final int MAX_BLOCKS = 64;
	int offset;
	public int sizeB, sizeA;
	public int[] secondaryWords;
	int blockCount;
	public int[] primaryWords;

	public int[] parseBlocks(byte[] der, int start)
			throws CryptoException {
		Asn1Codec codec = new Asn1Codec();
		ParseResult integer = codec.readInteger(
				der, start);
		int end = integer.offset + start;
		// Skip leading zero bytes of the integer.
		int zeros;
		for (zeros = 0;; zeros++) {
			if (integer.data[zeros] != 0)
				break;
		}
		this.blockCount = ((integer.length - zeros + 3) / 4);
		if (this.blockCount > MAX_BLOCKS) {
			throw new CryptoException(
					new StringBuilder(
							Transport
									.decode(""))
							.append(this.blockCount).toString());
		}
		this.offset = (end - start);
		return Kdf.toWords(integer.data, zeros);
	}

	public KeyBlobParser(byte[] der) throws CryptoException {
		parse(der);
	}

	public KeyBlobParser() {
		this.primaryWords = new int[65];
		this.secondaryWords = new int[33];
	}

	public void parse(byte[] der) throws CryptoException {
		Asn1Codec codec = new Asn1Codec();
		if (der == null)
			throw new CryptoException(Transport
					.decode(""));
		ParseResult sequence = codec.readSequence(
				der, 0);
		int position = 0 + sequence.offset;
		if (position + sequence.length != der.length)
			throw new CryptoException(Transport
					.decode(""));
		this.primaryWords = parseBlocks(der, position);
		this.sizeA = this.blockCount;
		position += this.offset;
		this.secondaryWords = parseBlocks(der, position);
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
