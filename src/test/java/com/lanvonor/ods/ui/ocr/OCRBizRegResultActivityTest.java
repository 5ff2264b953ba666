/*
 * Tests the business registration result screen. WizardSession logs in and fills the shared
 * RecognizeResult with a certificate's recognised fields, and LocalApiServer answers the number
 * checks and saves. setUp fetches the van config for the BizResultConfig the screen needs, fills
 * the recognised fields and saves the owner's identity under the application key. Each test then
 * opens the screen with the same bundle and drives its buttons: the number's duplicate check, the
 * address search result and confirm. Outcomes are read from alert dialogs, the check result text,
 * the activity's result code and extras, and the stored attachment image. tearDown empties
 * RecognizeResult so each test starts without recognised fields.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.config.BizResultConfig;
import com.lanvonor.ods.config.VanConfig;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.ui.application.WizardSession;
import com.lanvonor.ods.ui.base.dialog.AddressSearchDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.etc.SessionEndActivity;
import com.lanvonor.ods.ui.login.LoginFlow;
import com.quariro.mobile.data.RecognizeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business registration result screen over a result store filled as the engine fills it,
 * checked against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OCRBizRegResultActivityTest {
    /**
     * The logged-in application returned by WizardSession.login; its repositories are queried
     * directly by some tests.
     */
    private VansApp app;
    /**
     * The business result part of work config 1 of the van config; it is handed to the screen
     * inside the intent bundle.
     */
    private BizResultConfig config;

    @Before
    public void setUp() throws Exception {
        app = WizardSession.login();
        AtomicReference<Resource<VanConfig>> van = new AtomicReference<>();
        // The van config arrives through LiveData. observeForever needs no lifecycle owner, and
        // the test polls until some Resource has been delivered.
        app.getConfigRepositroy().getVansConfig("SPC").observeForever(van::set);
        LocalApiServer.await(() -> van.get() != null);
        // Work config 1's affiliate check config holds the business result config that the screen
        // is given.
        config = van.get().data.getWorkConfigById(1).getAffiliateInfoCheckConfig().getBizResultConfig();
        // an individual's business registration certificate (type 41)
        WizardSession.recognize(41, 420, "120-81-47521", 430, "한빛상회", 440, "김한빛", 450, "2019년 03월 15일",
                460, "서울특별시 중구 세종대로 110");

        // the identity tab before it has checked the owner by an ID card
        IdCardEntity card = IdCardEntity.createEmptyInstance();
        // The card carries only the owner name, the same name as the certificate's owner field.
        card.setName_id("김한빛");
        OCRResultViewModel identity = new OCRResultViewModel(app);
        // This uses the same application key as the screen's bundle, so the saved identity belongs
        // to the application the screen opens.
        identity.init("K-BIZ");
        AtomicReference<Boolean> saved = new AtomicReference<>();
        identity.savePrincipalAuthInfo("1", "I", 3, null, null, card).observeForever(saved::set);
        // Waits for the save's LiveData to answer, so the record exists before any test opens the
        // screen.
        LocalApiServer.await(() -> saved.get() != null);
    }

    @After
    public void tearDown() {
        // RecognizeResult is a process-wide singleton; without cleaning it, one test's recognised
        // fields would carry over into the next test.
        RecognizeResult.getInstance().clean();
    }

    /**
     * Builds and fully sets up the screen, then polls until the number field is filled, showing
     * that the recognised fields have reached the views.
     */
    private OCRBizRegResultActivity open() throws Exception {
        OCRBizRegResultActivity activity = Robolectric.buildActivity(OCRBizRegResultActivity.class, intent()).setup().get();
        EditText number = activity.findViewById(R.id.et_biz_regi_num);
        LocalApiServer.await(() -> number.getText().length() > 0);
        return activity;
    }

    /** The screen as the business tab opens it, recognised or typed in. */
    private Intent intent() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_application_key", "K-BIZ");
        bundle.putBoolean("intent_from_recognize", true);
        bundle.putString("intent_selected_service_code", "01");
        bundle.putParcelable("intent_biz_reg_result_config", config);
        bundle.putString("intent_selected_biz_place_type", "I");
        return new Intent(app, OCRBizRegResultActivity.class).putExtra("intent_ocr_biz_bundle", bundle);
    }

    /**
     * Waits first for the dialog fragment and then for its view, because the fragment is found by
     * its tag before its view exists; returns the message text.
     */
    private static String alert(OCRBizRegResultActivity activity) throws Exception {
        LocalApiServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG) != null);
        AlertDialog dialog = (AlertDialog) activity.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG);
        LocalApiServer.await(() -> dialog.getView() != null);
        return ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void wrongNumber_getsTheCodesMessage() throws Exception {
        OCRBizRegResultActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_biz_regi_num)).setText("1234567890");

        // The typed ten-digit number is rejected with the alert_wrong_regi_num message instead of
        // producing a duplicate check result.
        activity.findViewById(R.id.btn_check_biz_num_repetition_and_large).performClick();

        assertEquals(app.getString(R.string.alert_wrong_regi_num), alert(activity));
    }

    @Test
    public void registeredNumber_getsTheCodesRepetitionMessage() throws Exception {
        OCRBizRegResultActivity activity = open();
        // a number the VAN holds (tasks/applRegInfo.json)
        ((EditText) activity.findViewById(R.id.et_biz_regi_num)).setText("2148703418");

        activity.findViewById(R.id.btn_check_biz_num_repetition_and_large).performClick();

        // A registered number's outcome shows in the check result text, not in an alert, so the
        // test polls that text, trimmed, until it matches.
        TextView checkResult = activity.findViewById(R.id.tv_check_biz_num_repetition);
        String registered = app.getString(R.string.msg_already_registered_num);
        LocalApiServer.await(() -> registered.equals(checkResult.getText().toString().trim()));
    }

    @Test
    public void sessionEndedOnTheServer_opensTheSessionEndScreen() throws Exception {
        OCRBizRegResultActivity activity = open();
        AuthManager auth = AuthManager.getInstance(app);
        // start returns the server's base URL. Logging out directly with the app's own device id
        // and session key leaves the app holding a session the server has ended.
        HttpURLConnection logout = (HttpURLConnection) new URL(LocalApiServer.start() + "/api/user/logout").openConnection();
        logout.setRequestProperty("DeviceId", auth.getDeviceId());
        logout.setRequestProperty("SessionKey", auth.getSessionKey());
        // getResponseCode sends the request, so a 200 here confirms the logout happened before the
        // click.
        assertEquals(200, logout.getResponseCode());

        activity.findViewById(R.id.btn_check_biz_num_repetition_and_large).performClick();

        // The check request made after the logout leads the app to start the session end screen.
        assertEquals(SessionEndActivity.class.getName(), LoginFlow.nextScreen(app).getComponent().getClassName());
    }

    /** Opens the recognised certificate and passes the number's duplicate check. */
    private OCRBizRegResultActivity openChecked() throws Exception {
        // Runs the duplicate check on the recognised number unchanged and polls until the
        // available message shows, so later steps start from a passed check.
        OCRBizRegResultActivity activity = open();
        activity.findViewById(R.id.btn_check_biz_num_repetition_and_large).performClick();
        TextView checkResult = activity.findViewById(R.id.tv_check_biz_num_repetition);
        String available = app.getString(R.string.msg_available_regi_num);
        LocalApiServer.await(() -> available.equals(checkResult.getText().toString().trim()));
        return activity;
    }

    @Test
    public void requiredAddressMissing_getsTheCodesMessage() throws Exception {
        // the certificate gives the address but no postcode, which only the address search gives
        OCRBizRegResultActivity activity = openChecked();

        // Confirming without an address search result shows the address alert, and the screen
        // stays open.
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals(app.getString(R.string.alert_input_bizregi_address), alert(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recognizedCertificate_checkedAndSaved() throws Exception {
        OCRBizRegResultActivity activity = openChecked();
        // The number keeps its dashes and the date keeps its recognised text form as they were
        // filled in.
        assertEquals("120-81-47521", ((EditText) activity.findViewById(R.id.et_biz_regi_num)).getText().toString());
        assertEquals("한빛상회", ((EditText) activity.findViewById(R.id.et_company_name)).getText().toString());
        assertEquals("2019년 03월 15일", ((EditText) activity.findViewById(R.id.et_commencement_date)).getText().toString());

        // the required address: searched for the recognised one, picked with its postcode
        activity.findViewById(R.id.btn_bizregi_address_search).performClick();
        // The address search is started for a result with the recognised address as its search
        // text; receiveResult feeds back a result that carries the postcode.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("서울특별시 중구 세종대로 110", search.intent.getStringExtra("intent_address_to_search"));
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("intent_address_result",
                new AddressSearchDialog.AddressSearchResult("04524", "서울특별시 중구 세종대로 110", "서울특별시청")));

        activity.findViewById(R.id.btn_confirm).performClick();
        // The save answers asynchronously, and the screen finishes itself once it succeeds.
        LocalApiServer.await(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // recog_type carries form code 00010001, the code the attachment image is stored under;
        // the affiliate type echoes the bundle's place type I.
        assertEquals("00010001", shadow.getResultIntent().getStringExtra("recog_type"));
        assertEquals("I", shadow.getResultIntent().getStringExtra("intent_affiliate_type"));
    }

    @Test
    public void typedInCertificate_isSavedWithADummyImage() throws Exception {
        // the business tab's direct input: nothing recognised, every field typed in
        RecognizeResult.getInstance().clean();
        // Built without open(), because with nothing recognised the number field never fills by
        // itself and open() would wait for it.
        OCRBizRegResultActivity activity = Robolectric.buildActivity(OCRBizRegResultActivity.class, intent()).setup().get();
        ((EditText) activity.findViewById(R.id.et_biz_regi_num)).setText("1208147521");
        ((EditText) activity.findViewById(R.id.et_company_name)).setText("한빛상회");
        ((EditText) activity.findViewById(R.id.et_owner_name)).setText("김한빛");
        ((EditText) activity.findViewById(R.id.et_commencement_date)).setText("20190315");
        activity.findViewById(R.id.btn_check_biz_num_repetition_and_large).performClick();
        TextView checkResult = activity.findViewById(R.id.tv_check_biz_num_repetition);
        // The check is run on the typed number, which has no dashes.
        LocalApiServer.await(() -> app.getString(R.string.msg_available_regi_num).equals(checkResult.getText().toString().trim()));
        activity.findViewById(R.id.btn_bizregi_address_search).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(
                "intent_address_result", new AddressSearchDialog.AddressSearchResult("04524", "서울특별시 중구 세종대로 110", "서울특별시청")));

        activity.findViewById(R.id.btn_confirm).performClick();
        LocalApiServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With no recognised image, the save stores a dummy attachment. The synchronous repository
        // read runs on a CompletableFuture worker thread and get() waits for it.
        assertTrue(CompletableFuture.supplyAsync(() -> app.getTempRepository().getAttachImageFileSync("K-BIZ", "00010001")).get().isDummyImg());
    }

    @Test
    public void landscapePhoto_isStoredLandscape() throws Exception {
        OCRImageResultViewModel images = new OCRImageResultViewModel(app);
        images.init("K-BIZ");
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // Saves a 1600 x 1200 landscape bitmap for form code 00010001 directly through the image
        // view model.
        images.saveBizRegResultImage("00010001", Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888), false, false)
                .observeForever(saved::set);
        LocalApiServer.await(() -> saved.get() != null);

        AtomicReference<Bitmap> stored = new AtomicReference<>();
        images.loadNonMakingBizRegImageBitmap(false, "00010001").observeForever(stored::set);
        LocalApiServer.await(() -> stored.get() != null);
        // The stored image is scaled to 800 high with its ratio kept: 1600 × 800 / 1200 = 1066.67,
        // cut to 1066. Width still exceeds height, so the image stays landscape.
        assertEquals(1066, stored.get().getWidth());
        assertEquals(800, stored.get().getHeight());
    }

    @Test
    public void typedDateDigits_stillGetTheOwnerNameChecked() throws Exception {
        // The date is typed as eight digits instead of the recognised text, and a '!' is added to
        // the owner name. The address is then supplied, so the name is the problem left.
        OCRBizRegResultActivity activity = openChecked();
        ((EditText) activity.findViewById(R.id.et_owner_name)).setText("김한빛!");
        ((EditText) activity.findViewById(R.id.et_commencement_date)).setText("20190315");
        activity.findViewById(R.id.btn_bizregi_address_search).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(
                "intent_address_result", new AddressSearchDialog.AddressSearchResult("04524", "서울특별시 중구 세종대로 110", "서울특별시청")));

        activity.findViewById(R.id.btn_confirm).performClick();

        // The alert names the special character in the owner name, showing that the digits-only
        // date does not stop the checks before the name; the screen stays open.
        assertEquals(app.getString(R.string.alert_special_char_bizregi_owner_name), alert(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void datePickerOpen_survivesARotation() throws Exception {
        ActivityController<OCRBizRegResultActivity> screen = Robolectric.buildActivity(OCRBizRegResultActivity.class, intent()).setup();
        // btn_cal opens a DatePickerFragment; recreate destroys and rebuilds the activity as a
        // configuration change does.
        screen.get().findViewById(R.id.btn_cal).performClick();

        screen.recreate();

        LocalApiServer.await(() -> screen.get().getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG) != null);
        // The fragment manager restores the picker under its tag, and a non-null dialog shows the
        // picker is displayed again after the rebuild.
        assertNotNull(((DatePickerFragment) screen.get().getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG)).getDialog());
    }
}
