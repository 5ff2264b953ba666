/*
 * Tests OCRIdCardResultActivity for the application keyed "K-ID", logged in by WizardSession
 * before each test. openRecognized fills RecognizeResult with a resident registration card and
 * waits for the name field to fill. confirm types the back seven digits and an issue date and
 * clicks confirm, which sends the card to the local API server for checking. Tests then read
 * either the activity's OK result with its IdCardEntity extra or the alert dialog's message. A
 * third test seeds only an origin JPEG, as the camera screen does after a gallery pick. tearDown
 * clears the shared result store.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.ui.application.WizardSession;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.quariro.mobile.data.RecognizeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ID card result screen over a result store filled as the engine fills it (the engine itself
 * refuses its licence here), checking the card against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OCRIdCardResultActivityTest {
    private VansApp app;

    @Before
    public void setUp() throws Exception {
        // The card check needs a live session, so every test starts logged in.
        app = WizardSession.login();
    }

    @After
    public void tearDown() {
        RecognizeResult.getInstance().clean();
    }

    /** The card as the engine reads a resident registration card (type 10). */
    private OCRIdCardResultActivity openRecognized() throws Exception {
        // After the card type, the arguments alternate between a field code and its value.
        WizardSession.recognize(10, 102, "홍길동", 101, "9001011234567", 103, "20190315");
        OCRIdCardResultActivity activity = open();
        EditText name = activity.findViewById(R.id.et_id_card_name);
        // Recognised values are loaded into the fields asynchronously, so the test waits for the
        // name.
        LocalApiServer.await(() -> name.getText().length() > 0);
        return activity;
    }

    private OCRIdCardResultActivity open() throws Exception {
        Intent intent = new Intent(app, OCRIdCardResultActivity.class)
                .putExtra("intent_application_key", "K-ID")
                .putExtra("intent_from_recognize", true);
        // The same intent serves all tests, with intent_from_recognize true even when only a
        // gallery image was stored.
        return Robolectric.buildActivity(OCRIdCardResultActivity.class, intent).setup().get();
    }

    /**
     * Every confirm types the same back seven digits; only the issue date varies between tests,
     * and that difference is what the server checks.
     */
    private static void confirm(OCRIdCardResultActivity activity, String issueDate) {
        ((EditText) activity.findViewById(R.id.et_id_card_rrn_back7)).setText("1234567");
        ((EditText) activity.findViewById(R.id.et_id_card_issue_date)).setText(issueDate);
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void recognizedCard_confirmedByTheServer_isReturned() throws Exception {
        OCRIdCardResultActivity activity = openRecognized();
        // The front six digits are the first six of the recognised 9001011234567, giving 900101.
        assertEquals("900101", ((EditText) activity.findViewById(R.id.et_id_card_rrn_front6)).getText().toString());
        assertEquals("20190315", ((EditText) activity.findViewById(R.id.et_id_card_issue_date)).getText().toString());

        confirm(activity, "20190315");
        // The server's confirmation arrives asynchronously and the screen then finishes, so the
        // test waits for isFinishing.
        LocalApiServer.await(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The checked card comes back as a Serializable IdCardEntity in the result intent.
        IdCardEntity card = (IdCardEntity) shadow.getResultIntent().getSerializableExtra("intent_id_card_info");
        assertEquals("홍길동", card.getName_id());
        assertEquals("900101", card.getRrn_front6_id());
    }

    @Test
    public void wrongIssueDate_showsTheServersAnswer() throws Exception {
        OCRIdCardResultActivity activity = openRecognized();

        // 20200101 differs from the recognised 20190315, so the server refuses the card and its
        // message is shown word for word.
        confirm(activity, "20200101");
        LocalApiServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG) != null);

        AlertDialog alert = (AlertDialog) activity.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG);
        // The fragment is added before its view exists, so the test waits for the view as well.
        LocalApiServer.await(() -> alert.getView() != null);
        assertEquals("신분증 정보가 일치하지 않습니다.", ((TextView) alert.getView().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void galleryPhoto_isShownAndTheCardTypedIn() throws Exception {
        // what the camera screen keeps of a photo picked from the gallery: the origin image only
        Bitmap photo = Bitmap.createBitmap(85, 54, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Only the origin image is stored; no fields are recognised, so they stay empty.
        RecognizeResult.getInstance().storeOrigin(app, jpeg.toByteArray());

        OCRIdCardResultActivity activity = open();
        ImageView image = activity.findViewById(R.id.iv_id_card);
        // The image is decoded into the view asynchronously, so the test waits for a drawable.
        LocalApiServer.await(() -> image.getDrawable() != null);
        // The name field is empty because nothing was recognised, so the test types the card in.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_id_card_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_id_card_name)).setText("홍길동");
        ((EditText) activity.findViewById(R.id.et_id_card_rrn_front6)).setText("900101");
        confirm(activity, "20190315");
        LocalApiServer.await(activity::isFinishing);
        // The typed-in card passes the same server check as a recognised one and returns OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
