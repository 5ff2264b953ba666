/*
 * Full-screen, non-cancelable dialog that lists upload tasks which failed on retry and walks
 * through a transfer-then-complete display. Once the view is created, bindViews wires up the list
 * and buttons, then reTransfer shows the in-progress layout with the flow animation. After a fixed
 * three-second delay it switches to the complete layout. applyUiState picks which of the two
 * layouts is visible and whether back is allowed, while applyUiProgress drives the step indicators
 * and records the current step. The retransfer-all button only shows a toast; back and go-main
 * both dismiss the dialog.
 */
package com.lanvonor.ods.ui.upload;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class UploadFailedFormFragmentDialog extends DialogFragment {

    public static final String TAG = UploadFailedFormFragmentDialog.class.getName();
    private String title;

    private static final int STATE_IN_PROGRESS = 1;
    private static final int STATE_COMPLETE = 2;

    private static final int PROGRESS_TRANSFER = 3;
    private static final int PROGRESS_COMPLETE = 4;

    private UploadViewModel viewModel;


    private View transferProcedureView;
    /**
     * Last step passed to applyUiProgress.
     */
    @UiProgress
    private int progressStep;

    /**
     * Source-only annotations that let lint restrict the int arguments of applyUiState and
     * applyUiProgress to these constants.
     */
    @IntDef({STATE_IN_PROGRESS, STATE_COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    @interface UiState {
    }

    @IntDef({PROGRESS_TRANSFER, PROGRESS_COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    @interface UiProgress {
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(UploadViewModel.class);
    }


    private void closeDialog() {
        dismiss();
    }

    private ImageButton backButton;
    private Button goMainButton;
    private Button retransferAllButton;

    private View doingAcceptLayout;

    private View completeAcceptLayout;

    private View completeProcedureView;

    private View flowAnimView;
    private RecyclerView retryList;
    /**
     * Set by newInstance before the view exists, then handed to the adapter in bindViews.
     */
    private List<TaskRetryItem> retryItems = new ArrayList<>();


    private void bindViews(final View root) {
        backButton = root.findViewById(R.id.toolbar_btn_back);

        doingAcceptLayout = root.findViewById(R.id.ly_doing_accept);
        completeAcceptLayout = root.findViewById(R.id.ly_complete_accept);

        goMainButton = root.findViewById(R.id.go_main);

        retransferAllButton = root.findViewById(R.id.btn_retransfer_all);

        transferProcedureView = root.findViewById(R.id.procedure_transfer_server);

        completeProcedureView = root.findViewById(R.id.procedure_complete);

        flowAnimView = root.findViewById(R.id.anim_flow_3);


        retryList = root.findViewById(R.id.task_retry_list_recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        retryList.setLayoutManager(layoutManager);

        UploadFailedFormFailedListAdapter adapter = new UploadFailedFormFailedListAdapter();
        retryList.setAdapter(adapter);
        // Uses the list given to newInstance; the adapter copies its contents.
        adapter.updateRetryFailedListItems(retryItems);

        TextView titleTextView = root.findViewById(R.id.toolbar_tv_title);
        titleTextView.setText(title);

        backButton.setOnClickListener(this::onBackButtonClick);
        retransferAllButton.setOnClickListener(this::onRetransferAllClick);
        goMainButton.setOnClickListener(this::onGoMainClick);

        // Starts in the in-progress layout; reTransfer sets the same state again right after.
        applyUiState(STATE_IN_PROGRESS);
    }

    private void onBackButtonClick(View v) {
        onSessionEnd();
        dismiss();
    }

    private void onRetransferAllClick(View v) {
        showRetransferToast();
    }

    private void onGoMainClick(View v) {
        closeDialog();
    }

    private void showCompleteUi() {
        applyUiState(STATE_COMPLETE);
        applyUiProgress(PROGRESS_COMPLETE);
    }

    private void showRetransferToast(){
        Toast.makeText(getContext(), "재전송 실패 건들, 전체 재전송!!", Toast.LENGTH_LONG).show();
    }

    /**
     * Both layouts are hidden first so that only the one for the given state ends up visible. Back
     * is enabled only while in progress, so it cannot be pressed once the complete layout shows.
     */
    private void applyUiState(@UiState int uiState) {
        doingAcceptLayout.setVisibility(View.GONE);
        completeAcceptLayout.setVisibility(View.GONE);
        switch (uiState) {
            case STATE_IN_PROGRESS:
                doingAcceptLayout.setVisibility(View.VISIBLE);
                backButton.setEnabled(true);
                break;
            case STATE_COMPLETE:
                completeAcceptLayout.setVisibility(View.VISIBLE);
                backButton.setEnabled(false);
                break;
        }
    }


    /**
     * setCancelable(false) stops the Back key and outside taps from closing the dialog, leaving
     * the toolbar buttons as the way out.
     */
    public static UploadFailedFormFragmentDialog newInstance(List<TaskRetryItem> taskRetryItemList) {

        UploadFailedFormFragmentDialog f = new UploadFailedFormFragmentDialog();

        f.setCancelable(false);

        f.title = "title";
        f.retryItems = taskRetryItemList;

        return f;
    }

    /**
     * Hides the flow animation and shows it again only for the transfer step. Each step disables
     * its own procedure view, so after transfer and then complete, both views are disabled.
     */
    private void applyUiProgress(@UiProgress int uiProgress) {
        flowAnimView.setVisibility(View.INVISIBLE);
        switch (uiProgress) {
            case PROGRESS_TRANSFER:
                flowAnimView.setVisibility(View.VISIBLE);
                transferProcedureView.setEnabled(false);
                break;
            case PROGRESS_COMPLETE:
                completeProcedureView.setEnabled(false);
                break;
        }
        progressStep = uiProgress;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here, after the dialog's window exists: a transparent background and match-parent
        // size make the dialog fill the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        initViewModel();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar; requestFeature must be called before content is set on the
        // window, which happens later in the DialogFragment lifecycle.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_retry, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        // Starts the transfer display as soon as the views are bound.
        reTransfer();
    }

    public void reTransfer() {
        applyUiState(STATE_IN_PROGRESS);
        applyUiProgress(PROGRESS_TRANSFER);
        // new Handler() binds to the main looper because onViewCreated runs on the main thread;
        // after 3000 ms the complete layout shows and back is disabled.
        new Handler().postDelayed(() -> showCompleteUi(), 3000);
    }

    /**
     * Called from the back button before dismiss; has an empty body.
     */
    private void onSessionEnd() {
    }

}
