/*
 * Binds notice items to rows that show only the title and the registration date. Each new row's
 * height is set to a quarter of the RecyclerView's height at the moment the row is created, so
 * four rows fill the list. The item list is the caller's own list: updateRecordListItem empties
 * and refills it in place and then redraws all rows.
 */
package com.lanvonor.ods.ui.main.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.notice.data.NoticeItem;

import java.util.List;

public class NoticeRvApdater extends
        RecyclerView.Adapter<NoticeRvApdater.NoticeViewHolder> {
    /**
     * Held by reference, not copied, so it must be mutable because updateRecordListItem clears it
     * and adds to it.
     */
    private List<NoticeItem> items;
    private int itemLayout;
    private Context context;

    public interface ItemClick {
        void onClick(View view, int position);
    }

    private ItemClick itemClickListener;

    public NoticeRvApdater(Context context, List<NoticeItem> items,
                           int itemLayout) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClick(ItemClick onItemClick) {
        this.itemClickListener = onItemClick;
    }

    /**
     * Clears and then copies, so passing null throws after the rows are already emptied, and every
     * visible row is rebound afterwards.
     */
    public void updateRecordListItem(List<NoticeItem> NoticeItemList) {
        items.clear();
        items.addAll(NoticeItemList);
        notifyDataSetChanged();

    }

    private int lastAnimatedPosition;

    private void runEnterAnimation(View view, int position)  {

        if(position > lastAnimatedPosition || position == 0) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        final NoticeItem item = items.get(position);
        holder.mTvNoticeTitle.setText(item.getTitle());
        holder.mTvNoticeDate.setText(item.getRegDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without being attached, because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(itemLayout,
                parent, false);
       // Reads the parent's height when the row is created: an 800 px list gives 200 px rows. A
       // parent that has not been laid out yet reports 0, which gives rows of zero height.
       int height = parent.getHeight() / 4;
        // Replaces the layout params from inflation, so the item layout's own width and height are
        // ignored for these rows.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        return new NoticeViewHolder(view);
    }

    /**
     * Looks up the title and date views once per row, for reuse on each bind.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvNoticeTitle;
        public TextView mTvNoticeDate;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            mTvNoticeTitle = itemView.findViewById(R.id.tv_notice_title);
            mTvNoticeDate =  itemView.findViewById(R.id.tv_notice_date);

        }
    }
}
