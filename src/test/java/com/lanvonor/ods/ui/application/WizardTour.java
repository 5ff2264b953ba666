/*
 * Drives the running app the way a user would, using real views, Robolectric shadows and
 * LocalApiServer. settle bridges the two clocks: it idles the main looper in 100 ms steps while
 * real time passes, so both queued UI work and background work can finish. Each new screen is
 * caught as the intent its parent started and then built with Robolectric. A child's result is
 * handed back to its parent by hand through receiveResult, in the order the app expects. Alerts
 * are dismissed by finding the newest AlertDialog in the fragment tree.
 */
package com.lanvonor.ods.ui.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.dialog.AddressSearchDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.ocr.OCRBizRegResultActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's walk through the new-application wizard, as a user goes: the work button, the
 * identity tab of a corporation by its certificate's e-mail, the business by direct input (its
 * address from the address screen) with its checks against the stand-in, the owner's e-mail, the
 * terms, the save to temp, and the application form up to the PDF engine's licence refusal, which
 * ends the work back on the main screen (the upload stays behind it); then the saved application
 * reopened from the temp list.
 */
public final class WizardTour {

    /** Shows a screen as the start does: its text printed and a PNG saved. */
    public interface Screens {
        void show(String name, Activity activity) throws Exception;
    }

    private WizardTour() {
    }

