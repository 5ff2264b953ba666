/*
 * Shows a fixed number of rows, each a small form for registering one device either by typed
 * serial number or as a POS, with a radio group choosing which sub-layout is visible. Rows keep no
 * data in the adapter: clicks go out through the OnBtnRegistClick callback with the row's adapter
 * position, and the host later uses that position to find the row again and show the result.
 */
package com.lanvonor.ods.ui.upload;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;

class RegiTerminalRvAdapter extends RecyclerView.Adapter<RegiTerminalRvAdapter.RegiTerminalViewHolder> {

    /**
     * Callback to the host: onRequestRegister receives one of the TYPE_ constants, the serial text
     * and the adapter position of the clicked row; showtAlertMsg receives a string resource id and
     * an action that may be null.
     */
    public interface OnBtnRegistClick {
        void onRequestRegister(String registType, String serialNum, int position);
        void showtAlertMsg(int resid, AlertDialog.AlertDialogAction action);
    }

    public static final String TYPE_TERMINAL = "TYPE_TERMINAL";
    public static final String TYPE_POS = "TYPE_POS";

    private Context context;
    private OnBtnRegistClick onBtnRegistClick;
    /**
     * Set once in the constructor; no method changes it or notifies the adapter, so the list
     * length stays the same for the adapter's lifetime.
     */
    private int rowCount;

    public RegiTerminalRvAdapter(Context context, OnBtnRegistClick onBtnRegistClick, int rowCount) {
        this.context = context;
        this.onBtnRegistClick = onBtnRegistClick;
        this.rowCount= rowCount;
    }

    @Override
    @NonNull
    public RegiTerminalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_regist_terminal, parent, false);
        RegiTerminalViewHolder viewHolder = new RegiTerminalViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RegiTerminalViewHolder viewHolder, int position) {
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return rowCount;
    }

    public class RegiTerminalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RadioGroup registTypeGroup;
        public RadioButton rbTerminal;
        public RadioButton rbPos;

        private ViewGroup terminalLayout;
        private ViewGroup posLayout;
        public Button btnCaseTerminal;
        public Button btnCasePOS;

        public EditText etInputSerial;
        public TextView tvTidResult;

        public RegiTerminalViewHolder(@NonNull View itemView) {
            super(itemView);
            registTypeGroup = itemView.findViewById(R.id.rg_regist_type);
            rbTerminal = itemView.findViewById(R.id.rb_terminal);
            rbPos = itemView.findViewById(R.id.rb_pos);

            terminalLayout = itemView.findViewById(R.id.ly_terminal);
            posLayout = itemView.findViewById(R.id.ly_pos);
            btnCaseTerminal = itemView.findViewById(R.id.btn_input_serial_and_regist);
            btnCasePOS = itemView.findViewById(R.id.btn_get_tid_and_regist);

            etInputSerial = itemView.findViewById(R.id.et_input_serial);
            tvTidResult = itemView.findViewById(R.id.tv_tid_result);
        }

        /**
         * position is not used; each bind only reattaches the same listeners, so a recycled holder
         * keeps whatever text, radio choice and enabled state its views already had.
         */
        public void bindData(int position) {
            btnCaseTerminal.setOnClickListener(this);
            btnCasePOS.setOnClickListener(this);
            registTypeGroup.setOnCheckedChangeListener((group, checkedId) -> updateLayoutVisibility(group, checkedId));
        }

        /**
         * Only the two known ids switch layouts; any other checked id, including -1 when the group
         * is cleared, leaves both visibilities unchanged.
         */
        private void updateLayoutVisibility(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_terminal) {
                posLayout.setVisibility(View.GONE);
                terminalLayout.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.rb_pos) {
                posLayout.setVisibility(View.VISIBLE);
                terminalLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_input_serial_and_regist) {
                // The serial is trimmed first, so input made only of spaces counts as empty and
                // shows the alert, with no action, instead of sending a request.
                String serialNum = etInputSerial.getText().toString().trim();
                if (TextUtils.isEmpty(serialNum)) {
                    onBtnRegistClick.showtAlertMsg(R.string.alert_err_serial_empty, null);
                    return;
                }
                onBtnRegistClick.onRequestRegister(TYPE_TERMINAL, serialNum, getAdapterPosition());
            } else if (v.getId() == R.id.btn_get_tid_and_regist) {
                // The POS button sends the fixed text "pos" as the serial instead of any value
                // read from the row.
                onBtnRegistClick.onRequestRegister(TYPE_POS, "pos", getAdapterPosition());
            }
        }
    }
}
