package com.lanvonor.ods.ui.application;

import android.content.Intent;
import android.widget.TextView;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The new-application wizard against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAffiliateApplicationActivityTest {
    private VansApp app;

    @Before
    public void setUp() throws Exception {
        app = WizardSession.login();
    }

    private NewAffiliateApplicationActivity open(String applicationKey) {
        Intent intent = new Intent(app, NewAffiliateApplicationActivity.class)
                .putExtra("intent_application_key", applicationKey)
                .putExtra("intent_selected_work_id", 1)
                .putExtra("intent_application_type", "application_new");
        return Robolectric.buildActivity(NewAffiliateApplicationActivity.class, intent).setup().get();
    }

    @Test
    public void workConfig_makesTheTabs() throws Exception {
        NewAffiliateApplicationActivity activity = open("");
        NewAffiliateApplicationTabLayout tabs = activity.findViewById(R.id.tab_application);
        LocalApiServer.await(() -> tabs.getTabCount() == 5);
        assertEquals("신규 가맹점 가입 신청", ((TextView) activity.findViewById(R.id.toolbar_tv_title)).getText().toString());
    }
}
