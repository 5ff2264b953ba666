/*
 * Starts a TimeStampServer on port 31800, runs App.main with stdout captured, and reads the last
 * printed line as the hex of a timestamp token. It validates that token against the server's
 * certificate and checks that its imprint is the SHA-256 of "test document content".
 */
package com.selberia.tsa.client;

import static org.junit.Assert.assertArrayEquals;

import com.selberia.tsa.common.util.HashUtil;
import com.selberia.tsa.common.util.Utils;
import com.selberia.tsa.server.TimeStampServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.tsp.TimeStampToken;

public class AppTest {
    /** The command-line client prints a token over its test text in hex. */
    @Test
    public void mainPrintsAVerifiedToken() throws Exception {
        TimeStampServer tsa = new TimeStampServer().start(31800);
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Autoflush is on, so everything main prints reaches the buffer before it is read.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            App.main(new String[0]);
        } finally {
            System.setOut(stdout);
            tsa.stop();
        }
        // Only the last line is the token. Any earlier lines are ignored.
        String[] lines = out.toString("UTF-8").trim().split("\n");
        TimeStampToken token = new TimeStampToken(new CMSSignedData(Utils.hexToBytes(lines[lines.length - 1].trim())));
        // "SC" is the Spongy Castle provider name. validate throws if the token was not signed
        // with the server's certificate.
        token.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(tsa.getCertificate()));
        assertArrayEquals(HashUtil.digestSHA256("test document content".getBytes("UTF-8")),
                token.getTimeStampInfo().getMessageImprintDigest());
    }
}
