/*
 * Spinner adapter for three flash-mode icons. The list position indexes the icons list (0 off, 1
 * on, 2 auto), and the item id equals the position. getView tags each row with its drawable
 * resource id, so the caller can read the selected mode from the view. Both views reuse
 * convertView when one is given and only inflate when it is null.
 */
package com.lanvonor.ods.ui.ocr;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvonor.ods.R;

import java.util.ArrayList;
import java.util.Arrays;

public class FlashSpinnerAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<Integer> icons = new ArrayList<Integer>(Arrays.asList(
        R.drawable.ico_flash_off, R.drawable.ico_flash_on, R.drawable.ico_flash_auto));

    public FlashSpinnerAdapter(LayoutInflater inflater) {
        super();

        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View item = convertView;

        if (item == null) {

            item = inflater.inflate(R.layout.layout_flash_spinner_item, parent, false);
            // Set only when inflating; a recycled view already has the transparent background.
            item.setBackgroundColor(Color.TRANSPARENT);
        }

        ImageView flashImage = item.findViewById(R.id.iv_flash);
        flashImage.setImageResource(icons.get(position));

        return item;
    }

    @Override
    public Object getItem(int position) {
        if (icons == null) {
            return null;
        }

        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        if (item == null) {
            item = inflater.inflate(R.layout.layout_flash_spinner_item, parent, false);
        }

        ImageView flashImage = item.findViewById(R.id.iv_flash);
        int icon = icons.get(position);
        flashImage.setImageResource(icon);
        // The tag holds the drawable resource id, which identifies the shown mode for code that
        // reads the selected view.
        item.setTag(icon);

        return item;
    }
}
