/*
 * Starts a gateway in front of a new time-stamp server on local port 31901, sends it bytes that
 * are not a time-stamp request through GWClient, and expects a PdfSignerException whose message
 * contains "TSAClient Error". The gateway is stopped in the finally block whether the call throws,
 * returns or fails the test.
 */
package com.selberia.tsa.pdfsign.gwcom;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selberia.tsa.pdfsign.PdfSignerException;
import com.selberia.tsa.pdfsign.PdfSignerParameter;
import com.selberia.tsa.server.GatewayServer;
import com.selberia.tsa.server.TimeStampServer;

import org.junit.Test;

public class GWClientTest {
    /** A gateway error answer (code not "00") reaches the caller with the gateway's message. */
    @Test
    public void gatewayErrorAnswerIsThrown() throws Exception {
        TimeStampServer tsa = new TimeStampServer();
        GatewayServer gateway = new GatewayServer(tsa).start(31901);
        // GWTransportParameter is an inner class, so it needs an enclosing PdfSignerParameter.
        // Only the port is set, and it must match the one passed to start.
        PdfSignerParameter.GWTransportParameter parameter = new PdfSignerParameter().new GWTransportParameter();
        parameter.setPort(31901);
        try {
            new GWClient(parameter).getTimeStampToken("not a TimeStampReq".getBytes("UTF-8"));
            fail();
        } catch (PdfSignerException e) {
            // The message is also the assertion text, so a failure shows what the gateway actually
            // answered.
            assertTrue(e.getMessage(), e.getMessage().contains("TSAClient Error"));
        } finally {
            gateway.stop();
        }
    }
}
