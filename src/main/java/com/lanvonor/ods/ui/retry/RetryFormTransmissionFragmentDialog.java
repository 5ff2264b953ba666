/*
 * Runs a batch resend of retry items and shows its progress and outcome in a full-screen dialog.
 * The dialog works with RetryFormTransmissionViewModel through the RetrySendTaskCallback
 * interface. onCreateDialog creates the view model with this dialog as the callback. onViewCreated
 * binds the views and starts the first run at once. The view model then calls notiRetryFinishCount
 * after each item and completeRetrySendTask once at the end. completeRetrySendTask replaces
 * retryItems with the failed items, so the counter text and "retransfer all" then work only on
 * those. The view model must exist before the first run; this holds because onCreateDialog runs
 * before onViewCreated.
 */
package com.lanvonor.ods.ui.retry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.task.TaskListFragment;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 서식 재전송 Dialog
 */
public class RetryFormTransmissionFragmentDialog extends DialogFragment implements RetryFormTransmissionViewModel.RetrySendTaskCallback {

    /**
     * Source-only retention: lint checks that callers of updateDoingState pass one of these
     * constants, and nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_COMPLETE, STATE_IN_PROGRESS})
    @interface UiState {}
    private static final int STATE_IN_PROGRESS = 1;
    private static final int STATE_COMPLETE = 2;

    /**
     * Same lint-only check for updateProgressState; the values 3 and 4 do not overlap the UiState
     * values 1 and 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PROGRESS_SERVER, PROGRESS_COMPLETE})
    @interface UiProgress {}
    private static final int PROGRESS_SERVER = 3;
    private static final int PROGRESS_COMPLETE = 4;

    public static final String TAG = RetryFormTransmissionFragmentDialog.class.getName();
    private RetryFormTransmissionViewModel viewModel;

    private ImageButton backButton;
    private View doingAcceptLayout;
    private View completeAcceptLayout;
    private View completeProcedure;
    private View transferServerProcedure;
    private View flowAnimation;
    private TextView resultText;
    private TextView finishCountText;
    private View uploadFailErrorLayout;
    private RecyclerView retryList;
    private Button showErrorMsgButton;
    private Button retransferAllButton;
    private Button goMainButton;

    /**
     * Holds the step last passed to updateProgressState.
     */
    @UiProgress
    private int progress;

    /**
     * Starts as the caller's list from newInstance, assigned without copying. After each run it is
     * replaced by the copied failed list that the view model delivers.
     */
    private List<TaskRetryItem> retryItems = new ArrayList<>();
    private String title;

    public RetryFormTransmissionFragmentDialog() {
    }

    /**
     * 백버튼 클릭
     */
    private void onBackButtonClick(View view){
        // Cancelling the in-flight call makes the view model's handler stop at its next step, so
        // no further items are sent after the dialog closes.
        cancelAndDismiss();
        dismiss();
    }

