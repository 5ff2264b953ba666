/*
 * Full-screen, non-cancelable dialog listing six registration rows. A click in a row starts a
 * two-step chain: the stored login session is fetched, its agent code is used to request products
 * for the row's serial, and a returned TID is written into that row, which is then locked. Each
 * step observes a LiveData from RegistTerminalDialogViewModel with this fragment as lifecycle
 * owner, and the row position travels through every step. Failures at either step appear as an
 * alert on the activity's fragment manager.
 */
package com.lanvonor.ods.ui.upload;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.network.data.response.ResponseGetProducts;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.utils.VanLog;

/**
 * 서버 VAN 단말기 1개씩 등록
 */
public class RegistTerminalDialog extends DialogFragment {
    public static final String TAG = RegistTerminalDialog.class.getName();

    private RegistTerminalDialogViewModel viewModel;

    private RecyclerView recyclerView;

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(RegistTerminalDialogViewModel.class);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_regist_terminal);

        // registType is ignored here, so terminal and POS rows both go to requestLogin, the POS
        // row with "pos" as its serial.
        RegiTerminalRvAdapter.OnBtnRegistClick onBtnRegistClick = new RegiTerminalRvAdapter.OnBtnRegistClick() {
            @Override
            public void onRequestRegister(String registType, String serialNum, int position) {
                requestLogin(serialNum, position);
            }

            @Override
            public void showtAlertMsg(int resid, AlertDialog.AlertDialogAction negativeAction) {
                showAlertDialog(resid, negativeAction);
            }
        };

        // 6 is the fixed row count; it never changes while the dialog is open, which matches
        // setHasFixedSize.
        RegiTerminalRvAdapter adapter = new RegiTerminalRvAdapter(getContext(), onBtnRegistClick, 6);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        View btnClose = view.findViewById(R.id.btn_dialog_close);
        btnClose.setOnClickListener(this::dismissDialog);
    }

    /**
     * dismissAllowingStateLoss does not throw the IllegalStateException that dismiss would if the
     * activity state has already been saved.
     */
    private void dismissDialog(View v) {
        dismissAllowingStateLoss();
    }

    private void requestLogin(String serialNo, int position) {
        // A new observer is added on each click; removeObservers in onLoginResult drops every
        // observer this fragment holds on that LiveData, and only SUCCESS or ERROR does so, so any
        // other status keeps waiting.
        LiveData<Resource<LoginResultEntity>> liveData = viewModel.getLoginSessionInfo();
        liveData.observe(this, (resource) -> {
            onLoginResult(liveData, position, serialNo, resource);
        });
    }

    private void onLoginResult(LiveData<Resource<LoginResultEntity>> loginLiveData, int position, String serialNo, Resource<LoginResultEntity> loginResultEntityResource) {
        // On SUCCESS the login data supplies the agent code, which goes to loadProducts together
        // with the serial and row position carried from the click.
        if (loginResultEntityResource.status == Status.SUCCESS) {
            loginLiveData.removeObservers(RegistTerminalDialog.this);
            LoginResultEntity loginResultEntity = loginResultEntityResource.data;
            if (loginResultEntity == null) {
                showAlertDialogStr(getString(R.string.alert_err_regist) + "\nloginResultEntityResource.data is null", null);
                return;
            }
            loadProducts(position, loginResultEntity.getStrAgnCd(), serialNo);
        } else if (loginResultEntityResource.status == Status.ERROR) {
            loginLiveData.removeObservers(RegistTerminalDialog.this);
            String errorMsg = loginResultEntityResource.errorDetail.code + "/ " + loginResultEntityResource.errorDetail.message;
            VanLog.log("e", "Error : " + errorMsg);
            showAlertDialogStr(getString(R.string.alert_err_regist) + "\n" + errorMsg, null);
        }
    }

    private void loadProducts(int position, String agentCode, String serialCode) {
        VanLog.log("i", "serialNo : " + serialCode + " / position : " + position);
        LiveData<Resource<ResponseGetProducts>> liveData = viewModel.getProducts(agentCode, serialCode);
        liveData.observe(this, (resource) -> {
            onProductsResult(liveData, position, resource);
        });
    }

    private void onProductsResult(LiveData<Resource<ResponseGetProducts>> getProductsLisveData, final int position, Resource<ResponseGetProducts> responseGetProductsResource) {
        if (responseGetProductsResource.status == Status.SUCCESS) {
            getProductsLisveData.removeObservers(RegistTerminalDialog.this);
            ResponseGetProducts responseGetProducts = responseGetProductsResource.data;
            if (responseGetProducts == null) {
                showAlertDialogStr(getString(R.string.alert_err_regist) + "\nresponseGetProducts.data is null", null);
                return;
            }
            // A success with a null body or an empty TID is still treated as failure with its own
            // message; only a non-empty TID shows the completion alert and fills the row.
            String resultTid = responseGetProducts.gettId();
            if (TextUtils.isEmpty(resultTid)) {
                showAlertDialog(R.string.alert_err_regist_no_tid, null);
                return;
            }

            showAlertDialog(R.string.alert_regist_complete, null);
            showTidResult(position, resultTid);
        } else if (responseGetProductsResource.status == Status.ERROR) {
            String errorMsg = responseGetProductsResource.errorDetail.code + "/ " + responseGetProductsResource.errorDetail.message;
            VanLog.log("e", "Error : " + errorMsg);
            showAlertDialogStr(getString(R.string.alert_err_regist) + "\n" + errorMsg, null);
        }
    }

    private void showTidResult(int position, String resultTid) {
        // The row is found by layout position, which equals the adapter position taken at click
        // time only while the list is unchanged; if no holder exists at that position, for example
        // the row is off screen, null is returned and nothing is written even though the
        // completion alert is shown.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (holder != null && holder instanceof RegiTerminalRvAdapter.RegiTerminalViewHolder) {
            RegiTerminalRvAdapter.RegiTerminalViewHolder viewHolder = (RegiTerminalRvAdapter.RegiTerminalViewHolder)holder;
            viewHolder.tvTidResult.setText(resultTid);

            // Disabling both radios, both buttons and the serial field stops a registered row from
            // being submitted again.
            viewHolder.rbTerminal.setEnabled(false);
            viewHolder.rbPos.setEnabled(false);
            viewHolder.btnCaseTerminal.setEnabled(false);
            viewHolder.btnCasePOS.setEnabled(false);
            viewHolder.etInputSerial.setEnabled(false);
        }
    }

    public static RegistTerminalDialog newInstance() {
        RegistTerminalDialog registTerminalDialog = new RegistTerminalDialog();
        // setCancelable(false) keeps back presses and outside touches from closing the dialog,
        // leaving the close button in initViews as the way to dismiss it.
        registTerminalDialog.setCancelable(false);
        return registTerminalDialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog window exists; the transparent drawable removes the default window
        // background so only the inflated layout shows, and MATCH_PARENT makes the dialog cover
        // the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view model is obtained here so it is ready before any row click needs it;
        // requestFeature must be called before content is set on the window, which is why it
        // follows super.onCreateDialog straight away.
        initViewModel();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_regist_terminal, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * Alerts go to the activity's fragment manager rather than this fragment's child manager,
     * titled with the notice string and confirmed with the confirm label.
     */
    protected void showAlertDialog(int messageId, AlertDialog.AlertDialogAction alertDialogAction) {
        AlertDialog.newInstance(R.string.notice, messageId, R.string.confirm, -1, alertDialogAction)
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    protected void showAlertDialogStr(String messageStr, AlertDialog.AlertDialogAction alertDialogAction) {
        AlertDialog.newInstance(R.string.notice, messageStr, R.string.confirm, -1, alertDialogAction)
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }
}
