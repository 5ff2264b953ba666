/*
 * Lists failed tasks with a checkbox on each row so the user can choose which ones to retry. The
 * checked state lives on each TaskRetryItem. A row tap flips the checkbox, and every checkbox
 * change writes the flag back, counts all checked items and reports the total through
 * OnCheckBoxChangedCallback. Callers read the selection with getCheckedTaskRetryItemList and
 * isAllChecked, or set every row at once with setAllChecked.
 */
package com.lanvonor.ods.ui.main.task.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;
import com.lanvonor.ods.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskRetryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives the total number of checked items in the whole list after each change, not the
     * change for one row.
     */
    public interface OnCheckBoxChangedCallback {
        void onCheckBoxChanged(int checkedItemCount);
    }

    private OnCheckBoxChangedCallback callback;
    private List<TaskRetryItem> items;

    public TaskRetryListAdapter(OnCheckBoxChangedCallback listener) {
        items = new ArrayList<>();
        callback = listener;
    }

    /**
     * Builds a new list each time in adapter order. It holds the same item objects, so changing
     * them changes the adapter's rows.
     */
    public List<TaskRetryItem> getCheckedTaskRetryItemList() {

        List<TaskRetryItem> checkedItems = new ArrayList<>();

        for (TaskRetryItem item : this.items) {
            if (item.isChecked())
                checkedItems.add(item);
        }
        return checkedItems;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getRetryTaskItemListSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes a caller makes through it are not
     * followed by a redraw.
     */
    public List<TaskRetryItem> getTaskRetryItemList() {
        return items;
    }

    /**
     * An empty list returns true, because the loop finds no unchecked item, so zero rows count as
     * all checked.
     */
    public boolean isAllChecked() {

        if (items != null) {
            for (TaskRetryItem item : items) {
                if (!item.isChecked())
                    return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskRetryItem  item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates TaskRetryViewHolder.
        TaskRetryViewHolder taskDoneViewHolder = (TaskRetryViewHolder) holder;
        taskDoneViewHolder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_task_list_row, parent, false);
        return new TaskRetryViewHolder(itemView);
    }

    /**
     * Sets the flags directly without calling the callback. notifyDataSetChanged then rebinds the
     * visible rows, and a checkbox whose state changes during that rebind reports the new total
     * through onCheckChanged.
     */
    public void setAllChecked(boolean checked) {

        if (items != null) {
            for (TaskRetryItem item : items) {
                item.setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Checked flags come from the incoming items as they are. The callback is not called, so a
     * count the caller displays has to be refreshed separately.
     */
    public void updateRetryListItems(List<TaskRetryItem> recordListItems) {
        items.clear();
        items.addAll(recordListItems);
        notifyDataSetChanged();
    }

    class TaskRetryViewHolder extends RecyclerView.ViewHolder {

        private View rowView; // even , odd 전체 뷰
        private TextView tvBizNum;
        private TextView tvStoreName;
        private TextView tvServiceName;
        private TextView tvDate;
        private TextView tvBizManType;

        private CheckBox checkBox;

        public TaskRetryViewHolder(View v) {
            super(v);
            rowView = v;
            tvBizNum = v.findViewById(R.id.tv_biz_no);
            tvStoreName = v.findViewById(R.id.tv_store_name);
            tvServiceName = v.findViewById(R.id.tv_service_name);
            tvDate = v.findViewById(R.id.tv_date);
            tvBizManType = v.findViewById(R.id.tv_biz_man_type);
            checkBox = v.findViewById(R.id.cb_retry_check);
        }

        /**
         * Row and checkbox taps take the same path, because flipping the box fires the same change
         * listener that a direct tap fires.
         */
        private void toggleCheck(View v) {
            checkBox.setChecked(!checkBox.isChecked());
        }

        /**
         * Recounts over every item instead of adjusting a running total. For example, with three
         * items of which two are checked, unchecking one leaves one checked and reports 1.
         */
        private void onCheckChanged(TaskRetryItem taskRetryItem, CompoundButton buttonView, boolean isChecked) {
            taskRetryItem.setChecked(isChecked);

            int checkedItemCount = 0;
            for (TaskRetryItem item : items) {
                if (item.isChecked())
                    checkedItemCount++;
            }

            callback.onCheckBoxChanged(checkedItemCount);
        }

        public void bind(TaskRetryItem taskRetryItem) {

            rowView.setOnClickListener(v -> toggleCheck(v));
            tvBizNum.setText(taskRetryItem.getBizNum());
            tvStoreName.setText(taskRetryItem.getBizName());
            tvServiceName.setText(taskRetryItem.getServiceNm());

            if ( taskRetryItem.isCorp()) {
                tvBizManType.setText(R.string.corp);
            } else {
                tvBizManType.setText(R.string.individual);
            }

            if (!TextUtils.isEmpty(taskRetryItem.getDate())) {
                String dateFormat = "yyyy-MM-dd HH:mm";
                // The date is read as epoch milliseconds, and an empty or null value clears the
                // text so that a recycled view does not keep the previous row's date.
                String date = DateUtils.timeMillisToString(dateFormat, Long.parseLong(taskRetryItem.getDate()));
                tvDate.setText(date);
            } else {
                tvDate.setText("");
            }

            // Same alternation as the done list: position 0 makes (0+1)%2 equal to 1 and gets the
            // odd background.
            if ((getAdapterPosition()+1) % 2 == 1) {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_odd_background);
            } else {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_even_background);
            }

            // The listener is attached before setChecked. If a recycled box holds a different
            // state, the change then updates this item with the same value and reports the count.
            // With the order reversed, the previous item's listener would fire and copy this row's
            // state onto the previous item.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(taskRetryItem, buttonView, isChecked));
            checkBox.setChecked(taskRetryItem.isChecked());
            // The row layout is shared with TaskDoneListAdapter, so this adapter shows the
            // checkbox explicitly each time it binds.
            checkBox.setVisibility(View.VISIBLE);

        }

    }



}
