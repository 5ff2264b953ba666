/*
 * Runs TSAClientImpl over HTTP against a TimeStampServer that requires Basic credentials and
 * signed requests. Setup points AssetManagerWrapper at the Robolectric app's assets so the shipped
 * properties asset can be opened, and starts the server on 31800. Teardown stops it so the next
 * test can bind the same port. The three tests differ only in the password given and the request
 * sent, and the two failures are told apart by the ErrorCode carried in TSAClientException.
 */
package com.selberia.tsa.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.selberia.tsa.common.PasswordCipherImpl;
import com.selberia.tsa.common.PropertiesConfig;
import com.selberia.tsa.common.tsp.TimeStampReqGenerator;
import com.selberia.tsa.common.util.AssetManagerWrapper;
import com.selberia.tsa.common.util.HashUtil;
import com.selberia.tsa.common.util.InputStreamIO;
import com.selberia.tsa.server.TimeStampServer;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.tsp.TimeStampToken;

/** RFC 3161 over HTTP with tsa/tsaclient.properties, against a stand-in that wants Basic auth and signed requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TSAClientImplTest {
    private TimeStampServer tsa;

    @Before
    public void start() throws Exception {
        AssetManagerWrapper.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
        // The server accepts only these credentials and only signed requests, so a passing test
        // proves both were sent.
        tsa = new TimeStampServer().credentials("svan", "secret").signedOnly(true).start(31800);
    }

    @After
    public void stop() {
        tsa.stop();
    }

    /** The shipped settings with signed requests and Basic auth switched on. */
    private TSAClientParameter parameter(String password) throws Exception {
        // The leading newline keeps the first added key off the shipped file's last line if that
        // line lacks a newline. The password is written in the form PasswordCipherImpl.encrypt
        // produces.
        String overrides = "\nsignrequest=true\ntsaUserName=svan\ntsaPassword=" + new PasswordCipherImpl().encrypt(password) + "\n";
        byte[] shipped = InputStreamIO.read(AssetManagerWrapper.open("tsa/tsaclient.properties"));
        PropertiesConfig config = new PropertiesConfig();
        // The shipped text and the added keys are loaded as one UTF-8 stream.
        config.load(new ByteArrayInputStream((new String(shipped, "UTF-8") + overrides).getBytes("UTF-8")));
        return new TSAClientParameter(config);
    }

    @Test
    public void signedAuthenticatedRequestGetsAVerifiedToken() throws Exception {
        byte[] hash = HashUtil.digestSHA256("document".getBytes("UTF-8"));
        // Takes the 32-byte SHA-256 hash with its algorithm name and returns the encoded token
        // bytes.
        byte[] token = new TSAClientImpl(parameter("secret")).getTimeStampToken(hash, "SHA-256");

        TimeStampToken tst = new TimeStampToken(new CMSSignedData(token));
        tst.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("SC").build(tsa.getCertificate()));
        assertArrayEquals(hash, tst.getTimeStampInfo().getMessageImprintDigest());
    }

    /** Error codes as the signer sees them (getTimeStampTokenWithReq). */
    @Test
    public void refusedCredentialsAreASendReceiveError() throws Exception {
        try {
            // A wrong password fails at the HTTP exchange, before any token is returned, so the
            // code is the send/receive error.
            new TSAClientImpl(parameter("wrong")).getTimeStampTokenWithReq(TimeStampReqGenerator.generateTimeStampReq(new byte[32], "SHA-256"));
            fail();
        } catch (TSAClientException e) {
            assertEquals(ErrorCode.GETTOEKN_ERR_SENDRECV, e.getCode());
        }
    }

    @Test
    public void rejectedPolicyIsAFailureInfoError() throws Exception {
        try {
            // Same credentials as the passing test, but the request asks for policy 1.2.3.4. The
            // server's refusal comes back as a failure-info code.
            new TSAClientImpl(parameter("secret")).getTimeStampTokenWithReq(
                    TimeStampReqGenerator.generateTimeStampReq(new byte[32], "SHA-256", "1.2.3.4", 16));
            fail();
        } catch (TSAClientException e) {
            assertEquals(ErrorCode.GETTOKEN_ERR_PKIFAILUREINFO, e.getCode());
        }
    }
}
