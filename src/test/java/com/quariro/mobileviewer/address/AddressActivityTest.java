/*
 * One Robolectric test walks AddressActivity's road-name tab. It picks a city and district from
 * the spinners, types part of a road name, searches, picks the single hit, adds a detail and
 * presses OK. Views are found by resource name through ResourceUtils, and the main looper is idled
 * after each step so posted work and spinner callbacks finish before the next one. The ADDRESS
 * extra must join city, district and detail with single spaces.
 */
package com.quariro.mobileviewer.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.quariro.mobileviewer.address.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressActivityTest {

    private static <T extends android.view.View> T view(Activity activity, String name) {
        // Resolves the id from its name, so a renamed layout id fails the lookup here rather than
        // at compile time.
        return activity.findViewById(ResourceUtils.getResourseIdByName("id", name));
    }

    private static void settle() {
        // Runs every task queued on the main looper, such as a selection callback that fills the
        // next spinner.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the adapter index of the item, failing the test if the spinner does not offer it.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError(item + " not offered");
    }

    /** Road-name tab: city and district from the bundled database, a typed road, pick, OK. */
    @Test
    public void findsTypedRoadAndReturnsIt() {
        // Runs AsyncTasks inline, so database loads finish within setup and settle instead of on a
        // background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        AddressActivity activity = controller.get();
        settle();

        ((TabHost) view(activity, "address_tab_host")).setCurrentTab(1);
        settle();
        Spinner city = view(activity, "select_address_city_spinner");
        city.setSelection(position(city, "서울특별시"));
        settle();
        Spinner gu = view(activity, "select_address_gu_spinner");
        gu.setSelection(position(gu, "종로구"));
        settle();
        ((EditText) view(activity, "select_address_street_edit_txt")).setText("세종");
        view(activity, "address_search_btn").performClick();
        settle();

        ListView list = view(activity, "address_list_view");
        // Searching "세종" in 종로구 must give exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        ((EditText) view(activity, "select_detail_address_edit")).setText("세종대로 209");
        view(activity, "address_title_bar_ok").performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // City, district and the typed detail, separated by spaces.
        assertEquals("서울특별시 종로구 세종대로 209", result.getStringExtra("ADDRESS"));
    }
}
