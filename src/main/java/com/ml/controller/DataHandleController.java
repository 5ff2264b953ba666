/*
 * Reads and changes the field data of every loaded form through the inherited mDataManager, and
 * mirrors each change onto the field's control view. Read calls walk forms, then pages, then the
 * sorted fields of each page, and build FieldBaseAttrInfo objects, value maps, gather-write items
 * or thumbnails. The setFieldAttr methods wrap a single name and value into a map, resolve the
 * FormData by page index, form index or PDF name, and hand the map to applyFieldAttrMap, which
 * calls applyFieldAttr once per field. applyFieldAttr stores each attribute in the field's
 * FieldChangeData and updates the view, fanning radio fields out to their whole group and
 * reporting value changes to the control event listener when redirection is requested.
 * setAddressData writes address parts into the field held by FieldHoldManager and, where names
 * allow, into its numbered sibling fields.
 */
package com.ml.controller;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface;
import com.ml.data.FieldBaseAttrInfo;
import com.ml.data.FieldBaseAttrObj;
import com.ml.data.FieldPointer;
import com.ml.data.FieldPointerSet;
import com.ml.data.GatherWriteItem;
import com.ml.data.LinkFieldData;
import com.ml.data.ThumbnailData;
import com.ml.data.TwoValueData;
import com.ml.data.TwoValueListData;
import com.ml.data.xml.AbsFormXmlData;
import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagGatherGroupData;
import com.ml.data.xml.TagGatherGroupsPageData;
import com.ml.data.xml.TagPageData;
import com.ml.data.xml.TagPropertiesExData;
import com.ml.data.xml.TagRankGroupData;
import com.ml.inputmethod.data.SelectSignSealData;
import com.ml.manager.FieldHoldManager;
import com.ml.model.FormData;
import com.ml.util.MsgLog;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.IControlView;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;
import com.ml.view.tooltip.ToolTipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DataHandleController extends PdfController {

	/**
	 * Passes every argument to PdfController unchanged, so any exception comes from the superclass
	 * constructor.
	 */
	public DataHandleController(Activity activity, String paperlessPath,
								ViewGroup layoutContainer, PaperlessSetting setting) throws Exception {
		super(activity, paperlessPath, layoutContainer, setting);

	}

	// 根据FormData和fieldName查找FieldInfo
	private FieldBaseAttrInfo findFieldInfo(FormData formData, String fieldName) {
		if (formData == null || fieldName == null) {
			return null;
		}

		// The field is looked up inside this form, but the page number on the next line is looked
		// up by field name alone, across all forms.
		TagFieldData fieldData = mDataManager.getFieldData(formData, fieldName);
		int pageIndex = mDataManager.getPageNoInTotal(fieldName);
		FieldBaseAttrInfo ret = this.getFieldInfo(formData.getFormId(), fieldData,
				pageIndex - 1, Constants.FieldInfoFilter.NONE);

		if (ret == null) {
			return null;
		}
		return ret;
	}

	/**
	 * 获得页面信息列表
	 * 
	 * @param formName       pdf name
	 * @param pageData       页面数据对象
	 * @param pageNoInTotal  页面在所有PDF中的Index
	 * @param fieldInfoFilter 检索过滤条件
	 * @return 页面信息列表
	 */
	private ArrayList<FieldBaseAttrInfo> getPageFieldInfoList(String formName,
			TagPageData pageData, int pageNoInTotal,
			Constants.FieldInfoFilter fieldInfoFilter) {
		// The result keeps the sorted child order of the page. Any field whose getFieldInfo call
		// returns null under the given filter is left out, so the list can be empty.
		ArrayList<TagFieldData> fieldList = pageData.getSortedChildDataList();
		ArrayList<FieldBaseAttrInfo> pageInfoList = new ArrayList<>();
		for (TagFieldData fieldData : fieldList) {
			FieldBaseAttrInfo fieldInfo = this.getFieldInfo(formName, fieldData,
					pageNoInTotal, fieldInfoFilter);

			if (fieldInfo != null) {
				pageInfoList.add(fieldInfo);
			}
		}

		return pageInfoList;
	}

	/**
	 * 以通知的形式将控件值发生变化的控件的信息通知一起
	 *
	 * @param fieldPointerSet 控件信息
	 */
	private void notifyControlDataChanged(FieldPointerSet fieldPointerSet) {
		// Does nothing when no control event listener is registered.
		PaperlessInterface.ControlEventListener callback = mCallbackManager.getControlEventListener();
		if (callback != null) {
			callback.onControlDataChanged(fieldPointerSet);
		}
	}

	/**
	 * 应用RankGroup的值
	 * 
	 * @param formData  FormData
	 * @param rankGroup RankGroup
	 * @param value     值
	 */
	private void applyRankGroupValue(FormData formData, int rankGroup, ControlViewValue value) {

		// The rank number is turned into a string key for the lookup; an unknown group does
		// nothing.
		ArrayList<TagPageData> tagPageDataList = formData.getPageDataList();
		TagRankGroupData rankGroupData = formData.getRankGroupData(String.valueOf(rankGroup));
		if (rankGroupData == null) {
			return;
		}
		// Each target id is searched on every page of the form, so an id found on two pages gets
		// the value on both. The same value object is passed to every match.
		for (String fieldId : rankGroupData.getTargetFieldIdList()) {
			for (TagPageData tagPageData : tagPageDataList) {
				TagFieldData fieldData = (TagFieldData) tagPageData.getChildTagData(fieldId);
				if (null == fieldData) {
					continue;
				}

				fieldData.setValueData(value);
			}

		}
	}

	/**
	 * 设置RadioGroup的属性
	 * 
	 * @param formData          FormData
	 * @param pageData          页面数据
	 * @param fieldData         TagFieldData
	 * @param fieldAttribute    属性名称
	 * @param valueData			值
	 */
	private void applyRadioGroupAttr(FormData formData, TagPageData pageData, TagFieldData fieldData,
									 Constants.FieldAttribute fieldAttribute, Object valueData) {
		// Each id in the group is resolved by form id; ids with no field data are skipped. The
		// tooltip removals below use the view of the page passed in, the page of the field that
		// triggered the call, for every group member.
		ArrayList<String> fieldIdList = formData.getRadioFieldIdList(fieldData.getPropertiesExData().getGroup());
		for (String fieldId : fieldIdList) {
			TagFieldData field = mDataManager.getFieldData(formData.getFormId(), fieldId);
			if (field != null) {
				switch (fieldAttribute) {
					case ENABLE:
						// A null value counts as false, which is how clearAllFieldAttr disables
						// every radio in a group.
						boolean isEnable = false;
						if (valueData != null) {
							isEnable = (Boolean) valueData;
						}
						field.getFieldChangeData().isEnabled = isEnable;
						field.getControlView().setEnabled(isEnable);
						ToolTipUtil.removeToolTip(mPaperlessSetting,
							pageData.getMobileViewWrapper().getMobileView(),
							(AbsControlView) field.getControlView());
						break;
					case MUST_ENTRY:
						boolean isNecessary = false;
						if (valueData != null) {
							isNecessary = (Boolean) valueData;
						}
						FieldChangeData fieldChangeData = field.getFieldChangeData();
						fieldChangeData.isMustEntry = isNecessary;
						// In preview mode the preview styling is reapplied instead of the border
						// background, so the must-entry flag change shows only outside preview.
						if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW) {
							field.getControlView().setControlPreviewMode();
						} else {
							field.getControlView().setBackground(mPaperlessSetting.isBorderEnable(),
								fieldChangeData);
						}

						break;
					// applyFieldAttr calls this with false when one radio gets checked, so every
					// member of the group is cleared before the checked field gets its own value.
					case VALUE:
						field.setValueData(valueData);
						break;
					case BACKGROUND:
						// A null value is stored and applied as is.
						Drawable drawable = (Drawable) valueData;
						FieldChangeData changeData = field.getFieldChangeData();
						changeData.backgroundDrawable = drawable;
						field.getControlView().setBackground(drawable);
						break;
					default:
						break;
				}

			}
		}
	}

	/**
	 * 填充FieldBaseAttrInfo
	 * 
	 * @param formName    form name
	 * @param fieldData   TagFieldData
	 * @param fieldInfo   需要填充的FieldBaseAttrInfo
	 */
	private void fillFieldInfo(String formName, TagFieldData fieldData,
			FieldBaseAttrInfo fieldInfo) {
		// Copies the stored change state of the field into the info object; the control view is
		// read live for focus and for the layout-params width and height, which are the requested
		// sizes rather than measured ones.
		TagPropertiesExData propertiesExData = fieldData.getPropertiesExData();
		FieldChangeData fieldChangeData = fieldData.getFieldChangeData();
		fieldInfo.setFormName(formName);//pdf name
		// The raw XML type string is converted to a ControlViewType here.
		fieldInfo.setFieldType(ControlViewType.toControlViewType(fieldData.getType()));
		fieldInfo.setFieldInputType(propertiesExData.getInputCtrl());
		fieldInfo.setFieldId(fieldData.getName());
		fieldInfo.setDisplay(fieldChangeData.isVisible);
		fieldInfo.setHasFocus(fieldData.getControlView().hasFocus());
		fieldInfo.setGuidelineText(fieldChangeData.guideline);
		fieldInfo.setGuidelineExTextList(fieldChangeData.guidelineExTextList);
		fieldInfo.setMustEntry(fieldChangeData.isMustEntryState());
		fieldInfo.setEnable(fieldChangeData.isEnabled);
		fieldInfo.setWidth(fieldData.getControlView().getControlViewLayoutParams().width);
		fieldInfo.setHeight(fieldData.getControlView().getControlViewLayoutParams().height);
		fieldData.getControlView().getWidth();
		fieldInfo.setPenScroll(fieldData.getPropertiesExData().getScroll());
	}

	/**
	 * 设置FormData中Field的属性
	 * 
	 * @param formData         FormData
	 * @param fieldAttribute   属性名称
	 * @param fieldAttrMap     属性Map
	 * @return isChangeField   
	 */
	private boolean applyFieldAttrMap(FormData formData,
			Constants.FieldAttribute fieldAttribute,
			HashMap<String, FieldBaseAttrObj> fieldAttrMap) {

		// Every key that resolves to a field on a page is applied. The result is true when any
		// of them reports a change.
		boolean isChangeField = false;
		Iterator<String> it = fieldAttrMap.keySet().iterator();

		while (it.hasNext()) {
			String fieldName = it.next();
			FieldBaseAttrObj fieldBaseAttrObj = fieldAttrMap.get(fieldName);
			// The page is resolved per field name within this form; a name with no page or no
			// field on that page is skipped without a log entry.
			TagPageData pageData = mDataManager.getPageData(formData,
					fieldName);
			if (pageData != null) {
				TagFieldData fieldData = (TagFieldData) pageData
						.getChildTagData(fieldName);
				if (fieldData != null) {
					isChangeField |= applyFieldAttr(formData, pageData, fieldData,
							fieldAttribute, fieldBaseAttrObj);
				}
			}
		}

		return isChangeField;
	}

	/**
	 * 应用Field的属性值
	 * @param formData          FormData      
	 * @param pageData          页面数据   
	 * @param TagFieldData      TagFieldData  
     * @param fieldAttribute    属性类型    
	 * @param fieldBaseAttrObj  基础属性
	 * @return
	 */
	private boolean applyFieldAttr(final FormData formData, TagPageData pageData,
								   TagFieldData fieldData,
								   Constants.FieldAttribute fieldAttribute, FieldBaseAttrObj fieldBaseAttrObj) {

		// A null field is logged and reported as unchanged.
		if (fieldData == null) {
			MsgLog.e("InnerPaperlessView", "Err! can't find Control.");
			return false;
		}

		// When the change data is missing it is created here. The cases below call
		// getFieldChangeData() again instead of using this local, because the local would still be
		// null in that case.
		FieldChangeData fieldChangeData = fieldData.getFieldChangeData();
		if (fieldChangeData == null) {
			fieldData.initFieldChangeData();
		}

		Object fieldValue = fieldBaseAttrObj.getFieldValue();

		// The extra value is only used by the non-radio VALUE branch, and the target control type
		// only by the image and pen conversion in that branch.
		Object extraValue = fieldBaseAttrObj.getExtraValue();

		int targetControlType = fieldBaseAttrObj.getTargetControlType();

		boolean ret = false;
		switch (fieldAttribute) {
		case GUIDELINE_TEXT:
			// The value is cast directly, so a value of any other type throws ClassCastException.
			fieldData.getFieldChangeData().guideline = (String) fieldValue;
			ret = true;
			break;
		case GUIDELINE_TEXT_EX_LIST:
			fieldData.getFieldChangeData().guidelineExTextList = (ArrayList<String>) fieldValue;
			ret = true;
			break;
		case ENABLE:
			// Radio fields hand the setting to their whole group and return at once, skipping the
			// single-field code and its tooltip removal below.
			if (fieldData.getControlViewType() == ControlViewType.RADIO) {
				applyRadioGroupAttr(formData, pageData, fieldData, fieldAttribute, fieldValue);
				return true;
			}
			boolean isEnable = false;
			if (fieldValue != null) {
				isEnable = (Boolean) fieldValue;
			}
			fieldData.getFieldChangeData().isEnabled = isEnable;
			fieldData.getControlView().setEnabled(isEnable);
			ret = true;
			ToolTipUtil.removeToolTip(mPaperlessSetting,
					pageData.getMobileViewWrapper().getMobileView(),
					(AbsControlView) fieldData.getControlView());
			break;
		case FOCUS:
			// A null value counts as false, so it clears focus.
			boolean isFocus = false;
			if (fieldValue != null) {
				isFocus = (Boolean) fieldValue;
			}
			IControlView controlView = fieldData.getControlView();
			if (isFocus) {
				controlView.setFocus();
			} else {
				controlView.clearFocus();
			}

			ret = true;
			break;
		case MUST_ENTRY:
			if (fieldData.getControlViewType() == ControlViewType.RADIO) {
				applyRadioGroupAttr(formData, pageData, fieldData, fieldAttribute, fieldValue);
				return true;
			}
			boolean isNecessary = false;
			if (fieldValue != null) {
				isNecessary = (Boolean) fieldValue;
			}
			FieldChangeData fieldChangeData2 = fieldData.getFieldChangeData();
			fieldChangeData2.isMustEntry = isNecessary;
			ret = true;
			// In preview mode the preview styling is reapplied; otherwise the background is
			// redrawn from the border setting and the updated must-entry flag.
			if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW) {
				fieldData.getControlView().setControlPreviewMode();
			} else {
				fieldData.getControlView().setBackground(
						mPaperlessSetting.isBorderEnable(), fieldChangeData2);
			}
			ToolTipUtil.removeToolTip(mPaperlessSetting,
					pageData.getMobileViewWrapper().getMobileView(),
					(AbsControlView) fieldData.getControlView());
			break;
		case DISPLAY:
			// A null value hides the field.
			boolean isVisible = false;
			if (fieldValue != null) {
				isVisible = (Boolean) fieldValue;
			}

			fieldData.getFieldChangeData().isVisible = isVisible;
			fieldData.getControlView().setVisible(isVisible);
			ret = true;
			ToolTipUtil.removeToolTip(mPaperlessSetting,
					pageData.getMobileViewWrapper().getMobileView(),
					(AbsControlView) fieldData.getControlView());
			break;
		case VALUE:
			ControlViewType controlViewType = fieldData.getControlViewType();
			TagPropertiesExData propertiesExData = fieldData.getPropertiesExData();
			String inputCtrl = propertiesExData.getInputCtrl();
			// Converts the field kind before the value is set. copyFieldValueByPdfName sends 1
			// when the source is a pen field and 9 when it is an image field, so an image target
			// of a pen copy becomes a pen, and a pen target of an image copy becomes an image: the
			// target takes the kind of its source.
			if (controlViewType == ControlViewType.IMAGE && targetControlType == 1) {
				// For input-control codes 8, 19 and 28 no replacement code is passed to the
				// converter; every other code gets a fixed code ("4" when converting to a pen,
				// "12" when converting to an image).
				if (inputCtrl.equals("8") || inputCtrl.equals("19") || inputCtrl.equals("28")) {
					mFieldConvertManager.changeTypeTagFieldData(pageData, fieldData, ControlViewType.PEN, null);
				} else {
					mFieldConvertManager.changeTypeTagFieldData(pageData, fieldData, ControlViewType.PEN, "4");
				}

			} else if(controlViewType == ControlViewType.PEN && targetControlType == 9){
				if (inputCtrl.equals("8") || inputCtrl.equals("19") || inputCtrl.equals("28")) {
					mFieldConvertManager.changeTypeTagFieldData(pageData, fieldData, ControlViewType.IMAGE, null);
				} else {
					mFieldConvertManager.changeTypeTagFieldData(pageData, fieldData, ControlViewType.IMAGE, "12");
				}

			}

			// The type is read again rather than reusing controlViewType, so a conversion just
			// made is taken into account.
			if (fieldData.getControlViewType() == ControlViewType.RADIO) {
				boolean isCheck;
				// Strings are parsed with Boolean.parseBoolean, so "TRUE" checks and "yes" does
				// not; a null or any other type counts as unchecked.
				if (fieldValue instanceof String) {
					isCheck = Boolean.parseBoolean(String.valueOf(fieldValue));
				} else if (fieldValue instanceof Boolean) {
					isCheck = (Boolean) fieldValue;
				} else {
					isCheck = false;
				}
				// Clearing the group first and then setting this field keeps a checked radio
				// checked; in the opposite order the clear would overwrite it if the group list
				// contains this field.
				if (isCheck) {
					applyRadioGroupAttr(formData, pageData, fieldData,
						fieldAttribute, false);
				}
				// Radio values are set without the extra value and without removing the tooltip,
				// unlike the branch below.
				fieldData.setValueData(fieldValue);
			} else {
				fieldData.setValueData(fieldValue, extraValue);
				ToolTipUtil.removeToolTip(mPaperlessSetting,
					pageData.getMobileViewWrapper().getMobileView(),
					(AbsControlView) fieldData.getControlView());
			}

			// 对因为复制而产生的出现改变应该通知
			boolean changePageValue = fieldBaseAttrObj
					.isNeedRedirect();

			boolean isCopy = fieldBaseAttrObj.isCopied();

			if (changePageValue) {
				FieldPointer fieldPointer = new FieldPointer(formData.getFormUUID(), formData
						.getFormId(), mDataManager.getPageNo(
						formData, fieldData.getName()),
						fieldData.getName(), isCopy);
				FieldPointerSet fieldPointerSet = new FieldPointerSet(fieldPointer);
				notifyControlDataChanged(fieldPointerSet);
			}

			ret = true;
			break;
		case LINK_FIELD:
			// The value is cast directly; null clears the link.
			fieldData.getFieldChangeData().linkField = (LinkFieldData) fieldValue;
			ret = true;
			break;
		case BACKGROUND:
			if (fieldData.getControlViewType() == ControlViewType.RADIO) {
				applyRadioGroupAttr(formData, pageData, fieldData, fieldAttribute, fieldValue);
				return true;
			}
			Drawable drawable = (Drawable) fieldValue;
			FieldChangeData changeData = fieldData.getFieldChangeData();
			changeData.backgroundDrawable = drawable;
			fieldData.getControlView().setBackground(drawable);
			ret = true;
			break;
		case STATIC_HIDDEN_TEXT:
			// Non-string values, null included, leave the hidden text unchanged but the call still
			// reports true.
			if (fieldValue instanceof String) {
				String staticText = (String) fieldValue;
				fieldData.getFieldChangeData().hiddenText = staticText;
			}
			ret = true;
			break;
		case COMBO_BOX_CONTENTS:
			TwoValueListData dataList = new TwoValueListData();
			ret = true;
			// A plain list is wrapped in a new TwoValueListData through setComboStringList, a
			// TwoValueListData is stored as given, and any other value, null included, leaves the
			// current list in place.
			if (fieldValue instanceof ArrayList<?>) {
				dataList.setComboStringList((ArrayList<String>) fieldValue);
				fieldData.getFieldChangeData().twoValueListData = dataList;
			} else if(fieldValue instanceof TwoValueListData){
				fieldData.getFieldChangeData().twoValueListData = (TwoValueListData) fieldValue;
			}
			break;
		case SELECT_INPUTMETHOD_TYPE :
			// Values of any other type leave the selection type unchanged but still report true.
			if(fieldValue instanceof SelectSignSealData.SelectType){
				SelectSignSealData.SelectType selectType = (SelectSignSealData.SelectType) fieldValue;
				fieldData.getFieldChangeData().selectType = selectType;
			}
			ret = true;
			break;
		default:
			// Attributes with no case here change nothing yet still report a change.
			ret = true;
			break;
		}

		return ret;
	}

	/**
	 * 清空所有Field的属性值
	 * 
	 * @param fieldAttribute  属性类型
	 */
	public void clearAllFieldAttr(Constants.FieldAttribute fieldAttribute) {
		if (isDataInserting()) {
			closeAllInputMethod();
		}
		// One attribute object with a null value is shared by every field. Traced through
		// applyFieldAttr, null turns enable, must-entry and display off, clears focus, sets
		// guideline text and link to null, and leaves hidden text, combo contents and the
		// selection type as they were.
		FieldBaseAttrObj baseAttrObj = new FieldBaseAttrObj(null);
		baseAttrObj.setExtraValue(null);

		for (int formIndex = 0; formIndex < mDataManager.getFormDataCount(); formIndex++) {
			FormData formData = mDataManager.getFormDataByFormIndex(formIndex);
			ArrayList<TagPageData> pageList = formData.getPageDataList();
			for (TagPageData pageData : pageList) {
				ArrayList<TagFieldData> fieldList = pageData
						.getSortedChildDataList();
				// Radio fields under ENABLE, MUST_ENTRY or BACKGROUND each reapply the setting to
				// their whole group, so a group is processed once per member.
				for (TagFieldData field : fieldList) {
					applyFieldAttr(formData, pageData, field, fieldAttribute,
							baseAttrObj);

				}
			}
		}
	}

	public void copyFieldValueByPdfName(String srcPdfName, String srcFieldName, String pdfName, String targetFieldName,
			boolean isNeedRedirect) {
		// The source field is found by PDF name and field name; a missing source is only logged.
		TagFieldData field = mDataManager.getFieldData(srcPdfName,
				srcFieldName);
		if (field != null) {
			FieldChangeData fieldChangeData = field.getFieldChangeData();
			// The current value and extra value of the source are wrapped as they are, so the
			// target gets the same objects.
			ControlViewValue controlViewValue = fieldChangeData.mControlViewValue;
			FieldBaseAttrObj baseAttrObj = new FieldBaseAttrObj(
					controlViewValue);
			baseAttrObj.setExtraValue(fieldChangeData.extraValue);
			baseAttrObj.setNeedRedirect(isNeedRedirect);// 指定复制后，签名控件是否重定向

			// The copied flag reaches the listener through the FieldPointer built in
			// applyFieldAttr, but only when redirection is requested.
			baseAttrObj.setCopied(true);//标识该改变为复制引起的改变
			ControlViewType controlViewType = field.getControlViewType();
			if (controlViewType == ControlViewType.IMAGE) {
				baseAttrObj
						.setTargetControlType(9);
			} else if (controlViewType == ControlViewType.PEN) {
				baseAttrObj.setTargetControlType(1);
			} else {
				// The code 8 matches neither conversion test in applyFieldAttr, so targets of all
				// other source kinds keep their own kind.
				baseAttrObj.setTargetControlType(8);
			}
			// Whether the target field was found is not checked here; setFieldAttrByPdfName
			// returns false in that case and the result is dropped.
			setFieldAttrByPdfName(pdfName, Constants.FieldAttribute.VALUE, targetFieldName,
					baseAttrObj);
		} else {
			MsgLog.e(TAG, "Error! can't find field : " + srcFieldName);
		}

	}

	/**
	 * 获取所有的Field信息
	 * 
	 * @param fieldInfoFilter 检索过滤条件
	 * @return  返回PDF对应的Field信息
	 */
	public HashMap<String, ArrayList<FieldBaseAttrInfo>> getAllFieldInfo(
			Constants.FieldInfoFilter fieldInfoFilter) {
		// The page counter runs across all forms in form-index order and starts at 0. With a first
		// form of 2 pages, the pages of the second form get indexes 2, 3 and 4, reported as pages
		// 3 to 5.
		int pageNoInTotal = 0;
		HashMap<String, ArrayList<FieldBaseAttrInfo>> allPdfInfo = new HashMap<>();
		for (int formIndex = 0; formIndex < mDataManager.getFormDataCount(); formIndex++) {
			FormData formData = mDataManager.getFormDataByFormIndex(formIndex);
			ArrayList<TagPageData> pageList = formData.getPageDataList();
			String formName = formData.getFormId();

			ArrayList<FieldBaseAttrInfo> pdfInfoList;
			for (TagPageData pageData : pageList) {
				ArrayList<FieldBaseAttrInfo> pageInfoList = getPageFieldInfoList(
						formName, pageData, pageNoInTotal, fieldInfoFilter);
				// Results are grouped by form id, so two forms with the same id share one list. A
				// form with at least one page always gets an entry, even an empty one; a form with
				// no pages gets none.
				if (allPdfInfo.containsKey(formName)) {
					pdfInfoList = allPdfInfo.get(formName);
					pdfInfoList.addAll(pageInfoList);
					allPdfInfo.put(formName, pdfInfoList);
				} else {
					allPdfInfo.put(formName, pageInfoList);
				}

				pageNoInTotal++;
			}

		}

		return allPdfInfo;
	}

	/**
	 * Only text from EDIT and LABEL fields, the real or visible combo value, and "true"/"false"
	 * for CHECK and RADIO fields are collected; all other kinds and fields with no value are left
	 * out.
	 */
	public HashMap<String, HashMap<String, String>> getAllFieldValue(boolean getTwoValue) {
		HashMap<String, HashMap<String, String>> allFieldValue = new HashMap<>();
		ArrayList<FormData> allFormData = mDataManager.getAllFormData();
		for (FormData formData : allFormData) {
			HashMap<String, String> pdfValueMap = new HashMap<String, String>();
			String pdfName = formData.getFormId();
			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			Iterator<TagPageData> it = pageDataList.iterator();
			while (it.hasNext()) {
				TagPageData pageData = it.next();
				ArrayList<TagFieldData> fieldDataList = pageData.getSortedChildDataList();
				for (TagFieldData fieldData : fieldDataList) {
					String tagName;
					String fieldValue = null;
					ControlViewType controlViewType = fieldData.getControlViewType();
					FieldChangeData fieldChangeData = fieldData.getFieldChangeData();
					if (controlViewType == ControlViewType.EDIT
							|| controlViewType == ControlViewType.LABEL) {
						ControlViewValue mControlViewValue = fieldChangeData.mControlViewValue;
						if (mControlViewValue != null) {
							fieldValue = mControlViewValue
								.getText();
						}
					} else if (controlViewType == ControlViewType.COMBO) {
						ControlViewValue mControlViewValue = fieldChangeData.mControlViewValue;
						if (mControlViewValue != null && mControlViewValue.getTwoValueData() != null) {
							TwoValueData valueData = fieldChangeData.mControlViewValue.getTwoValueData();
							// getTwoValue picks the stored real value over the text shown in the
							// combo.
							if (getTwoValue) {
								fieldValue = valueData.getRealValue();
							} else {
								fieldValue = valueData.getVisibleText();
							}
						}
					} else if (controlViewType == ControlViewType.CHECK ||
						controlViewType == ControlViewType.RADIO) {
						ControlViewValue mControlViewValue = fieldChangeData.mControlViewValue;
						if (mControlViewValue != null) {
							fieldValue = String.valueOf(mControlViewValue
								.isChecked());
						}
					}

					if (null != fieldValue) {
						// Values are keyed by getKey rather than getName; a repeated key within
						// one form keeps the value met last in page then sort order.
						tagName = fieldData.getKey();
						pdfValueMap.put(tagName, fieldValue);
					}
				}
			}

			// Forms where no field produced a value are omitted from the result.
			if (pdfValueMap.size() > 0) {
				allFieldValue.put(pdfName, pdfValueMap);
			}
		}

		return allFieldValue;
	}

	public ArrayList<FormData> getAllFormData() {
		return mDataManager.getAllFormData();
	}

	/**
	 * 获取空必须字段总数
	 * 
	 * @return 空必须字段总数
	 */
	public int getEmptyMustEntryCount(int pageIndex) {
		// Passes the page index unchanged to the data manager.
		return mDataManager.getEmptyMustEntryCount(pageIndex);
	}

	public int getEmptyMustEntryCountByFormIndex(int formIndex) {
		return mDataManager.getEmptyMustEntryCountByFormIndex(formIndex);
	}

	/**
	 * 获取页码中空必须数据列表
	 * 
	 * @param pageIndex 页码
	 * @return 空必须字段列表
	 */
	public ArrayList<TagFieldData> getEmptyMustEntryIdList(int pageIndex) {
		return mDataManager.getEmptyMustEntryDataList(pageIndex);
	}

	public FieldBaseAttrInfo getFieldInfo(String formName, TagFieldData field,
			int pageIndex, Constants.FieldInfoFilter fieldInfoFilter) {
		// A null field is logged and gives null.
		if (field == null) {
			MsgLog.e("InnerPaperlessView", "Err! can't find Control.");
			return null;
		}

		FieldChangeData fieldChangeData = field.getFieldChangeData();
		FieldBaseAttrInfo fieldInfo = null;
		boolean addInfo = false;
		boolean isCheckType = false;
		// The filter decides whether an info object is built: NONE always, HAS_VALUE only for
		// fields with a changed value, EMPTY_VALUE only for fields without one. Filters with no
		// case here build nothing and return null.
		switch (fieldInfoFilter) {
		case NONE:
			addInfo = true;
			break;
		case HAS_VALUE:
			if (field.hasChangedValue()) {
				addInfo = true;
			}
			break;
		case HAS_VALUE_NO_IMG:
			if (field.hasChangedValue()) {
				ControlViewType viewType = field.getControlViewType();
				// Image and pen fields with a value report "true" as both value and extra value
				// instead of their stored content.
				if (viewType == ControlViewType.IMAGE
						|| viewType == ControlViewType.PEN) {
					isCheckType = true;// 作为复选框返回
				}
				addInfo = true;
			}
			break;
		case EMPTY_VALUE:
			// Empty fields get only the filled-in attributes, with no value or extra value set,
			// and return directly.
			if (!field.hasChangedValue()) {
				fieldInfo = new FieldBaseAttrInfo();
				fieldInfo.setFieldCurrentPageNo(pageIndex + 1);
				fillFieldInfo(formName, field, fieldInfo);
			}
			return fieldInfo;

		}

		if (addInfo) {
			fieldInfo = new FieldBaseAttrInfo();
			String value;
			Object extraData;
			// 对附加值的特殊处理
			if (isCheckType) {
				value = String.valueOf(true);
				fieldInfo.setFieldValue(value);
				extraData = String.valueOf(true);
				fieldInfo.setExtraValue(extraData);
			} else {
				
				ControlViewValue mControlViewValue = fieldChangeData.mControlViewValue;
				fieldInfo.setFieldValue(mControlViewValue);
				extraData = fieldChangeData.extraValue;
				fieldInfo.setExtraValue(extraData);
			}

			// pageIndex is zero-based; the stored page number adds 1, so index 0 is reported as
			// page 1.
			fieldInfo.setFieldCurrentPageNo(pageIndex + 1);
			fillFieldInfo(formName, field, fieldInfo);

		}

		return fieldInfo;
	}

	/**
	 * 根据表单控件名称获取控件信息
	 * 
	 * @param fieldName 控件名称
	 * @return 控件信息
	 */
	public FieldBaseAttrInfo getFieldInfoByFieldId(String fieldName) {
		// A null or empty name gives null.
		if (!TextUtils.isEmpty(fieldName)) {
			
			int pageNoInTotal = mDataManager.getPageNoInTotal(fieldName);
			
			
			// The form is found from the page number of the field: getPageNoInTotal is 1-based and
			// getFormData takes a zero-based page index. The field is then looked up by name
			// inside that form.
			FormData formData = mDataManager
					.getFormData(pageNoInTotal - 1);
			TagFieldData field = mDataManager.getFieldData(
					formData.getFormId(), fieldName);
			int pageIndex = pageNoInTotal - 1;
			FieldBaseAttrInfo fieldBaseAttrInfo = getFieldInfo(
					formData.getFormId(), field, pageIndex,
					Constants.FieldInfoFilter.NONE);
			if (fieldBaseAttrInfo == null) {
				return null;
			}
			return fieldBaseAttrInfo;
		}

		return null;
	}

	/**
	 * 根据PDF名称和字段名称获取字段信息表
	 * 
	 * @param pdfName   	pdf名称
	 * @param fieldName		字段名称
	 * @return 字段信息表
	 */
	public FieldBaseAttrInfo getFieldInfoByPdfName(String pdfName, String fieldName) {

		// A name that matches no form gives a null form, which findFieldInfo turns into a null
		// result.
		FormData formData = mDataManager.getFormDataViaName(pdfName);
		return findFieldInfo(formData, fieldName);
	}
	

	public ArrayList<GatherWriteItem> getGatherwriteDataList() {
		ArrayList<GatherWriteItem> allGatherWriteItem = new ArrayList<>();
		// One item is built for every gather group of every gather page of every form; within a
		// form the order follows HashMap iteration and is not stable between runs.
		for (int formIndex = 0; formIndex < mDataManager.getFormDataCount(); formIndex++) {
			FormData formData = mDataManager.getFormDataByFormIndex(formIndex); 
			HashMap<String, TagGatherGroupsPageData> mTagGatherGroupsPageMap = formData.getGatherGroupsPageMap();
			Iterator<String> it = mTagGatherGroupsPageMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				TagGatherGroupsPageData gatherGroupsPageData = mTagGatherGroupsPageMap
						.get(key);
				HashMap<String, IXmlData> mTagGatherGroupDataMap = gatherGroupsPageData
						.getAllChildTagData();
				Iterator<String> itGatherGroup = mTagGatherGroupDataMap
						.keySet().iterator();
				while (itGatherGroup.hasNext()) {
					String gatherKey = itGatherGroup.next();
					// Every child of a gather page is cast to TagGatherGroupData, so any other
					// child type throws ClassCastException.
					TagGatherGroupData gatherData = (TagGatherGroupData) mTagGatherGroupDataMap
						.get(gatherKey);
					GatherWriteItem gatherWriteItem = new GatherWriteItem();
					gatherWriteItem.setPdfName(formData.getFormId());
					gatherWriteItem.setType(Constants.GatherWriteItemType.toGatherWriteItemType(gatherData.getType()));
					gatherWriteItem.setTitle(gatherData.getTitle());
					gatherWriteItem.setContent(gatherData.getContents());
					// The page number is stored as a string and parsed here, so a non-numeric
					// value throws NumberFormatException.
					gatherWriteItem.setPageNo(Integer.valueOf(gatherGroupsPageData
							.getNo()));

					gatherWriteItem.setFieldIdOne(gatherData.getField1());
					gatherWriteItem.setFieldIdTwo(gatherData.getField2());

					allGatherWriteItem.add(gatherWriteItem);
				}
			}
		}
		return allGatherWriteItem;
	}

	/**
	 * 获取全部pdf必须字段总数
	 */
	public int getMustEntryCount(int pdfIndex) {
		// Passes the index unchanged to the data manager.
		return mDataManager.getMustEntryCount(pdfIndex);
	}


	public int getMustEntryCountByFormIndex(int pdfIndex) {
		return mDataManager.getMustEntryCountByFormIndex(pdfIndex); 
	}

	/**
	 * 获取页码中的必须字段列表
	 * 
	 * @param pageIndex 页码
	 * @return TagFieldData列表
	 */
	public ArrayList<TagFieldData> getMustEntryDataList(int pageIndex) {
		return mDataManager.getMustEntryListDataList(pageIndex);
	}

	/**
	 * 获取PDF的缩略图
	 * 
	 * @return 缩略图列表
	 */
	public List<ThumbnailData> getThumbnailDataList() {
		// Builds one thumbnail per page of every form in form-index order, sized from the PDF page
		// size array as width then height.
		List<ThumbnailData> thumbData = new ArrayList<ThumbnailData>();
		int formCount = mDataManager.getFormDataCount();
		for (int formIndex = 0; formIndex < formCount; formIndex++) {
			FormData formData = mDataManager.getFormDataByFormIndex(formIndex);
			ArrayList<TagPageData> pageList = formData.getPageDataList();
			String formName = formData.getFormId();
			for (int i = 0; i < pageList.size(); i++) {
				TagPageData pageData = pageList.get(i);
				int[] size = pageData.getPdfPageSize();
				String pageNo;
				// A null or empty form name gives the bare page number as the page name; otherwise
				// the name and number are joined, so form name "A" with page "2" gives "A_2".
				if (formData.getFormName() == null
						|| formData.getFormName().length() == 0) {
					pageNo = pageData.getNo();
				} else {

					pageNo = formData.getFormName() + "_"
							+ pageData.getNo();
				}
				ThumbnailData thumb = new ThumbnailData();
				thumb.setPageImageFilePath(pageData.getPdfImagePath());
				thumb.setFormId(formName);
				thumb.setPageName(pageNo);
				thumb.setWidth(size[0]);
				thumb.setHeight(size[1]);
				thumb.setDeletable(true);
								
				thumb.setExistMustEntry(mDataManager.hasMustEntry(pageData));
				// The page counts as filled when the data manager finds no empty must-entry field
				// on it.
				thumb.setInputMustEntry(mDataManager.getEmptyMustEntry(pageData) == null);				
				// Only the last page of each form gets the divider.
				if (i + 1 == pageList.size()) {
					thumb.setShowDivider(true);
				}
				// Pages of the first form are never deletable; pages of all later forms keep the
				// deletable flag set above.
				if (formIndex == 0) {
					thumb.setDeletable(false);
				}
				thumbData.add(thumb);
			}
		}
		return thumbData;

	}

	public boolean setAddressData(String strKen, String strShiku, String strTyouhyouban) {

		// Address data is never written in preview mode; the method reports false.
		if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW) {
			return false;
		}

		FieldHoldManager fieldHoldManager = FieldHoldManager.getInstance();
		// The target is the field held by FieldHoldManager; with no held field nothing is written.
		FieldPointer fieldPointer = fieldHoldManager.getFieldInfo();
		if (fieldPointer == null) {
			return false;
		}
		String targetFormUUID = fieldPointer.getFormUUID();
		String targetFormId = fieldPointer.getFormId();
		int targetPageNo = fieldPointer.getPageNo();
		
		String tagName = fieldPointer.getFieldName();
		FormData formData = mDataManager.getFormDataViaName(targetFormId);
		TagFieldData targetField = mDataManager.getFieldData(
				targetFormId, tagName);

		if (targetField == null) {
			return false;
		}

		String mTagName = targetField.getName();
		// The underscore position chooses the layout. No underscore writes the whole address into
		// the target field; an underscore after the first character tries the numbered siblings;
		// an underscore at the first position, as in "_1", writes nothing and returns false.
		int position = mTagName.indexOf('_');

		if (position == -1) {

			// The two parts are joined with one space and trimmed, so an empty second part leaves
			// no trailing space.
			String newAddress = strKen + " " + strShiku;
			newAddress = newAddress.trim();
			targetField.setValueData(newAddress);

			// 如果目标字段中有排序标记，值改变后，同步处理
			int rankGroup = targetField.getPropertiesExData().getRank();
			ControlViewValue value = new ControlViewValue(newAddress);
			applyRankGroupValue(formData, rankGroup, value);

			// In this branch the held pointer itself is reported.
			FieldPointerSet messageList = new FieldPointerSet(fieldPointer);
			notifyControlDataChanged(messageList);

			return true;
		} else if (position > 0) {
			// The sibling fields are searched on the page from the held pointer, converted to a
			// zero-based index.
			AbsFormXmlData pageData = mDataManager.getPageData(targetPageNo - 1);
			if (pageData == null) {
				return false;
			}
			// 去掉最后一个"_"之后的部分，查找_1、_2、_3字段
			mTagName = mTagName.substring(0, mTagName.lastIndexOf("_"));
			TagFieldData field1 = (TagFieldData) pageData
					.getChildTagData(mTagName + "_1");
			TagFieldData field2 = (TagFieldData) pageData
					.getChildTagData(mTagName + "_2");

			TagFieldData field3 = (TagFieldData) pageData
					.getChildTagData(mTagName + "_3");

			FieldPointerSet message = new FieldPointerSet();
			// The address is split only when both the _1 and _2 fields exist; the _3 field is
			// optional in both branches.
			if (field1 != null && field2 != null) {
				// Nulls are replaced so each split field gets an empty value rather than null.
				if (strKen == null) {
					strKen = "";// 为null时设为空
				}

				if (strShiku == null) {
					strShiku = "";// 为null时设为空
				}

				// 都不为null
				field1.setValueData(strKen);
				int rankGroup1 = field1.getPropertiesExData().getRank();
				applyRankGroupValue(formData, rankGroup1, new ControlViewValue(strKen));
				message.add(new FieldPointer(targetFormUUID, targetFormId,
						targetPageNo, field1.getName()));

				field2.setValueData(strShiku);
				int rankGroup2 = field2.getPropertiesExData().getRank();
				applyRankGroupValue(formData, rankGroup2, new ControlViewValue(strShiku));
				message.add(new FieldPointer(targetFormUUID, targetFormId,
						targetPageNo, field2.getName()));
				if (field3 != null) {
					// In the split branch the third part is written as given, without trimming or
					// null replacement.
					field3.setValueData(strTyouhyouban);
					int rankGroup3 = field3.getPropertiesExData().getRank();
					applyRankGroupValue(formData, rankGroup3, new ControlViewValue(
							strTyouhyouban));

					message.add(new FieldPointer(targetFormUUID, targetFormId,
							targetPageNo, field3.getName()));

				}
			} else {
				// 如果_1和_2没有同时找到，就把全部信息拼一个字符串，填到一个控件中
				String newAddress = strKen + " " + strShiku;
				newAddress = newAddress.trim();
				targetField.setValueData(newAddress);

				// 如果目标字段中有排序标记，值改变后，同步处理
				int rankGroup = targetField.getPropertiesExData().getRank();
				ControlViewValue value = new ControlViewValue(newAddress);
				applyRankGroupValue(formData, rankGroup, value);

				message.add(new FieldPointer(targetFormUUID, targetFormId,
						targetPageNo, targetField.getName()));

				if (field3 != null) {

					// Here the third part is trimmed, and a null or empty value becomes "".
					if (!TextUtils.isEmpty(strTyouhyouban)) {
						strTyouhyouban = strTyouhyouban.trim();
					} else {
						strTyouhyouban = "";
					}

					field3.setValueData(strTyouhyouban);

					int rankGroup3 = field3.getPropertiesExData().getRank();
					applyRankGroupValue(formData, rankGroup3, new ControlViewValue(
							strTyouhyouban));

					message.add(new FieldPointer(targetFormUUID, targetFormId,
							targetPageNo, field3.getName()));
				}
			}

			// All fields written in this branch are reported in one call.
			notifyControlDataChanged(message);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only ENABLE, MUST_ENTRY and DISPLAY are handled; any other attribute returns before input
	 * methods are closed.
	 */
	public void setAllFieldAttr(Constants.FieldAttribute fieldAttr, FieldBaseAttrObj data) {
		switch (fieldAttr) {
		case ENABLE:
		case MUST_ENTRY:
		case DISPLAY:
			break;

		default:
			return;
		}

		if (isDataInserting()) {
			closeAllInputMethod();
		}

		// One boolean applies to all three attributes; a null value means false.
		boolean isEnable = false;
		Object obj = data.getFieldValue();
		if (obj != null) {
			isEnable = (Boolean) obj;
		}
		// Every page of every form is visited, not just one form.
		ArrayList<TagPageData> pageDataList = mDataManager.getAllPageDataList();
		for (TagPageData pageData : pageDataList) {
			ArrayList<TagFieldData> TagFieldDataList = pageData
					.getSortedChildDataList();
			for (TagFieldData field : TagFieldDataList) {
				switch (fieldAttr) {
				case ENABLE:
					field.getFieldChangeData().isEnabled = isEnable;
					field.getControlView().setEnabled(isEnable);
					ToolTipUtil.removeToolTip(mPaperlessSetting,
							pageData.getMobileViewWrapper().getMobileView(),
							(AbsControlView) field.getControlView());
					break;
				case MUST_ENTRY:
					// Only the flag is set here; unlike applyFieldAttr, the control background is
					// not redrawn and radio groups are not fanned out.
					field.getFieldChangeData().isMustEntry = isEnable;
					break;
				case DISPLAY:
					field.getFieldChangeData().isVisible = isEnable;
					field.getControlView().setVisible(isEnable);
					ToolTipUtil.removeToolTip(mPaperlessSetting,
							pageData.getMobileViewWrapper().getMobileView(),
							(AbsControlView) field.getControlView());
					break;
				default:
					break;
				}
			}
		}
	}

	public void setFieldAttrByPageIndex(int pageIndex,
			Constants.FieldAttribute fieldAttr, String fieldName,
			FieldBaseAttrObj data) {
		// Wraps the single field into a one-entry map so it follows the same path as the map
		// methods.
		HashMap<String, FieldBaseAttrObj> attrMap = new HashMap<String, FieldBaseAttrObj>();
		attrMap.put(fieldName, data);
		setFieldAttrMapByPageIndex(pageIndex, fieldAttr, attrMap);
	}
	
	
	public void setFieldAttrByPdfIndex(int pdfIndex,
			Constants.FieldAttribute fieldAttr, String fieldName,
			FieldBaseAttrObj data) {
		HashMap<String, FieldBaseAttrObj> attrMap = new HashMap<>();
		attrMap.put(fieldName, data);
		setFieldAttrMapByPdfIndex(pdfIndex, fieldAttr, attrMap);
	}

	/**
	 * 设置控件属性
	 * @param pdfName		pdf名称
	 * @param fieldAttr		控件属性
	 * @param fieldName		控件名称
	 * @param data			控件数据	
	 * @return 是否设置成功
	 */
	public boolean setFieldAttrByPdfName(String pdfName,
			Constants.FieldAttribute fieldAttr, String fieldName,
			FieldBaseAttrObj data) {
		HashMap<String, FieldBaseAttrObj> attrMap = new HashMap<>();
		attrMap.put(fieldName, data);
		return setFieldAttrMapByPdfName(pdfName, fieldAttr, attrMap);
	}

	public void setFieldAttrMapByPageIndex(int pageIndex,
			Constants.FieldAttribute fieldAttribute,
			HashMap<String, FieldBaseAttrObj> fieldAttrMap) {
		// The form is chosen by page index, not by form index, so it is the form that contains
		// that page; the change result is dropped.
		FormData formData = mDataManager.getFormData(pageIndex);
		if (formData != null) {
			applyFieldAttrMap(formData, fieldAttribute, fieldAttrMap);

		} else {
			MsgLog.e(TAG, "Error! can't find pdf : " + pageIndex);
		}
	}

	public void setFieldAttrMapByPdfIndex(int pdfIndex,
			Constants.FieldAttribute fieldAttribute,
			HashMap<String, FieldBaseAttrObj> fieldAttrMap) {
		// The form is chosen by its index among the loaded forms; the change result is dropped.
		FormData formData = mDataManager.getFormDataByFormIndex(pdfIndex); 
		if (formData != null) {
			applyFieldAttrMap(formData, fieldAttribute, fieldAttrMap);

		} else {
			MsgLog.e(TAG, "Error! can't find pdf index : " + pdfIndex);
		}
	}

	public boolean setFieldAttrMapByPdfName(String pdfName,
			Constants.FieldAttribute fieldAttribute,
			HashMap<String, FieldBaseAttrObj> fieldAttrMap) {
		// Returns the combined change result; an unknown PDF name is logged and gives false.
		FormData formData = mDataManager.getFormDataViaName(pdfName);
		if (formData != null) {
			return applyFieldAttrMap(formData, fieldAttribute, fieldAttrMap);

		} else {
			MsgLog.e(TAG, "Error! can't find pdf : " + pdfName);
		}
		return false;
	}
}
