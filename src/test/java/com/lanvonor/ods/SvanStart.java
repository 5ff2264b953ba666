/*
 * Drives the app in Robolectric through a complete user session against the local API server. It
 * covers splash, login, form update, the main screen and its options, a push message and its
 * notification, the application wizard, the retry and review lists, and logout. follow waits for
 * each recorded activity start and builds that activity from its intent, because Robolectric
 * records starts without launching them; settle lets background and delayed work run. show prints
 * each screen's text and renders it, with its dialogs, to a numbered PNG. The fields hold the
 * screen counter and the controllers used later to deliver new intents.
 */
package com.lanvonor.ods;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.push.NotificationReceiver;
import com.lanvonor.ods.push.VanFirebaseMessagingService;
import com.lanvonor.ods.ui.application.WizardTour;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.main.cert.CertNotiDialog;
import com.lanvonor.ods.ui.main.option.MainOptionArrayAdapter;
import com.lanvonor.ods.ui.main.option.MainOptionSpinner;
import com.lanvonor.ods.ui.main.task.contract.TaskListContract;
import com.lanvonor.ods.ui.retry.RetryFormTransmissionFragmentDialog;
import com.lanvonor.ods.ui.retry.RetrySendingCorpEmailDialog;
import com.lanvonor.ods.ui.splash.SplashActivity;
import com.lanvonor.ods.ui.update.UpdateFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start: the API server stand-in on localhost, then VansApp and the launcher in
 * Robolectric, going on as a user would. Each screen's visible text is printed and a PNG of it is
 * saved under target/svan-start/. Run: mvn -o test -Dtest=SvanStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvanStart {
    /**
     * Relative to the working directory, so the images end up under the build's target folder.
     */
    private final File out = new File("target/svan-start");
    /**
     * Numbers the screens in the order shown, and the same number prefixes each PNG name.
     */
    private int screen;
    /**
     * Kept so that the logout intent reaches the same login activity instead of a newly built one.
     */
    private ActivityController<?> loginController;
    /**
     * Overwritten by every follow, so a caller that needs a controller copies it before the next
     * follow.
     */
    private ActivityController<? extends Activity> lastController;

    @Test
    public void start() throws Exception {
        // Starts the server, or reuses it if another test in this JVM already started it.
        System.out.println("API server stand-in: " + LocalApiServer.start());
        Application app = RuntimeEnvironment.getApplication();
        // the user allows every permission the app asks for, on a device with free storage
        shadowOf(app).grantPermissions(VansConstants.OVER_TIRAMISU_PERMISSIONS);
        // External storage reads as mounted, and the registered block counts make free-space
        // checks pass: 1,000,000 blocks total, free and available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);

        // setup() runs create, start and resume and makes the window visible, so the splash starts
        // its version check at once.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);
        System.out.println("version check against the stand-in...");

        // The splash opens the login screen when the version check succeeds; follow returns null
        // if it does not.
        Activity login = follow(app, "login");
        loginController = lastController;

        // the user signs in as agent01 of SPC; the app then updates its forms and config and opens
        // the main screen
        ((TextView) login.findViewById(R.id.login_et_id)).setText("agent01");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("svan1234!");
        // The user's entries go straight into the fields, and show records the filled form before
        // the click.
        show("login filled in", login);
        login.findViewById(R.id.login_btn_login).performClick();
        // Login opens either the form update or the main screen, so the result is checked by type.
        Activity next = follow(app, "update");
        // When the update screen opens, the main screen follows once its download ends.
        if (next instanceof UpdateFormActivity) {
            next = follow(app, "main");
        }
        // Any other outcome ends the run here without failing the test, because the screens
        // reached so far are already saved.
        if (!(next instanceof MainActivity)) {
            return;
        }
        MainActivity main = (MainActivity) next;
        // Kept to deliver the notification's intent to this same main activity later.
        ActivityController<?> mainController = lastController;

        // the certification notices, then each option of the options button
        main.findViewById(R.id.main_btn_cert_noti).performClick();
        // Lets the notices dialog load its data and appear before it is shown.
        settle();
        show("certification notices", main);
        closeCertNotices(main);
        MainOptionSpinner options = main.findViewById(R.id.main_spinner_option);
        // Walks the option positions from OP_LICENSE to OP_SERVICE_TERMS inclusive, which assumes
        // those positions are consecutive in the adapter.
        for (int option = MainOptionArrayAdapter.OP_LICENSE; option <= MainOptionArrayAdapter.OP_SERVICE_TERMS; option++) {
            // The label is the drop-down row's text when the row is a TextView, and the position
            // number otherwise.
            String name = String.valueOf(options.getAdapter().getDropDownView(option, null, options) instanceof TextView
                    ? ((TextView) options.getAdapter().getDropDownView(option, null, options)).getText() : option);
            System.out.println("option: " + name);
            // Calls the selection listener directly instead of opening the spinner popup; both
            // position and id are the option index.
            options.getOnItemSelectedListener().onItemSelected(options, null, option, option);
            Activity opened = follow(app, "option " + name);
            // An option that opens a screen is finished so the main screen is on top again; an
            // option that opens nothing gives null.
            if (opened != null) {
                opened.finish();
            }
        }

        // a certification push arrives: the count goes up and a notification shows; its tap opens
        // the certification notices on the main screen
        Map<String, String> push = new HashMap<>();
        push.put("bsnsNm", URLEncoder.encode("(주)누리상사", "EUC-KR"));
        push.put("stsCd", "F");
        push.put("authDate", "20251209");
        push.put("vanCode", "SPC");
        // setupService creates the messaging service, and onMessageReceived is called directly
        // with a message built from the map, without going through Firebase delivery.
        Robolectric.setupService(VanFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        settle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; get(0) throws if the push posted none.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        System.out.println("notification: " + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
        show("main after the push", main);
        // The notification's pending intent targets NotificationReceiver, so its saved intent is
        // passed to that receiver by hand, and the receiver then starts the main screen.
        new NotificationReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        Intent tapped = shadowOf(app).getNextStartedActivity();
        System.out.println("-> " + tapped.getComponent().getShortClassName() + " (notification tapped)");
        // Delivered through onNewIntent to the main activity that already exists, instead of
        // building a second one.
        mainController.newIntent(tapped);
        settle();
        show("certification notices from the push", main);
        closeCertNotices(main);

        // a new application from the work button, tab by tab (ui.application.WizardTour)
        WizardTour.run(main, this::show);
        // show is passed as the callback, so the wizard's screens are numbered and saved with all
        // the others.
        WizardTour.reopen(main, this::show);

        // the retry list over the recent month (the failed send is older than this week, shown
        // first; the code takes the spinner's third entry for it): the user checks the failed send
        // and retries it (api/form/reSend), then goes back to the main screen
        main.findViewById(R.id.task_list_rb_type_retryList).performClick();
        ((Spinner) main.findViewById(R.id.task_list_spinner_search_duration)).setSelection(2);
        // Lets the list reload for the newly chosen duration before it is shown.
        settle();
        show("retry list", main);
        ((RecyclerView) main.findViewById(R.id.task_retry_list_recyclerView)).getChildAt(0).performClick();
        // The row clicked just above is the first laid-out child; if the list were empty,
        // getChildAt would have returned null and the run would stop there.
        main.findViewById(R.id.bt_retry).performClick();
        settle();
        show("retry sent", main);
        // The result dialog is a fragment in the activity's support fragment manager, found by its
        // TAG; go_main closes it and returns to the main screen.
        dialogView(main.getSupportFragmentManager(), RetryFormTransmissionFragmentDialog.TAG).findViewById(R.id.go_main).performClick();
        settle();

        // an application under review: the corporation's certificate e-mail sent again, to an
        // address the user types in (api/task/getEmail, updateEmail)
        main.findViewById(R.id.task_list_rb_type_judgeList).performClick();
        settle();
        show("review list", main);
        // The resend button sits in the review list's panel, so it is looked up inside that panel.
        main.findViewById(R.id.task_list_judge_fragment_panel).findViewById(R.id.btn_resend).performClick();
        settle();
        // The e-mail dialog belongs to the task list fragment's child manager, not the activity's,
        // so the lookup goes through FRAGMENT_TASK_LIST.
        FragmentManager lists = main.getSupportFragmentManager().findFragmentByTag(TaskListContract.TaskParent.FRAGMENT_TASK_LIST).getChildFragmentManager();
        View email = dialogView(lists, RetrySendingCorpEmailDialog.TAG);
        ((TextView) email.findViewById(R.id.et_corp_email)).setText("manager@dawn.example");
        show("certificate e-mail", main);
        // Sending with the typed address leads to a confirmation AlertDialog in the same child
        // manager, which is closed next.
        email.findViewById(R.id.btn_positive).performClick();
        settle();
        show("certificate e-mail sent", main);
        dialogView(lists, AlertDialog.TAG).findViewById(R.id.btn_positive).performClick();
        settle();

        // the user logs out: back on the login screen, the session ended
        main.findViewById(R.id.main_btn_logout).performClick();
        // Logout records a start of the login screen, which is taken here.
        Intent logout = shadowOf(app).getNextStartedActivity();
        System.out.println("-> " + logout.getComponent().getShortClassName() + " (logout)");
        // The intent goes to the login activity kept from the start, and isLoggedIn is printed
        // rather than asserted.
        loginController.newIntent(logout);
        settle();
        System.out.println("logged in: " + AuthManager.getInstance(app).isLoggedIn());
        show("logged out", login);
    }

    /** Lets the app's network, disk and timed work go on for a moment. */
    private static void settle() throws InterruptedException {
        // Runs for at least 1.5 s of wall time. Each pass advances the looper clock 100 ms on top
        // of await's own idle and 20 ms sleep; at about 20 ms a pass, some 75 passes move the
        // clock about 7.5 s, so delayed posts fire too.
        long settle = System.currentTimeMillis() + 1500;
        LocalApiServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return System.currentTimeMillis() > settle;
        });
    }

    /** The user closes the certification notices with their close button. */
    private static void closeCertNotices(MainActivity main) throws InterruptedException {
        // The platform fragment manager is used here, not the support one, because CertNotiDialog
        // is registered there; a missing dialog throws a NullPointerException.
        main.getFragmentManager().findFragmentByTag(CertNotiDialog.TAG).getView().findViewById(R.id.btn_dialog_close).performClick();
        settle();
    }

    private static View dialogView(FragmentManager manager, String tag) {
        // Throws a NullPointerException when no fragment has the tag.
        return manager.findFragmentByTag(tag).getView();
    }

    /**
     * Waits for the next screen the app opens, starts it from its intent as Android would, lets its
     * work settle and shows it; null when no screen opens within 20 seconds.
     */
    private Activity follow(Application app, String name) throws Exception {
        try {
            // Each pass advances the looper 100 ms, then checks whether a start was recorded
            // without taking it off the queue.
            LocalApiServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(app).peekNextStartedActivity() != null;
            });
        } catch (AssertionError timeout) {
            System.out.println("no further screen opened");
            return null;
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // An intent with no component names no activity class, so there is nothing to build.
        if (next.getComponent() == null) {
            System.out.println("the app asks the system for: " + next);
            return null;
        }
        System.out.println("-> " + next.getComponent().getShortClassName());
        // Builds the activity named in the intent with that same intent and runs setup, as a
        // launch would; asSubclass fails if the class is not an Activity.
        lastController = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Activity activity = lastController.get();
        // the update's progress shows only while its files come down
        if (!(activity instanceof UpdateFormActivity)) {
            settle();
        }
        // The update screen is shown straight after setup, so its progress state is captured.
        show(name, activity);
        return activity;
    }

    /** Prints the visible text of the activity and of any dialog over it, and saves a PNG. */
    private void show(String name, Activity activity) throws Exception {
        // The counter is raised before use, so the first screen is number 01.
        screen++;
        System.out.println("==== screen " + screen + ": " + name + " (" + activity.getClass().getSimpleName() + ")");
        View root = activity.getWindow().getDecorView();
        printText(root);
        // Math.max keeps the bitmap at least 1 by 1, since createBitmap rejects a zero width or
        // height from a window that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialogs are drawn after the activity's views, so they appear on top in the PNG.
        showDialogs(activity, root, canvas);
        out.mkdirs();
        // %02d pads the number: screen 3 named "login" is saved as 03_login.png, and spaces in
        // names stay in the file name.
        File png = new File(out, String.format("%02d_%s.png", screen, name));
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  saved " + png.getPath());
    }

    /**
     * Prints and draws the dialogs showing over the activity, the platform's and the support
     * library's, in the order they were shown.
     */
    private static void showDialogs(Activity activity, View root, Canvas canvas) {
        // The shown-dialog list also keeps dialogs that were later dismissed or belong to other
        // activities, so each one is filtered by isShowing and its owner.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                View dialogRoot = dialog.getWindow().getDecorView();
                System.out.println("  [dialog]");
                printText(dialogRoot);
                // where the window manager puts the window by its gravity
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                Rect frame = new Rect();
                // Places a box the size of the dialog inside the activity's bounds by gravity and
                // the x and y offsets. With CENTER, a 600 by 400 dialog in a 1080 by 1920 window
                // gets left 240 and top 760.
                Gravity.apply(params.gravity, dialogRoot.getWidth(), dialogRoot.getHeight(),
                        new Rect(0, 0, root.getWidth(), root.getHeight()), params.x, params.y, frame);
                // save and restore undo the translation, so the next dialog is placed from the
                // canvas origin again.
                canvas.save();
                canvas.translate(frame.left, frame.top);
                dialogRoot.draw(canvas);
                canvas.restore();
            }
        }
    }

    private static void printText(View view) {
        // isShown needs this view and every ancestor to be visible, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are skipped, so only text a user would see gets printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, so the printed text follows the
            // layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
