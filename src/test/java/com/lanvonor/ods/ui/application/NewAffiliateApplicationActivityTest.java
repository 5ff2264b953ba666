/*
 * Runs the new-application wizard under Robolectric, each test starting from a fresh WizardSession
 * login and reaching the wizard either through the main screen's first work button or by a direct
 * intent. Robolectric does not launch screens started for a result, so the tests take the queued
 * intent, build the next screen themselves when needed, and hand its result code and intent back
 * through receiveResult. Recognition results are planted with WizardSession.recognize before a
 * scan returns, and the RecognizeResult singleton is cleared after each test. Work off the main
 * thread is waited for with LocalApiServer.await, the main looper's idle, or FutureTasks run on
 * the disk executor.
 */
package com.lanvonor.ods.ui.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.service.LocalSessionBroadcastReceiver;
import com.lanvonor.ods.ui.base.AppExitActivity;
import com.lanvonor.ods.ui.base.dialog.AddressSearchDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.ocr.OCRBizRegResultActivity;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.ui.ocr.OCRIdCardResultActivity;
import com.lanvonor.ods.vo.tfield.adapter.ConfigTFieldAdapter;
import com.lanvonor.ods.vo.tfield.helper.TFieldBaseHelper;
import com.quariro.mobile.data.RecognizeResult;
import com.selberia.paperless.ods.data.TFieldInfo;

