/*
 * PagerAdapter that reuses the MobileView owned by each TagPageData rather than creating page
 * views. When a page is instantiated, it sizes the view for the container's orientation, detaches
 * it from any previous parent, gives it a shrunken copy of the page image and adds it to the
 * pager. When a page is destroyed, its background is cleared and the view is detached. Because the
 * page object is the view itself, isViewFromObject compares by identity.
 */
package com.ml.view.preview.viewPager;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ml.data.xml.TagPageData;
import com.ml.util.ImageUtils;
import com.ml.util.UiUtils;
import com.ml.view.mobileview.MobileView;
import com.ml.view.mobileview.wrapper.MobileViewWrapper;

import java.util.ArrayList;

public class ViewPagerReadOnlyAdapter extends PagerAdapter {
    private Rect containerRect;
    private ArrayList<TagPageData> pageDataList;

    public ViewPagerReadOnlyAdapter(Rect rect, ArrayList<TagPageData> data) {
        pageDataList = data;
        containerRect = rect;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MobileView mobileView = (MobileView) object;
        // The background is cleared and a collection is requested before the view is detached.
        UiUtils.setViewBackground(mobileView, null);
        System.gc();
        container.removeViewInLayout(mobileView);
    }

    @Override
    public int getCount() {
        return pageDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TagPageData pageData = pageDataList.get(position);
        MobileViewWrapper mobileViewWrapper = pageData.getMobileViewWrapper();
        MobileView mobileView = mobileViewWrapper.getMobileView();

        // Orientation is 0 when the container is at least as wide as it is tall, e.g. 1280x800,
        // and 1 otherwise.
        int orientation = (containerRect.width() >= containerRect.height()) ? 0 : 1;
        int[] size = ImageUtils.calcMobileViewSize(containerRect, pageData.getPdfPageSize(), orientation);

        Log.v("SW_DEBUG", "[preview][" + position +  "] mobileViewSize width: " + size[0] + " // height: " + size[1]);
        // The view has to leave any earlier parent first, because Android throws
        // IllegalStateException when a view with a parent is added again.
        mobileViewWrapper.removeMobileViewFromParent();
        // The page image is decoded shrunk to the computed size before it is set as the
        // background.
        mobileViewWrapper.setBackground(ImageUtils.ShrinkBitmap(pageData.getPdfImagePath(), size[0], size[1]));
        Log.v("SW_DEBUG", "[preview][" + position +  "] mobileView width: " + mobileView.getLayoutParams().width + " // height: " + mobileView.getLayoutParams().height);
        // The view is added with the computed size as explicit layout width and height.
        container.addView(mobileView, size[0], size[1]);

        return mobileView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    public void updateData(ArrayList<TagPageData> data) {
        pageDataList = data;
        // getItemPosition is not overridden, so the default keeps pages that are already
        // instantiated; only the page count is refreshed.
        notifyDataSetChanged();
    }
}
