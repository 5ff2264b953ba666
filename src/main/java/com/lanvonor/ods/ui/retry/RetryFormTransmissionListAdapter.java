/*
 * Lists the failed retry items as rows showing the business number, store name, error message and
 * corporate-or-individual type. Rows alternate between odd and even backgrounds by their position.
 * The owning dialog feeds in a new list through updateRetryFailedListItems after each run.
 */
package com.lanvonor.ods.ui.retry;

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

public class RetryFormTransmissionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. Its contents are copied in, so later changes to the caller's list do
     * not affect the rows until the next update.
     */
    private List<TaskRetryItem> retryItems;

    /**
     * class 초기화
     */
    public RetryFormTransmissionListAdapter() {
        retryItems = new ArrayList<>();
    }

    /**
     * 리스트 itemCount 반환
     */
    @Override
    public int getItemCount() {
        return retryItems.size();
    }

    /**
     * View Holder 연결
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder cast is valid because onCreateViewHolder creates only RetryItemViewHolder,
        // whatever the view type.
        TaskRetryItem retryItem = retryItems.get(position);
        ((RetryItemViewHolder)holder).bindItem(retryItem);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_retry_failed_task_list_row, parent, false);
        return new RetryItemViewHolder(rowView);
    }

    /**
     * itemList 재설정
     */
    public void updateRetryFailedListItems(List<TaskRetryItem> retryFailedTaskItemList) {
        // The old rows are cleared and the new ones copied in; an empty argument leaves the list
        // with no rows.
        retryItems.clear();
        retryItems.addAll(retryFailedTaskItemList);
        // Rebinds every row, which also recomputes the alternating backgrounds for the new
        // positions.
        notifyDataSetChanged();
    }

    /**
     * An inner (non-static) class that inflates one failed-item row and fills it from a
     * TaskRetryItem.
     */
    class RetryItemViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        private TextView bizNumText;
        private TextView storeNameText;
        private TextView errorMsgText;
        private TextView bizManTypeText;


        /**
         * itemView 초기화
         */
        public RetryItemViewHolder(View v) {
            super(v);
            rowView = v;
            bizNumText = v.findViewById(R.id.tv_biz_no);
            storeNameText = v.findViewById(R.id.tv_store_name);
            errorMsgText = v.findViewById(R.id.tv_err_msg);
            bizManTypeText = v.findViewById(R.id.tv_biz_man_type);
        }

        /**
         * 재전송 접수에 해당하는 리스트 설정
         * 사업자번호, 매장명, 에러메시지, 사업유형 텍스트 설정
         * odd, even row별 배경설정
         */
        public void bindItem(TaskRetryItem taskRetryItem){

            bizNumText.setText(taskRetryItem.getBizNum());
            storeNameText.setText(taskRetryItem.getBizName());
            errorMsgText.setText(taskRetryItem.getErrorMsg());

            // isCorp chooses between the two type labels; there is no third case.
            if(taskRetryItem.isCorp()){
                bizManTypeText.setText(R.string.corp);
            }else{
                bizManTypeText.setText(R.string.individual);
            }
            // The position is one-based here. Position 0 gives (0+1)%2 == 1, so the odd
            // background; position 1 gives 0, so the even one. NO_POSITION (-1) also gives 0 and
            // gets the even background.
            if (((getAdapterPosition() + 1) % 2) == 1) {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_odd_background);
            } else {
                rowView.setBackgroundResource(R.drawable.selector_task_list_item_even_background);
            }

        }


    }
}
