package com.ml.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ml.Constants;
import com.ml.Constants.ViewMode;
import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface.ILoadPDFCallback;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.model.PaperlessDataProvider;
import com.ml.pdf.PdfManager;
import com.ml.util.DateUtils;
import com.ml.util.ImageUtils;
import com.ml.util.MemoryUtils;
import com.ml.util.MsgLog;
import com.ml.util.SoftInputUtil;
import com.ml.view.mobileview.wrapper.MobileViewWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * PaperlessView is a class that provide a view for Mobile Input Viewer SDK.
 *
 */
public final class PaperlessView extends CallbackController {

	/**
	 * PaperlessView is constructed with an id generated from the current time.
	 * 
	 * @param activity
	 *            the activity using PaperlessView
	 * @param container
	 *            the view made on xml layout to insert mobile input viewer
	 * @param rect
	 *            the size of mobile input viewer
	 * @param paperlessSetting
	 *            the paperless setting for mobile input viewer
	 * @throws Exception
	 *            if the license is invalid or has expired
	 */
	public PaperlessView(Activity activity, ViewGroup container, Rect rect, PaperlessSetting paperlessSetting)
			throws Exception {
		// The default id is the creation time to the millisecond, 17 digits (4+2+2+2+2+2+3), so
		// two views created in the same millisecond share an id.
		this(activity, container, rect, DateUtils.formatCalendar(Calendar.getInstance(), "yyyyMMddHHmmssSSS"),
				paperlessSetting);
	}

	/**
	 * PaperlessView is constructed with all argument.
	 * 
	 * @param activity
	 *            the activity using PaperlessView
	 * @param container
	 *            the view made on xml layout to insert mobile input viewer
	 * @param rect
	 *            the size of mobile input viewer
	 * @param paperlessId
	 *            the id of mobile input viewer
	 * @param paperlessSetting
	 *            the paperless setting for mobile input viewer
	 * @throws Exception
	 *            if the license is invalid or has expired
	 */
	public PaperlessView(Activity activity, ViewGroup container, Rect rect, String paperlessId,
			PaperlessSetting paperlessSetting) throws Exception {
		
		// The superclass is set up before the license check. A non-zero code from checkPDFLicense
		// aborts construction with an exception.
		super(activity, paperlessId, container, paperlessSetting);
		//Checking PDF License
		int checkPDFLicenseErrCode = PdfManager.getInstance().checkPDFLicense(mActivity);
		if (checkPDFLicenseErrCode != 0) {
			throw new Exception("The License is invalid or has expired.");
		}

		// This applies to the whole activity window, not only the container.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Without a rect, the layout size is taken from the container.
		setLayoutRect(container, rect);
		setDebug(paperlessSetting.isDebug());
	}

	/**
	 * PaperlessView is constructed with an id generated from the current time.
	 * PaperlessView's size is taken from the container.
	 * 
	 * @param activity
	 *            the activity using PaperlessView
	 * @param layout
	 *            the view made on xml layout to insert mobile input viewer
	 * @param paperlessSetting
	 *            the paperless setting for mobile input viewer
	 * @throws Exception
	 *            if the license is invalid or has expired
	 */
	public PaperlessView(Activity activity, ViewGroup layout, PaperlessSetting paperlessSetting) throws Exception {
		this(activity, layout, null, DateUtils.formatCalendar(Calendar.getInstance(), "yyyyMMddHHmmssSSS"),
				paperlessSetting);
	}
	
	private void setLayoutRect(ViewGroup container, Rect rect) {
		PaperlessDataProvider provider = mDataManager.getPaperlessDataProvider();
		if (rect == null) {
			provider.setPaperlessLayoutRect(container);
		} else {
			provider.setPaperlessLayoutRect(rect);
		}
	}
	
	private void updatePaperlessPath(boolean isDebug) {
		File dir = null; 
		if (isDebug) {
			dir = new File(mActivity.getExternalFilesDir(null), "MobileInputViewer");
		} else {
			dir = new File(mActivity.getFilesDir(), "MobileInputViewer");
		}
		
		// PAPERLESS_PATH is static, so the latest setDebug call picks the directory for every
		// instance. Debug mode uses the app's external files directory; otherwise its internal
		// files directory is used.
		Constants.PAPERLESS_PATH = dir.getAbsolutePath();
	}
	
