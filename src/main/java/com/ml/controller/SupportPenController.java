/*
 * Keeps a support pen (highlight) layer in step across every page. It holds the chosen pen size,
 * color, background color and current mode, and pushes them to each page's MobileViewWrapper.
 * Public toggles such as drawPen and eraserPen change mCurSupportPenMode through
 * setSupportPenViewVisible, then set the pen or erase flag on each wrapper through applyPenMode.
 * The popup is an outside SupportPenPopupWindow that must be supplied with setSupportPenView
 * before openSupportPenPopupWithView does anything. completeSupportPen stores the values picked
 * there and reapplies them in pen mode, while highlight paths are added to or cleared from one
 * page's support view by index.
 */
package com.ml.controller;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.data.xml.TagPageData;
import com.ml.util.DisplayUtils;
import com.ml.util.MsgLog;
import com.ml.view.mobileview.MobileView;
import com.ml.view.mobileview.wrapper.MobileViewWrapper;

import java.util.ArrayList;

public class SupportPenController extends ToolTipController {
	/**
	 * Kept in dp and converted to pixels only when handed to a wrapper, both in
	 * applySupportPenData and setMobileViewCurrentSupportPenSetting.
	 */
	private int penSize = Constants.SUPPORT_PEN_DEFAULT_STROKE_WIDTH;
	/**
	 * Current stroke color string, preselected in the popup by showSupportPenPopup and sent to
	 * every wrapper.
	 */
	private String penColor = "#1e00ff00";
	/**
	 * Background color handed to the popup on each show and exposed through the getter and setter
	 * below.
	 */
	private String essenColor = "#ff0000";
	private SupportPenPopupWindow supportPenPopup;
	/**
	 * Starts null until setSupportPenViewVisible runs, so the toggles treat a null mode as neither
	 * pen nor erase, and releaseSupportPenMode treats it as not off.
	 */
	protected Constants.SupportPenMode mCurSupportPenMode;

	public SupportPenController(Activity activity, String licenseKey, ViewGroup parent, PaperlessSetting setting) throws Exception {
		super(activity, licenseKey, parent, setting);
	}

	/**
	 * Resets each page's support pen modified flag when a mode is switched off; pages without a
	 * wrapper are skipped.
	 */
	private void clearSupportPenModifiedFlags() {
		for (TagPageData pageData : mDataManager.getAllPageDataList()) {
			MobileViewWrapper wrapper = pageData.getMobileViewWrapper();
			if (wrapper != null) {
				wrapper.clearSupportPenViewModifiedFlag();
			}
		}
	}
	
	/**
	 * Does nothing if the popup is already showing or none was supplied; the stored color, size
	 * and background are pushed first, so the popup opens on the last values accepted by
	 * completeSupportPen.
	 */
	private void showSupportPenPopup(int x, int y) {
		if (!isSupportPenPopupShowing()) {
			if (supportPenPopup != null) {
				supportPenPopup.selectValue(penColor, penSize);
				supportPenPopup.setEssenColor(essenColor);
				supportPenPopup.show(x, y);
			}
		}
	}
	
	/**
	 * The parameters shadow the fields, and the dp size is converted to pixels for each wrapper
	 * with the activity's display metrics.
	 */
	private void applySupportPenData(int penSize, String penColor) {
		for (TagPageData pageData : mDataManager.getAllPageDataList()) {
			MobileViewWrapper wrapper = pageData.getMobileViewWrapper();
			if (wrapper != null)
				wrapper.setSupportPenData((int) DisplayUtils.convertDpToPixel(penSize,mActivity), penColor);
		}
	}
	
	/**
	 * Both flags are cleared first, so at most one is ever set; SUPPORTMODE_OFF or any other mode
	 * leaves both off.
	 */
	private void applyPenMode(final Constants.SupportPenMode mode) {
		ArrayList<TagPageData> allPageDataList = mDataManager.getAllPageDataList();
		if (allPageDataList == null)
			return;
		
		for (TagPageData pageData : allPageDataList) {
			MobileViewWrapper wrapper = pageData.getMobileViewWrapper();
			if (wrapper == null)
				continue;
			
			wrapper.setPenMode(false);
			wrapper.setEraseMode(false);
			
			if (mode == Constants.SupportPenMode.SUPPORTMODE_ERASE) {
				wrapper.setEraseMode(true);
			} else if (mode == Constants.SupportPenMode.SUPPORTMODE_PEN) {
				wrapper.setPenMode(true);
			} 
		}
	}

		
	private boolean isSupportPenPopupShowing() {
		if (supportPenPopup == null)
			return false;
		
		return supportPenPopup.isShowing();
	}
	
