/*
 * Resends two failed forms through the retry dialog and checks how it reports them. The server
 * knows application AP0003 and does not know AP9999. After logging in through WizardSession, the
 * test shows the dialog on a bare FragmentActivity. It then polls LocalApiServer.await until the
 * result line is filled, and checks the success and failure counts and the list left behind for
 * failures.
 */
package com.lanvonor.ods.ui.retry;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.application.WizardSession;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Resending failed forms (api/form/reSend) as the retry list hands them over: one the stand-in
 * knows, one it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryFormTransmissionFragmentDialogTest {

    /**
     * Only the task id differs between the two items, and it is what the server looks the form up
     * by. The business number is fixed and the date is the current time in milliseconds, as text.
     */
    private static TaskRetryItem item(String applSeq, String bizName) {
        TaskRetryItem item = new TaskRetryItem();
        item.setTaskId(applSeq);
        item.setBizName(bizName);
        item.setBizNum("1348612579");
        item.setDate(String.valueOf(System.currentTimeMillis()));
        return item;
    }

    @Test
    public void resend_countsTheSentAndListsTheFailed() throws Exception {
        WizardSession.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RetryFormTransmissionFragmentDialog dialog = RetryFormTransmissionFragmentDialog.newInstance(
                Arrays.asList(item("AP0003", "새벽베이커리"), item("AP9999", "없는가게")), "재전송");
        dialog.show(host.getSupportFragmentManager(), RetryFormTransmissionFragmentDialog.TAG);

        // The view exists only after the show transaction runs, so it is checked before the result
        // text. Non-empty text means both resends have answered.
        LocalApiServer.await(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(R.id.tv_retry_result)).length() > 0);

        // The summary begins with the label passed to newInstance. AP0003 counts as the one
        // success and AP9999 as the one failure.
        assertEquals("재전송 1 건 성공, 1 건 실패",
                ((TextView) dialog.getView().findViewById(R.id.tv_retry_result)).getText().toString());
        RecyclerView failed = dialog.getView().findViewById(R.id.task_retry_list_recyclerView);
        // Only the failed item stays listed, so the adapter holds one row.
        assertEquals(1, failed.getAdapter().getItemCount());
    }
}
