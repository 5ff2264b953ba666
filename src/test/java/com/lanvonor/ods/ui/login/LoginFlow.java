/*
 * Helpers, used by tests in several packages, that drive the login and update screens under
 * Robolectric. login fills the id and password fields and clicks the login button. nextScreen then
 * advances the main looper until a start is recorded and returns that intent. loginToMain chains
 * the two, running the update screen only when the login routes there.
 */
package com.lanvonor.ods.ui.login;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.update.UpdateFormActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user's way in: the login screen, then the update screen, up to the intent of the main screen.
 */
public final class LoginFlow {
    private LoginFlow() {
    }

    /** Runs the main looper, its clock going on, until the app starts a screen; returns its intent. */
    public static Intent nextScreen(Application app) throws InterruptedException {
        LocalApiServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the recorded intent in place, so getNextStartedActivity below consumes
            // it exactly once.
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    public static LoginActivity login(String userId, String password) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // fields are filled.
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), userId, password);
    }

    public static LoginActivity login(LoginActivity login, String userId, String password) {
        ((TextView) login.findViewById(R.id.login_et_id)).setText(userId);
        ((TextView) login.findViewById(R.id.login_et_password)).setText(password);
        // The click only sends the request; callers use nextScreen or await to see its outcome.
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    /** Logs agent01 in, lets the update screen do its work and returns the main screen's intent. */
    public static Intent loginToMain(Application app) throws InterruptedException {
        login("agent01", "svan1234!");
        Intent next = nextScreen(app);
        // A login whose recorded form and config versions are current goes straight to main, so
        // the update step is skipped in that case.
        if (UpdateFormActivity.class.getName().equals(next.getComponent().getClassName())) {
            Robolectric.buildActivity(UpdateFormActivity.class, next).setup();
            next = nextScreen(app);
        }
        return next;
    }
}