    /** Lets the app's network, disk and click-lock timers go on for a moment. */
    private static void settle() throws InterruptedException {
        // 1.5 s of wall-clock time. The looper's idle time comes in 100 ms slices inside the wait,
        // so real background threads and posted UI work keep moving together.
        long until = System.currentTimeMillis() + 1500;
        LocalApiServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return System.currentTimeMillis() > until;
        });
    }

    private static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** Taps the positive button of the newest alert, in the screen or in any of its tabs. */
    private static boolean confirmAlert(FragmentManager manager) throws InterruptedException {
        // Walks the fragments newest first, which makes the most recently added alert win.
        for (int i = manager.getFragments().size() - 1; i >= 0; i--) {
            Fragment fragment = manager.getFragments().get(i);
            // Depth first: a dialog shown by a tab lives in that tab's child manager and is found
            // before the tab itself is checked. False comes back only when no AlertDialog with a
            // view exists anywhere in the tree.
            if (confirmAlert(fragment.getChildFragmentManager())) {
                return true;
            }
            // A dialog that has no view yet has no button to press, so it is skipped.
            if (fragment instanceof AlertDialog && fragment.getView() != null) {
                click(fragment.getView().findViewById(R.id.btn_positive));
                return true;
            }
        }
        return false;
    }

    private static View currentTab(NewAffiliateApplicationActivity wizard) {
        ViewPager pager = wizard.findViewById(R.id.vp_application);
        // Assumes the pager's adapter is NewAffiliateApplicationTabPagerAdapter; any other adapter
        // throws ClassCastException. The view returned is that of whichever tab the adapter
        // currently reports.
        return ((NewAffiliateApplicationTabPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }

    public static void run(Activity main, Screens screens) throws Exception {
        // Registers the binding again against the main screen's application, because the wizard
        // binds the service as soon as it starts.
        WizardSession.hostSessionService(main.getApplication());
        ViewGroup works = main.findViewById(R.id.main_work_button_panel);
        // The first child of the work panel is the new-application button, and its click starts
        // the wizard as an ordinary activity.
        works.getChildAt(0).performClick();
        // Robolectric records the intent instead of starting a screen, so the same intent is used
        // below to build the wizard with its extras.
        Intent start = shadowOf(main).getNextStartedActivity();
        System.out.println("-> " + start.getComponent().getShortClassName() + " (work button)");
        ActivityController<NewAffiliateApplicationActivity> controller =
                Robolectric.buildActivity(NewAffiliateApplicationActivity.class, start).setup();
        NewAffiliateApplicationActivity wizard = controller.get();
        settle();
        screens.show("wizard: identity", wizard);

        // identity of a corporation by its certificate: the manager's e-mail, where the
        // certificate's request goes (phone identity is an outside service's web page, and the ID
        // card's scan is behind the OCR engine's licence)
        click(wizard.findViewById(R.id.rb_application_corp));
        click(wizard.findViewById(R.id.rb_application_officialCert));
        ((EditText) wizard.findViewById(R.id.et_corp_manager_email_front)).setText("manager");
        EditText managerDomain = wizard.findViewById(R.id.et_corp_manager_email_back);
        managerDomain.setText("hanbit.example");
        // IME_ACTION_DONE on the domain field is what commits the e-mail, which plain setText does
        // not do.
        managerDomain.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        screens.show("wizard: identity done", wizard);

        // the business, typed in (its scan is behind the OCR engine's licence), checked against
        // the stand-in; then the owner's e-mail
        click(wizard.findViewById(R.id.btn_next));
        View tab = currentTab(wizard);
        // The direct-input button on the first document row opens the business screen for a
        // result.
        click(((ViewGroup) tab.findViewById(R.id.rv_regi_doc_list)).getChildAt(0).findViewById(R.id.btn_regist_with_direct_input));
        // Taken before the business screen is built, because the same intent later keys the result
        // handed back to the wizard.
        Intent typed = shadowOf(wizard).getNextStartedActivityForResult().intent;
        System.out.println("-> " + typed.getComponent().getShortClassName() + " (direct input)");
        OCRBizRegResultActivity business = Robolectric.buildActivity(OCRBizRegResultActivity.class, typed).setup().get();
        settle();
        ((EditText) business.findViewById(R.id.et_biz_regi_num)).setText("1208147521");
        ((EditText) business.findViewById(R.id.et_company_name)).setText("한빛상회");
        ((EditText) business.findViewById(R.id.et_owner_name)).setText("홍길동");
        EditText opened = business.findViewById(R.id.et_commencement_date);
        // The date is written as yyyyMMdd and committed with DONE, like the e-mail fields.
        opened.setText("20190315");
        opened.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the business address from the address screen; its page hands the picked one to the bridge
        click(business.findViewById(R.id.btn_bizregi_address_search));
        Intent search = shadowOf(business).getNextStartedActivityForResult().intent;
        AddressSearchDialog address = Robolectric.buildActivity(AddressSearchDialog.class, search).setup().get();
        screens.show("address search", address);
        address.onAddressSelected("04524", "서울특별시 중구 세종대로 110", "서울특별시청");
        // The result from the address screen goes back into the business screen before the check,
        // because the check runs on the filled form.
        shadowOf(business).receiveResult(search, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        click(business.findViewById(R.id.btn_check_biz_num_repetition_and_large));
        screens.show("business check", business);
        click(business.findViewById(R.id.btn_confirm));
        // The business screen's own result code and intent go back to the wizard under the intent
        // it started, as Android would return them on finish.
        shadowOf(wizard).receiveResult(typed, shadowOf(business).getResultCode(), shadowOf(business).getResultIntent());
        ((EditText) tab.findViewById(R.id.et_auth_email_front)).setText("ceo");
        EditText domain = tab.findViewById(R.id.et_auth_email_back);
        domain.setText("hanbit.example");
        domain.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        screens.show("wizard: business done", wizard);

        // terms, then the application form: the e-form's PDF engine refuses its licence
        click(wizard.findViewById(R.id.btn_next));
        ((CheckBox) currentTab(wizard).findViewById(R.id.terms_cb_agree)).setChecked(true);
        settle();
        // the save button keeps the application in progress in temp, for the main screen's list
        click(wizard.findViewById(R.id.btn_save_temp));
        screens.show("wizard: saved to temp", wizard);
        // Dismisses the alert the temp save shows, since later taps would otherwise reach the
        // screen beneath it.
        confirmAlert(wizard.getSupportFragmentManager());
        click(wizard.findViewById(R.id.btn_next));
        screens.show("wizard: application form", wizard);
        System.out.println("upload: stops here, behind the PDF engine's licence refusal (it stays in force),"
                + " so no signed form is sent and no terminal registration follows");
        // Accepting the alert on the form step ends the wizard; the printed isFinishing shows
        // whether it did.
        confirmAlert(wizard.getSupportFragmentManager());
        System.out.println("wizard finished: " + wizard.isFinishing());
        // Runs the wizard through its lifecycle end, so its service binding and observers are
        // released before the next screen is built.
        controller.pause().stop().destroy();
    }

    /**
     * The main screen's temp list, refreshed, reopens the saved application on its tabs; the user
     * leaves it by back, which rolls it back to the saved state.
     */
    public static void reopen(Activity main, Screens screens) throws Exception {
        // Refreshing first lets the list load the application saved by run from disk, so this call
        // has to follow run.
        click(main.findViewById(R.id.task_list_btn_refresh));
        screens.show("main: temp list", main);
        // The first row is the newest saved application; its click starts the wizard with that
        // application's key as an extra.
        click(((ViewGroup) main.findViewById(R.id.task_tmp_list_recyclerView)).getChildAt(0));
        Intent saved = shadowOf(main).getNextStartedActivity();
        System.out.println("-> " + saved.getComponent().getShortClassName() + " (temp list, "
                + saved.getStringExtra("intent_application_key") + ")");
        ActivityController<NewAffiliateApplicationActivity> controller =
                Robolectric.buildActivity(NewAffiliateApplicationActivity.class, saved).setup();
        NewAffiliateApplicationActivity wizard = controller.get();
        settle();
        screens.show("wizard reopened", wizard);
        click(wizard.findViewById(R.id.btn_next));
        screens.show("wizard reopened: business", wizard);
        // Back on a reopened application asks whether to leave. The alert confirmed below is that
        // question, and confirming it returns the application to its saved state and ends the
        // wizard.
        wizard.onBackPressed();
        settle();
        screens.show("wizard reopened: leave", wizard);
        confirmAlert(wizard.getSupportFragmentManager());
        System.out.println("wizard finished: " + wizard.isFinishing());
        controller.pause().stop().destroy();
    }
}
