/*
 * Lets the user resend a corporate authentication email for one application sequence. When the
 * view is created it fetches the corporate manager's email and prefills the input. The send button
 * posts the trimmed input and shows the result in an alert, and confirming that alert closes this
 * dialog. Both requests are observed as LiveData of Resource: LOADING shows a progress dialog, and
 * SUCCESS or ERROR hides it and removes the observer. applSeq is kept both in a field and in the
 * arguments, so it survives recreation.
 */
package com.lanvonor.ods.ui.retry;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.R;
import com.lanvonor.ods.network.data.response.ResponseCorpManagerEmail;
import com.lanvonor.ods.network.data.response.ResponseError;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.ProgressDialog;
import com.lanvonor.ods.ui.base.view.EditTextWithClear;
import com.lanvonor.ods.ui.upload.UploadFragmentDialog;

/**
 * 법인 인증 이메일 재전송
 */
public class RetrySendingCorpEmailDialog extends DialogFragment {
    public static final String TAG = UploadFragmentDialog.class.getName();
    /**
     * Argument key under which applSeq is saved and restored in onCreateDialog.
     */
    private static final String ARG_APPL_SEQ = "applSeq";

    /**
     * Non-null only while a progress dialog is showing; the show and hide helpers keep at most one
     * open.
     */
    private ProgressDialog progressDialog;
    private EditTextWithClear emailInput;
    private RetrySendingCorpEmailViewModel viewModel;
    private String applSeq;

    //알림 메시지 처리
    private void showAlert(String msg) {
        // The alert's confirm action closes this dialog as well, so every result ends the flow.
        AlertDialog.newInstance(R.string.notice,
                msg,
                R.string.confirm, -1,
                (dialog, resId) -> onAlertConfirm(dialog, resId))
                .show(getFragmentManager(), AlertDialog.TAG);
    }

    /*
     * 법인 담당자 이메일 정보 보여주기
     */
    private void observeCorpEmail() {
        LiveData<Resource<ResponseCorpManagerEmail>> corpManagerEmailLiveData = viewModel.getCorpManagerEmail(applSeq);
        corpManagerEmailLiveData.observe(this, new Observer<Resource<ResponseCorpManagerEmail>>() {
            @Override
            public void onChanged(@Nullable Resource<ResponseCorpManagerEmail> corpResource) {
                Status status = corpResource.status;
                if (status == Status.SUCCESS) {
                    //데이터있으면 이메일 가져옴
                    corpManagerEmailLiveData.removeObserver(this);
                    hideProgressDialog();
                    emailInput.setText(corpResource.data.getEmail());
                } else if (status == Status.ERROR) {
                    //에러가 발생하면 넘어감
                    corpManagerEmailLiveData.removeObserver(this);
                    // On error the input is left as it is, so the user can type the address by
                    // hand.
                    hideProgressDialog();
                } else if (status == Status.LOADING) {
                    showProgressDialog();
                }
            }
        });
    }

    /**
     * getActivity를 통해 설정된 viewModel 초기화
     */
    private void initViewModel() {
        viewModel =
                ViewModelProviders.of(this, new RetrySendingCorpEmailViewModel.Factory(getActivity().getApplication()))
                        .get(RetrySendingCorpEmailViewModel.class);
    }

    /**
     * 취소버튼 클릭
     */
    private void onCancelClick(View view) {
        // dismissAllowingStateLoss also works after the fragment's state has been saved, where
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * progress dialog 닫기
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    /**
     * 전송버튼 클릭
     */
    private void onConfirmClick(View inputEmail) {
        submitCorpEmail();
    }

    /**
     * Dialog 닫기
     */
    private void onAlertConfirm(Dialog dialog, int resId) {
        dismissAllowingStateLoss();
    }

    /**
     * 입력한 이메일로 인증 이메일 재전송
     */
    private void submitCorpEmail() {
        // The input is trimmed, so surrounding spaces are not sent; an empty input is still
        // submitted.
        LiveData<Resource<ResponseError>> corpResultEmailLiveData = viewModel.getCorpManagerEmail(applSeq, emailInput.getText().toString().trim());
        corpResultEmailLiveData.observe(this, new Observer<Resource<ResponseError>>() {

            @Override
            public void onChanged(@Nullable Resource<ResponseError> responseErrorResource) {
                Status status = responseErrorResource.status;
                if (status == Status.SUCCESS) {
                    //성공하면 성공 메세지 보여줌
                    corpResultEmailLiveData.removeObserver(this);
                    hideProgressDialog();
                    showAlert(getString(R.string.retry_sending_corp_email_success));
                } else if (status == Status.ERROR) {
                    //실패하면 재전송 실패메세지 보여줌
                    corpResultEmailLiveData.removeObserver(this);
                    hideProgressDialog();
                    // The failure text appends the error's code and message, separated by "/".
                    showAlert(getString(R.string.retry_sending_corp_email_fail)+"\n"+responseErrorResource.errorDetail.code+"/"+responseErrorResource.errorDetail.message);
                } else if (status == Status.LOADING) {
                    showProgressDialog();
                }
            }
        });
    }

    public static RetrySendingCorpEmailDialog newInstance(String applSeq) {
        RetrySendingCorpEmailDialog dialog = new RetrySendingCorpEmailDialog();
        dialog.setCancelable(false);
        // The field serves the first creation directly, and the arguments copy restores it when
        // the system recreates the dialog.
        dialog.applSeq = applSeq;
        Bundle args = new Bundle();
        args.putString(ARG_APPL_SEQ, applSeq);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * progressBar dialog 보여줌
     */
    private void showProgressDialog() {
        // Any open progress dialog is closed first, so repeated LOADING emissions replace it
        // instead of stacking.
        hideProgressDialog();
        progressDialog = ProgressDialog.newInstance(-1);
        progressDialog.show(getFragmentManager(), ProgressDialog.TAG);
    }

    /**
     * viewModel 생성
     * dialog창 title 제거
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // applSeq is read back before the view model is created, so onViewCreated can use it even
        // after recreation.
        if (getArguments() != null) {
            applSeq = getArguments().getString(ARG_APPL_SEQ);
        }
        initViewModel();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_retry_sending_corp_email, container, false);
    }

    /**
     * 버튼 설정
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailInput = view.findViewById(R.id.et_corp_email);
        Button negativeButton = view.findViewById(R.id.btn_negative); //취소
        Button positiveButton = view.findViewById(R.id.btn_positive); //전송

        negativeButton.setOnClickListener(this::onCancelClick);
        positiveButton.setOnClickListener(this::onConfirmClick);

        // Started once the input exists, because the SUCCESS branch writes into emailInput.
        observeCorpEmail();
    }
}
