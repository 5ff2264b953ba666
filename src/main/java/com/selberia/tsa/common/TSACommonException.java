/*
 * Checked exception used across the shared TSA code. Its constructors take a message, a message
 * plus a cause, or a cause alone, in which case the cause's description becomes the message.
 */
package com.selberia.tsa.common;

/**
 * Failure in the shared TSA code: settings, key and certificate loading, password cipher, stores.
 */
public class TSACommonException extends Exception {
	private static final long serialVersionUID = 1L;

	public TSACommonException(String message) {
		super(message);
	}
	public TSACommonException(String message, Throwable cause) {
		super(message, cause);
	}
	public TSACommonException(Throwable cause) {
		super(cause);
	}
}
