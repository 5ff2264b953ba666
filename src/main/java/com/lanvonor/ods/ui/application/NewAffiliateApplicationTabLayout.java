/*
 * TabLayout whose tabs each hold a CustomTabView with a title, a completion icon and a disabled
 * overlay. Enabled and checked states are stored per tab index in SparseArrays, applied to the
 * custom views at once, and applied again by init. Disabled tabs are made unselectable by a shared
 * touch listener that consumes their events. Tabs must be added with addTab before init is called,
 * because init tags and hooks only the tab views that exist at that moment.
 */
package com.lanvonor.ods.ui.application;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.lanvonor.ods.R;

public class NewAffiliateApplicationTabLayout extends TabLayout {

    /**
     * Keyed by tab index; a missing key means the state was never set. Entries are not reindexed
     * when a tab is removed.
     */
    private SparseArray<Boolean> enabledStates = new SparseArray<>();
    private SparseArray<Boolean> checkedStates = new SparseArray<>();
    /**
     * A single listener is shared by all tab views, and it finds each tab's index through the
     * view's tag.
     */
    private OnTouchListener touchListener = (v, event) -> onTabTouch(v, event);

    public NewAffiliateApplicationTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void appendCustomTabText(int index, String appendText) {
        if (index < 0 || getTabCount() <= index) return;

        TabLayout.Tab tab = getTabAt(index);
        // The cast relies on addTab having installed a CustomTabView as the custom view.
        CustomTabView customTabView = (CustomTabView) tab.getCustomView();
        if (customTabView != null) {
            customTabView.appendTabText(appendText);
        }
    }

    private View createCustomTab(String title) {
        // MATCH_PARENT in both directions makes the custom view fill the whole tab.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CustomTabView customTabView = new CustomTabView(getContext());
        customTabView.setTabText(title);
        customTabView.setLayoutParams(params);
        return customTabView;
    }

    private void applyCheckedStates() {
        for (int i = 0; i < checkedStates.size(); i++) {
            boolean complete = checkedStates.valueAt(i);
            updateTabComplete(checkedStates.keyAt(i), complete);
        }
    }

    private void applyEnabledStates() {
        for (int i = 0; i < enabledStates.size(); i++) {
            boolean enabled = enabledStates.valueAt(i);
            updateTabEnabled(enabledStates.keyAt(i), enabled);
        }
    }

    // 비활성화된 탭의 터치 이벤트를 소비하여 선택을 막음
    private boolean onTabTouch(View view, MotionEvent motionEvent) {
        // Views without a tag pass events through. A tab whose state was never set counts as
        // enabled. Returning true consumes the touch so a disabled tab cannot be selected.
        Object tag = view.getTag();
        if (tag == null) {
            return false;
        }
        int index = (int) tag;
        Boolean enabled = enabledStates.get(index);
        if (enabled == null) {
            return false;
        }
        return !enabled;
    }

    private void attachTouchListeners() {
        // The strip holding the tab views is the TabLayout's first child, and child position i
        // matches tab index i. For example, the third tab view gets tag 2.
        LinearLayout viewGroup = (LinearLayout) getChildAt(0);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setTag(i);
            view.setOnTouchListener(touchListener);
        }
    }

    private void updateTabComplete(int index, boolean complete) {
        if (index < 0 || getTabCount() <= index) return;

        TabLayout.Tab tab = getTabAt(index);
        CustomTabView customTabView = (CustomTabView) tab.getCustomView();
        if (customTabView != null) {
            customTabView.setComplete(complete);
        }
    }

    private void updateTabEnabled(int index, boolean enabled) {
        if (index < 0 || getTabCount() <= index) return;

        TabLayout.Tab tab = getTabAt(index);
        CustomTabView customTabView = (CustomTabView) tab.getCustomView();
        if (customTabView != null) {
            customTabView.setEnabled(enabled);
        }
    }

    public void addTab(int index, String title) {
        // The new tab is inserted at the index, so getTabAt(index) on the next lines returns that
        // tab.
        addTab(newTab(), index);
        View tabView = createCustomTab(title);
        tabView.setTag(index);
        getTabAt(index).setCustomView(tabView);
    }

    public void appendTabText(int index, String appendText) {
        appendCustomTabText(index, appendText);
    }

    public void init() {
        // Stored states are applied again, covering states set before their tabs existed.
        applyEnabledStates();
        applyCheckedStates();
        attachTouchListeners();
    }

    public boolean isTabChecked(int index) {
        Boolean checked = checkedStates.get(index);
        // An index that was never set reads as not checked.
        if (checked == null) {
            return false;
        }
        return checked;
    }

    public void removeTab(int index) {
        // Stored states are not shifted by a removal, so later tabs keep the entries for their old
        // indices.
        if (getTabCount() < 1 || index >= getTabCount()) return;

        removeTabAt(index);
    }

    public void setAllTabsEnabled(boolean enabled) {
        for (int i = 0; i < getTabCount(); i++) {
            // Each current tab's state is recorded, so init reapplies it later.
            setTabEnabled(i, enabled);
        }
    }

    public void setTabChecked(int index, boolean complete) {
        // The state is recorded even for an index with no tab yet, and init applies it once that
        // tab exists.
        checkedStates.put(index, complete);
        updateTabComplete(index, complete);
    }

    public void setTabEnabled(int index, boolean enabled) {
        // The state is recorded first, then the view is updated if the tab exists.
        enabledStates.put(index, enabled);
        updateTabEnabled(index, enabled);
    }

    /**
     * Inflates the tab layout into itself and holds the title, icon and overlay views that the
     * outer class updates.
     */
    public static class CustomTabView extends ConstraintLayout {
        private ImageView iconView;
        private View disabledBackground;
        private TextView titleView;
        private String tabText;

        public CustomTabView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.layout_application_tab, this, true);
            titleView = findViewById(R.id.tv_application_tab_title);
            iconView = findViewById(R.id.iv_application_tab_icon);
            disabledBackground = findViewById(R.id.main_tab_disabled_bg);
        }

        public void appendTabText(String appendText) {
            // The suffix is appended to the stored base text, so each call replaces the previous
            // suffix. For example, "Docs" followed by " (2)" and then " (3)" shows "Docs (3)".
            titleView.setText(tabText + appendText);
        }

        public boolean isEnable() {
            // The state is read from the overlay's visibility, because the setEnabled override
            // below does not call super.
            return disabledBackground.getVisibility() == INVISIBLE;
        }

        public void setComplete(boolean complete) {
            iconView.setVisibility(complete ? VISIBLE : GONE);
        }

        @Override
        public void setEnabled(boolean enabled) {
            // INVISIBLE keeps the overlay's space in the layout. Enabled tabs use a color
            // selector, while disabled tabs get a fixed gray.
            disabledBackground.setVisibility(enabled ? INVISIBLE : VISIBLE);
            if (enabled) {
                titleView.setTextColor(getResources().getColorStateList(R.color.selector_main_tab_text_color));
            } else {
                titleView.setTextColor(getResources().getColor(R.color.ffADADAD));
            }
        }

        public void setTabText(String tabText) {
            this.tabText = tabText;
            titleView.setText(tabText);
        }
    }

}