	private void applyEraseMode() {
		applyPenMode(Constants.SupportPenMode.SUPPORTMODE_ERASE);

	}
	
	private void enablePenMode() {
		applyPenMode(Constants.SupportPenMode.SUPPORTMODE_PEN);
	}
	
	/**
	 * Display highlighted pen path on the page of the given index.
	 * 
	 * @param pageIndex
	 *            Page index to display highlight pen path
	 * @param position
	 *            Circle center of the pen path to display
	 * @param penSize
	 *            Pen size (radius) (pixel)
	 * @param penColor
	 *            Pen color
	 * @param points
	 *            Point list
	 * @param isMove
	 *            true: Move the pen path to the middle of the screen and enlarge it.
	 * @return true: Pen drawing successful.
	 */
	public boolean addPathToSupportPenHighlight(int pageIndex, Point position, int penSize, int penColor, ArrayList<Point> points, boolean isMove) {
		// An index with no page data logs an error and returns false without drawing.
		TagPageData pageData = mDataManager.getPageData(pageIndex);
		if (pageData == null) {
			MsgLog.e(TAG, "Error! add path to support pen view failed. Invalid index.");
			return false;
		}

		MobileView view = pageData.getMobileViewWrapper().getMobileView();
		
		RectF path = view.getSupportView().addRescalePath(position.x, position.y, penSize, penColor, points);
		if (isMove) {
			// The scroll target puts the path's vertical middle at the view's middle, e.g. top
			// 1000, bottom 1200, view height 800 gives 1100 - 400 = 700.
			int divCeiling = (int) (path.top + (path.bottom - path.top) / 2 - view.getHeight() / 2);
			view.smoothScrollTo(0, divCeiling);
		}

		return true;
	}
	
	/**
	 * Initialize the ink drawn on the page of the given index.
	 * 
	 * @param pageIndex
	 *            Page index to initialize the ink
	 */
	public void clearSupportPenHighlights(int pageIndex) {
		TagPageData pageData = mDataManager.getPageData(pageIndex);
		if (pageData != null)
			pageData.getMobileViewWrapper().getMobileView().getSupportView().clearPaths();
		else
			MsgLog.e(TAG, "Error! clear support pen view failed. Invalid index.");
	}
	

	/**
	 * Popup dismissal comes first; in erase mode the mode stays ERASE, but enablePenMode still
	 * sets the pen flag on every wrapper.
	 */
	public void closeSupportPenView() {
		if (supportPenPopup != null && supportPenPopup.isShowing())
			supportPenPopup.dismiss();

		if (mCurSupportPenMode != Constants.SupportPenMode.SUPPORTMODE_ERASE)
			setSupportPenViewVisible(Constants.SupportPenMode.SUPPORTMODE_OFF);

		enablePenMode();
	}
	
	public boolean completeSupportPen(String color, int penSize) {
		// A size of -1 or an empty color rejects the call with no state change; color must not be
		// null because equalsIgnoreCase is called on it.
		if (penSize == -1 || color.equalsIgnoreCase("")) {
			return false;
		}

		this.penSize = penSize;
		penColor = color;
		// The mode is recorded and the pen flags are set before the new size and color reach the
		// wrappers.
		setSupportPenViewVisible(Constants.SupportPenMode.SUPPORTMODE_PEN);

		enablePenMode();
		
		applySupportPenData(penSize, color);

		return true;
	}
	
	/**
	 * Draw a pen mode.
	 */
	public void drawPen() {
		// Pen toggles to off and anything else, including null or erase, toggles to pen;
		// enablePenMode runs in both cases, so wrappers keep the pen flag even when the mode is
		// off.
		Constants.SupportPenMode newMode = (mCurSupportPenMode == Constants.SupportPenMode.SUPPORTMODE_PEN) ? 
				Constants.SupportPenMode.SUPPORTMODE_OFF : Constants.SupportPenMode.SUPPORTMODE_PEN;
		setSupportPenViewVisible(newMode);
		if (newMode == Constants.SupportPenMode.SUPPORTMODE_OFF) {
			clearSupportPenModifiedFlags();
		}
		enablePenMode();
	}
	
	/**
	 * Draw an eraser mode.
	 */
	public void eraserPen() {
		// Erase toggles to off and anything else toggles to erase; applyEraseMode runs in both
		// cases.
		Constants.SupportPenMode newMode = (mCurSupportPenMode == Constants.SupportPenMode.SUPPORTMODE_ERASE) ? 
				Constants.SupportPenMode.SUPPORTMODE_OFF : Constants.SupportPenMode.SUPPORTMODE_ERASE;
		setSupportPenViewVisible(newMode);
		if (newMode == Constants.SupportPenMode.SUPPORTMODE_OFF) {
			clearSupportPenModifiedFlags();
		}
		applyEraseMode();
	}

