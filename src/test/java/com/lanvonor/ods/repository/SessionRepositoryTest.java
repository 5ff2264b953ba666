/*
 * Calls the repositories through Retrofit against LocalApiServer and reads the settled Resource of
 * each LiveData. A successful login puts the returned session key into AuthManager for both
 * ciphers, after which a session service answers with decrypted codes. A session call made with no
 * login, or one whose answer is encrypted under a key other than the app's, ends in ERROR. A wrong
 * password also ends in ERROR, carrying the server's code.
 */
package com.lanvonor.ods.repository;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.crypto.CryptoManager;
import com.lanvonor.ods.network.data.request.RequestLoginBody;
import com.lanvonor.ods.network.data.response.ResponseBstsBntpCode;
import com.lanvonor.ods.network.data.response.ResponseDvcModel;
import com.lanvonor.ods.network.data.response.ResponseLogin;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Repository calls through Retrofit against the API server stand-in: the plain login, then
 * session services whose bodies travel AES-encrypted both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRepositoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalApiServer.start();
    }

    /**
     * AuthManager is a process singleton and outlives Robolectric's per-test application and
     * preferences; cleared, it reads this test's device id again.
     */
    @Before
    public void forgetSession() {
        AuthManager.getInstance(app()).clear();
    }

    /**
     * Adds an observer that records every emitted value, waits until the newest value is no longer
     * LOADING and returns that value, so a LOADING value sent before the result is skipped.
     */
    private static <T> Resource<T> result(LiveData<Resource<T>> liveData) throws InterruptedException {
        List<Resource<T>> values = new ArrayList<>();
        liveData.observeForever(values::add);
        LocalApiServer.await(() -> !values.isEmpty() && values.get(values.size() - 1).status != Status.LOADING);
        return values.get(values.size() - 1);
    }

    private static VansApp app() {
        return (VansApp) RuntimeEnvironment.getApplication();
    }

    private static Resource<ResponseLogin> login(String password) throws InterruptedException {
        // Every field except the password is fixed, so each test varies only the credential it
        // sends.
        return result(app().getUserRepository().loginUser(app(),
                new RequestLoginBody("SPC", "agent01", password, null, null, "1.22", "robolectric", "15")));
    }

    @Test
    public void login_thenEncryptedRequestAndResponse() throws Exception {
        Resource<ResponseLogin> login = login("svan1234!");
        assertEquals(Status.SUCCESS, login.status);
        assertEquals("A0101", login.data.getStrAgnCd());
        AuthManager auth = AuthManager.getInstance(app());
        // getSessionKey and getSessionKeyQvan both return the login's key, so one login serves
        // both cipher paths.
        assertEquals(login.data.getSessionKey(), auth.getSessionKey());
        assertEquals(login.data.getSessionKey(), auth.getSessionKeyQvan());

        // refCd reaches the server only inside the encrypted body; the answer comes back encrypted
        Resource<List<ResponseBstsBntpCode>> codes = result(app().getVanRepository().requestBntpList("SPC", "B10"));
        // The message is the Resource's string form, shown only if the status is not SUCCESS.
        assertEquals(String.valueOf(codes), Status.SUCCESS, codes.status);
        List<String> names = new ArrayList<>();
        for (ResponseBstsBntpCode code : codes.data) {
            names.add(code.getCodeName());
        }
        assertEquals(List.of("한식", "제과점"), names);
    }

    @Test
    public void sessionServiceWithoutLogin_givesServerErrorDetail() throws Exception {
        // Sets up the cipher without any login, so the request goes out encrypted with no login
        // session behind it.
        CryptoManager.getInstance().initialize("device", "0");

        Resource<List<ResponseBstsBntpCode>> codes = result(app().getVanRepository().requestBstsList(""));

        assertEquals(Status.ERROR, codes.status);
        assertNull(codes.data);
        // The code and message come from the server's answer and reach the caller through
        // errorDetail, with data left null.
        assertEquals(VansConstants.ERR_NET_UPLOAD_INVALID_ACCESS_TOKEN, codes.errorDetail.code);
        assertTrue(codes.errorDetail.message.contains("세션"));
    }

    @Test
    public void answerUnderAnotherKey_givesAnErrorNotAnEmptySuccess() throws Exception {
        assertEquals(Status.SUCCESS, login("svan1234!").status);
        // the app's cipher now holds another login's key
        CryptoManager.getInstance().initialize("device", "0");

        // The server answers under the login's key while the app decrypts under the new one, so
        // the body cannot be read; the test requires ERROR, not SUCCESS with an empty list.
        Resource<List<ResponseDvcModel>> models = result(app().getEtcRepository().requestDvcModelList(null));

        assertEquals(Status.ERROR, models.status);
    }

    @Test
    public void wrongPassword_givesLoginErrorCode() throws Exception {
        Resource<ResponseLogin> login = login("wrong");

        assertEquals(Status.ERROR, login.status);
        // The server's code reaches errorDetail unchanged.
        assertEquals(1001, login.errorDetail.code);
    }
}
