/*
 * Runs a three-step submission as a full-screen dialog. First the host is asked to create the
 * result PDFs. Then the PDFs are moved and zipped through UploadViewModel. Finally the zip is sent
 * with a Retrofit call. uiProgress records the step reached and uiState records which of the
 * doing, complete and fail layouts is shown; retry resumes at the recorded step, and the toolbar
 * back button cancels in a way that depends on that step. While creating or compressing, a cancel
 * only sets cancelRequested, which each asynchronous completion checks before moving on.
 */
package com.lanvonor.ods.ui.upload;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.data.response.ResponseError;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.dialog.ProgressDialog;
import com.lanvonor.ods.ui.login.LoginActivity;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.vo.meta.CrprAuthInfoMeta;
import com.lanvonor.ods.vo.meta.FormDtlInfoMeta;
import com.lanvonor.ods.vo.meta.FrcInfoMeta;
import com.lanvonor.ods.vo.meta.MetaInfo;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadFragmentDialog extends DialogFragment{
    public static final String TAG = UploadFragmentDialog.class.getName();

    /**
     * Source-only int definition, so the three layout states below are checked by lint at compile
     * time and leave nothing in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UI_STATE_DOING, UI_STATE_COMPLETE, UI_STATE_FAIL})
    @interface UiStateDef{}
    private static final int UI_STATE_DOING = 1;
    private static final int UI_STATE_COMPLETE = 2;
    private static final int UI_STATE_FAIL = 3;
    /**
     * Steps of the pipeline in the order they run; cancelUpload and retryUpload both switch on the
     * stored step.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PROGRESS_CREATE, PROGRESS_COMPRESS, PROGRESS_TRANSFER, PROGRESS_COMPLETE})
    @interface UiProgressDef{}
    private static final int PROGRESS_CREATE = 1;
    private static final int PROGRESS_COMPRESS = 2;
    private static final int PROGRESS_TRANSFER = 3;
    private static final int PROGRESS_COMPLETE = 4;

    private String customerCenterTelNo;
    private String title;
    private boolean isOfficialCertUpload;
    /**
     * Paths returned by the PDF move, set only when the move succeeds; the zip step reads them and
     * onDismiss clears the list.
     */
    private ArrayList<String> savedFilePathList;
    private MetaInfo metaInfo;
    /**
     * Kept after zipping so that a retry at PROGRESS_TRANSFER can resend the same zip without
     * rebuilding it.
     */
    private String resultFormZipFilePath;
    private VanCode vanCode;
    private UploadViewModel uploadViewModel;
    private UploadFragmentDialogAction dialogAction;
    /**
     * Last value passed to setUiState; cancelUpload reads it to tell a failed step from one still
     * running.
     */
    private int uiState;
    @UiProgressDef private int uiProgress;
    /**
     * Held so that cancelUpload can cancel an in-flight request; onFailure then sees isCanceled()
     * and leaves the UI alone.
     */
    private Call<ResponseBody> uploadCall;
    private ProgressDialog progressDialog;
    /**
     * Set by a back press during creating or compressing; the asynchronous callbacks check it and
     * stop instead of starting the next step.
     */
    private boolean cancelRequested;
    //view
    private ImageButton backButton;
    private ImageView logoImageView;
    //dialog ui 상태
    private View doingAcceptLayout;
    private View completeAcceptLayout;
    private Button goLoginButton;
    private Button goMainButton;
    private Button registTerminalButton;
    private TextView completeTitleText;
    private TextView completeDescText;
    private View acceptFailLayout;
    private Button transientStorageButton;
    private Button retryTransferButton;
    private Button goMainForFailButton;
    private TextView acceptFailTitleText;
    private TextView acceptFailCodeText;
    private TextView acceptFailDescText;
    //접수 프로세스 중 진행 상태
    private View procedureCreateView;
    private View procedureCompressView;
    private View procedureTransferServerView;
    private TextView procedureCompleteText;
    private View animFlow1;
    private View animFlow2;
    private View animFlow3;

    /**
     * UploadFragmentDialog 객체 생성
     * @param title toolbarTitle
     * @param vanCode 전송 타겟 금융기관
     * @param customerCenterTelNo 고객센터 전화번호
     * @param isOfficialCertUpload 공인인증 접수 여부
     * @param actionListener 호출 Activity 제어를 위한 Action Callback 인터페이스 설정
     */
    public static UploadFragmentDialog newInstance(String title
                                                    , VanCode vanCode
                                                    , String customerCenterTelNo
                                                    , boolean isOfficialCertUpload
                                                    , UploadFragmentDialogAction actionListener){
        UploadFragmentDialog dialog = new UploadFragmentDialog();
        // With cancelable off, the system back key and outside touches do not dismiss the dialog,
        // so every exit goes through the toolbar back button or the result buttons. Arguments are
        // stored in fields, not in a Bundle.
        dialog.setCancelable(false);
        dialog.title = title;
        dialog.vanCode = vanCode;
        dialog.customerCenterTelNo = customerCenterTelNo;
        dialog.isOfficialCertUpload = isOfficialCertUpload;
        dialog.dialogAction = actionListener;
        return dialog;
    }

    private void cancelUpload(){
        // PROGRESS_COMPLETE has no case, so back does nothing there; setUiState also disables the
        // back button in the complete layout.
        switch (uiProgress){
            case PROGRESS_CREATE:
            case PROGRESS_COMPRESS:
                // After a failure nothing is running, so the temp files can go at once; otherwise
                // zip work may still be running, so only a "cancelling" spinner is shown and the
                // flag is set for the pending callback to finish the job.
                if(uiState == UI_STATE_FAIL){
                    deleteTmpUploadDir();
                    dismiss();
                }
                else {
                    showProgressDialog(R.string.doing_cancel);
                    cancelRequested = true;
                }
                break;
            case PROGRESS_TRANSFER:
                // Cancelling here sends Retrofit to onFailure with isCanceled() true, and that
                // callback skips its error handling.
                if(uploadCall != null){
                    uploadCall.cancel();
                    uploadCall = null;
                }
                deleteTmpUploadDir();
                dismiss();
                break;
        }
    }

    private void initViewModel(){
        // Scoped to this fragment, so the view model lasts as long as the dialog. onCreateDialog
        // calls this before any step that needs it.
        uploadViewModel = ViewModelProviders.of(this).get(UploadViewModel.class);
    }

    private void deleteApplication(){
        if(dialogAction != null)
            dialogAction.onDeleteApplication();
    }

    private void deleteTmpUploadDir(){
        // Requires the application to be a VansApp and the fragment to be attached, because
        // getContext() is dereferenced.
        LocalPathManager localPathManager = ((VansApp)getContext().getApplicationContext()).getLocalPathManager();
        CommonUtils.deleteDirectory(new File(localPathManager.getTmpUploadDir()));
    }

    /**
     * 접수 결과지 ZIP 파일 생성
     */
    private void generateResultZip(){
        Log.i(TAG, "### generateResultZip() ###");
        // The returned LiveData reports LOADING first and then one SUCCESS or ERROR. The observer
        // is removed on either final status, so only one outcome is handled.
        final LiveData<Resource<String>> liveData = uploadViewModel.generateResultForm(savedFilePathList
                , metaInfo.vanMeta
                , metaInfo.fileNameMeta);
        liveData.observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(@Nullable Resource<String> resultFormResource) {
                Log.i(TAG, "### resultForm :: " + resultFormResource.status);
                if(resultFormResource.status == Status.LOADING){
                    setUiProgress(PROGRESS_COMPRESS);
                }
                else if(resultFormResource.status == Status.SUCCESS){
                    liveData.removeObserver(this);
                    resultFormZipFilePath = resultFormResource.data;
                    // A back press during compressing lands here: the finished zip is thrown away
                    // with the temp directory, and the spinner is closed before dismissing.
                    if(cancelRequested){
                        deleteTmpUploadDir();
                        hideProgressDialog();
                        dismiss();
                    }
                    else
                        uploadResultZip(metaInfo.frcInfoMeta, metaInfo.formDtlInfoMeta, metaInfo.crprAuthInfoMeta, resultFormZipFilePath);
                }
                else if(resultFormResource.status == Status.ERROR){
                    liveData.removeObserver(this);
                    if(cancelRequested){
                        hideProgressDialog();
                        dismiss();
                    }
                    else {
                        setUiState(UI_STATE_FAIL);
                        // The error code from the task's errorDetail goes to showError, which
                        // picks the texts by whether the code lies in 900–999.
                        showError(resultFormResource.errorDetail.code, getContext().getResources().getString(R.string.err_internal_compress));
                    }
                }
            }
        });
    }

    /**
     * 압축된 접수결과지를 전송대상 금융기관에 전송
     */
    private void uploadResultZip(FrcInfoMeta frcInfoMeta
            , FormDtlInfoMeta formDtlInfoMeta
            , CrprAuthInfoMeta crprAuthInfoMeta
            , String resultFormZipFilePath){
        // The step is set before the call is built, so a failure while building it still leaves
        // uiProgress at PROGRESS_TRANSFER, and retry resends.
        setUiProgress(PROGRESS_TRANSFER);
        try {
            Log.i(TAG, "### uploadResultZip() ###");
            uploadCall = uploadViewModel.uploadResultZip(frcInfoMeta
                    , formDtlInfoMeta
                    , crprAuthInfoMeta
                    , resultFormZipFilePath);
            uploadCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // A cancelled call reaches onFailure after the dialog has been dismissed, so
                    // it must not touch the views.
                    if(!call.isCanceled()) {
                        throwable.printStackTrace();
                        setUiState(UI_STATE_FAIL);
                        // IOException means the request did not complete at the transport level.
                        // It is shown with the network-failure code, with the exception message
                        // appended to the text.
                        if(throwable instanceof IOException)
                            showError(VansConstants.ERR_INTERNAL_NETWORK_FAILURE, getContext().getResources().getString(R.string.err_internal_network_failure) + "-" + throwable.getMessage());
                        else
                            showError(VansConstants.ERR_INTERNAL_UPLOAD_RESULT_ZIP_UNKNOWN, throwable.getMessage());
                    }
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.i(TAG, "### upload Response :: " + response);
                    // Only status 200 counts as accepted; any other code, including another 2xx,
                    // takes the failure branch.
                    if(response.code() == 200){
                        setUiState(UI_STATE_COMPLETE);
                        setUiProgress(PROGRESS_COMPLETE);
                        // Success removes the temp upload files and asks the host to delete the
                        // submission data, as described on onDeleteApplication.
                        deleteTmpUploadDir();
                        deleteApplication();
                    }
                    else{
                        setUiState(UI_STATE_FAIL);
                        try {
                            Log.i(TAG, "### errorCode :: " + response.code());
                            Gson gson = new Gson();
                            // The error body is read as JSON into ResponseError, and its string
                            // code is parsed to an int. For example, a body whose errorCode is
                            // "911" becomes showError(911, msg), the invalid-token case. A missing
                            // body, malformed JSON or a non-numeric code throws and falls to the
                            // generic message.
                            ResponseError error = gson.fromJson(response.errorBody().string(), ResponseError.class);
                            showError(Integer.parseInt(error.getErrorCode()), error.getErrorMsg());
                        }
                        catch (Exception e){
                            showError(VansConstants.ERR_NET_UPLOAD_UKNOWN, getContext().getResources().getString(R.string.err_internal_unknown));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            setUiState(UI_STATE_FAIL);
            showError(VansConstants.ERR_INTERNAL_UPLOAD_ENCRYPT, getContext().getResources().getString(R.string.err_internal_encrypt));
        }
    }

    private void setUiState(@UiStateDef int uiState){
        // All three layouts are hidden first, so exactly one is visible for any of the three
        // defined states.
        doingAcceptLayout.setVisibility(View.GONE);
        completeAcceptLayout.setVisibility(View.GONE);
        acceptFailLayout.setVisibility(View.GONE);
        switch (uiState){
            case UI_STATE_DOING:
                doingAcceptLayout.setVisibility(View.VISIBLE);
                backButton.setEnabled(true);
                break;
            case UI_STATE_COMPLETE:
                completeAcceptLayout.setVisibility(View.VISIBLE);
                // Back is disabled only after a successful submission, when there is nothing left
                // to cancel.
                backButton.setEnabled(false);
                break;
            case UI_STATE_FAIL:
                acceptFailLayout.setVisibility(View.VISIBLE);
                backButton.setEnabled(true);
                break;
        }
        this.uiState = uiState;
    }

    /**
     * 접수중 진행 상태 업데이트
     * @param uiProgress 접수 프로세스 진행 상태
     */
    private void setUiProgress(@UiProgressDef int uiProgress){
        Log.i(TAG, "### uiProgress :: " + uiProgress);
        // Only the arrow of the current step is shown; PROGRESS_COMPLETE shows none.
        animFlow1.setVisibility(View.INVISIBLE);
        animFlow2.setVisibility(View.INVISIBLE);
        animFlow3.setVisibility(View.INVISIBLE);
        switch (uiProgress){
            case PROGRESS_CREATE:
                animFlow1.setVisibility(View.VISIBLE);
                // Each step disables its own view and never re-enables it, so steps already
                // reached stay disabled as the pipeline moves forward.
                procedureCreateView.setEnabled(false);
                break;
            case PROGRESS_COMPRESS:
                animFlow2.setVisibility(View.VISIBLE);
                procedureCompressView.setEnabled(false);
                break;
            case PROGRESS_TRANSFER:
                animFlow3.setVisibility(View.VISIBLE);
                procedureTransferServerView.setEnabled(false);
                break;
            case PROGRESS_COMPLETE:
                procedureCompleteText.setEnabled(false);
                break;
        }
        this.uiProgress = uiProgress;
    }

    private void showProgressDialog(@StringRes int desc){
        // Any earlier spinner is closed first, so the field refers to at most one shown
        // ProgressDialog.
        hideProgressDialog();
        progressDialog = ProgressDialog.newInstance(desc);
        progressDialog.show(getFragmentManager(), ProgressDialog.TAG);
    }

    private void hideProgressDialog(){
        if(progressDialog != null){
            // dismissAllowingStateLoss lets this run from asynchronous callbacks even after the
            // activity has saved its state, where a plain dismiss would throw.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    private void refreshSessionTimeout(){
        // getActivity() is null once the fragment is detached, for example in a late callback.
        if(getActivity() != null)
            ((VansApp)getActivity().getApplication()).refreshSessionTimeout();
    }

    /**
     * 임시보관 요청
     */
    private void requestSaveTemporary(){
        if(dialogAction != null)
            dialogAction.onSaveTemporary();
    }

    /**
     * 에러발생시 에러 상세 코드/메시지 표시
     * @param errorCode 에러 코드
     * @param errorMsg 에러 메시지
     */
    private void showError(int errorCode, String errorMsg){
        Log.i(TAG, "### error :: " + errorCode + ", msg :: " + errorMsg);
        // Codes 900–999 are server rejections: the dialog offers the go-main button, which deletes
        // local data, and hides temporary save. Any other code keeps temporary save and hides
        // go-main. For example, 950 matches no case and gets the unknown-failure texts with the
        // customer-center number.
        if(errorCode >= 900 && errorCode < 1000){
            switch (errorCode){
                case VansConstants.ERR_NET_UPLOAD_INVALID_ACCESS_TOKEN:

                    // On 911 the temp dir is removed, the step is reset to PROGRESS_CREATE, and
                    // the session-end screen opens.
                    deleteTmpUploadDir();
                    // Resetting the step means a later retry would restart from PDF creation,
                    // because the uploaded files were just removed.
                    uiProgress = PROGRESS_CREATE;
                    CommonUtils.goToSessionEndActivity(getContext(), true);
                    break;
                case VansConstants.ERR_NET_UPLOAD_MISSING_ZIP:
                case VansConstants.ERR_NET_UPLOAD_MISSING_FILE_IN_ZIP:
                case VansConstants.ERR_NET_UPLOAD_MISSING_META:
                case VansConstants.ERR_NET_UPLOAD_INVALID_META:
                case VansConstants.ERR_NET_UPLOAD_REJECT_REGI_EPRNO:
                    acceptFailTitleText.setText(R.string.fail_accept_file_title);
                    acceptFailDescText.setText(String.format(getResources().getString(R.string.fail_accept_file_desc_format), customerCenterTelNo));
                    break;
                case VansConstants.ERR_NET_UPLOAD_CANT_CONN_VAN:
                    acceptFailTitleText.setText(R.string.fail_accept_van_title);
                    acceptFailDescText.setText(String.format(getResources().getString(R.string.fail_accept_van_desc_format), customerCenterTelNo));
                    break;
                default:
                    acceptFailTitleText.setText(R.string.fail_accept_unknown_title);
                    acceptFailDescText.setText(String.format(getResources().getString(R.string.fail_accept_unknown_desc_format), customerCenterTelNo));
                    break;
            }
            goMainForFailButton.setVisibility(View.VISIBLE);
            transientStorageButton.setVisibility(View.GONE);
        }
        else{
            switch (errorCode){
                case VansConstants.ERR_INTERNAL_UPLOAD_RESULT_ZIP_UNKNOWN:
                    acceptFailTitleText.setText(R.string.fail_upload_result_zip_title);
                    acceptFailDescText.setText(R.string.fail_upload_result_zip_desc);
                    break;
                case VansConstants.ERR_INTERNAL_NETWORK_FAILURE:
                    acceptFailTitleText.setText(R.string.fail_accept_network_title);
                    acceptFailDescText.setText(R.string.fail_accept_network_desc);
                    break;
                case VansConstants.ERR_INTERNAL_UNKNOWN:
                default:
                    acceptFailTitleText.setText(R.string.fail_accept_file_title);
                    acceptFailDescText.setText(String.format(getResources().getString(R.string.fail_accept_file_desc_format2), customerCenterTelNo));
                    break;
            }
            goMainForFailButton.setVisibility(View.GONE);
            transientStorageButton.setVisibility(View.VISIBLE);
        }
        // Always shows the raw code and message in the form "(code : msg)", for example "(950 :
        // msg)", whichever texts were chosen above.
        acceptFailCodeText.setText("(" + (errorCode) + " : " + errorMsg + ")");

    }

    private void retryUpload(){
        Log.i(TAG, "### retryUpload ###");
        // Switches back to the doing layout and redraws the stored step before restarting it.
        setUiState(UI_STATE_DOING);
        setUiProgress(uiProgress);
        switch (uiProgress){
            case PROGRESS_CREATE:
                // Creating is done by the host, so a retry at this step asks it again and waits
                // for uploadResultForm or onUploadResultFormFail.
                saveResultPdf();
                break;
            case PROGRESS_COMPRESS:
                generateResultZip();
                break;
            case PROGRESS_TRANSFER:
                // Needs metaInfo and the zip path from an earlier pass; both are set before the
                // pipeline can reach PROGRESS_TRANSFER.
                uploadResultZip(metaInfo.frcInfoMeta
                        , metaInfo.formDtlInfoMeta
                        , metaInfo.crprAuthInfoMeta
                        , resultFormZipFilePath);
                break;
        }
    }

    //dialog listener
    private void goToLogin(View view){
        goToLoginActivity();
    }

    private void goToMain(View view){
        goToMainActivity();
    }

    /**
     * 단말기 등록방법 상세 보기 다이어로그 표시
     */
    private void showRegistTerminal(View view){
        showRegistTerminalDialog();
    }

    /**
     * Reached only from the server-rejection layout. The submission cannot be resent, so the temp
     * files and the submission data are removed before leaving.
     */
    private void goToMainForFail(View view){
        deleteTmpUploadDir();
        deleteApplication();
        goToMainActivity();
    }

    private void saveTemporary(View view){
        requestSaveTemporary();
    }

    private void retryTransfer(View view){
        // Retrying counts as user activity, so the session timeout is refreshed before the
        // pipeline restarts.
        refreshSessionTimeout();
        retryUpload();
    }

    private void goToLoginActivity(){
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity forward and finishes the
        // activities above it, instead of stacking a new copy.
        intent.putExtra("intent_logout_if_not_autologin", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void goToMainActivity(){
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void showRegistTerminalDialog(){
        RegistTerminalDialog dialog = RegistTerminalDialog.newInstance();
        dialog.show(getFragmentManager(), RegistTerminalDialog.TAG);
    }

    /**
     * Callbacks to the host activity. The dialog moves past PDF creation only when the host
     * answers requestSaveResultPDF by calling uploadResultForm, or onUploadResultFormFail on
     * failure.
     */
    public interface UploadFragmentDialogAction {
        /**
         * 임시보관 요청
         */
        void onSaveTemporary();

        /**
         * 접수결과 PDF 생성
         */
        void requestSaveResultPDF();

        /**
         * 정상 접수 완료시 접수 관련 파일 및 앱 삭제 요청
         */
        void onDeleteApplication();
    }

    private void appendUploadTexts(){
        // Official-certificate submissions use their own completion title, description and
        // final-step label.
        if(isOfficialCertUpload){
            completeTitleText.setText(R.string.complete_accept1_official_cert);
            completeDescText.setText(R.string.complete_accept2_official_cert);
            procedureCompleteText.setText(R.string.transfer_server_official_cert);
        }
        else{
            completeTitleText.setText(R.string.complete_accept1);
            completeDescText.setText(R.string.complete_accept2);
            procedureCompleteText.setText(R.string.compete_accept);
        }
    }

    private void bindViews(View view){
        backButton = view.findViewById(R.id.toolbar_btn_back);
        logoImageView = view.findViewById(R.id.iv_logo_upload);
        logoImageView.setImageResource(R.drawable.title_dash_logo);
        doingAcceptLayout = view.findViewById(R.id.ly_doing_accept);
        completeAcceptLayout = view.findViewById(R.id.ly_complete_accept);
        goLoginButton = view.findViewById(R.id.go_login);
        goMainButton = view.findViewById(R.id.go_main);
        registTerminalButton = view.findViewById(R.id.regist_terminal);
        completeTitleText = view.findViewById(R.id.tv_complete_title);
        completeDescText = view.findViewById(R.id.tv_complete_desc);
        acceptFailLayout = view.findViewById(R.id.ly_accept_fail);
        acceptFailTitleText = view.findViewById(R.id.tv_accept_fail_title);
        acceptFailCodeText = view.findViewById(R.id.tv_accept_fail_code);
        acceptFailDescText = view.findViewById(R.id.tv_accept_fail_desc);
        transientStorageButton = view.findViewById(R.id.transient_storage);
        retryTransferButton = view.findViewById(R.id.retry_transfer);
        goMainForFailButton = view.findViewById(R.id.go_main_for_fail);
        procedureCreateView = view.findViewById(R.id.procedure_create);
        procedureCompressView = view.findViewById(R.id.procedure_compress);
        procedureTransferServerView = view.findViewById(R.id.procedure_transfer_server);
        procedureCompleteText = view.findViewById(R.id.procedure_complete);
        animFlow1 = view.findViewById(R.id.anim_flow_1);
        animFlow2 = view.findViewById(R.id.anim_flow_2);
        animFlow3 = view.findViewById(R.id.anim_flow_3);

        // Terminal registration help applies only to submissions that are not official-certificate
        // ones.
        if(isOfficialCertUpload)
            registTerminalButton.setVisibility(View.GONE);
        else
            registTerminalButton.setVisibility(View.VISIBLE);

        TextView toolbarTitle = view.findViewById(R.id.toolbar_tv_title);
        toolbarTitle.setText(title);
        backButton.setOnClickListener(this::onBackClick);
        goLoginButton.setOnClickListener(this::goToLogin);
        goMainButton.setOnClickListener(this::goToMain);
        registTerminalButton.setOnClickListener(this::showRegistTerminal);
        goMainForFailButton.setOnClickListener(this::goToMainForFail);
        transientStorageButton.setOnClickListener(this::saveTemporary);
        retryTransferButton.setOnClickListener(this::retryTransfer);

        //초기 상태
        setUiProgress(UploadFragmentDialog.PROGRESS_CREATE);
        setUiState(UploadFragmentDialog.UI_STATE_DOING);
    }

    private void onBackClick(View view){
        cancelUpload();
    }

    //fragment callbacks
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists at this point; a transparent background with a MATCH_PARENT
        // layout makes it full screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view model is created before the view exists, so uploadResultForm can use it as soon
        // as the host calls back.
        initViewModel();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, so it is done right after
        // creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the paths, zip path and meta held for retry when the dialog closes, by any route.
        if(savedFilePathList != null)
            savedFilePathList.clear();
        resultFormZipFilePath = "";
        metaInfo = null;
        uploadCall = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the dialog counts as activity for the app-wide session timeout.
        refreshSessionTimeout();
    }

    /**
     * 접수 결과 PDF 파일 생성 실패시 dialog 상태 업데이트 및 실패사유 표시
     * @param reason 접수 결과 PDF 파일 생성 실패 사유
     */
    public void onUploadResultFormFail(String reason){
        String failMsg = getContext().getResources().getString(R.string.err_internal_document_create_failed);
        // Example: reason "disk full" gives "<create-failed text> - disk full"; a null or empty
        // reason leaves the base text alone. The step stays at PROGRESS_CREATE, so retry asks the
        // host again.
        if(!TextUtils.isEmpty(reason))
            failMsg += " - " + reason;
        setUiState(UI_STATE_FAIL);
        showError(VansConstants.ERR_INTERNAL_UPLOAD_GENERATE_PDF, failMsg);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the texts are set and before the pipeline starts.
        bindViews(view);

        appendUploadTexts();

        // Starts the pipeline; with no action listener nothing happens and the dialog stays at the
        // first step.
        saveResultPdf();
    }

    /**
     * 전송대상 금융기관에 접수  파일 전송
     * @param savedFilePathList 접수 시 저장된 단말기 내 파일 경로 리스트
     * @param metaInfo 금융기관별 필요 prefix 포맷 및 전송에 필요한 데이터 셋
     */
    public void uploadResultForm(ArrayList<String> savedFilePathList, MetaInfo metaInfo){
        Log.i(TAG, "### uploadResultForm() ###");

        //저장된 pdf 파일을 결과 pdf 폴더로 이동 -> livedata로 observe
        final LiveData<ArrayList<String>> liveData = uploadViewModel.moveResultPdfFilesTo(savedFilePathList);
        // The move delivers a single value, so the observer removes itself on the first call. A
        // null result means the move failed.
        liveData.observe(this, new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(@Nullable ArrayList<String> result) {
                liveData.removeObserver(this);
                if(result == null){ //이동 실패시 실패 상태 표시
                    setUiState(UI_STATE_FAIL);
                    showError(VansConstants.ERR_INTERNAL_UPLOAD_MOVE_RESULT_PDF, getContext().getResources().getString(R.string.err_internal_document_create_failed));
                }
                else {
                    // Paths and meta are stored only after a successful move, for the zip step and
                    // later retries.
                    UploadFragmentDialog.this.savedFilePathList = result;
                    UploadFragmentDialog.this.metaInfo = metaInfo;
                    // A back press during creating or moving ends the pipeline here, before
                    // zipping starts.
                    if(cancelRequested){
                        deleteTmpUploadDir();
                        hideProgressDialog();
                        dismiss();
                    }
                    else
                        generateResultZip();
                }
            }
        });
    }

    private void saveResultPdf(){
        Log.i(TAG, "### saveResultPDF ###");
        if(dialogAction != null)
            dialogAction.requestSaveResultPDF();
    }
}
