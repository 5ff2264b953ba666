/*
 * Supplies the labels for the main options dropdown, where each position is also one of the OP_
 * constants. The constructor reads every label and dimension from resources once. getView builds
 * the closed spinner face, which carries no label text. getDropDownView builds the list rows in
 * code. Position 0 (OP_NONE) is an empty entry that is collapsed in the dropdown, so only the
 * seven real options show.
 */
package com.lanvonor.ods.ui.main.option;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.lanvonor.ods.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MainOptionArrayAdapter extends BaseAdapter {

    private Context context;
    private final String[] options;
    private LayoutInflater inflater;
    private final int paddingLeft;

    /**
     * Lint checks int values annotated with MainOption against these constants; with SOURCE
     * retention the annotation does not exist at run time.
     */
    @IntDef(value = {OP_NONE, OP_LICENSE, OP_REGI_AGENT_SEAL, OP_VAN_WEB, OP_USER_MANUAL, OP_VERSION, OP_PERSONAL_INFO_TERMS, OP_SERVICE_TERMS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainOption {
    }

    /**
     * Each constant is also the index of its label in options, so the two must keep the same
     * order.
     */
    public static final int OP_NONE = 0;
    public static final int OP_LICENSE = 1;
    public static final int OP_REGI_AGENT_SEAL = 2;
    public static final int OP_VAN_WEB = 3;
    public static final int OP_USER_MANUAL = 4;
    public static final int OP_VERSION = 5;
    public static final int OP_PERSONAL_INFO_TERMS = 6;
    public static final int OP_SERVICE_TERMS = 7;

    public MainOptionArrayAdapter(Context context) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        paddingLeft = (int) context.getResources().getDimension(R.dimen.dropdown_paddingLeft);

        // The order must match OP_NONE through OP_SERVICE_TERMS, so options[OP_VAN_WEB] is the
        // website label at index 3.
        options = new String[]{
                "", /*none*/
                context.getResources().getString(R.string.open_src_license),
                context.getResources().getString(R.string.register_agent_seal),
                context.getResources().getString(R.string.van_website),
                context.getResources().getString(R.string.van_user_manual),
                context.getResources().getString(R.string.version_info),

                context.getResources().getString(R.string.personal_info_terms),
                context.getResources().getString(R.string.service_terms)
        };
    }

    @Override
    public int getCount() {
        // options is final and set in the constructor, so this returns 8, one entry per OP_
        // constant.
        return (null != options) ? options.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so selection callbacks receive an OP_ value as both position
        // and id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, and sets no text, so the closed spinner shows only
        // the layout's own content with a selector background.
        View popupItem = (convertView == null) ? inflater.inflate(R.layout.layout_main_option, parent, false) : convertView;
        TextView tv = popupItem.findViewById(R.id.tv_option);
        tv.setBackgroundResource(R.drawable.selector_btn_toolbar_setup);
        return popupItem;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // Position 0 gets a zero-height, GONE view, so the empty OP_NONE entry takes no room in
        // the list.
        if (position == 0) {
            view = new TextView(context);
            view.setHeight(0);
            view.setVisibility(View.GONE);
        } else {
            // BaseAdapter's getDropDownView delegates to getView, so this inflates
            // layout_main_option. Passing null forces a fresh view each time, and the cast
            // requires that layout's root to be a TextView.
            view = (TextView) super.getDropDownView(position, null, parent);
            view.setPadding(paddingLeft, 0, paddingLeft, 0);
            // AbsListView.LayoutParams is used because dropdown rows are placed in a list view.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimensionPixelSize(R.dimen.dropdown_layout_height)
            ));
            // The size is given in pixels because getDimension has already converted it; passing
            // it as sp would scale it a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dropdown_textSize));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(context.getResources().getColor(R.color.ff0e1b2e));
            view.setText(options[position]);
        }
        // Both branches get the same row background, including the hidden position 0 view.
        view.setBackgroundResource(R.drawable.dropdown_item_bg);
        return view;
    }
}
