package com.lanvonor.ods.ui.main.option;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * 메뉴 : 상단 옵션 버튼 클릭 시
 */
public class MainOptionSpinner extends AppCompatSpinner {
    public MainOptionSpinner(Context context) {
        super(context);
    }

    public MainOptionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainOptionSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the selection of the spinner.
     * Also notifies the onItemSelectedListener when position is equal to the current selection.
     */
    @Override
    public void setSelection(int position) {
        // Read before super.setSelection, which changes the selected position. A check made
        // afterwards would always match.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        /*Since onItemSelectedListener not called when setSelection same position, need call manually.*/
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Same as above: the comparison must happen before the position changes.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        /*Since onItemSelectedListener not called when setSelection same position, need call manually.*/
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
