/*
 * Adapter that shows a row of opacity images, drawing a border behind the selected cell and
 * reporting taps through OnItemClickListener. The image list, border drawable, selected position
 * and listener are all set from outside. Binding reads them each time, so changes only appear
 * after the caller notifies the adapter.
 */
package com.selberia.paperless.supportpen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selberia.paperless.supportpen.R;

import java.util.List;

public class PenOpacityRecyclerAdapter extends RecyclerView.Adapter<PenOpacityRecyclerAdapter.PenOpacityViewHolder> {
	/**
	 * Defaults to 0, so the first cell is bordered until a position is set.
	 */
	private int selectedOpacityPos;
	private int borderResId;
	private List<Integer> opacityImageResourceList;
	private LayoutInflater layoutInflater;
	private OnItemClickListener onItemClickListener;
	
	/**
	 * PenOpacityViewHolder Class
	 */
	public class PenOpacityViewHolder extends RecyclerView.ViewHolder {
		public ImageView ivCell;
		
		/**
		 * Default Constructor
		 * 
		 * @param itemView the item layout of cell view
		 */
		public PenOpacityViewHolder(View itemView) {
			super(itemView);
			
			this.ivCell = (ImageView) itemView.findViewById(R.id.paperless_supportPen_iv_cell);
		}
	
	}
	
	/**
	 * Default Constructor
	 * 
	 * @param layoutInflater set the LayoutInflater.
	 */
	public PenOpacityRecyclerAdapter(LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
	}
	
	public int getItem(int position) {
		if (null == opacityImageResourceList) {
			// -1 signals that no list is set. A position outside the list still throws from
			// List.get.
			return -1;
		} else {
			return opacityImageResourceList.get(position);
		}
	}
	
	@Override
	public int getItemCount() {
		return null == this.opacityImageResourceList ? 0 : this.opacityImageResourceList.size();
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
	 * Set a listener that will be notified of any changes in cell select.
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	public void setOpacityImageResourceList(List<Integer> opacityImageResourceList) {
		this.opacityImageResourceList = opacityImageResourceList;
	}
	
	public void setSelectedOpacityPos(int pos) {
		this.selectedOpacityPos = pos;
	}
	
	@Override
	public void onBindViewHolder(@NonNull PenOpacityViewHolder holder, final int position) {
		// The list must be set before binding. While it is null, getItemCount returns 0, so
		// RecyclerView asks for no bindings.
		int resourceId = this.opacityImageResourceList.get(position);
		boolean isSelected = position == this.selectedOpacityPos;
		
		if (isSelected) {
			holder.ivCell.setBackgroundResource(this.borderResId);
		} else {
			// A resource id of 0 clears the background. This is needed because recycled holders
			// may still carry the border from a previously selected cell.
			holder.ivCell.setBackgroundResource(0);
		}
		holder.ivCell.setImageResource(resourceId);
		
		// The position is captured at bind time, but the listener field is read at click time, so
		// a listener set after binding is still called.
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
	public PenOpacityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View view = this.layoutInflater.inflate(R.layout.paperless_supportpen_cell_opacity_layout, parent, false);
		return new PenOpacityViewHolder(view);
	}
}