	protected String getSupportPenHightlightEssenColor() {
		return this.essenColor;
	}

	/**
	 * Set View to show support pen horizontal scroll view. 
	 * 
	 * @param view
	 */
	public void openSupportPenPopupWithView(final View view) {
		if (supportPenPopup == null || view == null)
			return;

		// Posting defers the measurement to the view's message queue, so location and size are
		// read after the view has been laid out.
		view.post(new Runnable()
		{
            @Override
            public void run()
            {
				int[] location = new int[2];
				view.getLocationOnScreen(location);

				// Centers the popup horizontally under the view, e.g. view x 100, width 200, popup
				// width 300 gives 100 + 100 - 150 = 50; y is the view's bottom edge.
				int x = location[0] + view.getWidth() / 2 - supportPenPopup.getSupportPenPopupWidth() / 2;
				int y = location[1] + view.getHeight();

				showSupportPenPopup(x, y);
            }
		});
	}
	
	/**
	 * Release support pen mode.
	 */
	public void releaseSupportPenMode() {
		// No-op when already off; otherwise it turns the mode off, clears modified flags and
		// clears both pen and erase flags.
		if (mCurSupportPenMode != Constants.SupportPenMode.SUPPORTMODE_OFF) {
			Constants.SupportPenMode newMode = Constants.SupportPenMode.SUPPORTMODE_OFF;
			setSupportPenViewVisible(newMode);
			clearSupportPenModifiedFlags();
			
			applyPenMode(newMode);
		}
	}
	
	/**
	 * Pushes the stored size, converted to pixels, and the stored color to a single wrapper.
	 */
	protected void setMobileViewCurrentSupportPenSetting(MobileViewWrapper wrapper) {
		wrapper.setSupportPenData((int) DisplayUtils.convertDpToPixel(penSize, mActivity), penColor);
	}

	/**
	 * Set the background color when displaying highlighted ink.
	 * 
	 * @param color
	 *            String
	 */
	public void setSupportPenHighlightEssenColor(String color) {
		this.essenColor = color;
	}

	/**
	 * Display or hide highlighted ink.
	 * 
	 * @param visible
	 *            true: display highlighted ink
	 */
	public void setSupportPenHighlightsVisible(boolean visible) {
		// Any active pen or erase mode is left before visibility changes.
		releaseSupportPenMode();

		for (TagPageData pageData : mDataManager.getAllPageDataList()) {
			// INVISIBLE hides the support view but keeps its layout space.
			final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
			MobileViewWrapper wrapper = pageData.getMobileViewWrapper();
			if (wrapper != null)
				wrapper.getMobileView().getSupportView().setVisibility(visibility);
		}
	}
		
	public void setSupportPenView(SupportPenPopupWindow supportPenPopup) {
		this.supportPenPopup = supportPenPopup;
	}

	public void setSupportPenViewVisible(Constants.SupportPenMode mode) {
		// The mode is recorded before the loop, so the toggles see it even if the page list is
		// empty.
		mCurSupportPenMode = mode;
		ArrayList<TagPageData> pageDataList = mDataManager.getAllPageDataList();
		// Pages without a wrapper are skipped.
		for (int i = 0; i < pageDataList.size(); i++) {

			TagPageData pageData = pageDataList.get(i);
			MobileViewWrapper wrapper = pageData.getMobileViewWrapper();
			if (wrapper != null)
				wrapper.setSupportPenMode(mode);
		}
	}
	

	/**
	 * This controller itself calls only dismiss, isShowing, selectValue, setEssenColor, show and
	 * getSupportPenPopupWidth; the other members are for the popup's own setup.
	 */
	public static interface SupportPenPopupWindow {

		public void dismiss();

		public int getSupportPenPopupHeight();

		public int getSupportPenPopupWidth();

		public boolean isShowing();
		
		public void selectValue(String color, int strokeWidth);

		public void setBorderImgResource(int visibility, int valueIndex);

		public void setColorList(ArrayList<String> colorList);

		public void setEssenColor(String essenColor);

		public void setEssenImgResource(int visibility);
		
		public void setPenPointColor(String pointColor);

		public void setPenStrokeWidthList(ArrayList<Integer> strokeWidthList);

		public void setSupportPenSize(int src, int dst);
		
		public void show(int x, int y);
	}
	

}
