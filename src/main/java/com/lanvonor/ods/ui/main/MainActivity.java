/*
 * Everything on this screen depends on loginedVanCd from the intent: every view-model call, the
 * fragments and the push-count preference key. onCreate adds the task and notice fragments once,
 * observes the work list and the VAN config, and registers the receiver. onResume and the receiver
 * both refresh the push badge from preferences. Work buttons open NewAffiliateApplicationActivity,
 * after extra checks for DONG_BAN_INSTALL_ID. The option spinner sends the user to the browser, a
 * web view, the version or licence screen, or seal registration. The back key, the logout button
 * and a session timeout all end in logout.
 */
package com.lanvonor.ods.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProviders;

import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.data.response.ResponseCorpAuthInfo;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.application.NewAffiliateApplicationActivity;
import com.lanvonor.ods.ui.base.SessionActivity;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.SessionTimeoutDialog;
import com.lanvonor.ods.ui.license.LicenseActivity;
import com.lanvonor.ods.ui.login.LoginActivity;
import com.lanvonor.ods.ui.main.cert.CertNotiDialog;
import com.lanvonor.ods.ui.main.notice.system.SystemNoticeListFragment;
import com.lanvonor.ods.ui.main.notice.van.VanNoticeListFragment;
import com.lanvonor.ods.ui.main.option.MainOptionArrayAdapter;
import com.lanvonor.ods.ui.main.option.MainOptionSpinner;
import com.lanvonor.ods.ui.main.task.TaskListFragment;
import com.lanvonor.ods.ui.main.task.contract.TaskListContract;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.ui.version.VersionInfoActivity;
import com.lanvonor.ods.utils.CommonPreference;
import com.lanvonor.ods.utils.CommonUtils;

import java.io.File;
import java.util.List;

/**
 * Main screen of the logged-in VAN (intent_logined_vancd): its work buttons, the task lists, the
 * system and VAN notices, the certification notices with the push count, and the options.
 */
public class MainActivity extends SessionActivity {
    /**
     * Lets onActivityResult recognise the result of the seal OCR screen.
     */
    private static final int REQUEST_AGENT_SEAL = 300;

    private MainViewModel viewModel;
    private String loginedVanCd;
    /**
     * Null until the VAN config loads, and OP_VAN_WEB does nothing while it is null.
     */
    private String vanHomepage;
    private LinearLayout workButtonLayout;
    private TextView pushCountText;
    private MainOptionSpinner optionSpinner;

    /** Push of a certification result while the screen lives: the count goes up. */
    private final BroadcastReceiver notiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePushCount();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginedVanCd = getIntent().getStringExtra(VansConstants.INTENT_LOGINED_VANCD);
        viewModel = ViewModelProviders.of(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);

        workButtonLayout = findViewById(R.id.main_work_button_panel);
        pushCountText = findViewById(R.id.main_tv_push_count);
        findViewById(R.id.main_btn_cert_noti).setOnClickListener(v -> showCertNotiDialog());
        findViewById(R.id.main_btn_logout).setOnClickListener(v -> logout());
        optionSpinner = findViewById(R.id.main_spinner_option);
        optionSpinner.setAdapter(new MainOptionArrayAdapter(this));
        optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // OP_NONE is the resting entry. Resetting to it before dispatching lets the same
                // option be picked twice in a row. The reset's own selection callback then sees
                // OP_NONE and is ignored, so it does not loop.
                if (position != MainOptionArrayAdapter.OP_NONE) {
                    optionSpinner.setSelection(MainOptionArrayAdapter.OP_NONE);
                    onOptionSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only on the first creation. After re-creation the fragment manager restores these
        // fragments, and adding them again would create duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_task_list_panel, TaskListFragment.newInstance(loginedVanCd), TaskListContract.TaskParent.FRAGMENT_TASK_LIST)
                    .add(R.id.main_system_notice_panel, SystemNoticeListFragment.newInstance(), TaskListContract.TaskParent.FRAGMENT_SYS_NOTICE)
                    .add(R.id.main_van_notice_panel, VanNoticeListFragment.newInstance(loginedVanCd), TaskListContract.TaskParent.FRAGMENT_VAN_NOTICE)
                    .commit();
        }

        // The list may be delivered more than once; showWorkButtons rebuilds the buttons from
        // scratch each time.
        viewModel.getVanWorkList(loginedVanCd).observe(this, this::showWorkButtons);
        // Only SUCCESS is handled. On an error, the title and homepage stay unset and the browser
        // option does nothing.
        viewModel.getVanConfig(loginedVanCd).observe(this, res -> {
            if (res.status == Status.SUCCESS) {
                vanHomepage = res.data.getHomepage();
                ((TextView) findViewById(R.id.main_tv_title)).setText(res.data.getName());
            }
        });
        // Registered for the whole life of the activity; it is undone in onDestroy.
        registerLocalReceiver(this, notiReceiver, new IntentFilter(VansConstants.ACTION_RECEIVE_NOTIFICATION));
        // A push that launched the screen is handled here; one that arrives later comes through
        // onNewIntent.
        handlePushIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, so a later re-creation sees the
        // removed push extra.
        setIntent(intent);
        handlePushIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up pushes counted while the screen was not in front.
        updatePushCount();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(notiReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        logout();
    }

