/*
 * An adapter feeds address rows to a list and picks one of two row layouts from tabPosition, set
 * by the caller. Positions 1 and 3 show zip code and full address; any other value shows province,
 * district and road joined by spaces. Selected items get a darker background and bold text. Row
 * views are recycled with a ViewHolder kept in the view tag, and setData swaps the backing list.
 */
package com.quariro.mobileviewer.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariro.mobileviewer.address.util.ResourceUtils;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	
	private Context context 				= null;
	private List<AddressData> addressList 	= null;
	/**
	 * Overwritten on every getView call and used only within that call.
	 */
	private ViewHolder holder 				= null;
	private int tabPosition 				= 1;
	
	public class ViewHolder {
		public LinearLayout 	tabRow 					= null;
		public LinearLayout 	streetTabRow 			= null;
		public TextView 		zipCodeTxt 				= null;
		public TextView 		fullAddrTxt 			= null;
		public TextView 		streetFullAddrTxt 		= null;
	}

	public AddressListAdapter(Context context){
		this.context 				= context;
	}

	@Override
	public int getCount() {
		// Stays 0 until setData provides a list, so the list shows empty.
		int count = 0;
		
		try {
			if (addressList != null) {
				count = addressList.size();
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		// No guard here: throws when no list is set or position is out of range.
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once at inflation and cached in the tag; recycled rows reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResourceUtils.getResourseIdByName("layout", "paperless_address_layout_list_view_row"), null);
			
			holder = new ViewHolder();
			holder.tabRow = (LinearLayout)convertView.findViewById(ResourceUtils.getResourseIdByName("id", "dong_tab_row"));
			holder.streetTabRow = (LinearLayout)convertView.findViewById(ResourceUtils.getResourseIdByName("id", "street_tab_row"));
			holder.zipCodeTxt = (TextView)convertView.findViewById(ResourceUtils.getResourseIdByName("id", "address_zip_code"));
			holder.fullAddrTxt = (TextView)convertView.findViewById(ResourceUtils.getResourseIdByName("id", "address_combine_txt"));
			holder.streetFullAddrTxt = (TextView)convertView.findViewById(ResourceUtils.getResourseIdByName("id", "address_street_full_addr_txt"));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Any binding exception is printed, and the row keeps whatever it last showed.
		try {
			AddressData data = addressList.get(position);
			
			/* 탭 위치 1, 3: 우편번호와 전체 주소를 보여주는 탭 */
			if (tabPosition == 1 || tabPosition == 3) {
				// Both row layouts live in one view, so the unused one is hidden to stop a
				// recycled row from another tab showing through.
				holder.tabRow.setVisibility(View.VISIBLE);
				holder.streetTabRow.setVisibility(View.GONE);
				
				holder.zipCodeTxt.setText(data.getZipCodeStr());
				
				// With a null full address the row's address text is cleared.
				if (data.getFullAddrStr() != null) {
					holder.fullAddrTxt.setText(data.getFullAddrStr());
				} else {
					holder.fullAddrTxt.setText("");
				}

				if (data.isSelected()) {
					holder.tabRow.setBackgroundColor(Color.parseColor("#d8dfe4"));
					holder.zipCodeTxt.setTypeface(null, Typeface.BOLD);
					holder.fullAddrTxt.setTypeface(null, Typeface.BOLD);
				} else {
					holder.tabRow.setBackgroundColor(Color.parseColor("#f2f2f2"));
					// An explicit reset is needed because a recycled row may still be bold.
					holder.zipCodeTxt.setTypeface(Typeface.DEFAULT);
					holder.fullAddrTxt.setTypeface(Typeface.DEFAULT);
				}
			} 
			else {/* 도로명 주소 탭에서 선택되었을 때 */
				String cachedTxt;
				holder.streetTabRow.setVisibility(View.VISIBLE);
				holder.tabRow.setVisibility(View.GONE);
				// A null part appears as the text "null", e.g. "A B null" when road is missing.
				cachedTxt = data.getSiDo() + " " + data.getSiGunGu() + " " + data.getRoad();
				holder.streetFullAddrTxt.setText(cachedTxt);
				
				if(data.isSelected()) {
				    holder.streetTabRow.setBackgroundColor(Color.parseColor("#d8dfe4"));
				    holder.streetFullAddrTxt.setTypeface(null, Typeface.BOLD);
				} else {
				    holder.streetTabRow.setBackgroundColor(Color.parseColor("#f2f2f2"));
				    holder.streetFullAddrTxt.setTypeface(Typeface.DEFAULT);
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
		
		return convertView;
	}

	/**
	 * 주소 리스트를 적용한다.
	 * 
	 * @param list
	 */
	public void setData(List<AddressData> list) {
		// The previous list object is emptied, so passing the same list again leaves it empty.
		if (addressList != null) {
			addressList.clear();
		}
		
		this.addressList = list;
	}
	
	/**
	 * 탭 리스트 클릭 위치
	 * 
	 * @param tabPosition
	 */
	public void setTabPosition(int tabPosition) {
		// Only stores the value; shown rows keep their layout until the list redraws.
		this.tabPosition = tabPosition;
	}
}
