/*
 * Names the outcomes of a token request with integer codes: 200 for success, -1 for internal
 * errors, and 1 to 5 for the failure stages.
 */
package com.selberia.tsa.client;

/**
 * Error Code
 *
 */
public enum ErrorCode {
	GETTOKEN_OK (200),	
	GETTOKEN_ERR_INTERNAL(-1),	
	GETTOEKN_ERR_SENDRECV(1),
	GETTOKEN_ERR_RESPINVALID(2),
	GETTOEKN_ERR_RESPSTATUS(3),
	GETTOKEN_ERR_PKISTATUS(4),
	GETTOKEN_ERR_PKIFAILUREINFO(5);
	
	
	private int value = -1;
	private ErrorCode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}	
}
