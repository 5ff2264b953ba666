/*
 * Transport built for GW_HTTPS; its sendAndRecvToken returns null for any imprint and sends
 * nothing.
 */
package com.selberia.tsa.pdfsign.gwcom;

import com.selberia.tsa.pdfsign.PdfSignerException;

public class GWTransportHttps extends GWTransportAbstract {
	@Override
	public byte[] sendAndRecvToken(byte[] messageImprint) throws PdfSignerException {
		return null;
	}
}
