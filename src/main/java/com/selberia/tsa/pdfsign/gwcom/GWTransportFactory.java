/*
 * Turns a transport parameter into a configured GWTransport. The transport type picks the TCP,
 * HTTP or HTTPS class, and the host, port and both timeouts are passed to setParameter before the
 * transport is returned.
 */
package com.selberia.tsa.pdfsign.gwcom;

import com.selberia.tsa.pdfsign.PdfSignerParameter;

public class GWTransportFactory {

	public static GWTransport createTransport(PdfSignerParameter.GWTransportParameter gwTransportParameter) {
		
		GWTransport transport;
		GWTransport.Type type = gwTransportParameter.getTransportType();
		
		if (type == GWTransport.Type.GW_TCP) {
			transport = new GWTransportTcp();	
		} else if (type  == GWTransport.Type.GW_HTTP) {
			transport = new GWTransportHttp();
		} else if (type  == GWTransport.Type.GW_HTTPS) {
			transport = new GWTransportHttps();
		} else {
			// Reached only when the type is null, since all three enum constants are handled
			// above.
			throw new RuntimeException("invalid transport type");
		}
		
		transport.setParameter(gwTransportParameter.getHost(), gwTransportParameter.getPort() , 
				gwTransportParameter.getConnectTimeout(), gwTransportParameter.getReadTimeout() );
		
		return transport;
	}
}
