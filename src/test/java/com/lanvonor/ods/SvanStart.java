package com.lanvonor.ods;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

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

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start: the API server stand-in on localhost, then VansApp and the launcher in
 * Robolectric, going on as a user would. Each screen's visible text is printed and a PNG of it is
 * saved under target/svan-start/. Run: mvn -o test -Dtest=SvanStart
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
        show("splash", splash);
        System.out.println("version check against the stand-in...");

        Activity login = follow(app, "login");

        // the user signs in as agent01 of SPC; the app then updates its forms and config and opens
        // the main screen
        ((TextView) login.findViewById(R.id.login_et_id)).setText("agent01");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("svan1234!");
        show("login filled in", login);
        login.findViewById(R.id.login_btn_login).performClick();
        for (int i = 0; i < 4; i++) {
            if (follow(app, "after login " + (i + 1)) == null) {
                break;
            }
        }
    }

    /**
     * Waits for the next screen the app opens, starts it from its intent as Android would, lets its
     * work settle and shows it; null when no screen opens within 20 seconds.
     */
    private Activity follow(Application app, String name) throws Exception {
        try {
            LocalApiServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        } catch (AssertionError timeout) {
            System.out.println("no further screen opened");
            return null;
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
        show(name, activity);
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
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    View dialogRoot = dialog.getWindow().getDecorView();
                    System.out.println("  [dialog]");
                    printText(dialogRoot);
                    canvas.save();
                    canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                    dialogRoot.draw(canvas);
                    canvas.restore();
                }
            }
        }
        out.mkdirs();
        File png = new File(out, String.format("%02d_%s.png", screen, name));
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + png.getPath());
    }

    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
