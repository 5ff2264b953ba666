/*
 * Lets the user choose between a signature and a seal and reports the choice to a
 * SelectSignSealListener. show first closes any open dialog. If the data already fixes the type as
 * SIGN or SEAL and a listener is given, it calls that listener method at once and shows nothing.
 * Otherwise it opens a full-screen, non-cancelable dialog with a transparent background. Its seal,
 * sign and cancel buttons all go to onClick, which dismisses and then calls onSelectSeal,
 * onSelectSign or onCancel.
 */
package com.ml.inputmethod.dialog.etc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ml.inputmethod.R;
import com.ml.inputmethod.data.SelectSignSealData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.event.SelectSignSealListener;

public class SelectSignSealDialog extends BaseDialog implements View.OnClickListener {

    private static SelectSignSealDialog instance;

    private Dialog dialog;

    private SelectSignSealListener listener;

    private TextView titleView;
    private Button selectSealButton, selectSignButton, cancelButton;

    private void bindViews() {
        View root = dialog.findViewById(R.id.select_seal_sign_popup_root);

        titleView = dialog.findViewById(R.id.tv_dim_title);
        selectSealButton = dialog.findViewById(R.id.btn_select_seal);
        selectSignButton = dialog.findViewById(R.id.btn_select_sign);
        cancelButton = dialog.findViewById(R.id.select_seal_sign_popup_cancel);

        selectSealButton.setOnClickListener(this);
        selectSignButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    public static SelectSignSealDialog getInstance() {
        if(instance == null) {
            instance = new SelectSignSealDialog();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // Clearing the reference after dismiss makes isShowing false and lets show build a fresh
        // dialog next time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
	public void onClick(View v) {
        // The dialog is closed before the callback, so a listener may open another dialog from it.
        // Without a listener, a tap only closes the dialog.
        dismiss();

        if(listener == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_select_sign) {
            listener.onSelectSign();
        } else if (id == R.id.btn_select_seal) {
            listener.onSelectSeal();
        } else if (id == R.id.select_seal_sign_popup_cancel) {
            listener.onCancel();
        }
    }


    public void show(Context context, SelectSignSealData data, SelectSignSealListener listener) {
        if(context == null) {
            return;
        }

        dismiss();
        // data must not be null. A preset type with a null listener falls through, and the dialog
        // is shown anyway.
        if(data.getSelectType() == SelectSignSealData.SelectType.SIGN) {
            if(listener != null) {
                listener.onSelectSign();
                return;
            }
        } else if(data.getSelectType() == SelectSignSealData.SelectType.SEAL) {
            if(listener != null) {
                listener.onSelectSeal();
                return;
            }
        }

        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.paperless_layout_select_sign_seal);

        // The listener is stored only on the path that shows the dialog; the shortcut calls above
        // use the argument directly.
        this.listener = listener;

        bindViews();

        dialog.show();
    }
}
