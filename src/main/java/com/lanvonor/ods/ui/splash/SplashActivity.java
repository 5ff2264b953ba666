/*
 * Each startup step calls the next only on success. The chain runs checkPermissions or the
 * permission result, then checkStorage, checkDeviceId, checkAppVersion and onLatestVersion, then
 * either goToLogin or onNewVersionInfo, downloadApk and onApkSaved. Any failed step shows
 * showFinishAlertDialog and stops the chain. Version data comes as repository LiveData observed by
 * this activity, whose LOADING values are ignored. The APK download runs through a Retrofit
 * callback whose results go back through runOnUiThread.
 */
package com.lanvonor.ods.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.data.response.ResponseAppVersion;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.login.LoginActivity;
import com.lanvonor.ods.ui.update.UpdateViewModel;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.utils.VersionCompare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: asks for the permissions, checks the free storage, makes sure the device id exists,
 * checks the app version against the server (offering the APK update when a newer one is out),
 * then opens the login screen.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult to ignore unrelated requests.
     */
    private static final int REQUEST_PERMISSIONS = 1000;

    private TextView statusView;
    private UpdateViewModel updateViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        statusView = findViewById(R.id.tv_status);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.splash_version, CommonUtils.getAppVersion(this)));
        // Built with its Factory and the application; used only for the APK download and its disk
        // write.
        updateViewModel = new ViewModelProvider(this, new UpdateViewModel.Factory(getApplication())).get(UpdateViewModel.class);

        // Starts the startup chain.
        checkPermissions();
    }

    private String[] requiredPermissions() {
        // Android 13 and later use a separate permission list.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? VansConstants.OVER_TIRAMISU_PERMISSIONS : VansConstants.PERMISSIONS;
    }

    private void checkPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no dialog is shown and the chain continues at once.
        if (missing.isEmpty()) {
            checkStorage();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            // A single denied permission stops startup.
            if (result != PackageManager.PERMISSION_GRANTED) {
                showFinishAlertDialog(R.string.splash_permission_denied);
                return;
            }
        }
        checkStorage();
    }

    private void checkStorage() {
        // Checks free storage against VansConstants.MIN_EXTERNAL_STORAGE_BYTES before anything is
        // downloaded.
        if (!CommonUtils.isMemoryAvailable(VansConstants.MIN_EXTERNAL_STORAGE_BYTES)) {
            showFinishAlertDialog(R.string.splash_storage_not_enough);
            return;
        }
        checkDeviceId();
    }

    /**
     * VansApp stores the device id asynchronously; when it is not there yet the lookup is started
     * again and the version check follows it on the main thread.
     */
    private void checkDeviceId() {
        if (TextUtils.isEmpty(AuthManager.getInstance(this).getDeviceId())) {
            ((VansApp) getApplication()).setUniqueIdentifiers();
            // Posting runs the version check after the current main-thread message, not
            // immediately.
            new Handler(Looper.getMainLooper()).post(this::checkAppVersion);
        } else {
            checkAppVersion();
        }
    }

    private void checkAppVersion() {
        VanLog.log("d", "deviceId: " + AuthManager.getInstance(this).getDeviceId());
        statusView.setText(R.string.splash_checking_version);
        ((VansApp) getApplication()).getAppRepository().loadAppVersion()
                .observe(this, this::onLatestVersion);
    }

    private void onLatestVersion(Resource<ResponseAppVersion> resource) {
        if (resource.status == Status.LOADING) {
            return;
        }
        if (resource.status == Status.ERROR || resource.data == null) {
            showFinishAlertDialog(R.string.splash_version_check_failed);
            return;
        }
        String latest = resource.data.getVersion();
        // A negative compare means the installed version is older than the server's, so details
        // for that version are fetched; equal or newer goes straight to login.
        if (VersionCompare.compareVersion(CommonUtils.getAppVersion(this), latest) < 0) {
            ((VansApp) getApplication()).getAppRepository().getAppInfoByVersion(latest)
                    .observe(this, this::onNewVersionInfo);
        } else {
            goToLogin();
        }
    }

    /**
     * A forced update offers only the update; otherwise the user may go on with this version.
     */
    private void onNewVersionInfo(Resource<ResponseAppVersion> resource) {
        if (resource.status == Status.LOADING) {
            return;
        }
        if (resource.status == Status.ERROR || resource.data == null) {
            showFinishAlertDialog(R.string.splash_version_check_failed);
            return;
        }
        ResponseAppVersion apk = resource.data;
        boolean forced = "Y".equalsIgnoreCase(apk.getForcedUpdate());
        AlertDialog.newInstance(R.string.notice, getString(R.string.splash_update_offer, apk.getVersion()),
                R.string.splash_update, forced ? -1 : R.string.splash_later,
                (dialog, which) -> {
                    // The positive button downloads the update; any other button goes on to login
                    // with the current version.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        downloadApk(apk);
                    } else {
                        goToLogin();
                    }
                }).show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void downloadApk(ResponseAppVersion apk) {
        // Checks the server-reported file size against free storage before downloading.
        if (!CommonUtils.isMemoryAvailable(apk.getFileSize())) {
            showFinishAlertDialog(R.string.splash_storage_not_enough);
            return;
        }
        statusView.setText(R.string.splash_downloading);
        showProgressDialog();
        updateViewModel.downloadApk(apk.getApkSeq(), apk.getFileName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful response or an empty body is handled like a network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    runOnUiThread(() -> onApkSaved(false, null));
                    return;
                }
                // The APK is saved in an apk folder under the app cache directory with the
                // server's file name; the same path is rebuilt for the install.
                String apkDir = getCacheDir().getAbsolutePath() + "/apk";
                // writeResponseBodyToDisk returns LiveData whose boolean says whether the file was
                // written.
                runOnUiThread(() -> updateViewModel.writeResponseBodyToDisk(response.body(), apkDir, apk.getFileName())
                        .observe(SplashActivity.this, saved -> onApkSaved(saved, new File(apkDir, apk.getFileName()))));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                runOnUiThread(() -> onApkSaved(false, null));
            }
        });
    }

    private void onApkSaved(boolean saved, File apkFile) {
        // The progress dialog is hidden first, whatever the outcome.
        hideProgressDialog();
        if (!saved) {
            showFinishAlertDialog(R.string.splash_download_failed);
            return;
        }
        statusView.setText(R.string.splash_installing);
        // Finishing after starting the installer leaves nothing behind it.
        CommonUtils.installAPK(this, apkFile.getAbsolutePath());
        finish();
    }

    private void goToLogin() {
        // Finishing removes the splash screen from the back stack.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
