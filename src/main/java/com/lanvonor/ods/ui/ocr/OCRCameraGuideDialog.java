/*
 * Non-cancelable dialog that shows one of three guide layouts, chosen by the document-type string
 * in its arguments. It closes either through the close button or automatically 5000 ms after its
 * view is created. Only the button path stores the "do not show again" checkbox under a key built
 * from the document type and calls OCRCameraGuideDialogAction. The timer and its single dismiss
 * task belong to each dialog instance.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanvonor.ods.R;
import com.lanvonor.ods.utils.CommonPreference;

import java.util.Timer;
import java.util.TimerTask;

public class OCRCameraGuideDialog extends DialogFragment {

    public static final String TAG = OCRCameraGuideDialog.class.getName();

    private static final String ARG_IMG_DOC_TYPE = "arg_img_doc_type";

    private Timer timer = new Timer();

    private TextView titleView;

    private Button closeButton;

    private CheckBox doNotShowAgainCheckBox;

    private View idCardGuideView;

    private View sealGuideView;

    private View docGuideView;

    private ImageView docImageView;

    private TextView docDescView;

    private String imageDocType;

    /**
     * Kept only in a field, so it is null after the framework recreates the dialog; onCloseClicked
     * checks for that.
     */
    private OCRCameraGuideDialogAction action;

    /**
     * Runs on the Timer's own thread and posts the dismissal to the UI thread. The isVisible check skips dismissing a
     * dialog that is already gone. dismissAllowingStateLoss avoids failing if state was already
     * saved.
     */
    private TimerTask dismissTask = new TimerTask() {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isVisible()) {
                    dismissAllowingStateLoss();
                }
            });
        }
    };


    /**
     * The preference is written before the callback runs, so the callback can already read the new
     * value.
     */
    private void onCloseClicked() {
        savePreference(doNotShowAgainCheckBox.isChecked());
        if (action != null) {
            action.onClose();
        }
        dismissAllowingStateLoss();
    }

    /**
     * The type is compared against four literal codes, with the literal on the left so a null type
     * falls to the else branch. Two codes use the document layout with changed text and image, one
     * uses the ID-card layout, and one uses the seal layout with its own title. Any other value
     * shows the document layout with its default contents.
     */
    private void showGuide() {
        if ("00030004".equals(imageDocType)) {
            idCardGuideView.setVisibility(View.VISIBLE);
        }
        else if ("00030003".equals(imageDocType)) {
            sealGuideView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.camera_guide_title_seal);
        }
        else if ("00010001".equals(imageDocType)) {
            docGuideView.setVisibility(View.VISIBLE);
            docDescView.setText(R.string.camera_guide_bizReg_desc);
        }
        else if ("00020001".equals(imageDocType)) {
            docGuideView.setVisibility(View.VISIBLE);
            docImageView.setImageResource(R.drawable.img_capturetip_04);
            docDescView.setText(R.string.camera_guide_bankbook_desc);
        }
        else {
            docGuideView.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View v) {
        onCloseClicked();
    }

    private void savePreference(boolean doNotShowAgain) {
        // For type "00010001" the key is "pref_show_ocr_guide_00010001", so each document type
        // keeps its own setting.
        String key = "pref_show_ocr_guide_" + imageDocType;
        CommonPreference.setPreferenceBoolean(getContext(), key, doNotShowAgain);
    }

    public static OCRCameraGuideDialog newInstance(String imageDocType, OCRCameraGuideDialogAction action) {

        OCRCameraGuideDialog dialog = new OCRCameraGuideDialog();
        // Back press and outside touches cannot close the dialog, leaving the button and the timer
        // as the only ways out.
        dialog.setCancelable(false);
        dialog.action = action;

        Bundle args = new Bundle();
        args.putString(ARG_IMG_DOC_TYPE, imageDocType);
        dialog.setArguments(args);

        return dialog;
    }

    public OCRCameraGuideDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before content is attached, which is why it is called on the
        // dialog from super before the view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ocr_camera_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are set in newInstance and restored by the framework on recreation, so the
        // type is read from them rather than from a field.
        imageDocType = getArguments().getString(ARG_IMG_DOC_TYPE);

        titleView = view.findViewById(R.id.tv_ocr_camera_guide_title);

        closeButton = view.findViewById(R.id.btn_ocr_camera_guide_close);
        doNotShowAgainCheckBox = view.findViewById(R.id.cb_ocr_camera_guide_doNotShowAgain);

        idCardGuideView = view.findViewById(R.id.ly_idcard_guide);
        sealGuideView = view.findViewById(R.id.ly_seal_guide);
        docGuideView = view.findViewById(R.id.ly_doc_guide);

        docImageView = view.findViewById(R.id.iv_ocr_camera_guide_doc_img);
        docDescView = view.findViewById(R.id.tv_ocr_camera_guide_doc_desc);

        showGuide();
        // If the timer closes the dialog, savePreference and the action callback are skipped, so
        // the checkbox state is not stored.
        timer.schedule(dismissTask, 5000);
    }

    /**
     * Called only when the user presses close, not when the timer dismisses the dialog.
     */
    public interface OCRCameraGuideDialogAction {
        void onClose();
    }
}
