/*
 * Shows completed tasks in a RecyclerView. updateRecordListItems replaces the adapter's own list
 * and redraws it, and the view holder fills each row from a TaskDoneItem. The taskStatus passed to
 * the constructor decides whether each row shows a resend-email area. Its button reports the row's
 * task id through OnResendEmailClicked. Rows alternate between odd and even backgrounds by adapter
 * position.
 */
package com.lanvonor.ods.ui.main.task.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.task.data.TaskDoneItem;
import com.lanvonor.ods.ui.main.task.data.TaskFilter;
import com.lanvonor.ods.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TaskDoneItem> items;
    private OnResendEmailClicked listener;

    /**
     * When this equals TaskFilter.JUDGE ("J"), every row shows the resend area; any other value
     * hides it.
     */
    private String taskStatus;

    public interface OnResendEmailClicked {
        void onResendEmailClicked(String taskId);
    }

    /**
     * The listener is stored without a null check, and the resend click calls it directly.
     */
    public TaskDoneListAdapter(String taaskStatus, OnResendEmailClicked listener) {
        items = new ArrayList<>();
        this.taskStatus = taaskStatus;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskDoneItem item = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates TaskDoneViewHolder.
        TaskDoneViewHolder taskDoneViewHolder = (TaskDoneViewHolder) holder;
        taskDoneViewHolder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_task_list_row, parent, false);
        return new TaskDoneViewHolder(itemView);
    }

    /**
     * Copies the given elements into the existing list instead of keeping the caller's list, so
     * later changes to the caller's list do not reach the adapter.
     */
    public void updateRecordListItems(List<TaskDoneItem> recordListItems) {
        items.clear();
        items.addAll(recordListItems);
        notifyDataSetChanged();
    }

    class TaskDoneViewHolder extends RecyclerView.ViewHolder {

        private View rowView; // even , odd 전체 뷰
        private TextView tvBizNum;
        private TextView tvStoreName;
        private TextView tvServiceName;
        private TextView tvDate;
        private TextView tvBizManType;
        private Button btnResend;
        private ViewGroup lyResendEmail;

        public TaskDoneViewHolder(View v) {
            super(v);
            rowView = v;
            tvBizNum = v.findViewById(R.id.tv_biz_no);
            tvStoreName = v.findViewById(R.id.tv_store_name);
            tvServiceName = v.findViewById(R.id.tv_service_name);
            tvDate = v.findViewById(R.id.tv_date);
            tvBizManType = v.findViewById(R.id.tv_biz_man_type);
            btnResend = v.findViewById(R.id.btn_resend);
            lyResendEmail = v.findViewById(R.id.ly_resend_email);
        }

        /**
         * Passes only the task id, so the listener has to look up any other row data itself.
         */
        private void onResendClick(TaskDoneItem taskDoneItem, View v) {
            listener.onResendEmailClicked(taskDoneItem.getTaskId());
        }

        public void bind(TaskDoneItem TaskDoneItem) {

            tvBizNum.setText(TaskDoneItem.getBizNum());
            tvStoreName.setText(TaskDoneItem.getBizName());
            tvServiceName.setText(TaskDoneItem.getServiceNm());

            if ( TaskDoneItem.isCorp()) {
                tvBizManType.setText(R.string.corp);
            } else {
                tvBizManType.setText(R.string.individual);
            }

            // A non-empty date is read as epoch milliseconds. For example, "1700000000000" is
            // formatted as "yyyy-MM-dd HH:mm" in whatever zone DateUtils uses. An empty or null
            // date clears the text so that a recycled view does not keep the previous row's date.
            if (!TextUtils.isEmpty(TaskDoneItem.getDate())) {
                String dateFormat = "yyyy-MM-dd HH:mm";
                String date = DateUtils.timeMillisToString(dateFormat, Long.parseLong(TaskDoneItem.getDate()));
                tvDate.setText(date);
            } else {
                tvDate.setText("");
            }

            // 홀수 짝수 배경 구분 1,3,5/  2,4,6
            if ((getAdapterPosition()+1) % 2 == 1) {
                // Adapter positions start at 0, so position 0 gives (0+1)%2 = 1 and the odd
                // background, and position 1 gives 0 and the even background.
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_odd_background);
            } else {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_even_background);
            }

            // Visibility is set in both branches because a recycled row may carry either state
            // from the item it showed before.
            if (TextUtils.equals(TaskDoneListAdapter.this.taskStatus, TaskFilter.JUDGE))
                lyResendEmail.setVisibility(View.VISIBLE);
            else
                lyResendEmail.setVisibility(View.GONE);

            // The listener is replaced on every bind, so the click sends the task id of the item
            // currently in this row, not of an item the view showed earlier.
            btnResend.setOnClickListener(view -> onResendClick(TaskDoneItem, view));
        }

    }
}
