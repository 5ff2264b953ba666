/*
 * Tests the code-search dialog against business type and item codes served by LocalApiServer,
 * after a full login. The dialog loads the type list and then the item list of the chosen type,
 * and it selects again any defaults it was given once each list arrives. Confirming returns the
 * choice as a BntpCodeInfo parcel together with its class name. The second test opens the same
 * dialog through the e-form helper and checks that the field's value alone preselects the type.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.application.WizardSession;
import com.lanvonor.ods.ui.etc.data.BntpCodeInfo;
import com.selberia.paperless.ods.utils.ODSIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Code search as the business result screen opens it (<package>://code-search, request 4354), on
 * the business types and items of the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeSearchDialogTest {

    @Test
    public void link_returnsTheChosenTypeAndItem() throws Exception {
        // The code lists are fetched as a logged-in user, so login must come first.
        WizardSession.login();
        // The search value is empty, and the defaults are given as names, not codes; the dialog
        // matches them by name once each list arrives.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.lanvonor.ods://code-search"))
                .putExtra("extra_ods_code_search_value", "")
                .putExtra("intent_default_bsts", "소매업")
                .putExtra("intent_default_bntp", "의류");
        CodeSearchDialog activity = Robolectric.buildActivity(CodeSearchDialog.class, link).setup().get();
        Spinner bsts = activity.findViewById(R.id.spin_bsts);
        Spinner bntp = activity.findViewById(R.id.spin_bntp);

        // the former choice is picked again once each list arrives
        LocalApiServer.await(() -> bsts.getSelectedItemPosition() == 2);
        LocalApiServer.await(() -> bntp.getAdapter().getCount() == 2 && bntp.getSelectedItemPosition() == 1);

        activity.findViewById(R.id.btn_confirm).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(BntpCodeInfo.class.getName(), shadow.getResultIntent().getStringExtra("intent_result_class_name"));
        BntpCodeInfo codes = shadow.getResultIntent().getParcelableExtra("intent_code_selection");
        // The chosen type and item come back as codes from the server's data, with the item's name
        // kept alongside.
        assertEquals("20", codes.depth1Code.code);
        assertEquals("2020", codes.depth2Code.code);
        assertEquals("의류", codes.depth2Code.codeName);
    }

    @Test
    public void eFormField_opensOnItsValue() throws Exception {
        WizardSession.login();
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the dialog for a result from a plain activity; its recorded intent is
        // built into the dialog below.
        ODSIntentUtil.startCodeSearchActivity(form, "소매업");
        Intent link = shadowOf(form).getNextStartedActivityForResult().intent;
        CodeSearchDialog activity = Robolectric.buildActivity(CodeSearchDialog.class, link).setup().get();
        Spinner bsts = activity.findViewById(R.id.spin_bsts);
        // A value given through the helper selects the same type as the intent_default_bsts extra
        // does in the first test.
        LocalApiServer.await(() -> bsts.getSelectedItemPosition() == 2);
    }
}
