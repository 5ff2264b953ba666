/*
 * Logs a test user in through the app's own user repository against LocalApiServer, then leaves
 * what later screens read: the form config file in the app's default config directory and a bound
 * session service. login has to come first in a test, because it starts the server and resets the
 * shared AuthManager. hostSessionService can also be called alone when only the service binding is
 * needed. recognize fills the shared RecognizeResult store, so a result screen opened afterwards
 * finds a read document without the camera engine.
 */
package com.lanvonor.ods.ui.application;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Rect;
import android.content.Intent;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.data.request.RequestLoginBody;
import com.lanvonor.ods.network.data.response.ResponseLogin;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.selberia.paperless.ods.utils.PaperlessPrepareUtil;

import com.lanvonor.ods.service.FillOutSessionManageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs agent01 in against the API server stand-in and puts the VAN config where the form update
 * leaves it, as the login screen does before the main screen opens.
 */
public final class WizardSession {
    private WizardSession() {
    }

    public static VansApp login() throws Exception {
        LocalApiServer.start();
        VansApp app = (VansApp) RuntimeEnvironment.getApplication();
        // AuthManager outlives Robolectric's per-test application: cleared, it takes this login.
        AuthManager.getInstance(app).clear();
        // Holds the newest Resource the observer receives, so the wait's condition can read it
        // outside the observer callback.
        AtomicReference<Resource<ResponseLogin>> result = new AtomicReference<>();
        app.getUserRepository().loginUser(app, new RequestLoginBody("SPC", "agent01", "svan1234!",
                "session", "token", "1.22", "robolectric", "15")).observeForever(result::set);
        // The condition holds once any resource has arrived and left LOADING; every status but
        // SUCCESS then fails the login with the resource's message.
        LocalApiServer.await(() -> result.get() != null && result.get().status != Status.LOADING);
        if (result.get().status != Status.SUCCESS) {
            throw new AssertionError("login failed: " + result.get().message);
        }
        // REPLACE_EXISTING lets later logins in the same run overwrite the copy an earlier test
        // left, instead of throwing because the file exists.
        File config = new File(PaperlessPrepareUtil.getConfigDefaultDirectory(app), "SPC_config.xml");
        Files.copy(LocalApiServer.data().resolve("configs").resolve("SPC_config.xml"), config.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // Bound after login, so a wizard started from this app finds its session service already
        // registered with Robolectric.
        hostSessionService(app);
        return app;
    }

    /** Android binds the session service the wizard starts; Robolectric is told its binder. */
    public static void hostSessionService(Application app) {
        Intent service = new Intent(app, FillOutSessionManageService.class);
        // Robolectric answers a bindService for this exact intent with the given component and the
        // binder of a service it has really created and bound.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, FillOutSessionManageService.class),
                Robolectric.setupService(FillOutSessionManageService.class).onBind(service));
    }

    /**
     * Fills the result store as the engine does after reading a document of the given type: the
     * fields as (code, text) pairs over a white image. The profile is the plain one (no field or
     * image encryption), whatever an earlier camera screen left in it.
     */
    public static void recognize(int type, Object... codesAndTexts) {
        MIDReaderProfile profile = MIDReaderProfile.getInstance();
        profile.NEED_ENC_IMAGE_DATA = false;
        profile.NEED_ENC_TEXT_DATA = false;
        IZMobileReaderResult result = new IZMobileReaderResult();
        result.type = type;
        // The arguments alternate code then text, so i steps by two. An odd count throws on the
        // missing text, and a wrong type in either slot throws ClassCastException.
        for (int i = 0; i < codesAndTexts.length; i += 2) {
            // Each text becomes four little-endian bytes per character, and copyOf appends four
            // zero bytes as a zero 32-bit terminator: "AB" gives 8 bytes plus 4, 12 in all. Each
            // rectangle is 28 by 8 and moves down 5 pixels per array index, so the pair starting
            // at i=2 sits at (0,10)-(28,18).
            byte[] text = ((String) codesAndTexts[i + 1]).getBytes(Charset.forName("UTF-32LE"));
            result.fields.add(new IZMobileReaderResultField((Integer) codesAndTexts[i],
                    Arrays.copyOf(text, text.length + 4), new Rect(0, i * 5, 28, i * 5 + 8)));
        }
        result.rgbWidth = 40;
        result.rgbHeight = 60;
        // 40 by 60 pixels at four bytes each is 9600 bytes. With every byte 0xFF, each channel is
        // at full value, which gives the white image.
        result.rgbData = new byte[40 * 60 * 4];
        Arrays.fill(result.rgbData, (byte) 0xFF);
        result.rgbDataLen = result.rgbData.length;
        // Goes into the shared RecognizeResult singleton, where screens opened afterwards pick it
        // up.
        RecognizeResult.getInstance().setRecognizeResult(RuntimeEnvironment.getApplication(), 0, result, 0.5f);
    }
}
