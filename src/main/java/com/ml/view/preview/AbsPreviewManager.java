/*
 * Abstract base for preview managers. It holds the context, the container layout, the page count,
 * the current preview page index and a page-changed listener, all shared with subclasses.
 * Subclasses build the preview, switch pages, respond to zoom and tear everything down.
 * setPreviewData supplies the container that a subclass's setPreview adds its views to, so it has
 * to be called first.
 */
package com.ml.view.preview;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.ml.callback.PaperlessInterface;
import com.ml.data.xml.TagPageData;

import java.util.ArrayList;

public abstract class AbsPreviewManager {
    protected static final String TAG = "AbsPreviewManager";

    protected Context mContext = null;
    protected RelativeLayout mContainer = null;
    protected int mTotalPDFPageCnt = 0;
    /**
     * Zero-based index, which subclasses use directly as the pager position.
     */
    protected int mCurrPageIndexPreview = 0;
    protected PaperlessInterface.PreviewPageChangedListener mPreviewPageChangedListener;

    public AbsPreviewManager(Context context) {
        mContext = context;
    }

    abstract public void changeView(int pageIndex);

    abstract public void destroy();

    public int getCurrentPreviewPageIndex() {
        return mCurrPageIndexPreview;
    }

    abstract public void onZoom(float scale);

    public void setCurrentPreviewPageIndex(int pageIndex) {
        // Stores the value without checking bounds or notifying the listener.
        mCurrPageIndexPreview = pageIndex;
    }

    abstract public void setFitToZoom();

    abstract public void setPreview(Rect containerRect, ArrayList<TagPageData> data, boolean isBluetoothEnabled);

    public void setPreviewData(RelativeLayout container, int pageCount, int currPageIndex) {
        mContainer = container;
        mTotalPDFPageCnt = pageCount;
        mCurrPageIndexPreview = currPageIndex;
    }

    public void setPreviewPageChangedListener(PaperlessInterface.PreviewPageChangedListener listener) {
        mPreviewPageChangedListener = listener;
    }

    abstract public void updatePreviewData(ArrayList<TagPageData> data, int pageCount);
}
