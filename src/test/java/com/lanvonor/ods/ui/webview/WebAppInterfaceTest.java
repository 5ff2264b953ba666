/*
 * Calls WebAppInterface the way the phone-authentication page would and checks what reaches the
 * PhoneAuthWebViewFragment's action. A well-formed JSON result becomes a PhoneAuthResult,
 * delivered right away on the test thread. A non-JSON or incomplete result sent from another
 * thread must become a cancel that runs on the main looper.
 */
package com.lanvonor.ods.ui.webview;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lanvonor.ods.ui.application.identification.PhoneAuthWebViewFragment;
import com.lanvonor.ods.ui.application.identification.data.PhoneAuthResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone authentication page hands its result to the app through the "Android" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
    @Test
    public void pageResult_reachesTheFragmentsAction_andABrokenOneCancels() throws Exception {
        // Results and cancels are appended in the order they arrive.
        List<Object> heard = new ArrayList<>();
        PhoneAuthWebViewFragment fragment = PhoneAuthWebViewFragment.newInstance(new PhoneAuthWebViewFragment.PhoneAuthAction() {
            @Override
            public void onPhoneAuthComplete(PhoneAuthResult phoneAuthResult) {
                heard.add(phoneAuthResult);
            }

            @Override
            public void onPhoneAuthCancel() {
                // Each cancel records whether it ran on the main looper, so a cancel delivered on
                // the calling thread would fail the last assertion.
                heard.add(Looper.myLooper() == Looper.getMainLooper() ? "cancel" : "cancel off the main thread");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before the bridge is built on it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebAppInterface bridge = new WebAppInterface(activity, fragment);

        // The trailing space in TX_SEQ_NO is expected to be trimmed. Sex code M and code L are
        // expected to set isMale and isForeigner.
        bridge.sendPhoneAuthCompleteCallback("{\"TX_SEQ_NO\":\"T1 \",\"RSLT_NAME\":\"홍길동\",\"RSLT_BIRTHDAY\":\"19800101\","
                + "\"TEL_NO\":\"01012345678\",\"RSLT_SEX_CD\":\"M\",\"RSLT_NTV_FRNR_CD\":\"L\"}");
        // Called on the test's own thread, the complete result is already in the list.
        PhoneAuthResult result = (PhoneAuthResult) heard.get(0);
        assertEquals("T1", result.phoneAuthSeq);
        assertEquals("01012345678", result.mobileNo);
        assertTrue(result.isMale && result.isForeigner);

        // the page calls the bridge on the WebView's own thread; a broken or incomplete result cancels
        onBridgeThread(() -> bridge.sendPhoneAuthCompleteCallback("not json"));
        onBridgeThread(() -> bridge.sendPhoneAuthCompleteCallback("{\"TX_SEQ_NO\":\"T2\"}"));
        // Both bad results must have turned into cancels delivered on the main looper.
        assertEquals(Arrays.asList("cancel", "cancel"), heard.subList(1, heard.size()));
    }

    /**
     * The call runs on a fresh thread and is joined. The main looper is then idled so that any
     * work it posted runs before the assertions.
     */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridgeThread = new Thread(call);
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
