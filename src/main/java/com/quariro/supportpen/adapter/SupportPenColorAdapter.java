/*
 * Supplies a list-style view with pen color swatches. Each color string in the list becomes one
 * PenColorCellView. A cell is marked essen when its string matches essenColor, ignoring case. A
 * cell gets the selected border when its position equals selectedPos. The owner fills in the list,
 * cell size, resources and selection through the setters. These setters only store values, so the
 * caller must call notifyDataSetChanged after changing them.
 */
package com.quariro.supportpen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quariro.supportpen.view.PenColorCellView;

import java.util.List;

public class SupportPenColorAdapter extends BaseAdapter {

	private Context context;
	
	private String essenColor;
	/**
	 * Starts at 0, so the first swatch shows the selected border until setSelectedColorPos is
	 * called; a position outside the list selects no cell.
	 */
	private int selectedPos;
	private int cellWidth, cellHeight;
	private int normalBorderResId, selectedBorderResId;
	private int essenImgResId;
	
	private List<String> colorList = null;
	
	private static class SupportPenColorViewHolder {
		PenColorCellView cellView;
	}
	
	public SupportPenColorAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no cells are requested before setPenColorList is called.
		int count = 0;
		try {
			if (colorList != null) count = colorList.size();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return colorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SupportPenColorViewHolder viewHolder;
		
		String penColor = colorList.get(position);
		// Letter case is ignored when comparing, and a null essenColor matches no cell, since
		// equalsIgnoreCase returns false for null.
		boolean isEssen = colorList.get(position).equalsIgnoreCase(essenColor);
		boolean isSelected = (position == selectedPos ? true : false);
		
		// Cell size and essen image are applied only when a cell is first built. Recycled cells
		// keep them, so setColorCellSize and setEssenImgResId must be called before the first
		// getView.
		if (convertView == null) {
			convertView = new PenColorCellView(context);
			
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellWidth, cellHeight);
			convertView.setLayoutParams(params);
			((PenColorCellView) convertView).setEssenImgResource(essenImgResId);
			
			viewHolder = new SupportPenColorViewHolder();
			viewHolder.cellView = (PenColorCellView) convertView;
			
			// The holder is stored as the tag so that the else branch can recover the cell from a
			// recycled view.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SupportPenColorViewHolder) convertView.getTag();
		}
		
		// Color, essen mark and border are set on every bind, because a recycled cell still shows
		// its previous position's state.
		viewHolder.cellView.setColor(penColor);
		viewHolder.cellView.setEssen(isEssen);
		viewHolder.cellView.setBoraderResource(isSelected ? selectedBorderResId : normalBorderResId);
		
		return convertView;
	}
	
	public void setBorderResId(int normalBorderResId, int selectedBorderResId) {
		this.normalBorderResId = normalBorderResId;
		this.selectedBorderResId = selectedBorderResId;
	}
	
	public void setColorCellSize(int cellWidth, int cellHeight) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}
	
	public void setEssenColor(String essenColor) {
		this.essenColor = essenColor;
	}
	
	public void setEssenImgResId(int resId) {
		this.essenImgResId = resId;
	}
	
	public void setPenColorList(List<String> list) {
		this.colorList = list;
	}
	
	public void setSelectedColorPos(int position) {
		this.selectedPos = position;
	}
}
