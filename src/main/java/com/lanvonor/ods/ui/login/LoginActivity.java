/*
 * Runs login as a chain of LiveData callbacks from LoginViewModel. onLoginClicked checks the
 * fields and shows the progress dialog. onAppIntegrityChecked sends the login body with the
 * check's session id and token, and onLoginResult starts the session timer and runs checkUpdates.
 * checkUpdates feeds goNext, which opens MainActivity or UpdateFormActivity. selectedVanCode is
 * shared by the grid, the request, the error text and the business-manager check. pushVanCode
 * carries a tapped push from handleIntent to the next screen.
 */
package com.lanvonor.ods.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quariro.mobile.appiron.data.AppIronCheckResult;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.data.request.RequestLoginBody;
import com.lanvonor.ods.network.data.response.ResponseLogin;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.update.UpdateFormActivity;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.vo.BizManagerVerCheckResult;
import com.lanvonor.ods.vo.ConfigVerCheckResult;
import com.lanvonor.ods.vo.FormVerCheckResult;

import java.util.ArrayList;

/**
 * Login: the VAN is picked in a grid, the app's integrity is checked, the user logs in, and the
 * form, config and business-manager versions are checked before the update or the main screen.
 * It stays under the screens it opens; a logout comes back to it (intent_logout_if_not_autologin).
 */
public class LoginActivity extends BaseActivity {
    /**
     * Array order is the grid's position order. With one entry, the grid has one cell, and
     * VAN_CODES[0] is the default selection.
     */
    private static final VanCode[] VAN_CODES = {VanCode.SPC};

