/*
 * A checked exception for signing failures, built from a message, a cause or both, so callers of
 * the signer must catch or declare it.
 */
package com.selberia.tsa.pdfsign;

/**
 * Failure while signing a PDF or fetching its time-stamp token.
 */
public class PdfSignerException extends Exception {
	private static final long serialVersionUID = 1L;

	public PdfSignerException(String message) {
		super(message);
	}
	public PdfSignerException(String message, Throwable cause) {
		super(message, cause);
	}
	public PdfSignerException(Throwable cause) {
		super(cause);
	}
}
