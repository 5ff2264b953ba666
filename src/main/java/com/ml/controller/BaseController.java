/*
 * Holds the state every controller shares: the host activity and container, the setting, the data,
 * folder, field-convert, input-method and overlay-text managers built from the view id, and the
 * current view mode and page indexes. The constructor builds these managers, but mCallbackManager
 * is assigned elsewhere, so initController must run only after it is set. scrollToControl reads
 * the current edit page to bring a field's control into view.
 */
package com.ml.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.manager.CallbackManager;
import com.ml.manager.FieldConvertManager;
import com.ml.manager.FolderManager;
import com.ml.manager.InputMethodManager;
import com.ml.manager.OverLayTextManager;
import com.ml.model.DataManager;
import com.ml.pdf.PdfLoadManager;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.preview.AbsPreviewManager;
import com.ml.view.preview.viewPager.ViewPagerPreviewReadOnly;

/**
 * Root of the PaperlessView controller chain: holds the activity, the container, the setting, the
 * managers every controller shares, and the view mode and current page indexes.
 */
public class BaseController {
	/** Lock shared by the load and save tasks of every view. */
	public static final Object syncObj = new Object();

	protected Activity mActivity;
	protected ViewGroup mContainer;
	protected PaperlessSetting mPaperlessSetting;
	protected DataManager mDataManager;
	protected CallbackManager mCallbackManager;
	protected FolderManager mFolderManager;
	protected FieldConvertManager mFieldConvertManager;
	protected InputMethodManager inputMethodManager;
	protected OverLayTextManager mOverLayTextManager;
	protected AbsPreviewManager mActivePreviewManager;
	protected PdfLoadManager mPdfLoadManager;
	/**
	 * Every controller starts in input mode.
	 */
	protected Constants.ViewMode mCurrentViewMode = Constants.ViewMode.MODE_INPUT;
	protected int mCurEditPageIndex;
	protected int mCurPreviewPageIndex;

	public BaseController(Activity activity, String id, ViewGroup container, PaperlessSetting setting) throws Exception {
		mActivity = activity;
		mContainer = container;
		mPaperlessSetting = setting;
		// The same id keys both the data manager and the folder manager.
		mDataManager = new DataManager(id);
		mFolderManager = new FolderManager(activity, id);
		mFieldConvertManager = new FieldConvertManager(activity, setting);
		inputMethodManager = new InputMethodManager(setting);
		mOverLayTextManager = new OverLayTextManager();
		// The active preview starts as a read-only ViewPager preview.
		mActivePreviewManager = new ViewPagerPreviewReadOnly(activity);
	}

	/**
	 * Accepts 0 through count minus one: with 3 pages, 2 passes and 3 fails, and with no pages
	 * every index fails.
	 */
	protected boolean checkPageInbounds(int pageIndex) {
		return pageIndex >= 0 && pageIndex < mDataManager.getTotalPageCount();
	}

	/**
	 * Joins the managers once the callback manager exists: the input method reaches the data and
	 * the callbacks, and the preview reports its page changes.
	 */
	protected void initController() {
		// Calls getPreviewChangedListener on mCallbackManager, so running this before that field
		// is assigned throws a NullPointerException.
		inputMethodManager.init(mDataManager, mCallbackManager, mFieldConvertManager);
		mActivePreviewManager.setPreviewPageChangedListener(mCallbackManager.getPreviewChangedListener());
	}

	/**
	 * Scrolls the current edit page so the field's control is in the middle; nothing happens for
	 * a null field or when scroll is false.
	 */
	protected void scrollToControl(TagFieldData fieldData, boolean scroll) {
		if (fieldData == null || !scroll || fieldData.getControlView() == null) {
			return;
		}
		TagPageData pageData = mDataManager.getPageData(mCurEditPageIndex);
		// A page without a view wrapper has nothing to scroll.
		if (pageData == null || pageData.getMobileViewWrapper() == null) {
			return;
		}
		// The control's layout params give its top margin and height, and both are handed to
		// scrollToCenter.
		ViewGroup.MarginLayoutParams params = ((AbsControlView) fieldData.getControlView()).getControlViewLayoutParams();
		pageData.getMobileViewWrapper().scrollToCenter(params.topMargin, params.height);
	}
}
