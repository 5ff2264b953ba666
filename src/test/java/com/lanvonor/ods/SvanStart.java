package com.lanvonor.ods;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.service.FillOutSessionManageService;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start: the API server stand-in on localhost, then VansApp and the launcher in
 * Robolectric, going on as a user would: version check, login, form and config update, main
 * screen, new application. Each screen's visible text is printed and a PNG of it is saved under
 * target/svan-start/. Run: mvn -o test -Dtest=SvanStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvanStart {
    private final File out = new File("target/svan-start");
    private int screen;

    @Test
    public void start() throws Exception {
        System.out.println("API server stand-in: " + LocalApiServer.start());
        Application app = RuntimeEnvironment.getApplication();
        // the user allows every permission the app asks for, on a device with free storage
        shadowOf(app).grantPermissions(VansConstants.OVER_TIRAMISU_PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("SplashActivity", splash);
        System.out.println("version check against the stand-in...");

        Activity login = follow(app, null);

        // the user signs in as agent01 of SPC; the app then updates its forms and config and opens
        // the main screen
        ((TextView) login.findViewById(R.id.login_et_id)).setText("agent01");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("svan1234!");
        show("LoginActivity filled in", login);
        login.findViewById(R.id.login_btn_login).performClick();
        Activity screen = login;
        for (int i = 0; i < 4 && !(screen instanceof MainActivity); i++) {
            screen = follow(app, null);
            if (screen == null) {
                return;
            }
        }

        // on the main screen the user starts a new merchant application; Android binds the
        // filling-out session service the wizard asks for (Robolectric hands back its binder)
        Intent service = new Intent(app, FillOutSessionManageService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, FillOutSessionManageService.class),
                Robolectric.setupService(FillOutSessionManageService.class).onBind(service));
        ViewGroup works = screen.findViewById(R.id.main_work_button_panel);
        LocalApiServer.await(() -> works.getChildCount() > 0);
        System.out.println("tap: " + ((TextView) works.getChildAt(0)).getText());
        works.getChildAt(0).performClick();
        follow(app, null);
    }

    /**
     * Waits for the next screen the app opens, starts it from its intent as Android would, lets its
     * work settle and shows it; null when no screen opens within 20 seconds.
     */
    private Activity follow(Application app, String name) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (shadowOf(app).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > deadline) {
                System.out.println("no further screen opened");
                return null;
            }
            // the app's clock moves on with the wait, so its delayed messages come due too
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next.getComponent() == null) {
            System.out.println("the app asks the system for: " + next);
            return null;
        }
        System.out.println("-> " + next.getComponent().getShortClassName());
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        long settle = System.currentTimeMillis() + 1500;
        LocalApiServer.await(() -> System.currentTimeMillis() > settle);
        show(name != null ? name : activity.getClass().getSimpleName(), activity);
        return activity;
    }

    /** Prints the visible text of the activity and of any dialog over it, and saves a PNG. */
    private void show(String name, Activity activity) throws Exception {
        screen++;
        System.out.println("==== screen " + screen + ": " + name + " (" + activity.getClass().getSimpleName() + ")");
        View root = activity.getWindow().getDecorView();
        printText(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    drawDialog(((DialogFragment) fragment).getDialog(), root, canvas);
                }
            }
        }
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof android.app.DialogFragment) {
                drawDialog(((android.app.DialogFragment) fragment).getDialog(), root, canvas);
            }
        }
        out.mkdirs();
        File png = new File(out, String.format("%02d_%s.png", screen, name.replace(' ', '_')));
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + png.getPath());
    }

    /** Prints a showing dialog's text and draws it centred over the screen. */
    private static void drawDialog(Dialog dialog, View root, Canvas canvas) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        View dialogRoot = dialog.getWindow().getDecorView();
        System.out.println("  [dialog]");
        printText(dialogRoot);
        canvas.save();
        canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
        dialogRoot.draw(canvas);
        canvas.restore();
    }

    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            boolean password = (text.getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
            System.out.println("  " + (password ? "●".repeat(text.getText().length()) : text.getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
