/*
 * Shows a full-screen list for picking one text option and reports the pick to a
 * SelectTextItemListener. show replaces any open dialog and stores data and listener. bindViews
 * then fills a TextItemAdapter with the default string as an optional first row, followed by the
 * options. Tapping a row dismisses the dialog and reports the row text, or an empty string when
 * the row is that default header. The close button, or an outside tap when
 * CANCELED_ON_TOUCH_OUTSIDE is on, dismisses and calls onCancel.
 */
package com.ml.inputmethod.dialog.etc;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.TextSelectInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.event.SelectTextItemListener;

import java.util.ArrayList;
import java.util.List;

public class SelectTextItemDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = SelectTextItemDialog.class.getCanonicalName();
    private static SelectTextItemDialog instance;

    private Dialog dialog;

    private TextSelectInputData data;
    private SelectTextItemListener listener;

    private Button closeButton;
    private TextView promptView;
    private ListView listView;
    private TextItemAdapter adapter;

    /**
     * Reads data, so show must assign it first. setHeader comes before setOptions because
     * setOptions decides whether to insert the header row when it builds the list.
     */
    private void bindViews() {
        View root = dialog.findViewById(R.id.select_text_item_dialog_root);
        View titleLayout = dialog.findViewById(R.id.slide_dialog_title_bar);
        closeButton = dialog.findViewById(R.id.select_text_item_dialog_btn_close);
        listView = dialog.findViewById(R.id.select_text_item_dialog_list);
        promptView = dialog.findViewById(R.id.select_text_item_dialog_prompt);

        closeButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        adapter = new TextItemAdapter(dialog.getContext());
        adapter.setHeader(data.getDefaultString());
        adapter.setOptions(data.getOptionList());
        listView.setAdapter(adapter);

        // Root touches count as outside taps: on ACTION_UP the close button is clicked, which
        // takes the same dismiss and onCancel path. The title bar consumes its own touches, so
        // taps on it never close the list.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (InputMethodConstants.CANCELED_ON_TOUCH_OUTSIDE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (closeButton != null) {
                            closeButton.performClick();
                        }
                    }
                }
                return true;
            }
        });

        titleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public static SelectTextItemDialog getInstance() {
        if (instance == null) {
            instance = new SelectTextItemDialog();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // Clearing the reference after dismiss keeps isShowing false until the next show.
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
        int id = v.getId();
        if (id == R.id.select_text_item_dialog_btn_close) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the callback. The item is read from the adapter, which still holds its
        // list after the dialog closes.
        dismiss();
        if(listener != null) {
            String item = adapter.getItem(position);
            // Row 0 maps to an empty string only when a non-empty default string exists and
            // matches the row text. With default "Select" and options [A, B], tapping row 0
            // reports "" and row 1 reports "A". With no default, row 0 is a real option and is
            // reported as is.
            if(position == 0) {
                String defaultString = data.getDefaultString();
                if(!TextUtils.isEmpty(defaultString) && item.equals(defaultString)) {
                    listener.onSelectTextItem("");
                    return;
                }
            }
            listener.onSelectTextItem(item);
        }
    }

    public void show(Context context, TextSelectInputData data, SelectTextItemListener listener) {
        // Only context is checked. data must not be null because its description and options are
        // read below.
        if(context == null) {
            Log.e(TAG, "popupData is null");
            return;
        }

        dismiss();
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.paperless_layout_select_text_item);

        this.listener = listener;
        this.data = data;

        bindViews();
        // The prompt keeps its layout text when the description is null or empty.
        String prompt = data.getFieldDescription();
        if(!TextUtils.isEmpty(prompt)) {
            promptView.setText(prompt);
        }

        dialog.show();
    }

    private class TextItemAdapter extends BaseAdapter {
        private Context context;
        private String header;
        private List<String> items;

        public TextItemAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        /**
         * Rebuilds the list from scratch on each call and uses the header as set at that moment. A
         * null option list makes addAll throw.
         */
        public void setOptions(List<String> items) {
            this.items.clear();
            if (!TextUtils.isEmpty(header)) {
                this.items.add(0, header);
            }
            this.items.addAll(items);
        }

        @Override
        public String getItem(int position) {
            if (items == null) {
                return "";
            }
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row 0 uses the CC666666 color resource and the other rows black, so a header row
            // stands apart. Without a header, the first option gets that color too.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView tvItem = convertView.findViewById(android.R.id.text1);
            tvItem.setText(getItem(position));
            tvItem.setSingleLine(false);
            tvItem.setTextColor(position == 0 ? context.getResources().getColor(R.color.CC666666) : context.getResources().getColor(android.R.color.black));

            return convertView;
        }
    }
}
