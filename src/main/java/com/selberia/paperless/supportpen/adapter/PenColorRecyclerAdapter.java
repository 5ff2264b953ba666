package com.selberia.paperless.supportpen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selberia.paperless.supportpen.R;
import com.selberia.paperless.supportpen.view.PenColorCellView;

import java.util.List;

/**
 * This class provides a item layout and an event of pen color.
 * 
 * @see OnItemClickListener
 */
public class PenColorRecyclerAdapter extends RecyclerView.Adapter<PenColorRecyclerAdapter.PenColorViewHolder> {
    /**
     * Position drawn with the border from borderResId. It defaults to 0, so the first cell is
     * bordered until set.
     */
    private int selectedColorPos;
    private int borderResId;
    private int essenImgResId;
    /**
     * Compared case-insensitively with each cell's color string; while null, no cell shows the
     * essen image.
     */
    private String essenColor;

    private List<String> penColorList = null;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    /**
     * PenColorCellView ViewHolder Class
     */
    public class PenColorViewHolder extends RecyclerView.ViewHolder {
        public PenColorCellView penColorCellView;
        public ImageView ivEssen;

        /**
         * Default Constructor
         *
         * @param itemView the item layout of cell view
         */
        public PenColorViewHolder(View itemView) {
            super(itemView);
            penColorCellView = itemView.findViewById(R.id.paperless_supportPen_iv_cell);
            ivEssen = itemView.findViewById(R.id.paperless_supportPen_iv_essen);
        }
    }

    /**
     * Default Constructor
     *
     * @param layoutInflater set the LayoutInflater.
     */
    public PenColorRecyclerAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    /**
     * Returns null when no list is set; otherwise an out-of-range position throws from List.get.
     */
    public String getItem(int position) {
        if (null == penColorList) {
            return null;
        } else {
            return penColorList.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return null == penColorList ? 0 : penColorList.size();
    }

    /**
     * Set the border(selector) background resource.<br />
     * need.
     *
     * @param selectedBorderResId the resourceId of selected border
     */
    public void setBorderResId(int selectedBorderResId) {
        this.borderResId = selectedBorderResId;
    }

    /**
     * Set the color that gets the essen image.
     */
    public void setEssenColor(String essenColor) {
        this.essenColor = essenColor;
    }

    /**
     * Set the essen image resource.<br />
     * need.
     *
     * @param resId
     */
    public void setEssenImgResId(int resId) {
        this.essenImgResId = resId;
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
     * Keeps the given list reference and does not notify; call notifyDataSetChanged after changing
     * the list or the selection.
     */
    public void setPenColorList(List<String> list) {
        this.penColorList = list;
    }

    public void setSelectedColorPos(int pos) {
        this.selectedColorPos = pos;
    }

    @Override
    public void onBindViewHolder(@NonNull PenColorViewHolder holder, final int position) {
        // Binding only happens with a list set, since getItemCount returns 0 without one.
        String color = penColorList.get(position);

        boolean isEssen = color.equalsIgnoreCase(essenColor);
        boolean isSelected = position == selectedColorPos;

        // Each entry must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise this
        // throws IllegalArgumentException.
        holder.penColorCellView.setPointColor(color);
        // Both branches set the image and the border so a recycled holder never keeps an earlier
        // row's state; 0 clears the resource.
        if (isEssen) {
            holder.ivEssen.setImageResource(essenImgResId);
        } else {
            holder.ivEssen.setImageResource(0);
        }
        if (isSelected) {
            holder.penColorCellView.setBorderResource(borderResId);
        } else {
            holder.penColorCellView.setBorderResource(0);
        }

        // A new listener is set on every bind and captures this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public PenColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.paperless_supportpen_cell_color_layout, parent, false);
        return new PenColorViewHolder(view);
    }
}
