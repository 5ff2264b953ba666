package com.dalleria.mvaccine.crypto;

public final class CryptoException extends Exception {
	private static final long serialVersionUID = 1L;

	public CryptoException(String valStr) {
		super(valStr);
	}

	public CryptoException(int valInt) {
		super(Integer.toString(valInt));
	}

	public CryptoException() {
	}
}
