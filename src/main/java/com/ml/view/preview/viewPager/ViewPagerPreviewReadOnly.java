/*
 * Shows a read-only preview by placing each TagPageData's MobileView on a page of a
 * PreviewViewPager in the container. setPreview replaces any previous pager with a new one,
 * including its adapter, zoom-out transformer and page listener. When a page is selected, the
 * current index is stored, the listener is notified and the page is scrolled to the top. Zooming
 * above 1x turns swiping off, and setFitToZoom and changeView turn it back on. destroy frees each
 * page's view memory and removes the pager.
 */
package com.ml.view.preview.viewPager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ml.data.xml.TagPageData;
import com.ml.view.mobileview.wrapper.MobileViewWrapper;
import com.ml.view.preview.AbsPreviewManager;

import java.util.ArrayList;

public class ViewPagerPreviewReadOnly extends AbsPreviewManager {
    private ArrayList<TagPageData> pageDataList;
    private PreviewViewPager viewPager = null;

    public ViewPagerPreviewReadOnly(Context context) {
        super(context);
    }

    @Override
    public void changeView(int pageIndex) {
        if (viewPager != null) {
            if (pageDataList != null) {
                // The page being left scrolls back to the top before the pager moves.
                pageDataList.get(mCurrPageIndexPreview).getMobileViewWrapper().getMobileView().scrollTo(0, 0);
            }
            viewPager.setSwipeEnable(true);
            viewPager.setCurrentItem(pageIndex);
        }
    }

    @Override
    public void destroy() {
        if (viewPager != null) {
            // pageDataList is set in setPreview alongside the pager, so it exists whenever the
            // pager does.
            for (TagPageData pageData : pageDataList) {
                pageData.getMobileViewWrapper().freeViewMemory();
            }
            mContainer.removeViewInLayout(viewPager);
            viewPager = null;
        }
    }

    @Override
    public void onZoom(float scale) {
        if (viewPager != null) {
            // Swiping stays off only while the scale is above 1, e.g. 1.5 disables it and 1.0
            // enables it.
            viewPager.setSwipeEnable(!(scale > 1.0f));
        }
    }

    @Override
    public void setFitToZoom() {
        if (pageDataList != null) {
            MobileViewWrapper mobileViewWrapper = pageDataList.get(mCurrPageIndexPreview).getMobileViewWrapper();
            mobileViewWrapper.getMobileView().scrollTo(0, 0);
            mobileViewWrapper.setFitToZoom();
        }

        if (viewPager != null) {
            viewPager.setSwipeEnable(true);
        }
    }

    @Override
    public void setPreview(Rect containerRect, ArrayList<TagPageData> data, boolean isBluetoothEnabled) {
        pageDataList = data;

        mContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        // An earlier pager is removed before its replacement is created, so only one is attached
        // to the container.
        if (viewPager != null) {
            mContainer.removeViewInLayout(viewPager);
            viewPager = null;
        }
        viewPager = new PreviewViewPager(mContext);

        ViewPagerReadOnlyAdapter readOnlyAdapter = new ViewPagerReadOnlyAdapter(containerRect, pageDataList);
        // A limit of 1 keeps one page on each side instantiated, so at most three MobileViews are
        // attached at a time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setSwipeEnable(true);
        viewPager.setAdapter(readOnlyAdapter);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setBackgroundColor(Color.GRAY);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0..mTotalPDFPageCnt-1 neither notify the listener nor change
                // the index, but the scroll reset below still runs on the stored current page.
                if (position >= 0 && position < mTotalPDFPageCnt) {
                    if (mPreviewPageChangedListener != null) {
                        mPreviewPageChangedListener.onPageChanged(position);
                    }
                    mCurrPageIndexPreview = position;
                }

                if (pageDataList != null) {
                    pageDataList.get(mCurrPageIndexPreview).getMobileViewWrapper().getMobileView().scrollTo(0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (mCurrPageIndexPreview != 0) {
            // The jump is posted so that it runs after the pager is attached; it moves without
            // animation, and index 0 is skipped because the pager already starts there.
            viewPager.post(new Runnable() {

                @Override
                public void run() {
                    viewPager.setCurrentItem(mCurrPageIndexPreview, false);
                }
            });
        }

        mContainer.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updatePreviewData(ArrayList<TagPageData> data, int pageCount) {
        pageDataList = data;
        mTotalPDFPageCnt = pageCount;
        // The list and the count are always updated, but the adapter is refreshed only when a
        // pager exists.
        if (viewPager != null) {
            ((ViewPagerReadOnlyAdapter) viewPager.getAdapter()).updateData(pageDataList);
        }
    }
}
