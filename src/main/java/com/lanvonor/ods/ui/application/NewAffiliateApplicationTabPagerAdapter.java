/*
 * FragmentPagerAdapter over a fixed array of NewAffiliateBaseFragment pages supplied by the
 * caller. setPrimaryItem tracks which page is shown and tells the old and new pages about the
 * change through onFragmentVisibleChanged, so getCurrentFragment returns the last page the pager
 * made primary. Lookups return null for a null array or an out-of-range position.
 */
package com.lanvonor.ods.ui.application;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanvonor.ods.ui.application.contract.NewAffiliateApplicationContract;
import com.lanvonor.ods.ui.application.fillout.FillOutApplicationFragment;

public class NewAffiliateApplicationTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private NewAffiliateApplicationContract.FragmentContract currentContract;
    private NewAffiliateBaseFragment[] fragments;

    public NewAffiliateApplicationTabPagerAdapter(FragmentManager fragmentManager, NewAffiliateBaseFragment[] fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null array gives zero pages.
        if (fragments == null) return 0;
        return fragments.length;
    }

    public NewAffiliateBaseFragment getCurrentFragment() {
        // The cast assumes every contract object is also a NewAffiliateBaseFragment.
        return (NewAffiliateBaseFragment) currentContract;
    }

    public NewAffiliateBaseFragment getFillOutApplicationFragment() {
        if (fragments != null && fragments.length != 0) {
            // Returns the first FillOutApplicationFragment in array order, or null when there is
            // none.
            for (NewAffiliateBaseFragment fragment : fragments) {
                if (fragment instanceof FillOutApplicationFragment) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public NewAffiliateBaseFragment getFragment(int index) {
        if (fragments == null || fragments.length == 0 || index < 0 || index >= fragments.length) {
            return null;
        }
        return fragments[index];
    }

    public void releaseAllFragments() {
        // Calls onRelease on each page in array order.
        for (NewAffiliateBaseFragment fragment : fragments) {
            fragment.onRelease();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly for the same page, and the identity check makes the
        // callbacks fire only when the page changes. For example, moving from page 0 to page 1
        // gives page 0 false, then page 1 true.
        if (getCurrentFragment() != object) {
            if (currentContract != null) {
                currentContract.onFragmentVisibleChanged(false);
            }
            // The cast assumes every page implements FragmentContract.
            NewAffiliateApplicationContract.FragmentContract newFragmentContract = (NewAffiliateApplicationContract.FragmentContract) object;
            newFragmentContract.onFragmentVisibleChanged(true);
            currentContract = newFragmentContract;
        }

        // The superclass call keeps FragmentPagerAdapter's own handling of the primary item.
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public NewAffiliateBaseFragment getItem(int position) {
        if (fragments == null || fragments.length == 0 || position < 0 || position >= fragments.length) {
            return null;
        }
        return fragments[position];
    }
}
