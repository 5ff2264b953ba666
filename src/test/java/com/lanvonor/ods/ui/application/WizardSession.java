package com.lanvonor.ods.ui.application;

import android.content.ComponentName;
import android.content.Intent;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.data.request.RequestLoginBody;
import com.lanvonor.ods.network.data.response.ResponseLogin;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.selberia.paperless.ods.utils.PaperlessPrepareUtil;

import com.lanvonor.ods.service.FillOutSessionManageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
        AtomicReference<Resource<ResponseLogin>> result = new AtomicReference<>();
        app.getUserRepository().loginUser(app, new RequestLoginBody("SPC", "agent01", "svan1234!",
                "session", "token", "1.22", "robolectric", "15")).observeForever(result::set);
        LocalApiServer.await(() -> result.get() != null && result.get().status != Status.LOADING);
        if (result.get().status != Status.SUCCESS) {
            throw new AssertionError("login failed: " + result.get().message);
        }
        File config = new File(PaperlessPrepareUtil.getConfigDefaultDirectory(app), "SPC_config.xml");
        Files.copy(LocalApiServer.data().resolve("configs").resolve("SPC_config.xml"), config.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The host binds the session service the wizard starts; Robolectric hands back its binder.
        Intent service = new Intent(app, FillOutSessionManageService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, FillOutSessionManageService.class),
                Robolectric.setupService(FillOutSessionManageService.class).onBind(service));
        return app;
    }
}
