/*
 * Gives every screen helpers that show AlertDialog instances with the notice title through the
 * activity's fragment manager. It also keeps a single ProgressDialog reference so that show and
 * hide calls pair up.
 */
package com.lanvonor.ods.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.ProgressDialog;

/**
 * Base of every screen: the common alerts and one progress dialog at a time.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Holds the dialog shown by showProgressDialog, and is null when none is showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Notice with the message and a confirm button.
     */
    protected void showAlertDialogDefault(int messageStrId) {
        // A negative id of -1 hides the second button, and a null action means the button only
        // closes the dialog.
        AlertDialog.newInstance(R.string.notice, messageStrId, R.string.confirm, -1, null)
                .show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    protected void showAlertDialogDefaultUsingStr(String message) {
        AlertDialog.newInstance(R.string.notice, message, R.string.confirm, -1, null)
                .show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Asks whether to stop the current work; the action gets BUTTON_POSITIVE for yes.
     */
    protected void showCancelAlertDialog(AlertDialog.AlertDialogAction action) {
        AlertDialog.newInstance(R.string.notice, R.string.alert_cancel_work, R.string.yes, R.string.no, action)
                .show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Any progress dialog already shown is closed first.
     */
    protected void showProgressDialog() {
        // Hiding first means two calls in a row still leave a single dialog, and the field always
        // points at the one on screen.
        hideProgressDialog();
        progressDialog = ProgressDialog.newInstance(-1);
        progressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            // dismissAllowingStateLoss lets hiding succeed even after the activity's state has
            // been saved.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    /**
     * Closes the app after the user confirms a message that it cannot go on.
     */
    protected void showFinishAlertDialog(int messageStrId) {
        // The listener ignores which, since only the confirm button is shown.
        AlertDialog.newInstance(R.string.notice, messageStrId, R.string.confirm, -1,
                (dialog, which) -> finishAffinity())
                .show(getSupportFragmentManager(), AlertDialog.TAG);
    }
}
