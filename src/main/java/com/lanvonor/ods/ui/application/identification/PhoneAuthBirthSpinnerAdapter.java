/*
 * Feeds a spinner from a list of strings whose first entry is shown only in the closed spinner: in
 * the drop-down, position 0 becomes a zero-height, gone TextView, and the other rows are sized
 * from dimension resources.
 */
package com.lanvonor.ods.ui.application.identification;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvonor.ods.R;

import java.util.ArrayList;

/**
 * 스피너의 드롭다운 목록 어댑터 (첫 항목은 목록에서 숨김)
 */
public class PhoneAuthBirthSpinnerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> dateList;
    private LayoutInflater mInflater;

    public PhoneAuthBirthSpinnerAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.dateList = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v;
        // Hides the first entry from the open list, so it can only appear as the closed spinner's
        // text.
        if (position == 0) {
            TextView tv = new TextView(context);
            tv.setHeight(0);
            tv.setVisibility(View.GONE);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            v = tv;
        } else {
            // BaseAdapter's getDropDownView calls getView; passing null instead of convertView
            // means the hidden zero-height row is never reused for a real entry.
            v = super.getDropDownView(position, null, parent);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.auth_menu_layout_height)));
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.auth_menu_input_textSize));
            ((TextView) v).setText(dateList.get(position));

        }

        return v;
    }


    @Override
    public Object getItem(int position) {
        // A null list returns null here.
        if (dateList == null) {
            return null;
        }
        return dateList.get(position);
    }


    @Override
    public int getCount() {
        return dateList.size();    // 리스트의 수를 반환한다.
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the same value as getCount.
     */
    public int getListSize() {
        return dateList.size(); // 리스트의 수를 반환한다.
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_spinner_item is inflated only when no view can be reused.
            convertView = mInflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dateList.get(position));

        return convertView;

    }
}
