package com.selberia.paperless.thumbnail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selberia.paperless.thumbnail.file.cache.ImageFetcher;
import com.selberia.paperless.thumbnail.view.EllipsizingTextView;
import com.selberia.paperless.thumbnail.view.RecyclingImageView;

import java.util.List;

/**
 * Binds ThumbnailData rows to cells: image through ImageFetcher, name, must-entry check box,
 * divider, and a border on the selected cell.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    private int selectedThumbnailPosition;
    private int borderDrawableId;
    private List<ThumbnailData> thumbnailDataList = null;
    /**
     * When false, the check box is hidden on every row whatever the data says.
     */
    private boolean mustEntryCheckVisible = true;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Null until setImageFetcher; without it no image is requested.
     */
    public ImageFetcher mImageFetcher;
    public int mItemWidth;
    public int mItemHeight;

    /**
     * ThumbnailViewHolder Class
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameThumbImgPanel;
        public RecyclingImageView ivThumbImg;
        public EllipsizingTextView tvThumbName;
        public CheckBox ivThumbCheck;
        public View divider;

        /**
         * Default Constructor
         *
         * @param itemView the item layout of cell view
         */
        public ThumbnailViewHolder(View itemView) {
            super(itemView);

            this.ivThumbImg = itemView.findViewById(R.id.paperless_thumbnail_iv_img);
            this.tvThumbName = itemView.findViewById(R.id.paperless_thumbnail_tv_name);
            this.ivThumbCheck = itemView.findViewById(R.id.paperless_thumbnail_cb_mustEntry);
            this.divider = itemView.findViewById(R.id.paperless_thumbnail_divider);
            this.frameThumbImgPanel = itemView.findViewById(R.id.paperless_thumbnail_iv_img_panel);
        }
    }

    /**
     * Set a listener that will be notified of any changes in cell select.
     */
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when the cell item has been clicked.
         *
         * @param p    the cell item view within a click item
         * @param flag cell item position
         */
        void onItemClick(View p, int flag);
    }

    /**
     * Default Constructor
     *
     * @param context set the Context.
     */
    public ThumbnailAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Load the image thumbnail
     *
     * @param imageView
     */
    private void loadThumbnailImage(ImageView imageView, String imageFilePath) {
        // Without a fetcher nothing is loaded, and the image view keeps what it showed before.
        if ((this.mImageFetcher != null)) {
            this.mImageFetcher.loadImage(imageFilePath, imageView, true);
        }
    }

    @Override
    public int getItemCount() {
        return null == this.thumbnailDataList ? 0 : this.thumbnailDataList.size();
    }

    /**
     * Set the cell's border(selector) drawable id.
     *
     * @param imageBorderDrawableId
     */
    public void setBorderResource(int imageBorderDrawableId) {
        this.borderDrawableId = imageBorderDrawableId;
    }

    /**
     * Set the cell's image fetcher.
     *
     * @param imageFetcher the cell's image fetcher
     */
    public void setImageFetcher(ImageFetcher imageFetcher) {
        this.mImageFetcher = imageFetcher;
    }

    /**
     * Set the cell's image size.
     *
     * @param height
     */
    public void setItemHeight(int width, int height) {
        // Does nothing without a fetcher. Only a height different from the stored one resizes the
        // fetcher and rebinds every cell; the width is stored only then.
        if (this.mImageFetcher != null) {
            if (height != mItemHeight) {
                mItemWidth = width;
                mItemHeight = height;
                mImageFetcher.setImageSize(width, height);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Set the check visible the must entry.
     *
     * @param isVisible
     */
    public void setMustEntryCheckVisible(boolean isVisible) {
        this.mustEntryCheckVisible = isVisible;
    }

    /**
     * Set a listener that will be notified of any changes in cell select.
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Set the selected position
     *
     * @param position
     */
    public void setSelectedThumbnailPosition(int position) {
        this.selectedThumbnailPosition = position;
    }

    /**
     * Set the thumbnail data list
     *
     * @param viewList
     */
    public void setThumbnailDataList(List<ThumbnailData> viewList) {
        // Keeps the given list reference; call notifyDataSetChanged to show changes.
        this.thumbnailDataList = viewList;
    }

    /**
     * Bind the cell information
     */
    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, final int position) {
        // Binding only happens with a list set, since getItemCount returns 0 without one.
        ThumbnailData item = this.thumbnailDataList.get(position);
        boolean isSelected = this.selectedThumbnailPosition == position;
        this.loadThumbnailImage(holder.ivThumbImg, item.getPageImageFilePath());
        // Each branch below resets its view so a recycled holder shows nothing from an earlier
        // row.
        if (isSelected) {
            holder.frameThumbImgPanel.setBackgroundResource(this.borderDrawableId);
        } else {
            holder.frameThumbImgPanel.setBackgroundResource(0);
        }
        // Shown only when the adapter flag and the item both allow it; the checked state follows
        // isInputMustEntry.
        if (this.mustEntryCheckVisible && item.isExistMustEntry()) {
            holder.ivThumbCheck.setVisibility(View.VISIBLE);
            if (item.isInputMustEntry()) {
                holder.ivThumbCheck.setChecked(true);
            } else {
                holder.ivThumbCheck.setChecked(false);
            }
        } else {
            holder.ivThumbCheck.setVisibility(View.GONE);
        }
        holder.tvThumbName.setText(item.getPageName());
        // Text settings are reapplied on every bind because holders are recycled; names show at
        // most 4 lines, cut at the end.
        holder.tvThumbName.setMaxLines(4);
        holder.tvThumbName.setEllipsize(TextUtils.TruncateAt.END);
        holder.tvThumbName.setSelected(true);
        holder.tvThumbName.setVisibility(View.VISIBLE);
        if (item.isShowDivider()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(p, position);
                }
            }
        });
    }

    /**
     * Create a new viewholder
     */
    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.paperless_thumbnail_cell_layout, parent, false);
        return new ThumbnailAdapter.ThumbnailViewHolder(view);
    }
}