	/**
	 * Preview without a view pager detaches the current edit page's view and turns off input on
	 * every page. It moves to page 0 before listeners are told.
	 */
	private void showPreviewWithoutViewPager() {
		ArrayList<TagPageData> pageDataList = mDataManager.getAllPageDataList();
		
		setFitToZoom();
				
		TagPageData pageData = mDataManager.getPageData(mCurEditPageIndex);
		if (pageData != null) {
			MobileViewWrapper mvw = pageData.getMobileViewWrapper();
			mvw.setBackground(null);
			mContainer.removeViewInLayout(mvw.getMobileView());
		}
		
		mCurrentViewMode = ViewMode.MODE_PREVIEW;
		
		for (TagPageData model : pageDataList) {
			MobileViewWrapper wrapper = model.getMobileViewWrapper();
			wrapper.setFitToZoom();
			setControlViewInputMode(model, false);
		}
		movePage(0);
		
		notifyViewModeChanged();
		
	}
	
	/**
	 * <p>Leave the preview and restore input mode. (in case of view pager)</p>
	 * @return operation result (true : success, false : fail)
	 */
	private boolean restoreInputFromViewPager() {
		ArrayList<TagPageData> pageDataList = mDataManager.getAllPageDataList();
		// Preview files are deleted even when no manager exists. In that case false is returned
		// and the mode is left as it was.
		mFolderManager.deletePreviewFiles();
		
		if (mActivePreviewManager != null) {
			mActivePreviewManager.destroy();
			mCurrentViewMode = ViewMode.MODE_INPUT;
			// The page shown last in preview becomes the page being edited.
			mCurEditPageIndex = mActivePreviewManager.getCurrentPreviewPageIndex();
			for (TagPageData model : pageDataList) {
				setControlViewInputMode(model, true);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * <p>Leave the preview and restore input mode. (without view pager)</p>
	 * @return operation result (always true)
	 */
	private boolean restoreInputFromPage() {
		ArrayList<TagPageData> pageDataList = mDataManager.getAllPageDataList();
		
		mFolderManager.deletePreviewFiles();
		
		// The page detached here is the one at the preview index.
		TagPageData pageData = mDataManager.getPageData(mCurPreviewPageIndex);
		if (pageData != null) {
			MobileViewWrapper mvw = pageData.getMobileViewWrapper();
			mvw.setBackground(null);
			mContainer.removeViewInLayout(mvw.getMobileView());
		}
		
		mCurrentViewMode = ViewMode.MODE_INPUT;

		for (TagPageData model : pageDataList) {
			setControlViewInputMode(model, true);
		}
		return true;
	}
	
	private void notifyBeforeViewModeChange() {
		ILoadPDFCallback callback = mCallbackManager.getLoadPDFCallback();
		if(callback != null) {
			callback.beforeToChangeViewMode(mCurrentViewMode);
		}
	}
	
	private void restoreInputMode() {
		
		if (mPaperlessSetting.isUsePreviewViewPager()) {
			restoreInputFromViewPager();
		} else {
			restoreInputFromPage();
		}
		// Input mode is set whatever the restore returned. The view always returns to page 0
		// before listeners are told.
		mCurrentViewMode = ViewMode.MODE_INPUT;
		movePage(0);
		
		notifyViewModeChanged();
	}
	
	private void notifyViewModeChanged() {
		ILoadPDFCallback callback = mCallbackManager.getLoadPDFCallback();
		if(callback != null) {
			callback.completeToChangeViewMode(mCurrentViewMode);
		}
	}
	
	private void showPreviewWithViewPager() {
		ArrayList<TagPageData> pageDataList = mDataManager.getAllPageDataList();
		// Without a preview manager only an error is logged. The mode stays unchanged, and no
		// completeToChangeViewMode follows the beforeToChangeViewMode already sent by goToPreview.
		if (mActivePreviewManager != null) {
			
			setFitToZoom();
			
			TagPageData pageData = mDataManager.getPageData(mCurEditPageIndex);
			if (pageData != null) {
				MobileViewWrapper mvw = pageData.getMobileViewWrapper();
				mContainer.removeViewInLayout(mvw.getMobileView());
				mvw.freeBackgroundMemory();
			}
			
			// The preview covers every page and opens at page 0.
			mActivePreviewManager.setPreviewData((RelativeLayout) mContainer, mDataManager.getTotalPageCount(), 0);

			mCurrentViewMode = ViewMode.MODE_PREVIEW;
			for (TagPageData model : pageDataList) {
				MobileViewWrapper wrapper = model.getMobileViewWrapper();
				wrapper.setFitToZoom();
				setControlViewInputMode(model, false);
			}
			
			mActivePreviewManager.setPreview(mDataManager.getPaperlessDataProvider().getPaperlessLayoutRect(), pageDataList, false);
			
			updatePageIndex(mCurrentViewMode, 0);
	
			notifyViewModeChanged();
		} else {
			MsgLog.e(PaperlessView.class.getCanonicalName(), "can't move to preview.");
		}
	}
	
	/**
	 * Clear all data.
	 */
	public void clearLoadData() {
		mFolderManager.deleteThumbnailFiles();
		mFolderManager.deleteTempFiles();
		mDataManager.destroyAllData();
	}
	
	/**
	 * Release resources allocated by the PaperlessView
	 */
	public void destroy(){
		// mActivity is cleared last, after every release that may still use it. Methods touching
		// the activity cannot run after destroy.
		MemoryUtils.recycleView(mContainer);
		clearLoadData();
		pdfDestroy();
		mJavaScriptManager.destroy();
		mActivePreviewManager.destroy();
		mOverLayTextManager.destroyOverLayTextList();
		inputMethodManager.disconnectInputMethod();
		mActivity = null;
	}
	
	/**
	 * Move to preview mode.
	 */
	public void goToPreview() {
		// Calling this while already in preview does nothing and sends no notification.
		if (mCurrentViewMode == ViewMode.MODE_PREVIEW) {
			return;
		}
		
		SoftInputUtil.hideKeyboard(mActivity, mActivity.getCurrentFocus());
		
		//After initializing the field information currently being input, set new input information and preview.
		releaseSupportPenMode();
		clearAllFieldToolTip();
		
		ILoadPDFCallback callback = mCallbackManager.getLoadPDFCallback();
		if(callback != null) {
			callback.beforeToChangeViewMode(mCurrentViewMode);
		}

		if (mPaperlessSetting.isUsePreviewViewPager()) {
			showPreviewWithViewPager();
		} else {
			showPreviewWithoutViewPager();
		}
	}
	
	/**
	 * Cancel preview and move to input.
	 */
	public void goToViewer() {
		// Calling this while already in input mode does nothing and sends no notification.
		if (mCurrentViewMode == ViewMode.MODE_INPUT) {
			return;
		}
		
		notifyBeforeViewModeChange();
		restoreInputMode();
	}
	
	/**
	 * Check if a required field on the page is empty.
	 * @param page the page to check
	 * @return the name of the empty required field. (Note: if return value is null, there's no empty required field.)
	 */
	public String hasEmptyMustEntry(int page) {
		TagFieldData data = mDataManager.getEmptyMustEntry(page);
		if (data != null) {
			return data.getName();
		}
		return null;
	}

	/**
	 * Get the reduced bitmap copy according to the given dpi value<br>
	 * Returns null if there is no page being edited.
	 * @param bitmap the bitmap to resize
	 * @param dpi the dpi of bitmap
	 * @return the reduced bitmap copy according to the given dpi value
	 */
	public Bitmap resizeBitmapWithDpi(Bitmap bitmap, float dpi) {
		TagPageData pageData = mDataManager.getPageData(mCurEditPageIndex);
		if (pageData == null) {
			return null;
		}
		// The width comes from the current edit page's view, which reports 0 before layout.
		int mobileViewWidth = pageData.getMobileViewWrapper().getMobileView().getWidth();
		return ImageUtils.resizeBitmapWithDpi(mActivity, bitmap, dpi, mobileViewWidth);
	}
	
	/**
	 * Set debug mode: selects the storage directory and enables logging.
	 * @param debug true to enable debug mode
	 */
	public void setDebug(boolean debug) {
		updatePaperlessPath(debug);
		MsgLog.setDebug(debug);
	}
	
	/**
	 * Set hardware accelerator without forcing it.
	 * @param enable true to use hardware layers
	 */
	public void setHardwareAcceleratorEnable(boolean enable) {
		setHardwareAcceleratorEnable(enable, false);
	}
	
	/**
	 * set hardware accelerator. <br>
	 * @param enable true to use hardware layers
	 * @param force apply even if the window is already hardware accelerated
	 */
	public void setHardwareAcceleratorEnable(boolean enable, boolean force) {

		// Layer types need API 11, so older devices are left unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		
		// Enabling is skipped if the window already renders with hardware, unless force is set.
		// Disabling always applies software layers. Only pages loaded at this moment are changed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && enable && !force && mActivity.getWindow().getDecorView().isHardwareAccelerated()) {
			return;
		}
		
		int type = enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE;
		ArrayList<TagPageData> allPageDataList = mDataManager.getAllPageDataList();
		for (TagPageData pageData : allPageDataList) {
			pageData.getMobileViewWrapper().setMobileViewLayerType(type, null);
		}
	}
}
