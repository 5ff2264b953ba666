/*
 * Tests the main screen of an agent who is logged in through LoginFlow.loginToMain before each
 * test, against the local API server started once for the class. The work buttons, task-list
 * counts, system notices and certificate notice dialog all load asynchronously, so each check
 * polls with LocalApiServer.await. Other tests cover VoMapper's grouping of certification results,
 * the companion install button's write of device models into the manager record, the option
 * spinner's target screens, logout, and the session timeout broadcast. Started activities are read
 * from Robolectric's shadow of the application and are not run, except where a test builds one
 * itself.
 */
package com.lanvonor.ods.ui.main;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.data.response.ResponseCorpAuthInfo;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.ui.application.NewAffiliateApplicationActivity;
import com.lanvonor.ods.ui.base.dialog.SessionTimeoutDialog;
import com.lanvonor.ods.ui.license.LicenseActivity;
import com.lanvonor.ods.ui.login.LoginActivity;
import com.lanvonor.ods.ui.login.LoginFlow;
import com.lanvonor.ods.ui.main.cert.CertNotiDialog;
import com.lanvonor.ods.ui.main.option.MainOptionArrayAdapter;
import com.lanvonor.ods.ui.main.option.MainOptionSpinner;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.ui.version.VersionInfoActivity;
import com.lanvonor.ods.ui.webview.WebViewActivity;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen of a logged-in agent, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both fields are set afresh by logIn before every test.
     */
    private Application app;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        LocalApiServer.start();
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Main is built from the intent the login flow ended on, so it carries the same extras as
        // in the app, such as the logged-in VAN code.
        main = Robolectric.buildActivity(MainActivity.class, LoginFlow.loginToMain(app)).setup().get();
    }

    /**
     * The h650dp qualifier fixes the screen height, so the notice panel is cut off at the same
     * place on every run.
     */
    @Test
    @Config(qualifiers = "h650dp")
    public void main_showsWorkButtonsTaskListsAndNotices() throws Exception {
        ViewGroup works = main.findViewById(R.id.main_work_button_panel);
        // Buttons are added only once the work config loads, so the test waits for at least one.
        LocalApiServer.await(() -> works.getChildCount() > 0);
        assertEquals("신규 가맹점 가입", ((Button) works.getChildAt(0)).getText().toString());

        RadioButton judge = main.findViewById(R.id.task_list_rb_type_judgeList);
        // The radio button's label gets its count only when the task list answers, so the test
        // waits for non-empty text.
        LocalApiServer.await(() -> judge.getText().length() > 0);
        assertTrue(judge.getText().toString().startsWith("심사중 ("));
        RecyclerView notices = main.findViewById(R.id.main_system_notice_panel).findViewById(R.id.rv_system_notice);
        LocalApiServer.await(() -> notices.getAdapter().getItemCount() > 0);

        main.findViewById(R.id.main_btn_cert_noti).performClick();
        // CertNotiDialog is looked up through the platform fragment manager, not the support one
        // used for the other dialogs.
        LocalApiServer.await(() -> main.getFragmentManager().findFragmentByTag(CertNotiDialog.TAG) != null);
        CertNotiDialog certs = (CertNotiDialog) main.getFragmentManager().findFragmentByTag(CertNotiDialog.TAG);
        // one date header and the day's two certification results
        assertEquals(3, ((RecyclerView) certs.getView().findViewById(R.id.rv_cert_noti)).getAdapter().getItemCount());
        // the screen's foot (h650dp) cuts the system notices: every loaded one is still laid out
        assertEquals(notices.getAdapter().getItemCount(), notices.getChildCount());
    }

    @Test
    public void certNotices_leaveOutADayWithoutResults() {
        // The first day, 20251210, has no info array, so toCorpNotiItemList drops it; the second
        // day yields one header and one result, which makes 2 items.
        ResponseCorpAuthInfo info = new Gson().fromJson("{\"result\": [{\"issuedDate\": \"20251210\"},"
                + " {\"issuedDate\": \"20251209\", \"info\": [{\"BSNSNM\": \"(주)누리상사\", \"SENDDTTM\": \"2025-12-09 10:20\", \"STSCD\": \"C\"}]}]}",
                ResponseCorpAuthInfo.class);
        // the day's header and its one result
        assertEquals(2, VoMapper.toCorpNotiItemList(app, info, "SPC").size());
    }

    @Test
    public void companionInstall_getsTheDeviceModelsOntoTheManagerFileThenStartsTheWizard() throws Exception {
        ViewGroup works = main.findViewById(R.id.main_work_button_panel);
        // The test waits for two children, because the companion install button is the second one.
        LocalApiServer.await(() -> works.getChildCount() > 1);
        assertEquals("동반 설치", ((Button) works.getChildAt(1)).getText().toString());
        works.getChildAt(1).performClick();

        // The manager record is read only after the wizard's intent appears, so the device models
        // have been written by then.
        Intent wizard = LoginFlow.nextScreen(app);
        assertEquals(NewAffiliateApplicationActivity.class.getName(), wizard.getComponent().getClassName());
        VanRepository vans = ((VansApp) app).getVanRepository();
        // The repository reads run on a pool thread through CompletableFuture, and get blocks
        // until both reads are done.
        BizManagerInfoEntity manager = CompletableFuture.supplyAsync(
                () -> vans.getBizManagerInfoFromDB(vans.getLatestBizManagerSeq("SPC"))).get();
        // The CAT entry lists each model followed by a caret, trailing one included.
        assertEquals("KIS-1000^KIS-2000^", manager.getDvcModelInfoMap().get(VansConstants.DvcCode.CAT.getFieldName()));
        // Only create is run on the wizard; isSelectedInstall shows it was opened for an install.
        assertTrue(Robolectric.buildActivity(NewAffiliateApplicationActivity.class, wizard).create().get().isSelectedInstall());
    }

    /**
     * Calls the spinner's listener directly with the option as both position and id, as a user's
     * pick would, then returns the screen that pick started.
     */
    private Intent choose(int option) throws InterruptedException {
        MainOptionSpinner spinner = main.findViewById(R.id.main_spinner_option);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, option, option);
        return LoginFlow.nextScreen(app);
    }

    @Test
    public void eachOption_opensItsScreen() throws Exception {
        // Each choose consumes exactly one started intent, so the checks in sequence never read a
        // leftover one.
        assertEquals(LicenseActivity.class.getName(), choose(MainOptionArrayAdapter.OP_LICENSE).getComponent().getClassName());
        assertEquals(VersionInfoActivity.class.getName(), choose(MainOptionArrayAdapter.OP_VERSION).getComponent().getClassName());
        Intent terms = choose(MainOptionArrayAdapter.OP_PERSONAL_INFO_TERMS);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("/web/html/van?frmCode=00050001", terms.getStringExtra("intent_web_url_path"));
        assertEquals("/web/html/van?frmCode=00050002", choose(MainOptionArrayAdapter.OP_SERVICE_TERMS).getStringExtra("intent_web_url_path"));
        // The user manual and the VAN web option open by URI data instead of by a component.
        assertEquals(Uri.parse("https://sites.google.com/vendor.example/svan-manual"), choose(MainOptionArrayAdapter.OP_USER_MANUAL).getData());
        assertEquals(Uri.parse("https://service.example"), choose(MainOptionArrayAdapter.OP_VAN_WEB).getData());
        Intent seal = choose(MainOptionArrayAdapter.OP_REGI_AGENT_SEAL);
        assertEquals(OCRCameraPreviewActivity.class.getName(), seal.getComponent().getClassName());
        // The seal option opens the camera with recog_type 00030003, the same value the deep link
        // in the camera test carries.
        assertEquals("00030003", seal.getStringExtra("recog_type"));
    }

    @Test
    public void logout_endsTheSessionOnTheLoginScreen_whereTheUserLogsInAgain() throws Exception {
        // The login screen is built before logout, so the intent sent back to it can be delivered
        // through newIntent to an existing instance.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        AuthManager auth = AuthManager.getInstance(app);
        assertTrue(auth.isLoggedIn());
        main.findViewById(R.id.main_btn_logout).performClick();
        // The click starts login synchronously, so the intent is already recorded without pumping
        // the looper.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(main.isFinishing());

        login.newIntent(back);
        // The session is cleared asynchronously once the login screen gets the intent; logging in
        // before that would still find the old session.
        LocalApiServer.await(() -> !auth.isLoggedIn());
        LoginFlow.login(login.get(), "agent01", "svan1234!");
        // Forms and config are already current from the first login, so this second login goes
        // straight to main.
        assertEquals(MainActivity.class.getName(), LoginFlow.nextScreen(app).getComponent().getClassName());
    }

    @Test
    public void sessionTimeout_asksToLogInAgain() throws Exception {
        // The broadcast is delivered on the main looper; idle runs main's receiver, which shows
        // the timeout dialog.
        app.sendBroadcast(new Intent(VansConstants.ACTION_ALARM_SESSION_TIMEOUT));
        shadowOf(Looper.getMainLooper()).idle();
        SessionTimeoutDialog dialog = (SessionTimeoutDialog) main.getSupportFragmentManager().findFragmentByTag(SessionTimeoutDialog.TAG);
        dialog.getView().findViewById(R.id.btn_positive).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The extra tells the login screen to log out unless auto login applies.
        assertTrue(back.getBooleanExtra("intent_logout_if_not_autologin", false));
    }
}
