/*
 * Shows and removes field tooltips on page views through ToolTipUtil, using the paperless setting
 * and the data manager's pages. showToolTipAtEmptyMustEntry clears tooltips on every page, finds
 * the first empty mandatory field on the current edit page, shows its tooltip and passes it to
 * scrollToControl. Fields of type LABEL never get a tooltip.
 */
package com.ml.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.ml.PaperlessSetting;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.tooltip.ToolTipUtil;

import java.util.ArrayList;

public class ToolTipController extends BaseController {
	/**
	 * Log tag that subclasses also use in their error messages.
	 */
	public static final String TAG = ToolTipController.class.getSimpleName();
		
	public ToolTipController(Activity activity, String licenseKey, ViewGroup parent, PaperlessSetting setting) throws Exception {
		super(activity, licenseKey, parent, setting);
	}
	
	
	/**
	 * A null page list leaves every tooltip as it is.
	 */
	protected void clearAllFieldToolTip() {
		ArrayList<TagPageData> allPageDataList = mDataManager.getAllPageDataList();
		if (allPageDataList != null) {
			for (TagPageData tagPageData : allPageDataList) {
				ToolTipUtil.removeToolTip(mPaperlessSetting, tagPageData.getMobileViewWrapper().getMobileView());
			}
		}
	}
	
	protected void removeToolTip(TagPageData data, TagFieldData field) {
		ToolTipUtil.removeToolTip(mPaperlessSetting, data.getMobileViewWrapper().getMobileView(), (AbsControlView)field.getControlView());
	}

	protected void showFieldToolTip(TagPageData pageData, TagFieldData fieldData) {
		if( fieldData != null ) {
			// The field type string is mapped to a ControlViewType so labels can be excluded.
			if( ControlViewType.toControlViewType(fieldData.getType()) != ControlViewType.LABEL) {
				ToolTipUtil.showToolTip(ToolTipUtil.getToolTipText(fieldData), mPaperlessSetting, pageData.getMobileViewWrapper().getMobileView(), (AbsControlView) fieldData.getControlView());
			}
		}
	}
	
	/**
	 * Displays the Tool-Tip UI of Field Control specified by Form Name and Field Name.
	 * 
	 * @param formName
	 * @param fieldName
	 */
	public void showFieldToolTipByPdfName(String formName, String fieldName) {
		// The page is looked up by form and field name, then the field by name within it; a null
		// field is ignored by showFieldToolTip.
		TagPageData pageData = mDataManager.getPageData(formName, fieldName);
		if( pageData != null ) {
			TagFieldData fieldData = (TagFieldData) pageData.getChildTagData(fieldName);
			showFieldToolTip(pageData, fieldData);
		}
	}
	
	/**
	 * Shows the Tool-Tip of the first Field Control on the specified page whose mandatory input is empty.
	 * 
	 * @param pageIndex
	 * @return Field Control with empty mandatory input, or null
	 */
	protected TagFieldData showToolTipAtEmptyMustEntry(int pageIndex) {
		TagFieldData firstEmptyMustEntry = null;
		// An out-of-range page returns null without clearing existing tooltips.
		if (!checkPageInbounds(pageIndex))
			return firstEmptyMustEntry;

		// Clearing happens before the lookup, so old tooltips disappear even when no empty
		// mandatory field is found.
		clearAllFieldToolTip();

		TagPageData tagPageData = mDataManager.getPageData(pageIndex);
		firstEmptyMustEntry = mDataManager.getEmptyMustEntry(tagPageData);
		if( firstEmptyMustEntry != null )
			showFieldToolTip(tagPageData, firstEmptyMustEntry);
		
		return firstEmptyMustEntry;
	}
	
	public void showToolTipAtEmptyMustEntry(boolean scrollToControl) {
		// Uses the page being edited; scrollToControl receives null when every mandatory field is
		// filled.
		TagFieldData firstEmptyMustEntry = showToolTipAtEmptyMustEntry(mCurEditPageIndex);
		
		scrollToControl(firstEmptyMustEntry, scrollToControl);
	}
}
