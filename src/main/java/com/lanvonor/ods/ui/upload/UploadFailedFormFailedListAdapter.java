/*
 * Shows one RecyclerView row per retry-failed task, with business number, store name, an
 * individual-or-corporate label and an error text, on alternating odd and even row backgrounds.
 * Items live in the adapter's own list, which updateRetryFailedListItems replaces as a whole.
 */
package com.lanvonor.ods.ui.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;

import java.util.ArrayList;
import java.util.List;

public class UploadFailedFormFailedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list filled by copying, so later changes to the caller's list are not shown
     * until the next update call.
     */
    private List<TaskRetryItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only the inner ViewHolder type.
        TaskRetryItem item = items.get(position);
        ((ViewHolder) holder).bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_retry_failed_task_list_row, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View rowView;

        private TextView bizManTypeView;
        private TextView bizNumView;
        private TextView storeNameView;
        private TextView errMsgView;

        public ViewHolder(View v) {
            super(v);

            rowView = v;

            bizNumView = v.findViewById(R.id.tv_biz_no);
            storeNameView = v.findViewById(R.id.tv_store_name);
            errMsgView = v.findViewById(R.id.tv_err_msg);
            bizManTypeView = v.findViewById(R.id.tv_biz_man_type);
        }

        public void bind(TaskRetryItem taskRetryItem) {
            bizNumView.setText(taskRetryItem.getBizNum());
            storeNameView.setText(taskRetryItem.getBizName());
            // The error text is the same fixed string on every row; it is not read from the item.
            errMsgView.setText("각 Err Msg");

            if (taskRetryItem.isCorp()) {
                bizManTypeView.setText(R.string.corp);
            } else {
                bizManTypeView.setText(R.string.individual);
            }

            // Rows are counted from 1: adapter position 0 gives 1 and the odd background, and
            // position 1 gives 2 and the even background.
            int curPos = this.getAdapterPosition() + 1;
            if (curPos % 2 == 1) {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_odd_background);
            } else {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_even_background);
            }
        }
    }

    /**
     * Clears the list, copies in the new one and redraws every row with notifyDataSetChanged,
     * since no per-item diff is computed.
     */
    public void updateRetryFailedListItems(List<TaskRetryItem> retryFailedTaskItemList) {
        items.clear();
        items.addAll(retryFailedTaskItemList);
        notifyDataSetChanged();
    }
}
