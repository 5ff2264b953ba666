/*
 * Turns the version-check results passed in the intent into an ordered queue of downloads, then
 * runs them strictly one at a time. onCreate fills the queue with each form's PDF, XML and
 * optional business-logic file, then the config, then the business manager's file. It then sizes
 * the progress dialog to the queue and starts the chain. startDownload fetches the item at index
 * current, saves the body, runs the item's recording hook, bumps the dialog count and calls itself
 * for the next index. The dialog's finish, fail and cancel callbacks decide where the screen goes
 * next.
 */
package com.lanvonor.ods.ui.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.selberia.paperless.ods.utils.PaperlessPrepareUtil;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.ProgressDialogWithValue;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.vo.BizManagerVerCheckResult;
import com.lanvonor.ods.vo.ConfigVerCheckResult;
import com.lanvonor.ods.vo.FormVerCheckResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Downloads what the login found out of date (the forms' PDF, XML and business-logic files, the
 * config, the business manager's file) one after the other, records each, then opens the main
 * screen. A failure goes back to the login.
 */
public class UpdateFormActivity extends BaseActivity implements ProgressDialogWithValue.OnProgressFinishCallback {
    private UpdateViewModel viewModel;
    private ProgressDialogWithValue progressDialog;
    /**
     * Queue in run order; it is filled only in onCreate, before the first download starts.
     */
    private final List<Download> downloads = new ArrayList<>();
    /**
     * Index of the download in flight. It advances only after a successful save, so it also counts
     * finished files.
     */
    private int current;

    /** One file: where it comes from, where it goes, and what is recorded once it is there. */
    private abstract class Download {
        /**
         * Starts the network fetch; its result is watched until it reports SUCCESS or ERROR.
         */
        abstract LiveData<Resource<ResponseBody>> request();

        /**
         * Writes the body to its place and reports true once the file is written.
         */
        abstract LiveData<Boolean> save(ResponseBody body);

        /**
         * Does nothing by default; items that complete a set override it to store their info after
         * the save.
         */
        void saved() {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_form);
        viewModel = ViewModelProviders.of(this, new UpdateViewModel.Factory(getApplication())).get(UpdateViewModel.class);

        Bundle formBundle = getIntent().getBundleExtra(VansConstants.INTENT_FORM_UPDATE_BUNDLE);
        if (formBundle != null) {
            ArrayList<FormVerCheckResult> forms = formBundle.getParcelableArrayList(VansConstants.INTENT_FORM_UPDATE_INFO);
            for (FormVerCheckResult form : forms) {
                addFormDownloads(form);
            }
        }
        ConfigVerCheckResult config = getIntent().getParcelableExtra(VansConstants.INTENT_CONFIG_UPDATE_INFO);
        if (config != null) {
            addConfigDownload(config);
        }
        BizManagerVerCheckResult bizManager = getIntent().getParcelableExtra(VansConstants.INTENT_BIZ_MANAGER_FILE_UPDATE_INFO);
        if (bizManager != null) {
            addBizManagerDownload(bizManager);
        }

        // The dialog's total is the number of queued files, so each addPlayedCount below stands
        // for one finished file.
        progressDialog = ProgressDialogWithValue.newInstance(downloads.size(), this, false);
        progressDialog.show(getFragmentManager(), ProgressDialogWithValue.TAG);
        // The current file's byte progress becomes a percent on the UI thread: 512 of 2048 bytes
        // gives 25. An unknown or zero length shows 0 and avoids dividing by zero.
        viewModel.setDownloadFileProgressListener(data -> runOnUiThread(() ->
                progressDialog.progressUpdate(data.contentLength > 0 ? (int) (data.bytesRead * 100 / data.contentLength) : 0)));
        startDownload();
    }

    @Override
    protected void onDestroy() {
        // Drops the listener so the view model stops posting into this activity's dialog once the
        // activity is gone.
        viewModel.unsetDownloadFileProgressListener();
        super.onDestroy();
    }

    private void addFormDownloads(FormVerCheckResult form) {
        String formDir = PaperlessPrepareUtil.getFormDefaultDirectory(this) + File.separator + form.frmCode;
        // A form's files are queued pdf, xml, then biz, and only the last of them carries
        // last=true.
        downloads.add(formFile(form, "pdf", formDir, form.frmCode + ".pdf", false));
        boolean hasBizFile = !TextUtils.isEmpty(form.bizFilePath);
        // Without a business-logic file the XML is the form's last file, so its save records the
        // form.
        downloads.add(formFile(form, "xml", formDir, form.frmCode + ".xml", !hasBizFile));
        if (hasBizFile) {
            downloads.add(formFile(form, "biz", PaperlessPrepareUtil.getBizDefaultDirectory(this), new File(form.bizFilePath).getName(), true));
        }
    }

    /**
     * last marks the form's final file, so insertFormInfo runs once, after every file of that form
     * is on disk. category picks which of the form's files downloadForm asks for.
     */
    private Download formFile(FormVerCheckResult form, String category, String dir, String fileName, boolean last) {
        return new Download() {
            LiveData<Resource<ResponseBody>> request() {
                return viewModel.downloadForm(form.frmSeq, category);
            }

            LiveData<Boolean> save(ResponseBody body) {
                return viewModel.writeResponseBodyToDisk(body, dir, fileName);
            }

            void saved() {
                if (last) {
                    viewModel.insertFormInfo(form);
                }
            }
        };
    }

    private void addConfigDownload(ConfigVerCheckResult config) {
        downloads.add(new Download() {
            LiveData<Resource<ResponseBody>> request() {
                return viewModel.downloadConfigFile(config.configSeq, config.fileName);
            }

            LiveData<Boolean> save(ResponseBody body) {
                return viewModel.writeResponseBodyToDisk(body, PaperlessPrepareUtil.getConfigDefaultDirectory(UpdateFormActivity.this), config.fileName);
            }

            void saved() {
                viewModel.insertConfigInfo(config);
            }
        });
    }

    private void addBizManagerDownload(BizManagerVerCheckResult bizManager) {
        // The local path is set before queueing, so the save and the stored info use the same
        // place.
        bizManager.filePath = LocalPathManager.getInstance(this).getBizManagerImgFullPath(bizManager.vanCode);
        downloads.add(new Download() {
            LiveData<Resource<ResponseBody>> request() {
                return viewModel.downloadBizManagerFile(bizManager.bizMngSeq, bizManager.fileName);
            }

            LiveData<Boolean> save(ResponseBody body) {
                // Creates the target's parent directories before the image is written to the full
                // path.
                new File(bizManager.filePath).getParentFile().mkdirs();
                return viewModel.saveImageFile(UpdateFormActivity.this, bizManager.filePath, body);
            }

            void saved() {
                viewModel.insertBizManagerFileInfo(bizManager);
            }
        });
    }

    private void startDownload() {
        // Once every item is done, or when nothing was queued, the dialog is told the run is
        // complete.
        if (current == downloads.size()) {
            progressDialog.completeProgress();
            return;
        }
        Download download = downloads.get(current);
        // Each step observes a fresh LiveData with this activity as owner. States other than
        // SUCCESS and ERROR are ignored until one of those two arrives.
        download.request().observe(this, res -> {
            if (res.status == Status.SUCCESS) {
                download.save(res.data).observe(this, saved -> {
                    if (saved) {
                        download.saved();
                        progressDialog.addPlayedCount();
                        // current advances only here, so a failure leaves it on the failed file
                        // and no later file starts.
                        current++;
                        startDownload();
                    } else {
                        // A failed save stops the chain the same way a failed download does.
                        progressDialog.failedProgress();
                    }
                });
            } else if (res.status == Status.ERROR) {
                progressDialog.failedProgress();
            }
        });
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(this, MainActivity.class);
        // Forwards every extra this screen received, so the main screen gets the same data.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finished so that Back from the main screen does not return to the update.
        finish();
    }

    @Override
    public void onFail() {
        // The notice's only button closes this screen.
        AlertDialog.newInstance(R.string.notice, R.string.alert_update_failed, R.string.confirm, -1, (dialog, which) -> finish())
                .show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    @Override
    public void onCanceled() {
        finish();
    }
}