    /**
     * 오류 내역 보기 클릭
     * 전송 실패한 접수의 리스트를 toggle (보이기 or 보이지 않기)한다.
     */
    private void onToggleErrorClick(View view){
        // Visibility is the toggle state; the button's end icon is swapped to match the action the
        // next tap will perform.
        if(uploadFailErrorLayout.getVisibility() == View.GONE){
            uploadFailErrorLayout.setVisibility(View.VISIBLE);
            showErrorMsgButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.selector_btn_retry_failed_hide,0);
        }else{
            uploadFailErrorLayout.setVisibility(View.GONE);
            showErrorMsgButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.selector_btn_retry_failed_show,0);
        }
    }

    /**
     * 전체 재전송 버튼 클릭
     * 성공하지 못한 항목에 대해서 다시 재전송을 한다.
     */
    private void onRetransferAllClick(View view){
        // After a completed run retryItems holds only the failed items, so this resends just
        // those.
        retryFormTransmission();
    }

    /**
     * 메인 화면으로 이동 클릭
     * dialog를 dismiss한다.
     */
    private void onGoMainClick(View view){
        dismissDialog();
    }

    /**
     * UI 초기화
     */
    private void bindViews(View view) {
        backButton = view.findViewById(R.id.toolbar_btn_back);
        doingAcceptLayout = view.findViewById(R.id.ly_doing_accept);
        completeAcceptLayout = view.findViewById(R.id.ly_complete_accept);
        showErrorMsgButton = view.findViewById(R.id.btn_show_upload_fail_err_msg);
        goMainButton = view.findViewById(R.id.go_main);
        retransferAllButton = view.findViewById(R.id.btn_retransfer_all);
        transferServerProcedure = view.findViewById(R.id.procedure_transfer_server);
        // Looked up inside the completion layout, so the match comes from that subtree rather than
        // from the first view with this id in the whole tree.
        completeProcedure = view.findViewById(R.id.ly_complete_accept).findViewById(R.id.procedure_complete);
        finishCountText = view.findViewById(R.id.tv_retry_finish_count_info);
        flowAnimation = view.findViewById(R.id.anim_flow_3);
        resultText = view.findViewById(R.id.tv_retry_result);
        uploadFailErrorLayout = view.findViewById(R.id.ly_upload_fail_err_msg);
        retryList = view.findViewById(R.id.task_retry_list_recyclerView);
        TextView textView = view.findViewById(R.id.toolbar_tv_title);


        // The adapter starts empty. It is filled only in completeRetrySendTask, with the failed
        // items.
        RetryFormTransmissionListAdapter adapter = new RetryFormTransmissionListAdapter();
        retryList.setAdapter(adapter);

        textView.setText(title);
        // retryItems is set through newInstance; a dialog the system recreates starts with none.
        // The counter starts at "0 of N".
        finishCountText.setText(getString(R.string.retry_finish_count, 0, retryItems.size()));
        retryList.setLayoutManager(new LinearLayoutManager(getContext()));
        backButton.setOnClickListener(this::onBackButtonClick);
        showErrorMsgButton.setOnClickListener(this::onToggleErrorClick);
        retransferAllButton.setOnClickListener(this::onRetransferAllClick);

        goMainButton.setOnClickListener(this::onGoMainClick);
    }

    /**
     * 전송 진행 단계 표시 설정
     */
    private void updateProgressState(@UiProgress int progress){
        // Hidden first so that the flow animation shows only for PROGRESS_SERVER;
        // PROGRESS_COMPLETE leaves it invisible.
        flowAnimation.setVisibility(View.INVISIBLE);
        // A step is marked by disabling its view, and each case disables only its own view.
        switch (progress){
            case PROGRESS_SERVER:
                flowAnimation.setVisibility(View.VISIBLE);
                transferServerProcedure.setEnabled(false);
                break;
            case PROGRESS_COMPLETE:
                completeProcedure.setEnabled(false);
                break;
        }
        this.progress = progress;
    }

    /**
     * 접수별 재전송 진행 상태 표시
     */
    private void updateDoingState(@UiState int state){
        // Both layouts are hidden first, so exactly one is visible for either known state.
        doingAcceptLayout.setVisibility(View.GONE);
        completeAcceptLayout.setVisibility(View.GONE);

        switch (state){
            case STATE_IN_PROGRESS:
                doingAcceptLayout.setVisibility(View.VISIBLE);
                // Back is usable only while sending, where it cancels the run. Once complete it is
                // disabled, so the "go main" button is the way out.
                backButton.setEnabled(true);
                break;
            case STATE_COMPLETE:
                completeAcceptLayout.setVisibility(View.VISIBLE);
                backButton.setEnabled(false);
                break;
        }
    }

    /**
     * retryItemList 설정하는 dialog
     */
    public static RetryFormTransmissionFragmentDialog newInstance(List<TaskRetryItem> retryItems, String title) {
        RetryFormTransmissionFragmentDialog dialog = new RetryFormTransmissionFragmentDialog();
        // Not cancelable, so the back key and touches outside do not dismiss it; only the dialog's
        // own buttons do.
        dialog.setCancelable(false);
        dialog.title = title;
        dialog.retryItems = retryItems;
        return dialog;

    }

    /**
     * 서식 재전송 완료
     */
    @Override
    public void completeRetrySendTask(int successCount, List<TaskRetryItem> failedRetryItemList) {
        // Example: 5 items sent, 3 succeed. This list then has 2 items, the result text gets 3 and
        // 2, and a later retransfer sends those 2 with the counter reset to 0 of 2.
        retryItems = failedRetryItemList;
        ((RetryFormTransmissionListAdapter)retryList.getAdapter()).updateRetryFailedListItems(retryItems);
        // With no failures the error list is hidden and its toggle disabled, so an empty list
        // cannot be opened.
        if(retryItems.size() <= 0){
            uploadFailErrorLayout.setVisibility(View.GONE);
            showErrorMsgButton.setEnabled(false);
        }else{
            showErrorMsgButton.setEnabled(true);
        }

        resultText.setText(getString(R.string.retry_result_text,successCount,retryItems.size()));
        updateDoingState(STATE_COMPLETE);
        updateProgressState(PROGRESS_COMPLETE);
    }

    /**
     * retry 접수 수 업데이트
     */
    @Override
    public void notiRetryFinishCount(int finishCount) {
        // finishCount is the view model's index after it advances, so it runs from 1 up to the
        // item count, for example "1 of 3" through "3 of 3".
        finishCountText.setText(getString(R.string.retry_finish_count,finishCount,retryItems.size()));
    }

    /*
     * LifecycleOwner 반환
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * dialog 화면설정 불러옴
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this point. The background is made transparent and
        // the window stretched to fill the screen, so the layout draws its own full-screen
        // surface.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * viewModel 생성
     * title 제거
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created before super so that viewModel is set before onViewCreated starts the first run.
        initViewModel();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the window's content is set, which has not happened
        // yet when the dialog is first built here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_retry, container, false);
    }

    /**
     * 종료 후 TaskListFragment onResume
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Calls onResume directly on each TaskListFragment in the same fragment manager, so the
        // task list refreshes once this dialog closes.
        for(Fragment fragment : getFragmentManager().getFragments()){
            if(fragment instanceof TaskListFragment){
                fragment.onResume();
            }
        }

    }

    /**
     * View 생성 후 bindViews()
     * 서식 재전송 진행
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound first, because retryFormTransmission writes to the counter text and
        // the layouts.
        bindViews(view);
        retryFormTransmission();
    }

    /**
     * 오류 내역 숨기기
     * 진행과정 애니메이션 보이도록 함
     * UI 상태(접수별) 및 전송 진행(번호별) 설정
     */
    public void retryFormTransmission() {
        // The counter and error list are reset on every start, including a retransfer.
        finishCountText.setText(getString(R.string.retry_finish_count, 0, retryItems.size()));
        uploadFailErrorLayout.setVisibility(View.GONE);
        // With no items nothing is sent and the in-progress state is not entered, so the layouts
        // keep their previous state.
        if (retryItems != null && retryItems.size() > 0) {
            updateDoingState(STATE_IN_PROGRESS);
            updateProgressState(PROGRESS_SERVER);
            viewModel.retryFormTransmission(retryItems);
        }
    }

    /**
     * 재전송 취소 후 dialog 닫기
     */
    private void cancelAndDismiss(){
        viewModel.cancelRetry();
        dismiss();
    }

    /*
     * viewModel 초기화
     */
    private void initViewModel() {
        // Scoped to this fragment. The factory supplies the application's TaskRepository and this
        // dialog as the callback for the view model's constructor.
        viewModel =
                ViewModelProviders.of(this, new RetryFormTransmissionViewModel.Factory(getActivity().getApplication(), this))
                        .get(RetryFormTransmissionViewModel.class);
    }

    /**
     * dialog창 닫기
     */
    private void dismissDialog(){
        dismiss();
    }
}
