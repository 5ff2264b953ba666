/*
 * Requests a time-stamp token for a message imprint. The constructor has GWTransportFactory build
 * and configure a transport from the given parameter. getTimeStampToken forwards to that
 * transport, so the result and any PdfSignerException depend on the transport type chosen.
 */
package com.selberia.tsa.pdfsign.gwcom;

import com.selberia.tsa.pdfsign.PdfSignerException;
import com.selberia.tsa.pdfsign.PdfSignerParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GWClient {

	private final Logger logger = LoggerFactory.getLogger(GWClient.class);
	private GWTransport m_Transport;
	
	public GWClient(PdfSignerParameter.GWTransportParameter parameter) {
		m_Transport = GWTransportFactory.createTransport(parameter);	
	}
	
	public byte[] getTimeStampToken(byte[] messageImprint) throws PdfSignerException {
		return m_Transport.sendAndRecvToken(messageImprint);
	}
}
