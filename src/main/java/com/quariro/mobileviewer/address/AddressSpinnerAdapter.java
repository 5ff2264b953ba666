/*
 * An adapter backs a spinner of strings. getView draws the closed spinner and records its selected
 * position, and getDropDownView bolds the entry at that position. Items come from setContents;
 * with none set the count is 0 and views come back without text.
 */
package com.quariro.mobileviewer.address;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quariro.mobileviewer.address.util.ResourceUtils;

import java.util.List;

public class AddressSpinnerAdapter extends BaseAdapter {
	
	private Context context 			= null;
	private List<String> items 			= null;
	
	/**
	 * Starts at 0, so the first entry is bold until getView runs under an AdapterView.
	 */
	private int selectedPosition 		= 0;
	
	public AddressSpinnerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		int count = 0;
		
		try {
			if (items != null && items.size() > 0) {
				count = items.size();
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceUtils.getResourseIdByName("layout", "paperless_address_layout_spinner_row"), null);
		}
		
		if (items == null || items.size() == 0) {
			return convertView;
		}
		
		// A position past the end returns the view unchanged.
		if (position >= items.size()) {
			return convertView;
		}
		
		// Under the spinner itself getView renders the closed spinner's shown item, so this records
		// the spinner's selected position; measuring calls under other parents leave it.
		// getDropDownView bolds that entry.
		if (parent instanceof AdapterView) {
			selectedPosition = ((AdapterView<?>) parent).getSelectedItemPosition();
		}
		
		TextView text = (TextView)convertView.findViewById(ResourceUtils.getResourseIdByName("id", "spinner_text"));
		
		if (text != null) {
			text.setText(items.get(position));
		}
		
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceUtils.getResourseIdByName("layout", "paperless_address_layout_spinner_dropdown_row"), null);
		}
		
		// Unlike getView, the position here is not bounds-checked.
		if (items == null || items.size() == 0) {
			return convertView;
		}
		
		TextView text = (TextView)convertView.findViewById(ResourceUtils.getResourseIdByName("id", "spinner_dropdown_text"));
		
		if (text != null) {
			text.setText(items.get(position));
			
			// With selectedPosition 2, only the third entry is bold; the rest are reset to normal
			// because views are recycled.
			if (position == selectedPosition) {
				text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			} else {
				text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			}
		}
		
		return convertView;
	}

	/**
     * 스피너를 구성할 텍스트를 적용한다.
     * 
     * @param items
     */
	public void setContents(List<String> items) {
		// Only the reference is stored; the spinner shows the new items once it redraws.
		this.items = items;
	}
}