    /** A tapped certification push opens the certification notices. */
    private void handlePushIntent(Intent intent) {
        if (intent.hasExtra(VansConstants.INTENT_RECEIVED_PUSH_VAN_CODE)) {
            // The extra is removed before the dialog opens. When onCreate runs again on the same
            // intent, the certification notices then do not reopen.
            intent.removeExtra(VansConstants.INTENT_RECEIVED_PUSH_VAN_CODE);
            showCertNotiDialog();
        }
    }

    private void updatePushCount() {
        // A missing value reads as 0, which hides the badge. A stored 3 shows "3" and makes the
        // badge visible.
        int count = CommonPreference.getPreferenceInt(this, CommonUtils.getPushPrefKey(loginedVanCd), 0);
        pushCountText.setText(String.valueOf(count));
        pushCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void showWorkButtons(Resource<List<Pair<String, Integer>>> res) {
        if (res.status == Status.SUCCESS) {
            // Old buttons are removed first, so a repeated delivery does not duplicate them.
            workButtonLayout.removeAllViews();
            for (Pair<String, Integer> work : res.data) {
                Button button = (Button) getLayoutInflater().inflate(R.layout.layout_main_work_button, workButtonLayout, false);
                button.setText(work.first);
                // Each button keeps its own work id from Pair.second; the label comes from
                // Pair.first.
                button.setOnClickListener(v -> onWorkClicked(work.second));
                workButtonLayout.addView(button);
            }
        } else if (res.status == Status.ERROR) {
            showAlertDialogDefaultUsingStr(res.message);
        }
    }

    private void onWorkClicked(int workId) {
        // Taps within CLICK_LOCK_MILLISECOND of the last accepted one are dropped, so a double tap
        // opens only one application screen.
        if (!ClickLocker.isClickLocked()) {
            ClickLocker.lockForWhile(VansConstants.CLICK_LOCK_MILLISECOND);
            if (workId == VansConstants.DONG_BAN_INSTALL_ID) {
                checkDongBanInstall(workId);
            } else {
                startApplication(workId);
            }
        }
    }

    /** The companion install needs the business manager's file and the device models. */
    private void checkDongBanInstall(int workId) {
        // Three steps in order: load the business-manager entity, check it, then load the device
        // models. A failure at any step shows an alert and stops, and startApplication runs only
        // after the model list reports SUCCESS.
        viewModel.getBizManagerInfo(loginedVanCd).observe(this, entity ->
                viewModel.checkBizManagerInfo(entity).observe(this, ready -> {
                    if (!ready) {
                        showAlertDialogDefault(R.string.alert_no_biz_manager_info);
                        return;
                    }
                    // The model list only has to load; its data is not used here.
                    viewModel.getDvcModelList(loginedVanCd, null).observe(this, res -> {
                        if (res.status == Status.SUCCESS) {
                            startApplication(workId);
                        } else if (res.status == Status.ERROR) {
                            showAlertDialogDefaultUsingStr(res.message);
                        }
                    });
                }));
    }

    private void startApplication(int workId) {
        Intent intent = new Intent(this, NewAffiliateApplicationActivity.class);
        intent.putExtra(VansConstants.INTENT_WORK_CONFIG_ID, workId);
        // Every work button starts the screen as a new application.
        intent.putExtra(VansConstants.INTENT_APPLICATION_TYPE, VansConstants.APPLICATION_TYPE_NEW);
        startActivity(intent);
    }

    private void showCertNotiDialog() {
        viewModel.getCorpAuthInfo().observe(this, res -> {
            // LOADING shows the progress dialog. Any status other than LOADING or SUCCESS is
            // treated as an error.
            if (res.status == Status.LOADING) {
                showProgressDialog();
            } else if (res.status == Status.SUCCESS) {
                hideProgressDialog();
                openCertNotiDialog(res.data);
            } else {
                hideProgressDialog();
                showAlertDialogDefaultUsingStr(res.message);
            }
        });
    }

    private void openCertNotiDialog(ResponseCorpAuthInfo corpAuthInfo) {
        // The new marks are handed out from the count, which is then read.
        CertNotiDialog.newInstance(VoMapper.toCorpNotiItemList(this, corpAuthInfo, loginedVanCd))
                .show(getFragmentManager(), CertNotiDialog.TAG);
        String key = CommonUtils.getPushPrefKey(loginedVanCd);
        // With an empty key nothing is written, but the badge is still refreshed from the stored
        // value.
        if (!key.isEmpty()) {
            CommonPreference.setPreferenceInt(this, key, 0);
        }
        updatePushCount();
    }

    private void onOptionSelected(@MainOptionArrayAdapter.MainOption int option) {
        switch (option) {
            case MainOptionArrayAdapter.OP_LICENSE:
                startActivity(new Intent(this, LicenseActivity.class));
                break;
            case MainOptionArrayAdapter.OP_REGI_AGENT_SEAL:
                registerAgentSeal();
                break;
            case MainOptionArrayAdapter.OP_VAN_WEB:
                if (vanHomepage != null) {
                    showWithBrowser(vanHomepage);
                }
                break;
            case MainOptionArrayAdapter.OP_USER_MANUAL:
                showWithBrowser(VansConstants.URL_PATH_USER_MANUAL);
                break;
            case MainOptionArrayAdapter.OP_VERSION:
                startActivity(new Intent(this, VersionInfoActivity.class));
                break;
            case MainOptionArrayAdapter.OP_PERSONAL_INFO_TERMS:
                CommonUtils.goToWebViewActivity(this, VansConstants.URL_PATH_PERSONAL_INFO_SVAN_TERMS);
                break;
            case MainOptionArrayAdapter.OP_SERVICE_TERMS:
                CommonUtils.goToWebViewActivity(this, VansConstants.URL_PATH_SERVICE_SVAN_TERMS);
                break;
        }
    }

    /** The agent's seal is taken by the seal OCR; one already stored is replaced only on confirm. */
    private void registerAgentSeal() {
        String userId = AuthManager.getInstance(this).getUserId();
        viewModel.hasAgentSignSealInfo(VanCode.toVanCodeType(loginedVanCd), userId).observe(this, res -> {
            // When a seal is already stored, the OCR starts only on the positive button; cancel
            // leaves the stored seal as it is.
            if (res.data) {
                AlertDialog.newInstance(R.string.notice, R.string.alert_agent_seal_exists, R.string.confirm, R.string.cancel,
                        (dialog, which) -> {
                            if (which == android.content.DialogInterface.BUTTON_POSITIVE) {
                                startSealOcr();
                            }
                        }).show(getSupportFragmentManager(), AlertDialog.TAG);
            } else {
                startSealOcr();
            }
        });
    }

    private void startSealOcr() {
        Intent intent = new Intent(this, OCRCameraPreviewActivity.class);
        intent.putExtra("recog_type", "00030003");
        startActivityForResult(intent, REQUEST_AGENT_SEAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a saved path is used; a cancelled OCR or one without a
        // path changes nothing.
        if (requestCode == REQUEST_AGENT_SEAL && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("intent_key_seal_saved_path") != null) {
            saveAgentSeal(data.getStringExtra("intent_key_seal_saved_path"));
        }
    }

    private void saveAgentSeal(String sealPath) {
        VansApp app = (VansApp) getApplication();
        String userId = AuthManager.getInstance(this).getUserId();
        // Decoding and writing the file run on the disk executor, so they stay off the main
        // thread. The alert is posted back to the main thread.
        app.getAppExecutors().diskIO().execute(() -> {
            String savePath = LocalPathManager.getInstance(this).getAgentSealImgFileFullPath(loginedVanCd, userId);
            // The result of mkdirs is not checked; a folder that could not be made shows up as a
            // failed save.
            new File(savePath).getParentFile().mkdirs();
            Bitmap seal = BitmapFactory.decodeFile(sealPath);
            // A file that cannot be decoded gives null and skips the write. The database row is
            // inserted only after the image file has been written.
            boolean saved = seal != null && app.getLocalFileManager().saveImageFile(savePath, Bitmap.CompressFormat.PNG, seal);
            if (saved) {
                AgentSealEntity entity = new AgentSealEntity();
                entity.setVanCode(loginedVanCd);
                entity.setUserId(userId);
                entity.setSealImgFilePath(savePath);
                app.getUserRepository().insertAgentSignInfoSync(entity);
            }
            // Both outcomes are reported, each with its own message.
            app.getAppExecutors().mainThread().execute(() ->
                    showAlertDialogDefault(saved ? R.string.alert_agent_seal_saved : R.string.alert_agent_seal_save_failed));
        });
    }

    private void showWithBrowser(String url) {
        // Opens the URL with whatever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** "전체 보기" of the task lists: the whole list on the web page, in the browser. */
    public void showAllWithBrowser() {
        showWithBrowser(((VansApp) getApplication()).getBaseWebPageURL());
    }

    /** Logging out goes through the login screen, which ends the session. */
    private void logout() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(VansConstants.INTENT_LOGOUT_IF_NOT_AUTOLOGIN, true);
        // CLEAR_TOP with SINGLE_TOP reuses the LoginActivity that is already below. It removes
        // everything above it and hands the intent to its onNewIntent, which performs the logout.
        // finish also ends this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onSessionTimeout() {
        // A dialog cannot be committed after the state has been saved, so in that case the logout
        // happens at once, without the dialog.
        if (getSupportFragmentManager().isStateSaved()) {
            logout();
            return;
        }
        // Confirming the timeout dialog logs out; the dialog offers no other way on.
        SessionTimeoutDialog.newInstance(R.string.notice, R.string.alert_session_timeout, R.string.confirm,
                (dialog, which) -> logout()).show(getSupportFragmentManager(), SessionTimeoutDialog.TAG);
    }
}
