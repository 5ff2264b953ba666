/*
 * A DialogFragment that shows the dialog_progress layout as an untitled, non-cancelable dialog on
 * a transparent window, with an optional line of text. newInstance stores the description id in
 * the fragment arguments, so the id is still there when the fragment is re-created. onCreateDialog
 * removes the title and background, and onCreateView reads the id back to fill or hide the text.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanvonor.ods.R;

/**
 * Non-cancelable spinner with an optional description (string id; not positive shows none).
 */
public class ProgressDialog extends DialogFragment {
    public static final String TAG = ProgressDialog.class.getName();
    private static final String ARG_DESC_STR_ID = "arg_desc_str_id";

    public static ProgressDialog newInstance(int descStrId) {
        ProgressDialog dialog = new ProgressDialog();
        // Neither back nor a touch outside closes it, so the owner must always dismiss it.
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putInt(ARG_DESC_STR_ID, descStrId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before any content is added, which requestFeature
        // requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_progress, container, false);
        TextView descView = root.findViewById(R.id.tv_desc);
        // A missing argument reads as -1, so it hides the text the same way as 0 or a negative id.
        int descStrId = getArguments().getInt(ARG_DESC_STR_ID, -1);
        if (descStrId > 0) {
            descView.setText(descStrId);
        } else {
            descView.setVisibility(View.GONE);
        }
        return root;
    }
}
