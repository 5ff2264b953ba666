/*
 * Supplies pen point-size cells. Each Integer in the list goes through convertDpToPixel, and a
 * PenPointCellView draws it as a circle of that diameter in the one shared point color. The cell
 * whose position equals selectPointPos gets the selected border. The setters only store values, so
 * the caller refreshes the list after changing them.
 */
package com.quariro.supportpen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quariro.supportpen.SupportPenUtils;
import com.quariro.supportpen.view.PenPointCellView;

import java.util.List;

public class SupportPenPointAdapter extends BaseAdapter {

	private Context context;
	
	private int cellWidth, cellHeight;
	private String pointColor;
	/**
	 * Defaults to 0, so the first size is framed as selected until setSelectPointPos is called.
	 */
	private int selectPointPos;
	private int normalBorderResId, selectedBorderResId;
	
	private List<Integer> pointList = null;
	
	public class PenPointViewHolder {
		PenPointCellView cellView;
	}
	
	public SupportPenPointAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		try {
			// A null list reports zero cells.
			if (pointList != null) count = pointList.size();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return pointList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PenPointViewHolder viewHolder;
		
		int penPointSize = pointList.get(position);
		boolean isSelected = (position == selectPointPos ? true : false);
		
		// Cell size is applied only to newly built cells, so setPointCellSize must be called
		// before the first getView. Recycled cells keep their original size.
		if (convertView == null) {
			convertView = new PenPointCellView(context);
			
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellWidth, cellHeight);
			convertView.setLayoutParams(params);
			
			viewHolder = new PenPointViewHolder();
			viewHolder.cellView = (PenPointCellView) convertView;
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PenPointViewHolder) convertView.getTag();
		}
		
		// The size is converted on each bind, and the int cast drops any fraction; for example, a
		// converted 13.5 becomes 13 and is drawn with a radius of 6.
		int size = (int) SupportPenUtils.Display.convertDpToPixel(penPointSize, context);
		viewHolder.cellView.setPointSize(size);
		viewHolder.cellView.setPointColor(pointColor);
		viewHolder.cellView.setBoraderResource(isSelected ? selectedBorderResId : normalBorderResId);
		
		return convertView;
	}
	
	public void setBorderResId(int normalBorderResId, int selectedBorderResId) {
		this.normalBorderResId = normalBorderResId;
		this.selectedBorderResId = selectedBorderResId;
	}
	
	public void setPenPointList(List<Integer> list) {
		this.pointList = list;
	}
	
	public void setPointCellSize(int cellWidth, int cellHeight) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}
	
	public void setPointColor(String penColor) {
		this.pointColor = penColor;
	}
	
	public void setSelectPointPos(int position) {
		this.selectPointPos = position;
	}
}
