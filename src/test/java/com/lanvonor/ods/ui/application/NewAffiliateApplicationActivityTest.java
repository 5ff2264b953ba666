package com.lanvonor.ods.ui.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.ui.ocr.OCRIdCardResultActivity;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.mobile.data.RecognizeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.Charset;
import java.util.Arrays;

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
    private VansApp app;

    @Before
    public void setUp() throws Exception {
        app = WizardSession.login();
    }

    @After
    public void tearDown() {
        RecognizeResult.getInstance().clean();
    }

    /** Taps the main screen's first work button and opens the wizard it starts. */
    private NewAffiliateApplicationActivity openFromWorkButton() throws Exception {
        Intent main = new Intent(app, MainActivity.class).putExtra("intent_logined_vancd", "SPC");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup works = activity.findViewById(R.id.main_work_button_panel);
        LocalApiServer.await(() -> works.getChildCount() > 0);
        assertEquals("신규 가맹점 가입", ((Button) works.getChildAt(0)).getText().toString());
        works.getChildAt(0).performClick();
        Intent wizard = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAffiliateApplicationActivity.class.getName(), wizard.getComponent().getClassName());
        return open(wizard);
    }

    private static NewAffiliateApplicationActivity open(Intent intent) throws Exception {
        NewAffiliateApplicationActivity wizard = Robolectric.buildActivity(NewAffiliateApplicationActivity.class, intent).setup().get();
        NewAffiliateApplicationTabLayout tabs = wizard.findViewById(R.id.tab_application);
        LocalApiServer.await(() -> tabs.getTabCount() == 5 && wizard.findViewById(R.id.rg_biz_type) != null);
        return wizard;
    }

    private static byte[] text(String s) {
        byte[] chars = s.getBytes(Charset.forName("UTF-32LE"));
        return Arrays.copyOf(chars, chars.length + 4);
    }

    /** Fills the result store as the engine does after reading a resident registration card. */
    private void recognizeResidentCard() {
        IZMobileReaderResult result = new IZMobileReaderResult();
        result.type = 10;
        result.fields.add(new IZMobileReaderResultField(102, text("홍길동"), new Rect(0, 0, 20, 8)));
        result.fields.add(new IZMobileReaderResultField(101, text("9001011234567"), new Rect(0, 10, 28, 20)));
        result.fields.add(new IZMobileReaderResultField(103, text("20190315"), new Rect(0, 20, 28, 28)));
        result.rgbWidth = 40;
        result.rgbHeight = 30;
        result.rgbData = new byte[40 * 30 * 4];
        Arrays.fill(result.rgbData, (byte) 0xFF);
        result.rgbDataLen = result.rgbData.length;
        RecognizeResult.getInstance().setRecognizeResult(app, 0, result, 0.5f);
    }

    private static String alert(NewAffiliateApplicationActivity wizard) throws Exception {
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
        wizard.findViewById(R.id.rb_application_idcard).performClick();
        View idCard = wizard.findViewById(R.id.ly_individual_idcard);
        assertEquals(View.VISIBLE, idCard.getVisibility());

        idCard.findViewById(R.id.btn_regist).performClick();
        ShadowActivity shadow = shadowOf(wizard);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(OCRCameraPreviewActivity.class.getName(), scan.getComponent().getClassName());
        shadow.receiveResult(scan, -3, new Intent());
        assertEquals(app.getString(R.string.alert_license_recognition_type_failed), alert(wizard));

        recognizeResidentCard();
        idCard.findViewById(R.id.btn_regist).performClick();
        scan = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent());
        Intent result = shadow.getNextStartedActivityForResult().intent;
        assertEquals(OCRIdCardResultActivity.class.getName(), result.getComponent().getClassName());
        OCRIdCardResultActivity resultScreen = Robolectric.buildActivity(OCRIdCardResultActivity.class, result).setup().get();
        LocalApiServer.await(() -> ((EditText) resultScreen.findViewById(R.id.et_id_card_name)).length() > 0);
        ((EditText) resultScreen.findViewById(R.id.et_id_card_rrn_back7)).setText("1234567");
        resultScreen.findViewById(R.id.btn_confirm).performClick();
        LocalApiServer.await(resultScreen::isFinishing);
        shadow.receiveResult(result, shadowOf(resultScreen).getResultCode(), shadowOf(resultScreen).getResultIntent());

        NewAffiliateApplicationTabLayout tabs = wizard.findViewById(R.id.tab_application);
        LocalApiServer.await(() -> tabs.isTabChecked(0));
    }

    @Test
    public void workButton_identityByIdCard_completesTheFirstTab() throws Exception {
        NewAffiliateApplicationActivity wizard = openFromWorkButton();
        assertEquals("신규 가맹점 가입 신청", ((TextView) wizard.findViewById(R.id.toolbar_tv_title)).getText().toString());
        assertFalse(((NewAffiliateApplicationTabLayout) wizard.findViewById(R.id.tab_application)).isTabChecked(0));

        completeIdentityByIdCard(wizard);
    }

    @Test
    public void tempSave_reopensWhereTheUserLeft() throws Exception {
        Intent intent = new Intent(app, NewAffiliateApplicationActivity.class)
                .putExtra("intent_selected_work_id", 1)
                .putExtra("intent_application_type", "application_new");
        ActivityController<NewAffiliateApplicationActivity> first = Robolectric.buildActivity(NewAffiliateApplicationActivity.class, intent).setup();
        NewAffiliateApplicationActivity wizard = first.get();
        LocalApiServer.await(() -> wizard.findViewById(R.id.rg_biz_type) != null);
        assertEquals(View.GONE, wizard.findViewById(R.id.btn_delete).getVisibility());
        wizard.findViewById(R.id.rb_application_corp).performClick();
        String key = ViewModelProviders.of(wizard).get(NewAffiliateApplicationViewModel.class).getApplicationKey();

        wizard.findViewById(R.id.btn_save_temp).performClick();
        assertEquals(app.getString(R.string.appl_temp_save_complete), alert(wizard));
        first.pause().stop().destroy();

        NewAffiliateApplicationActivity reopened = open(new Intent(intent).putExtra("intent_application_key", key));
        RadioGroup bizType = reopened.findViewById(R.id.rg_biz_type);
        LocalApiServer.await(() -> bizType.getCheckedRadioButtonId() == R.id.rb_application_corp);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.btn_delete).getVisibility());
    }
}
