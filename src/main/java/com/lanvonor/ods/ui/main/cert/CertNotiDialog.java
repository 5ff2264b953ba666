/*
 * Shows a list of certificate notifications in a dialog without a title bar, placed at the right
 * edge and centred vertically. newInstance packs the items into the arguments bundle. After the
 * view is created, the list is read back and handed to CertiNotiRvAdapter, and a placeholder panel
 * appears when the list is empty. The close button dismisses the dialog, and setCancelable(true)
 * also lets the back press dismiss it.
 */
package com.lanvonor.ods.ui.main.cert;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;

import java.util.ArrayList;

public class CertNotiDialog extends DialogFragment {
    protected static final String ARG_CERT_NOTI_ITEM_LIST = "arg_cert_noti_item_list";

    public final static String TAG = CertNotiDialog.class.getName();

    private int reservedCount;
    private Button closeButton;
    private RecyclerView recyclerView;
    private ArrayList<CertNotiItem> certNotiItems;
    private View emptyPanel;

    /**
     * Reads the list stored by newInstance, so the dialog is meant to be created through it.
     * onViewCreated calls this before bindViews, which needs the list.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        certNotiItems = arguments.getParcelableArrayList(ARG_CERT_NOTI_ITEM_LIST);
    }

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_cert_noti);
        closeButton = rootView.findViewById(R.id.btn_dialog_close);
        emptyPanel = rootView.findViewById(R.id.cert_noti_empty_panel);

        closeButton.setOnClickListener((view) -> {
            onCloseClicked(view);
        });

        // The adapter gets the application context and keeps a reference to this same list.
        CertiNotiRvAdapter adapter = new CertiNotiRvAdapter(getActivity().getApplicationContext(), certNotiItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);

        // Only the panel's visibility changes; the RecyclerView stays in place with no rows.
        if (certNotiItems.size() == 0) {
            emptyPanel.setVisibility(View.VISIBLE);
        } else {
            emptyPanel.setVisibility(View.GONE);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public static CertNotiDialog newInstance(ArrayList<CertNotiItem> itemList) {
        CertNotiDialog certNotiDialog = new CertNotiDialog();
        certNotiDialog.setCancelable(true);

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CERT_NOTI_ITEM_LIST, itemList);
        certNotiDialog.setArguments(args);

        return certNotiDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, so both window settings are
        // applied before inflating.
        getDialog().getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_cert_noti_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        bindViews(view);
    }
}
