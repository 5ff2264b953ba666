/*
 * Base class for gateway transports: setParameter stores the address and both timeouts in
 * protected fields for subclasses to read, and until it is called those fields stay null or zero.
 */
package com.selberia.tsa.pdfsign.gwcom;

/**
 * Holds the gateway address and timeouts (milliseconds) that every transport uses.
 */
public abstract class GWTransportAbstract implements GWTransport {
	protected String ip;
	protected int port;
	protected int connectTimeout;
	protected int readTimeout;

	@Override
	public void setParameter(String ip, int port, int connectTimeout, int readTimeout) {
		this.ip = ip;
		this.port = port;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}
}
