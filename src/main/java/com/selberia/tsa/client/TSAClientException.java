/*
 * Reports a failed timestamp request, carrying a message or cause together with an ErrorCode that
 * callers can read through getCode.
 */
package com.selberia.tsa.client;

public class TSAClientException extends Exception {
	private static final long serialVersionUID = 6539783409214344138L;
	
	/**
	 * Constructors without a code argument leave this default of -1, so only the two code-taking
	 * constructors or setCode change it.
	 */
	private ErrorCode code = ErrorCode.GETTOKEN_ERR_INTERNAL;


	public TSAClientException() {
		super();
	}

	public ErrorCode getCode() {
		return code;
	}
	public void setCode(ErrorCode code) {
		this.code = code;
	}
	public TSAClientException(String message) {
		super(message);
	}
	public TSAClientException(String message, ErrorCode code) 
	{
		super(message);
		this.code = code;
	}
	public TSAClientException(String message, Throwable cause) {
		super(message, cause);
	}
	public TSAClientException(Throwable cause) {
		super(cause);
	}
	public TSAClientException(Throwable cause, ErrorCode code) {
		super(cause);
		this.code = code;
	}
}
