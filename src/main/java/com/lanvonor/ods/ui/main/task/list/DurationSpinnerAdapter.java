/*
 * Supplies the duration choices to a Spinner. It holds a list of display strings and uses each
 * position as its item id. The closed spinner and the open dropdown use different row layouts. The
 * DURATION_* constants match the indexes that TaskFilter.getDurationDateRange switches on, so a
 * selected position can be passed to TaskFilter.setDuration as it is.
 */
package com.lanvonor.ods.ui.main.task.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.lanvonor.ods.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class DurationSpinnerAdapter extends BaseAdapter {

    /**
     * This is null until setDurationList is called, and getCount then reports 0, so the spinner
     * asks for no views.
     */
    private List<String> durations;
    private LayoutInflater inflater;


    public static final int DURATION_THIS_WEEK = 0;
    public static final int DURATION_LAST_WEEK = 1;
    public static final int DURATION_RECENT_MONTH = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DURATION_THIS_WEEK, DURATION_LAST_WEEK, DURATION_RECENT_MONTH})
    public @interface Duration {
    }
    public DurationSpinnerAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return durations == null ? 0 : durations.size();
    }

    @Override
    public Object getItem(int position) {
        // With a list set, an out-of-range position is passed on to List.get, which throws
        // IndexOutOfBoundsException.
        return durations == null ? null : durations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = inflater.inflate(R.layout.layout_task_spinner_item, parent, false);

        TextView tvText = convertView.findViewById(R.id.tv_text);
        tvText.setText(durations.get(position));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // The dropdown row layout names its text view R.id.text, while the closed-state layout
        // uses R.id.tv_text.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.layout_dropdown_item, parent, false);

        TextView tvText = convertView.findViewById(R.id.text);
        tvText.setText(durations.get(position));

        return convertView;
    }

    /**
     * Stores the reference without notifying observers, so a list replaced after the spinner is
     * showing appears only after the adapter is refreshed.
     */
    public void setDurationList(List<String> durationList) {
        durations = durationList;
    }

}
