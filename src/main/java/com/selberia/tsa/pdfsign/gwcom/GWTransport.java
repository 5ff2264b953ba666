/*
 * Defines how a gateway client sends a message imprint and receives a token: an implementation is
 * configured through setParameter and then called through sendAndRecvToken. The Type enum pairs
 * each transport kind with an int code: 1 for TCP, 2 for HTTP and 3 for HTTPS.
 */
package com.selberia.tsa.pdfsign.gwcom;

import com.selberia.tsa.pdfsign.PdfSignerException;

public interface GWTransport {
	
	public enum Type {
		GW_TCP(1), 
		GW_HTTP(2),
		GW_HTTPS(3);

		private int value = 0;
		private Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
		
		/**
		 * Searches the constants linearly: fromValue(2) gives GW_HTTP, while a code such as 0 or 4
		 * throws RuntimeException.
		 */
		public static Type fromValue(int value) {
			Type[] values = Type.values();
	        for (Type type : values) {
	            if (type.getValue() == value) {
	                return type;
	            }
	        }
	        
	        throw new RuntimeException("no matching value");
		}
	};
	
	public void setParameter(String ip, int port, int connectTimeout, int readTimeout);
	public byte[] sendAndRecvToken(byte[] messageImprint) throws PdfSignerException;

}
