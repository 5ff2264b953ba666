/*
 * Binds notice items to rows inflated from a layout the caller supplies, showing the title, the
 * registration date and a "new" badge for recent notices. Tapping a row opens a web page with the
 * notice detail. The page path is the system or van notice path, chosen by the item's notice type.
 * The item list is the caller's own list: updateRecordListItem empties and refills it in place,
 * then redraws every row. ClickLocker holds back repeat taps for a second after each page is
 * opened.
 */
package com.lanvonor.ods.ui.main.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.main.notice.data.NoticeItem;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoticeRvAdater extends
        RecyclerView.Adapter<NoticeRvAdater.NoticeViewHolder> {
    /**
     * Held by reference, not copied, so it must be a mutable list because updateRecordListItem
     * calls clear and addAll on it.
     */
    private List<NoticeItem> items;
    private int itemLayout;
    private Context context;

    public interface ItemClick {
        void onClick(View view, int position);
    }

    private ItemClick itemClickListener;

    public NoticeRvAdater(Context context, List<NoticeItem> items,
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
     * Clears first and then copies, so a null argument throws after the old rows are already gone.
     */
    public void updateRecordListItem(List<NoticeItem> NoticeItemList) {
        items.clear();
        items.addAll(NoticeItemList);
        // A full data-set change, so every visible row is rebound and no per-item animation runs.
        notifyDataSetChanged();

    }

    private int lastAnimatedPosition;
    private void openNoticeDetail(final NoticeItem noticeItem, View view) {
        // While the lock is held, a tap does nothing at all; the lock is set only after a page has
        // actually been opened.
        if (!ClickLocker.isClickLocked()) {
            String url;
            // Type 0 selects the system detail path, and any other value selects the van path. The
            // board sequence is appended as the m query parameter.
            if(noticeItem.getNoticeType() == 0) {
                url = "/user/auth/sysNotice/detail?m="+noticeItem.getBoardSeq();
            } else {
                url = "/user/auth/vanNotice/detail?m="+noticeItem.getBoardSeq();
            }

            CommonUtils.goToWebViewActivity(context, url);
            ClickLocker.lockForWhile(1000);
        }
    }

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

        // Today's date as yyyyMMdd, for example 20240511. The registration date is given to
        // DateUtils with the pattern yy.MM.dd, so items are expected to hold dates such as
        // 24.05.10.
        String strCurDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int diffDay = DateUtils.getDiffOfDate(item.getRegDate(), strCurDate, "yy.MM.dd", "yyyyMMdd");
        // Any difference below 2 shows the badge, negative values included. A difference of 1
        // shows it, and 2 or more hides it. Both branches set the visibility, which matters
        // because recycled rows keep the last state they were given.
        if(diffDay < 2) holder.mIvNotiNew.setVisibility(View.VISIBLE);
        else holder.mIvNotiNew.setVisibility(View.GONE);

        // A new listener is set on each bind and captures this position's item, so a recycled row
        // opens the notice it now shows.
        holder.itemView.setOnClickListener((view) -> openNoticeDetail(item, view));
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context).inflate(itemLayout,
                parent, false);
        return new NoticeViewHolder(view);
    }

    /**
     * Looks up the title, date and badge views once per row, so binding does no findViewById
     * calls.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvNoticeTitle;
        public TextView mTvNoticeDate;
        public ImageView mIvNotiNew;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            mTvNoticeTitle = itemView.findViewById(R.id.tv_notice_title);
            mTvNoticeDate =  itemView.findViewById(R.id.tv_notice_date);
            mIvNotiNew =  itemView.findViewById(R.id.iv_noti_new);
        }
    }
}
