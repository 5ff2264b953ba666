/*
 * Provides the same progress and alert helpers as BaseActivity, but for fragments. The dialogs go
 * through the child fragment manager and are skipped while the fragment is not added.
 */
package com.lanvonor.ods.ui.base;

import androidx.fragment.app.Fragment;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.ProgressDialog;

/**
 * Fragment base of the screens: a progress dialog, alert dialogs, and a back key the host hands
 * down first.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    protected void showProgressDialog() {
        // Unlike BaseActivity, a second call while a dialog is up does nothing, and nothing is
        // shown before the fragment is added.
        if (progressDialog == null && isAdded()) {
            progressDialog = ProgressDialog.newInstance(-1);
            progressDialog.show(getChildFragmentManager(), ProgressDialog.TAG);
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    protected void showAlertDialog(int messageId, AlertDialog.AlertDialogAction action) {
        // A fragment that is not added has no usable child fragment manager, so the alert is
        // dropped without notice.
        if (isAdded()) {
            AlertDialog.newInstance(R.string.notice, messageId, R.string.confirm, -1, action)
                    .show(getChildFragmentManager(), AlertDialog.TAG);
        }
    }

    protected void showAlertDialogUsingStr(String message, AlertDialog.AlertDialogAction action) {
        if (isAdded()) {
            AlertDialog.newInstance(R.string.notice, message, R.string.confirm, -1, action)
                    .show(getChildFragmentManager(), AlertDialog.TAG);
        }
    }

    protected void showAlertDialogDefault(int messageId) {
        showAlertDialog(messageId, null);
    }

    /**
     * @return true when the fragment used the back key itself.
     */
    public boolean onBackPressed() {
        // The default returns false, which leaves back handling to the host.
        return false;
    }
}
