package com.lanvonor.ods.ui.base.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvonor.ods.R;

/**
 * A dialog to notify the progress of update.
 */
public class ProgressDialogWithValue extends DialogFragment {

    private ProgressBar progressBar;
    private TextView titleView;
    private TextView percentageView;
    private Button cancelButton;
    private boolean cancellable;
    private int playedCount;
    private Handler handler = new Handler(Looper.getMainLooper());

    public static final String TAG = ProgressDialogWithValue.class.getName();
    /**
     * The count of total play list.
     */
    private static int totalCount;
    /**
     * The callback when progress finish.
     */
    private static OnProgressFinishCallback finishCallback;

    /**
     * The cancel button does not dismiss the dialog; the callback owner has to. This needs a
     * non-null callback from newInstance.
     */
    private void notifyCanceled() {
        finishCallback.onCanceled();
    }

    private void resetProgress() {
        // Reset progress and last play title before dismiss
        String title = getResources().getString(R.string.download_progress_default_title);
        titleView.setText(title);
        progressUpdate(0);
    }

    private void notifyComplete() {
        // Allowing state loss lets the delayed dismissal run even after the host has saved its
        // state.
        dismissAllowingStateLoss();
        finishCallback.onComplete();
    }

    private void notifyFailed() {
        resetProgress();
        dismissAllowingStateLoss();
        finishCallback.onFail();
    }

    private void onCancelClicked(View view) {
        notifyCanceled();
    }

    /**
     * Create a new instance of {@link ProgressDialogWithValue}.
     *
     * @param excuteCount     The count of total play list.
     * @param callback        A {@link OnProgressFinishCallback} that is called while the dialog is dismiss.
     * @param updateCancellable Whether the cancel button is shown.
     */
    public static ProgressDialogWithValue newInstance(
            int excuteCount,
            OnProgressFinishCallback callback,
            boolean updateCancellable) {
        ProgressDialogWithValue instance = new ProgressDialogWithValue();
        // Back press and outside touch do not dismiss; dismissal happens only through
        // completeProgress or failedProgress.
        instance.setCancelable(false);
        // totalCount and finishCallback are static, so each call replaces them for every instance,
        // including a dialog that is already showing.
        totalCount = excuteCount;
        finishCallback = callback;
        // Held only in memory and read once in onCreateView, so it must be set before the view is
        // created.
        instance.cancellable = updateCancellable;

        return instance;
    }

    public void addPlayedCount() {
        playedCount++;
    }

    /**
     * Dismisses the dialog and notifies completion after a short delay.
     */
    public void completeProgress() {
        // Runs on the main looper after 1000 ms. Unlike failure, completion leaves the bar and
        // title as they are.
        handler.postDelayed(this::notifyComplete, 1000);
    }

    /**
     * Resets, dismisses the dialog and notifies failure after a short delay.
     */
    public void failedProgress() {
        handler.postDelayed(this::notifyFailed, 1000);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Has to run before the dialog content is set, which is why it is in onCreateDialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_progress_with_value,
                container, false);
        progressBar = root.findViewById(R.id.progress_with_value);
        // With a max of 100, the value passed to progressUpdate is a percentage.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        titleView = root.findViewById(R.id.tv_doing_update);
        percentageView = root.findViewById(R.id.tv_progress_percentage);
        cancelButton = root.findViewById(R.id.progress_btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);
        cancelButton.setVisibility(cancellable ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        // A completion or failure still pending must not reach a dialog that is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void progressUpdate(int value) {
        // Null until onCreateView, so updates sent before the view exists are dropped.
        if (progressBar != null) {
            progressBar.setProgress(value);
            // Shows the 1-based number of the item in progress. For example, playedCount 2 and
            // totalCount 5 pass "3" and "5".
            titleView.setText(String.format(getResources().getString(R.string.download_progress_default_title_format), String.valueOf(playedCount + 1), String.valueOf(totalCount)));
            percentageView.setText(value + "%");
        }
    }

    public interface OnProgressFinishCallback {
        void onComplete();

        void onFail();

        void onCanceled();
    }
}