import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-application wizard against the API server stand-in, opened from the main screen's work
 * button as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAffiliateApplicationActivityTest {
    /**
     * Set anew before each test by the login, and used to build intents and read strings.
     */
    private VansApp app;

    @Before
    public void setUp() throws Exception {
        app = WizardSession.login();
    }

    @After
    public void tearDown() {
        // The recognizer result is a singleton, so fields planted by one test are cleared before
        // the next.
        RecognizeResult.getInstance().clean();
    }

    /** Taps the main screen's first work button and opens the wizard it starts. */
    private NewAffiliateApplicationActivity openFromWorkButton() throws Exception {
        // The extra names the logged-in van; the panel's buttons arrive later, hence the wait on
        // its child count.
        Intent main = new Intent(app, MainActivity.class).putExtra("intent_logined_vancd", "SPC");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup works = activity.findViewById(R.id.main_work_button_panel);
        LocalApiServer.await(() -> works.getChildCount() > 0);
        // Checks that the first button is the new-application work before clicking it.
        assertEquals("신규 가맹점 가입", ((Button) works.getChildAt(0)).getText().toString());
        works.getChildAt(0).performClick();
        Intent wizard = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAffiliateApplicationActivity.class.getName(), wizard.getComponent().getClassName());
        return open(wizard);
    }

    private static NewAffiliateApplicationActivity open(Intent intent) throws Exception {
        NewAffiliateApplicationActivity wizard = Robolectric.buildActivity(NewAffiliateApplicationActivity.class, intent).setup().get();
        NewAffiliateApplicationTabLayout tabs = wizard.findViewById(R.id.tab_application);
        // Setup returning is not enough: ready means all five tabs exist and the business-type
        // radio group has been inflated, so both are awaited.
        LocalApiServer.await(() -> tabs.getTabCount() == 5 && wizard.findViewById(R.id.rg_biz_type) != null);
        return wizard;
    }

    private static View currentTab(NewAffiliateApplicationActivity wizard) {
        ViewPager pager = wizard.findViewById(R.id.vp_application);
        // Views of the shown tab are read from the pager adapter's current fragment, which moves
        // only after the main looper runs, so callers idle it after btn_next.
        return ((NewAffiliateApplicationTabPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }

    /** Waits for the screen started for a result, passing over others started before it. */
    private static Intent started(ShadowActivity shadow, Class<?> screen) throws Exception {
        LocalApiServer.await(() -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            // A result-start for any other screen is consumed and the poll goes on, so when the
            // wait ends the queue's head is the wanted screen, which the next line takes off.
            if (next != null && !screen.getName().equals(next.intent.getComponent().getClassName())) {
                shadow.getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        return shadow.getNextStartedActivityForResult().intent;
    }

    private static String alert(NewAffiliateApplicationActivity wizard) throws Exception {
        // The dialog is found by its tag first and its view awaited after, since a fragment can be
        // added before its view exists.
        LocalApiServer.await(() -> wizard.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG) != null);
        AlertDialog dialog = (AlertDialog) wizard.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG);
        LocalApiServer.await(() -> dialog.getView() != null);
        return ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * The identity tab by ID card: the scan meets the engine's licence refusal, then, behind it,
     * the card as the engine reads it is confirmed on the result screen against the stand-in.
     */
    private void completeIdentityByIdCard(NewAffiliateApplicationActivity wizard) throws Exception {
        wizard.findViewById(R.id.rb_application_individual).performClick();
        // Individual, then ID card, must make the ID card form visible.
        wizard.findViewById(R.id.rb_application_idcard).performClick();
        View idCard = wizard.findViewById(R.id.ly_individual_idcard);
        assertEquals(View.VISIBLE, idCard.getVisibility());

        idCard.findViewById(R.id.btn_regist).performClick();
        ShadowActivity shadow = shadowOf(wizard);
        Intent scan = started(shadow, OCRCameraPreviewActivity.class);
        // The wizard answers result code -3 from the camera screen with the recognition-licence
        // failure alert.
        shadow.receiveResult(scan, -3, new Intent());
        assertEquals(app.getString(R.string.alert_license_recognition_type_failed), alert(wizard));

        // Plants the card's recognised fields for the next scan, which returns RESULT_OK.
        WizardSession.recognize(10, 102, "홍길동", 101, "9001011234567", 103, "20190315");
        idCard.findViewById(R.id.btn_regist).performClick();
        scan = started(shadow, OCRCameraPreviewActivity.class);
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent());
        Intent result = started(shadow, OCRIdCardResultActivity.class);
        OCRIdCardResultActivity resultScreen = Robolectric.buildActivity(OCRIdCardResultActivity.class, result).setup().get();
        // The name field filling from the recognised data marks the result screen as loaded; the
        // back-seven field is then typed by hand.
        LocalApiServer.await(() -> ((EditText) resultScreen.findViewById(R.id.et_id_card_name)).length() > 0);
        ((EditText) resultScreen.findViewById(R.id.et_id_card_rrn_back7)).setText("1234567");
        resultScreen.findViewById(R.id.btn_confirm).performClick();
        LocalApiServer.await(resultScreen::isFinishing);
        // The result screen's code and intent are delivered back to the wizard by hand once it
        // finishes.
        shadow.receiveResult(result, shadowOf(resultScreen).getResultCode(), shadowOf(resultScreen).getResultIntent());

        NewAffiliateApplicationTabLayout tabs = wizard.findViewById(R.id.tab_application);
        LocalApiServer.await(() -> tabs.isTabChecked(0));
    }

    @Test
    public void loginResult_givesTheFormTheSalespersonsPhone() throws Exception {
        // The session info is loaded on the app's disk IO executor, and get() blocks until it is
        // done.
        FutureTask<LoginResultEntity> login = new FutureTask<>(app.getUserRepository()::getLoginSessionInfoSync);
        app.getAppExecutors().diskIO().execute(login);

        // The adapter is built with null; only the converted login result is checked, for the
        // seller phone field.
        TFieldInfo fields = new ConfigTFieldAdapter(null).toTFieldInfo(login.get());

        assertEquals("02-1234-5678", fields.getTFieldValue(TFieldBaseHelper.Setter.T_FIELD_IN.T_SELLER_TEL_NO));
    }

    @Test
    public void workButton_leadsThroughTheTabsToTheFormsLicenceGate() throws Exception {
        NewAffiliateApplicationActivity wizard = openFromWorkButton();
        assertEquals("신규 가맹점 가입 신청", ((TextView) wizard.findViewById(R.id.toolbar_tv_title)).getText().toString());
        // The identity tab is not checked before the identity is completed.
        assertFalse(((NewAffiliateApplicationTabLayout) wizard.findViewById(R.id.tab_application)).isTabChecked(0));

        completeIdentityByIdCard(wizard);
        NewAffiliateApplicationTabLayout tabs = wizard.findViewById(R.id.tab_application);
        // the identity tab's save answers, its ID card identity kept as it is
        ((AlertDialog) wizard.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG)).dismiss();
        // The earlier alert has just been dismissed, so alert() returns the one raised by this
        // temp save.
        wizard.findViewById(R.id.btn_save_temp).performClick();
        assertEquals(app.getString(R.string.appl_temp_save_complete), alert(wizard));

        // business check: the certificate's scan, refused, then read behind the licence
        wizard.findViewById(R.id.btn_next).performClick();
        // Idle so the pager moves to the business tab before its document list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView docs = currentTab(wizard).findViewById(R.id.rv_regi_doc_list);
        LocalApiServer.await(() -> docs.getChildCount() > 0);
        docs.getChildAt(0).findViewById(R.id.btn_regist).performClick();
        ShadowActivity shadow = shadowOf(wizard);
        Intent scan = started(shadow, OCRCameraPreviewActivity.class);
        // The document row asks the camera for recog_type 00010001, and the result below echoes
        // the same value.
        assertEquals("00010001", scan.getStringExtra("recog_type"));
        WizardSession.recognize(41, 420, "120-81-47521", 430, "한빛상회", 440, "홍길동", 450, "2019.03.15");
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("recog_type", "00010001"));
        Intent check = started(shadow, OCRBizRegResultActivity.class);
        OCRBizRegResultActivity checkScreen = Robolectric.buildActivity(OCRBizRegResultActivity.class, check).setup().get();
        LocalApiServer.await(() -> ((EditText) checkScreen.findViewById(R.id.et_biz_regi_num)).length() > 0);
        checkScreen.findViewById(R.id.btn_check_biz_num_repetition_and_large).performClick();
        TextView checked = checkScreen.findViewById(R.id.tv_check_biz_num_repetition);
        String available = app.getString(R.string.msg_available_regi_num);
        // The repetition check answers later; the text is trimmed before it is compared with the
        // available-number message.
        LocalApiServer.await(() -> available.equals(checked.getText().toString().trim()));
        // the required address with its postcode, from the address search
        checkScreen.findViewById(R.id.btn_bizregi_address_search).performClick();
        // The address search screen is answered at once with a result holding the postcode, which
        // the form requires.
        shadowOf(checkScreen).receiveResult(shadowOf(checkScreen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("intent_address_result", new AddressSearchDialog.AddressSearchResult("04524", "서울특별시 중구 세종대로 110", "")));
        checkScreen.findViewById(R.id.btn_confirm).performClick();
        LocalApiServer.await(checkScreen::isFinishing);
        shadow.receiveResult(check, shadowOf(checkScreen).getResultCode(), shadowOf(checkScreen).getResultIntent());
        // and the owner's e-mail
        View tab = currentTab(wizard);
        ((EditText) tab.findViewById(R.id.et_auth_email_front)).setText("ceo");
        EditText domain = tab.findViewById(R.id.et_auth_email_back);
        domain.setText("hanbit");
        // The editor's DONE action checks the address; a domain of hanbit with no dot gets the
        // one-line wrong-address guide.
        domain.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView emailGuide = tab.findViewById(R.id.tv_email_address_guide);
        LocalApiServer.await(() -> emailGuide.length() > 0);
        assertEquals(app.getString(R.string.alert_wrong_email_address_one_line), emailGuide.getText().toString());
        // the domain picked from the list instead
        ((Spinner) tab.findViewById(R.id.spin_auth_email_domain)).setSelection(3);
        LocalApiServer.await(() -> tabs.isTabChecked(1));
        assertEquals("gmail.com", domain.getText().toString());

        // terms
        wizard.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) currentTab(wizard).findViewById(R.id.terms_cb_agree)).setChecked(true);
        // Ticking the agreement alone checks the terms tab, at index 2.
        LocalApiServer.await(() -> tabs.isTabChecked(2));

        // the application form: the PDF engine refuses its licence, and the tab says so
        ((AlertDialog) wizard.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG)).dismiss();
        wizard.findViewById(R.id.btn_next).performClick();
        // The form tab's load failure shows an alert, leaves tab 3 unchecked and keeps upload
        // disabled.
        assertEquals(app.getString(R.string.fillout_document_load_failed), alert(wizard));
        assertFalse(tabs.isTabChecked(3));
        assertFalse(wizard.findViewById(R.id.btn_upload).isEnabled());
    }

    @Test
    public void tempSave_reopensWhereTheUserLeft() throws Exception {
        // A work id and the new type but no application key: a new application.
        Intent intent = new Intent(app, NewAffiliateApplicationActivity.class)
                .putExtra("intent_selected_work_id", 1)
                .putExtra("intent_application_type", "application_new");
        ActivityController<NewAffiliateApplicationActivity> first = Robolectric.buildActivity(NewAffiliateApplicationActivity.class, intent).setup();
        NewAffiliateApplicationActivity wizard = first.get();
        LocalApiServer.await(() -> wizard.findViewById(R.id.rg_biz_type) != null);
        // Delete stays hidden until the application has been saved.
        assertEquals(View.GONE, wizard.findViewById(R.id.btn_delete).getVisibility());
        wizard.findViewById(R.id.rb_application_corp).performClick();
        // The application's key from the view model is what reopens it later.
        String key = ViewModelProviders.of(wizard).get(NewAffiliateApplicationViewModel.class).getApplicationKey();

        wizard.findViewById(R.id.btn_save_temp).performClick();
        assertEquals(app.getString(R.string.appl_temp_save_complete), alert(wizard));
        // the user leaves by back and "예"; the saved application stays
        ((AlertDialog) wizard.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG)).dismiss();
        wizard.onBackPressed();
        // Back asks for confirmation instead of leaving at once.
        assertEquals(app.getString(R.string.appl_cancel_msg), alert(wizard));
        ((AlertDialog) wizard.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG)).getView().findViewById(R.id.btn_positive).performClick();
        assertTrue(wizard.isFinishing());
        // The first wizard runs its full teardown before it is reopened.
        first.pause().stop().destroy();
        // the disk thread's work, and the work it hands on, is done
        for (int i = 0; i < 2; i++) {
            // Each pass blocks on get until the empty task queued on the disk executor has run.
            FutureTask<Void> done = new FutureTask<>(() -> null);
            app.getAppExecutors().diskIO().execute(done);
            done.get();
        }

        // The saved key reopens the application: the corporate type is restored and delete becomes
        // visible.
        NewAffiliateApplicationActivity reopened = open(new Intent(intent).putExtra("intent_application_key", key));
        RadioGroup bizType = reopened.findViewById(R.id.rg_biz_type);
        LocalApiServer.await(() -> bizType.getCheckedRadioButtonId() == R.id.rb_application_corp);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void rotation_keepsOneIdentityFormOfEachKind() throws Exception {
        Intent intent = new Intent(app, NewAffiliateApplicationActivity.class)
                .putExtra("intent_selected_work_id", 1)
                .putExtra("intent_application_type", "application_new");
        ActivityController<NewAffiliateApplicationActivity> wizard = Robolectric.buildActivity(NewAffiliateApplicationActivity.class, intent).setup();
        LocalApiServer.await(() -> wizard.get().findViewById(R.id.rg_biz_type) != null);

        // Recreating destroys and rebuilds the activity; the restored identity fragments must not
        // be joined by new copies, so exactly two tagged fragments remain.
        wizard.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, wizard.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> String.valueOf(f.getTag()).startsWith("tag_fragment_applicant_auth_")).count());
    }

    @Test
    public void sessionExpiry_closesTheAppWithItsReason() throws Exception {
        Intent intent = new Intent(app, NewAffiliateApplicationActivity.class)
                .putExtra("intent_selected_work_id", 1)
                .putExtra("intent_application_type", "application_new");
        open(intent);

        // what the session service sends when its countdown runs out
        app.sendBroadcast(new Intent(LocalSessionBroadcastReceiver.ACTION_LOCAL_SESSION_EXPIRED));
        // Idling delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();

        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(AppExitActivity.class.getName(), exit.getComponent().getClassName());
        // Exit reason 0 is expected; -1 is only the default for a missing extra.
        assertEquals(0, exit.getIntExtra("intent_app_exit_reason", -1));
    }
}