    private LoginViewModel viewModel;
    /**
     * Changed by a tap in the grid or by a push whose code maps to a known VanCode.
     */
    private VanCode selectedVanCode = VAN_CODES[0];
    /**
     * Null unless a push arrived. goNext clears it after passing it on, so it is forwarded to only
     * one screen.
     */
    private String pushVanCode;
    private RecyclerView vanRecyclerView;
    private EditText idEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        vanRecyclerView = findViewById(R.id.login_rv_van);
        // Three columns, so a fourth code would start a second row.
        vanRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        vanRecyclerView.addItemDecoration(new LoginRvItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_login_van)));
        vanRecyclerView.setAdapter(new VanAdapter());
        idEdit = findViewById(R.id.login_et_id);
        passwordEdit = findViewById(R.id.login_et_password);
        findViewById(R.id.login_btn_login).setOnClickListener(v -> onLoginClicked());
        ((TextView) findViewById(R.id.login_tv_version)).setText(getString(R.string.login_version_format, CommonUtils.getAppVersion(this)));
        // Runs after the views are bound, because handleIntent uses passwordEdit and the grid
        // adapter.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The logout runs before the push is read, so a push intent that also asks for logout
        // still keeps its VAN selection.
        if (intent.getBooleanExtra(VansConstants.INTENT_LOGOUT_IF_NOT_AUTOLOGIN, false)) {
            logout();
        }
        if (intent.hasExtra(VansConstants.INTENT_RECEIVED_PUSH_VAN_CODE)) {
            // A tapped push selects its VAN and opens its notices after the login.
            pushVanCode = intent.getStringExtra(VansConstants.INTENT_RECEIVED_PUSH_VAN_CODE);
            // A code that does not map gives EMPTY and keeps the current selection, but
            // pushVanCode is still kept and forwarded after login.
            VanCode vanCode = VanCode.toVanCodeType(pushVanCode);
            if (vanCode != VanCode.EMPTY) {
                selectedVanCode = vanCode;
                // Redraws every cell so that the selected state moves to the new VAN.
                vanRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void logout() {
        // The password is always cleared. The server logout is requested only when AuthManager
        // reports a logged-in user, and its result is ignored.
        passwordEdit.setText("");
        ((VansApp) getApplication()).clearSessionTimeout();
        if (AuthManager.getInstance(this).isLoggedIn()) {
            viewModel.logoutUser().observe(this, res -> { });
        }
    }

    private void onLoginClicked() {
        // The ID is checked before the password, so only one alert shows at a time. The progress
        // dialog appears only after both checks pass.
        if (TextUtils.isEmpty(idEdit.getText())) {
            showAlertDialogDefault(R.string.alert_input_login_id);
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            showAlertDialogDefault(R.string.alert_input_login_password);
        } else {
            showProgressDialog();
            viewModel.checkAppIntegrity().observe(this, this::onAppIntegrityChecked);
        }
    }

    private void onAppIntegrityChecked(AppIronCheckResult result) {
        // On failure, the progress dialog is hidden and the check's message resource is shown; no
        // login request is sent.
        if (!result.isSuccess) {
            hideProgressDialog();
            showAlertDialogDefault(result.errorMsgResId);
            return;
        }
        // The ID is trimmed but the password is sent as typed. The body also carries the VAN code,
        // the app version, Build.MODEL and the OS release.
        RequestLoginBody body = new RequestLoginBody(selectedVanCode.getCode(), idEdit.getText().toString().trim(),
                passwordEdit.getText().toString(), result.sessionId, result.token,
                CommonUtils.getAppVersion(this), Build.MODEL, Build.VERSION.RELEASE);
        viewModel.loginUser(body).observe(this, this::onLoginResult);
    }

    private void onLoginResult(Resource<ResponseLogin> res) {
        // LOADING matches neither branch, so the progress dialog stays up while the request runs.
        if (res.status == Status.SUCCESS) {
            ((VansApp) getApplication()).refreshSessionTimeout();
            checkUpdates();
        } else if (res.status == Status.ERROR) {
            hideProgressDialog();
            // The error text is built from the selected VAN's code and the server's errorDetail.
            showAlertDialogDefaultUsingStr(LoginErrorMsgHelper.getLoginErrorMsgByVan(getResources(), selectedVanCode.getCode(), res.errorDetail));
        }
    }

    /** Forms, then the config, then the business manager's file: whatever is out of date is updated. */
    private void checkUpdates() {
        // Each check starts only after the one before it reports SUCCESS. An ERROR at any step
        // stops the chain, and isReady shows its alert. goNext gets all three results together.
        viewModel.getUpdateFormInfo().observe(this, formRes -> {
            if (isReady(formRes)) {
                viewModel.getUpdateConfigInfo().observe(this, configRes -> {
                    if (isReady(configRes)) {
                        viewModel.getBizManagerInfo(selectedVanCode).observe(this, bizRes -> {
                            if (isReady(bizRes)) {
                                hideProgressDialog();
                                goNext(formRes.data, configRes.data, bizRes.data);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns true only for SUCCESS. LOADING returns false without any side effect, and ERROR also
     * hides the progress dialog and alerts.
     */
    private boolean isReady(Resource<?> res) {
        if (res.status == Status.ERROR) {
            hideProgressDialog();
            showAlertDialogDefault(R.string.alert_update_check_failed);
        }
        return res.status == Status.SUCCESS;
    }

    private void goNext(ArrayList<FormVerCheckResult> forms, ConfigVerCheckResult config, BizManagerVerCheckResult bizManager) {
        // Cleared before leaving, so the field is empty when the user comes back to this screen.
        passwordEdit.setText("");
        // A non-null seq means that part has a pending update. For example, no forms, a null
        // configSeq and a set bizMngSeq lead to UpdateFormActivity with only the business-manager
        // extra added.
        boolean configUpdate = config.configSeq != null;
        boolean bizManagerUpdate = bizManager.bizMngSeq != null;
        Intent intent;
        if (forms.isEmpty() && !configUpdate && !bizManagerUpdate) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, UpdateFormActivity.class);
            Bundle formBundle = new Bundle();
            // The form list is always bundled on this branch, even when it is empty.
            formBundle.putParcelableArrayList(VansConstants.INTENT_FORM_UPDATE_INFO, forms);
            intent.putExtra(VansConstants.INTENT_FORM_UPDATE_BUNDLE, formBundle);
            if (configUpdate) {
                intent.putExtra(VansConstants.INTENT_CONFIG_UPDATE_INFO, config);
            }
            if (bizManagerUpdate) {
                intent.putExtra(VansConstants.INTENT_BIZ_MANAGER_FILE_UPDATE_INFO, bizManager);
            }
        }
        // Both targets get the VAN code, which MainActivity reads as intent_logined_vancd.
        intent.putExtra(VansConstants.INTENT_LOGINED_VANCD, selectedVanCode.getCode());
        if (pushVanCode != null) {
            intent.putExtra(VansConstants.INTENT_RECEIVED_PUSH_VAN_CODE, pushVanCode);
            pushVanCode = null;
        }
        startActivity(intent);
    }

    /**
     * Binds each VAN_CODES entry to a TextView and marks the one equal to selectedVanCode. The
     * ViewHolder is a bare anonymous one because the item view itself is the TextView.
     */
    private class VanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_login_van_item, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VanCode vanCode = VAN_CODES[position];
            // This cast requires the root of layout_login_van_item to be a TextView.
            TextView nameView = (TextView) holder.itemView;
            nameView.setText(vanCode.getCode());
            // The selected state drives the cell's look. A tap updates selectedVanCode and redraws
            // every cell, so exactly one cell is selected.
            nameView.setSelected(vanCode == selectedVanCode);
            nameView.setOnClickListener(v -> {
                selectedVanCode = vanCode;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return VAN_CODES.length;
        }
    }
}
