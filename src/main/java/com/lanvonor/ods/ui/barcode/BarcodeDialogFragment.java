/*
 * Shows a dialog whose editable field is filled from the view model's origin value, and writes the
 * edited text back through setBarcode when the user confirms; cancel closes the dialog without
 * writing anything. The view model is scoped to this fragment, so the origin and barcode values
 * last only as long as this dialog instance.
 */
package com.lanvonor.ods.ui.barcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.R;

/**
 * 인식된 바코드 값(읽지 못했으면 빈 값)을 보여주고 고치게 한 뒤, 확인을 누르면 BarcodeDialogViewModel 의 barcode 로 넘긴다.
 */
public class BarcodeDialogFragment extends DialogFragment {

    public static final String TAG = BarcodeDialogFragment.class.getName();

    private BarcodeDialogViewModel viewModel;
    private EditText barcodeEdit;

    public static BarcodeDialogFragment newInstance() {
        return new BarcodeDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_barcode, container, false);
        barcodeEdit = root.findViewById(R.id.et_barcode);
        root.findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
        root.findViewById(R.id.btn_confirm).setOnClickListener(view -> onConfirm());

        // The view model is fetched only after the views exist, because the observer below writes
        // into barcodeEdit and the unreadable notice. Each origin emission overwrites whatever the
        // user has already typed.
        viewModel = new ViewModelProvider(this).get(BarcodeDialogViewModel.class);
        View unreadable = root.findViewById(R.id.tv_barcode_unreadable);
        viewModel.getOrigin().observe(getViewLifecycleOwner(), origin -> {
            barcodeEdit.setText(origin);
            // 인식된 값이 없으면 직접 입력하도록 안내한다.
            unreadable.setVisibility(TextUtils.isEmpty(origin) ? View.VISIBLE : View.GONE);
        });
        return root;
    }

    private void onConfirm() {
        // An emptied field is passed on as an empty string, and the dialog closes only after the
        // value has been handed over.
        viewModel.setBarcode(barcodeEdit.getText().toString());
        dismiss();
    }
}
