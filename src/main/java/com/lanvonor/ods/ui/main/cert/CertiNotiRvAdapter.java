/*
 * Feeds a mixed list of header and content rows to a RecyclerView. getItemViewType maps each
 * position through isHeader to one of two type codes, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then casts the holder and the item to fill in text. The casts need
 * every item whose isHeader is true to be a CertNotiItemHeader and every other item a
 * CertNotiItemContent.
 */
package com.lanvonor.ods.ui.main.cert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;

import java.util.ArrayList;

public class CertiNotiRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Only the inequality of the two codes matters, since onCreateViewHolder treats any code other
     * than headerViewType as content.
     */
    private int headerViewType = 100;
    private int contentViewType = 200;

    private ArrayList<CertNotiItem> items;

    public CertiNotiRvAdapter(Context context, ArrayList<CertNotiItem> certNotiItem) {
        this.context = context;
        this.items = certNotiItem;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerViewType;
        } else {
            return contentViewType;
        }
    }

    /**
     * A null list or an out-of-range position answers false instead of throwing; for example,
     * position 5 in a 3-item list counts as content.
     */
    public boolean isHeader(int position) {
        boolean isVaildPosition = false;

        if (items != null && position >= 0 && position < items.size()) {
            isVaildPosition = true;
        }

        if (isVaildPosition) {
            return items.get(position).isHeader();
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same test as getItemViewType, so the cast matches the holder created for this
        // position.
        if (isHeader(position)) {
            CertiNotiHeaderViewHolder headerViewHolder = (CertiNotiHeaderViewHolder) holder;
            headerViewHolder.bindData(items.get(position));
        } else {
            CertiNotiContentViewHolder contentViewHolder = (CertiNotiContentViewHolder) holder;
            contentViewHolder.bindData(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_cert_noti_header, parent, false);

            return new CertiNotiHeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_cert_noti_content, parent, false);

            return new CertiNotiContentViewHolder(itemView);
        }
    }

    public class CertiNotiHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAuthDateTitle;

        public CertiNotiHeaderViewHolder(View itemView) {
            super(itemView);
            tvAuthDateTitle = itemView.findViewById(R.id.tv_cert_date_header);
        }

        public void bindData(CertNotiItem certNotiItem) {
            CertNotiItemHeader certNotiItemHeader = (CertNotiItemHeader) certNotiItem;
            tvAuthDateTitle.setText(certNotiItemHeader.getAuthDate());
        }
    }

    public class CertiNotiContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCertNew;
        public TextView tvBizName;
        public TextView tvAuthDate;
        public TextView tvAuthState;

        public CertiNotiContentViewHolder(View itemView) {
            super(itemView);
            tvBizName = itemView.findViewById(R.id.tv_cert_biz_name);
            tvAuthState = itemView.findViewById(R.id.tv_cert_auth_state);
            tvAuthDate = itemView.findViewById(R.id.tv_auth_date);
        }

        public void bindData(CertNotiItem certNotiItem) {
            CertNotiItemContent certNotiItemContent = (CertNotiItemContent) certNotiItem;
            tvBizName.setText(certNotiItemContent.getBizName());
            tvAuthState.setText(certNotiItemContent.getAuthState());
            tvAuthDate.setText(certNotiItemContent.getAuthDate());

            // Looked up on each bind rather than in the constructor.
            ivCertNew = itemView.findViewById(R.id.iv_cert_new);

            if (certNotiItemContent.isNew()) {
                ivCertNew.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
                ivCertNew.setVisibility(View.INVISIBLE);
            }
        }
    }
}
