/*
 * Lists temporarily saved tasks. updateRecordListItems replaces the rows, and each bind fills a
 * view holder from a TaskTmpItem. Clicks are passed on by position to an optional OnItemClick
 * listener, and the host can map that position back to data with getItem. The service label
 * depends on whether workConfigId is 9. Rows alternate between odd and even backgrounds by adapter
 * position.
 */
package com.lanvonor.ods.ui.main.task.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.task.data.TaskTmpItem;
import com.lanvonor.ods.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskTmpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<TaskTmpItem> items;
    /**
     * This stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private OnItemClick listener;

    public TaskTmpListAdapter() {
        items = new ArrayList<>();
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    private void onItemClicked(int position, View v) {
        if (listener != null)
            listener.onItemClick(position);
    }

    /**
     * Returns null instead of throwing when the position is out of range. With three items, -1 and
     * 3 both give null, and 0 to 2 give the items.
     */
    public TaskTmpItem getItem(int position) {
        return items !=null && position >= 0 && position < items.size()
                ? items.get(position)
                : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskTmpItem item = items.get(position);
        TaskTmpViewHolder taskTmpViewHolder = (TaskTmpViewHolder) holder;
        taskTmpViewHolder.bind(item);
        // The lambda captures the position at bind time. updateRecordListItems rebinds every row
        // through notifyDataSetChanged, so the reported position matches the current list after
        // each update.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_task_tmp_list_row, parent, false);
        return new TaskTmpViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not shown.
     */
    public void updateRecordListItems(List<TaskTmpItem> recordListItems) {
        items.clear();
        items.addAll(recordListItems);
        notifyDataSetChanged();
    }

    class TaskTmpViewHolder extends RecyclerView.ViewHolder {

        private View rowView; // even , odd 전체 뷰
        private TextView tvBizNum, tvStoreName, tvServiceName, tvBizManType, tvDate;

        public TaskTmpViewHolder(View v) {
            super(v);
            rowView = v;
            tvBizNum = v.findViewById(R.id.tv_biz_no);
            tvStoreName = v.findViewById(R.id.tv_store_name);
            tvServiceName = v.findViewById(R.id.tv_service_name);
            tvBizManType = v.findViewById(R.id.tv_biz_man_type);
            tvDate = v.findViewById(R.id.tv_date);

            // 홀수 짝수 배경 구분 1,3,5/  2,4,6
            if ((getAdapterPosition()+1) % 2 == 1) {
                v.setBackgroundResource(R.drawable.selector_task_list_item_odd_background);
            } else {
                // An unbound holder reports NO_POSITION (-1), so (-1+1)%2 is 0 and construction
                // always ends in this branch. bind then sets the background from the real
                // position.
                v.setBackgroundResource(R.drawable.selector_task_list_item_even_background);
            }
        }

        public void bind(TaskTmpItem taskTmpItem) {

            tvBizNum.setText(taskTmpItem.getBizNum());
            tvStoreName.setText(taskTmpItem.getBizName());

            // The comparison ignores case, so "i" and "c" also match. A null or any other value
            // leaves whatever label the recycled view already shows.
            if ("I".equalsIgnoreCase(taskTmpItem.getBizPlaceType())) {
                tvBizManType.setText(R.string.individual);
            } else if ("C".equalsIgnoreCase(taskTmpItem.getBizPlaceType())){
                tvBizManType.setText(R.string.corp);
            }

            // work config 9 is the install service
            if (taskTmpItem.getWorkConfigId() == 9)
                tvServiceName.setText(R.string.task_list_service_install);
            else
                tvServiceName.setText(R.string.task_list_service_application);

            // A null date leaves the view's text untouched, so a recycled row can still show the
            // date of the item it held before.
            if (taskTmpItem.getDate() != null) {
                String dateFormat = "yyyy-MM-dd HH:mm";
                String date = DateUtils.dateToString(dateFormat, taskTmpItem.getDate());
                tvDate.setText(date);
            }

            // 홀수 짝수 배경 구분 1,3,5/  2,4,6
            if ((getAdapterPosition()+1) % 2 == 1) {
                // Position 0 gives (0+1)%2 = 1 and the odd background. This call replaces the
                // placeholder background that the constructor set.
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_odd_background);
            } else {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_even_background);
            }
        }

    }
}
