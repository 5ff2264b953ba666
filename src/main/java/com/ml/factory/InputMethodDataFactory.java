/*
 * Turns parsed form fields into the input-method data objects that drive field entry, and flattens
 * each form's gather-write groups into one list. createInputMethodData resolves a field's
 * inputCtrl string, or its control type string when inputCtrl is empty, through a static lookup
 * table to an InputMethodType, then hands the field to a type-specific builder. The builders read
 * the field's FieldChangeData (guideline texts, extra value, current text or bitmap). For address,
 * date and name-sign types they also read sibling fields found on the same TagPageData. The only
 * shared state is the three static lookup tables, filled once in the static block.
 */
package com.ml.factory;

import android.text.TextUtils;

import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagGatherGroupData;
import com.ml.data.xml.TagGatherGroupsPageData;
import com.ml.data.xml.TagInfoFieldData;
import com.ml.data.xml.TagJavaScriptData;
import com.ml.data.xml.TagPageData;
import com.ml.data.xml.TagPenSignEtcGatherGroupData;
import com.ml.data.xml.TagSyncFieldData;
import com.ml.inputmethod.InputMethodConstants.InputMethodType;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.GatherWriteData.GatherWriteType;
import com.ml.inputmethod.data.MultiPartDate;
import com.ml.inputmethod.data.NameSignData;
import com.ml.inputmethod.data.NameSignEtcData;
import com.ml.inputmethod.data.SelectSignSealData;
import com.ml.inputmethod.data.SignData;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.data.TextSelectForeignCurrencyData;
import com.ml.inputmethod.data.TextSelectInputData;
import com.ml.model.FormData;
import com.ml.view.controlview.data.ControlPropertyUtil;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class InputMethodDataFactory {
	
	/**
	 * Keys are inputCtrl strings, or a control type string when inputCtrl is empty. A key with no
	 * entry makes createInputMethodData return null. Several keys may share one type, as "0" and
	 * "1" both give KEYBOARD_KR.
	 */
	public static HashMap<String, InputMethodType> mInputMethodTypeMapper = new HashMap<String, InputMethodType>();
	/**
	 * Maps a gather group's type attribute to GatherWriteType, with "content" as the key for TEXT.
	 * A type string not listed here leaves a null type on the built GatherWriteData rather than
	 * raising an error.
	 */
	private static HashMap<String, GatherWriteType> gatherWriteTypeMapper = new HashMap<String, GatherWriteType>();
	/**
	 * Maps the part keys returned by ControlPropertyUtil.getMultiPartFieldIdList to date parts: 1
	 * is year, 2 is month and 3 is day. Any other key looks up null, which is passed on to
	 * setDateField as is.
	 */
	private static HashMap<Integer, MultiPartDate.DateField> dateFieldMapper = new HashMap<Integer, MultiPartDate.DateField>();
	
	static{
		mInputMethodTypeMapper.put("8", InputMethodType.SEAL_SIGN_SELECT);
		mInputMethodTypeMapper.put("12", InputMethodType.SEAL_SCAN);
		//签名
		mInputMethodTypeMapper.put("4", InputMethodType.SIGN);
		//汇总书写--姓名签名
		mInputMethodTypeMapper.put("19", InputMethodType.GATHERWRITE_NAME_SIGN);
		//汇总书写--姓名签名其他
		mInputMethodTypeMapper.put("28", InputMethodType.GATHERWRITE_NAME_SIGN_ETC);
		//地址
		mInputMethodTypeMapper.put("5", InputMethodType.ADDRESS);
		//日期
		mInputMethodTypeMapper.put("7", InputMethodType.DATE);
		//日期yymm
		mInputMethodTypeMapper.put("27", InputMethodType.DATE_YYMM);
		//账号
		mInputMethodTypeMapper.put("11", InputMethodType.KEYBOARD_ACCOUNT);
		//金额
		mInputMethodTypeMapper.put("9", InputMethodType.KEYBOARD_MONEY);
		//数字键盘
		mInputMethodTypeMapper.put("3", InputMethodType.KEYBOARD_NUMBER);
		// A number keyboard variant with its own type. createInputMethodData treats it like the
		// other keyboards and builds plain TextInputData for it.
		mInputMethodTypeMapper.put("13", InputMethodType.KEYBOARD_NUMBER_TEN);
		//取款金额
		mInputMethodTypeMapper.put("10", InputMethodType.KEYBOARD_WITHDRAWAL);
		//期间键盘
		mInputMethodTypeMapper.put("26", InputMethodType.KEYBOARD_PERIOD);
		//韩语,韩文
		mInputMethodTypeMapper.put("0", InputMethodType.KEYBOARD_KR);
		mInputMethodTypeMapper.put("1", InputMethodType.KEYBOARD_KR);
		mInputMethodTypeMapper.put("2", InputMethodType.KEYBOARD_EN);
		mInputMethodTypeMapper.put("17", InputMethodType.KEYBOARD_NATIVE);
		mInputMethodTypeMapper.put("29", InputMethodType.STATIC_HIDDEN_TEXT);
		//标签--拍照相册
		mInputMethodTypeMapper.put("15", InputMethodType.SELECT_CAMERA_GALLERY);
		//卡扫描
		mInputMethodTypeMapper.put("6", InputMethodType.CARD_SCAN);
		//标签--下拉
		mInputMethodTypeMapper.put(ControlViewType.COMBO.getTypeString(), InputMethodType.SELECT_TEXT_ITEM);
		//标签--外汇下拉
		mInputMethodTypeMapper.put("35", InputMethodType.SELECT_FOREIGN_CURRENCY);
		//文本识别
		mInputMethodTypeMapper.put("16", InputMethodType.TEXT_RECOGNITION);
		//条形码扫描
		mInputMethodTypeMapper.put("30", InputMethodType.BARCODE_SCAN);
		
		// Keys are matched exactly, including case, so a type written as "Pen" finds no entry.
		gatherWriteTypeMapper.put("pen", GatherWriteType.PEN);
		gatherWriteTypeMapper.put("sign", GatherWriteType.SIGN);
		gatherWriteTypeMapper.put("check", GatherWriteType.CHECK);
		gatherWriteTypeMapper.put("radio", GatherWriteType.RADIO);
		gatherWriteTypeMapper.put("content", GatherWriteType.TEXT);
		
		//multiPartDate
		dateFieldMapper.put(1, MultiPartDate.DateField.YEAR);
		dateFieldMapper.put(2, MultiPartDate.DateField.MONTH);
		dateFieldMapper.put(3, MultiPartDate.DateField.DAY);
	}

	/**
	 * Builds the generic data used by the scan and camera/gallery types: id, control type string,
	 * extra value and guideline texts from the field's FieldChangeData. The change data is
	 * dereferenced without a null check, so the field must carry it.
	 */
	private static BaseInputData createBaseInputData(InputMethodType type, TagFieldData fieldData) {
		String fieldId = fieldData.getName();
		FieldChangeData fieldChangeData = fieldData.getFieldChangeData();
		
		BaseInputData baseInputData = new BaseInputData(type, fieldId);
		baseInputData.setFieldType(fieldData.getControlViewType().getTypeString());
		baseInputData.setExtraValue(fieldChangeData.extraValue);
		baseInputData.setFieldDescription(fieldChangeData.guideline);
		baseInputData.setFieldDescriptionEx(fieldChangeData.guidelineExTextList);
		ControlViewValue controlViewValue = fieldChangeData.mControlViewValue;
		// When the field already holds a value, its bitmap, not its text, becomes the current
		// data. With no value the field data stays unset.
		if(controlViewValue != null) {
			baseInputData.setFieldData(controlViewValue.getBitmap());
		}
		return baseInputData;
	}

	/**
	 * Returns null unless the date field's name resolves to more than one part, so a single-part
	 * name keeps a plain date input. Otherwise each part key yields one TextInputData, built with
	 * the main field's input method type, plus that part's text length from ControlPropertyUtil.
	 */
	private static MultiPartDate createMultiPartDate(InputMethodType inputMethodType, TagPageData tagPageData, TagFieldData fieldData) {
		HashMap<Integer, ArrayList<String>> multiPartFieldIdList = ControlPropertyUtil.getMultiPartFieldIdList(fieldData.getName());
		
		if(multiPartFieldIdList != null && multiPartFieldIdList.size() > 1) {
			MultiPartDate multiPartDate = new MultiPartDate();
			
			TagFieldData field;
			for(Integer key : multiPartFieldIdList.keySet()) {
				//每个日期部分只取第一个存在的域
				for(String fieldId : multiPartFieldIdList.get(key)) {
					field = (TagFieldData)tagPageData.getChildTagData(fieldId);
					// Listed ids that are not on this page are skipped. For example, if part 1
					// lists ids a and b and only b is on the page, b is used for the year. A part
					// with no id on the page is left unset.
					if(field != null) {
						
						TextInputData textInputData = createTextInputData(inputMethodType, field);
						
						int fieldLength = ControlPropertyUtil.getMultiPartDateTextLength(fieldId);
						multiPartDate.setDateField(dateFieldMapper.get(key), textInputData, fieldLength);
						break;
					}
				}
			}
			
			return multiPartDate;
		}
		
		return null;
	}

	/**
	 * Pairs a name-writing field with its signature field through the sync data the form keeps for
	 * this page and the field's sync key, and returns null when no pair is registered. Both paired
	 * fields are looked up on the same page and used without null checks, so the sync data must
	 * name fields that exist there.
	 */
	private static NameSignData createNameSignData(InputMethodType inputMethodType, FormData formData,
			TagPageData tagPageData, TagFieldData fieldData) {
		// The form lookup gets the page number minus one; for example, page "3" gives index 2. A
		// non-numeric page number throws NumberFormatException.
		int pageSeq = Integer.parseInt(tagPageData.getNo()) - 1;
		
		TagSyncFieldData syncFieldData = formData.getSyncFieldData(pageSeq, fieldData.getPropertiesExData().getSync());
		if(syncFieldData == null) {
			return null;
		}
		
		//填写域//签名域
		String nameFieldId = syncFieldData.getSignatureField();
		String signFieldId = syncFieldData.getSignField();
		
		TagFieldData nameFieldData = (TagFieldData)tagPageData.getChildTagData(nameFieldId);
		TagFieldData signFieldData = (TagFieldData)tagPageData.getChildTagData(signFieldId);
		FieldChangeData nameFieldChangeData = nameFieldData.getFieldChangeData();
		FieldChangeData signFieldChangeData = signFieldData.getFieldChangeData();
		
		// The enabled flag comes from the signature field, not the name field, while the field
		// type comes from the field being entered.
		NameSignData nameSignData = new NameSignData(inputMethodType, nameFieldId, signFieldId, signFieldChangeData.isEnabled);
		nameSignData.setFieldType(fieldData.getControlViewType().getTypeString());
		// The name field's extra value is cast to ArrayList and used as its vertex list. A
		// non-list value throws ClassCastException here, while null passes through.
		nameSignData.setNameVertexList((ArrayList)nameFieldChangeData.extraValue);
		nameSignData.setNameFieldDescription(nameFieldChangeData.guideline);
		nameSignData.setNameFieldDescriptionEx(nameFieldChangeData.guidelineExTextList);
		
		//签名域可以是印章(IMAGE)或手写(PEN)
		ControlViewType signFieldType = signFieldData.getControlViewType();
		// An empty IMAGE sign field gives no seal bitmap. A sign field that is neither IMAGE nor
		// PEN gets no seal or sign data, only the name part.
		if(signFieldType == ControlViewType.IMAGE) {
			nameSignData.setSealType(true);
			if(signFieldChangeData.mControlViewValue != null) {
				nameSignData.setSealBitmap(signFieldChangeData.mControlViewValue.getBitmap());
			}
			// For a seal, the raw extra value is kept as the original data next to the bitmap.
			nameSignData.setOriData(signFieldChangeData.extraValue);
		}
		else if(signFieldType == ControlViewType.PEN) {
			nameSignData.setSignVertexList((ArrayList)signFieldChangeData.extraValue);
			nameSignData.setSignFieldDescription(signFieldChangeData.guideline);
			nameSignData.setSignFieldDescriptionEx(signFieldChangeData.guidelineExTextList);
		}
		
		return nameSignData;
	}

	/**
	 * Builds a bare TextInputData holding only type, id and the given value. It reads no field, so
	 * field type, guidelines, mask and length limits stay unset, unlike in createTextInputData.
	 */
	public static BaseInputData createEmptyTextInputMethodData(String fieldId, String value, InputMethodType type) {
		BaseInputData textInputData = new TextInputData(type, fieldId);
		textInputData.setFieldData(value);
		return textInputData;
	}
	
	/**
	 * Concatenates the gather-write entries of every form in list order, so each form's entries
	 * stay together and forms keep their given order. An empty list gives an empty result, and a
	 * null list throws.
	 */
	public static ArrayList<GatherWriteData> createGatherWriteData(ArrayList<FormData> allFormDataList) {
		ArrayList<GatherWriteData> dataList = new ArrayList<GatherWriteData>();
		for(int index = 0; index < allFormDataList.size(); index ++) {
			ArrayList<GatherWriteData> singlePdfData = buildGatherWriteDataList(allFormDataList.get(index));
			dataList.addAll(singlePdfData);
		}
		return dataList;
	}

	/**
	 * Entry point for one field. It returns the matching data object, or null when the type is
	 * unknown or a name-sign builder finds no registered pair. formData is used only by the sign
	 * and name-sign builders, and tagPageData only by the address, date and name-sign builders.
	 */
	public static BaseInputData createInputMethodData(FormData formData, TagPageData tagPageData, TagFieldData fieldData) {
		//未设置inputCtrl时使用控件类型
		String inputCtrl = fieldData.getPropertiesExData().getInputCtrl();
		// For example, a combo field with no inputCtrl looks up the combo type string and gets
		// SELECT_TEXT_ITEM. A field with an empty inputCtrl and a control type that has no entry
		// gets no input method.
		inputCtrl = TextUtils.isEmpty(inputCtrl) ? fieldData.getControlViewType().getTypeString() : inputCtrl;
		InputMethodType type = mInputMethodTypeMapper.get(inputCtrl);
		
		//如果找不到键盘类型，那么直接返回
		if(type == null) {
			return null;
		}
		
		switch(type) {
		case ADDRESS:
			TextInputData addressInputData = createTextInputData(type, fieldData);
			String[] address = getMultipartAddressValues(tagPageData, fieldData);
			// Null means the field is not split into address parts, and the data stays a single
			// text input. Otherwise the part texts are attached in id order, with null for parts
			// that are absent or empty.
			if(address != null) {
				addressInputData.setMultipartAddress(true);
				addressInputData.setAddress(address);
			}
			return addressInputData;
		case DATE:
		case DATE_YYMM:
			TextInputData dateInputData = createTextInputData(type, fieldData);
			MultiPartDate multiPartDate = createMultiPartDate(type, tagPageData, fieldData);
			if(multiPartDate != null) {
				// These are two setMultipartDate overloads: the boolean marks the data as
				// multipart, and the object carries the parts.
				dateInputData.setMultipartDate(true);
				dateInputData.setMultipartDate(multiPartDate);
			}
			return dateInputData;
		
		case CARD_SCAN:
		case BARCODE_SCAN:
		case SEAL_SCAN:
		case SELECT_CAMERA_GALLERY:
			// Scan and camera types take only the field basics and any existing bitmap, with no
			// text settings such as mask or maximum length.
			return createBaseInputData(type, fieldData);
			
		case KEYBOARD_KR:
		case KEYBOARD_EN:
		case KEYBOARD_NATIVE:
		case KEYBOARD_ACCOUNT:
		case KEYBOARD_NUMBER:
		case KEYBOARD_MONEY:
		case KEYBOARD_NUMBER_TEN:
		case KEYBOARD_WITHDRAWAL:
		case KEYBOARD_PERIOD:
		case STATIC_HIDDEN_TEXT:
		case TEXT_RECOGNITION:
			// Keyboard, hidden-text and recognition types all share the text builder; only the
			// type value passed in tells them apart.
			return createTextInputData(type, fieldData);
			
		case GATHERWRITE_NAME_SIGN:
			return createNameSignData(type, formData, tagPageData, fieldData);

		case GATHERWRITE_NAME_SIGN_ETC:
			return createNameSignEtcData(type, formData, tagPageData, fieldData);
			
		case SIGN:
			return createSignData(type, formData, fieldData);
			
		case SEAL_SIGN_SELECT:
			return createSelectSignSealData(type, fieldData);
			
		case SELECT_TEXT_ITEM:
			return createTextSelectInputData(type, fieldData);
			
		case SELECT_FOREIGN_CURRENCY:
			return createSelectForeignCurrencyData(type, fieldData);
		}
		
		// Reached only for a type with no case above. Every type put into the map by the static
		// block has a case.
		return null;
	}

	/**
	 * The field's extra value is stored both as the extra value and as the current field data. The
	 * scroll property is added and, when the form has info fields for this field's info key, their
	 * name data too; without such an entry the info value stays unset.
	 */
	private static SignData createSignData(InputMethodType type, FormData formData,
			TagFieldData fieldData) {
		String fieldId = fieldData.getName();
		boolean penScroll = fieldData.getPropertiesExData().getScroll();
		FieldChangeData fieldChangeData = fieldData.getFieldChangeData();
		
		SignData signData = new SignData(type, fieldId);
		signData.setFieldType(fieldData.getControlViewType().getTypeString());
		signData.setExtraValue(fieldChangeData.extraValue);
		signData.setFieldDescription(fieldChangeData.guideline);
		signData.setFieldDescriptionEx(fieldChangeData.guidelineExTextList);
		signData.setFieldData(fieldChangeData.extraValue);
		
		signData.setPenScroll(penScroll);
		
		TagInfoFieldData infoList = formData.getInfoFieldStrings(fieldData.getPropertiesExData().getInfo());
		if(infoList != null) {
			signData.setInfoFieldValue(infoList.getInfoFieldNameDatas());
		}
		
		return signData;
	}

	/**
	 * Builds one GatherWriteData per gather group of a form, tagged with the form id and page
	 * number. An unknown group type gives a null type, and a non-numeric page key throws
	 * NumberFormatException.
	 */
	private static ArrayList<GatherWriteData> buildGatherWriteDataList(FormData formData) {
		
		ArrayList<GatherWriteData> dataList = new ArrayList<GatherWriteData>();
		
		String pdfName = formData.getFormId();
		
		HashMap<String, TagGatherGroupsPageData> gatherGroupsPageMap = formData.getGatherGroupsPageMap();
		// The TreeSet sorts page keys as strings, so "10" comes before "2". Groups within one page
		// follow HashMap key order, which is unspecified.
		TreeSet<String> gatherGroupPageNoTreeSet = new TreeSet<String>(gatherGroupsPageMap.keySet());
		
		for(String pageNo : gatherGroupPageNoTreeSet) {
			TagGatherGroupsPageData tagGatherGroupsPageData = gatherGroupsPageMap.get(pageNo);
			HashMap<String, IXmlData> gatherGroupMap = tagGatherGroupsPageData.getAllChildTagData();
			
			for(String key : gatherGroupMap.keySet()) {
				TagGatherGroupData tagGatherGroupData = (TagGatherGroupData) gatherGroupMap.get(key);
				
				GatherWriteData gatherWriteData = new GatherWriteData();
				GatherWriteType gatherType = gatherWriteTypeMapper.get(tagGatherGroupData.getType());
				gatherWriteData.setPdfName(pdfName);
				gatherWriteData.setPageNo(Integer.valueOf(pageNo));
				gatherWriteData.setType(gatherType);
				gatherWriteData.setTitle(tagGatherGroupData.getTitle());
				gatherWriteData.setContent(tagGatherGroupData.getContents());
				gatherWriteData.setFieldIdOne(tagGatherGroupData.getField1());
				gatherWriteData.setFieldIdTwo(tagGatherGroupData.getField2());
				dataList.add(gatherWriteData);
			}
		}
		
		return dataList;
	}

	/**
	 * Returns one entry per address part id, in the order ControlPropertyUtil gives, or null when
	 * the field's name yields no part list. For example, ids [a, b, c] with b absent from the page
	 * give [textA, null, textC].
	 */
	private static String[] getMultipartAddressValues(TagPageData tagPageData, TagFieldData addressFieldData) {
		
		String[] addressFields = ControlPropertyUtil.getMultipartAddressFieldIdList(addressFieldData.getName());
		if(addressFields == null) {
			return null;
		}

		boolean[] addressFlags = new boolean[addressFields.length];
		String[] addressValues = new String[addressFields.length];
		
		for(int index = 0; index < addressFields.length; index ++) {
			TagFieldData childTagData = (TagFieldData)tagPageData.getChildTagData(addressFields[index]);
			if(childTagData == null) {
				addressFlags[index] = false;
			}
			else {
				// A part with no change data or no value is skipped, and its slot keeps the null
				// it was created with.
				if(childTagData.getFieldChangeData() == null || childTagData.getFieldChangeData().mControlViewValue == null) {
					continue;
				}
				String value = childTagData.getFieldChangeData().mControlViewValue.getText();
				addressValues[index] = value;
			}
		}
		return addressValues;
	}

	/**
	 * Works like createNameSignData, but the group is found by this field's id on the page index
	 * minus one, and it names three fields: name, signature or seal, and a guideline field.
	 * Returns null when no group is registered. All three fields are used without null checks.
	 */
	private static NameSignEtcData createNameSignEtcData(InputMethodType inputMethodType, FormData formData, 
			TagPageData tagPageData, TagFieldData fieldData) {
		String fieldId = fieldData.getName();
		
		int pageSeq = Integer.parseInt(tagPageData.getNo()) - 1;
		
		TagPenSignEtcGatherGroupData gatherGroupData = formData.getPenSignEtcGatherGroupData(pageSeq, fieldId);
		if(gatherGroupData == null) {
			return null;
		}
		
		//填写域//签名域
		String nameFieldId = gatherGroupData.getField1();
		String signOrSealFieldId = gatherGroupData.getField2();
		String guidelineFieldId = gatherGroupData.getField3();
		
		TagFieldData nameFieldData = (TagFieldData)tagPageData.getChildTagData(nameFieldId);
		TagFieldData sealFieldData = (TagFieldData)tagPageData.getChildTagData(signOrSealFieldId);
		TagFieldData guidelineFieldData = (TagFieldData)tagPageData.getChildTagData(guidelineFieldId);
		FieldChangeData nameFieldChangeData = nameFieldData.getFieldChangeData();
		FieldChangeData signFieldChangeData = sealFieldData.getFieldChangeData();
		FieldChangeData guildlineFieldChangeData = guidelineFieldData.getFieldChangeData();
		
		// As in the two-field case, the enabled state comes from the signature or seal field.
		boolean signEnable = signFieldChangeData.isEnabled;
		
		NameSignEtcData nameSignEtcData = new NameSignEtcData(inputMethodType, nameFieldId, signOrSealFieldId, guidelineFieldId, signEnable);
		nameSignEtcData.setFieldType(fieldData.getControlViewType().getTypeString());
		nameSignEtcData.setNameVertexList((ArrayList)nameFieldChangeData.extraValue);
		nameSignEtcData.setNameFieldDescription(nameFieldChangeData.guideline);
		nameSignEtcData.setNameFieldDescriptionEx(nameFieldChangeData.guidelineExTextList);
		
		//签名域可以是印章(IMAGE)或手写(PEN)
		ControlViewType signFieldType = sealFieldData.getControlViewType();
		if(signFieldType == ControlViewType.IMAGE) {
			nameSignEtcData.setSealType(true);
			if(signFieldChangeData.mControlViewValue != null) {
				nameSignEtcData.setSealBitmap(signFieldChangeData.mControlViewValue.getBitmap());
			}
			nameSignEtcData.setOriData(signFieldChangeData.extraValue);
		}
		else if(signFieldType == ControlViewType.PEN) {
			nameSignEtcData.setSignVertexList((ArrayList)signFieldChangeData.extraValue);
			nameSignEtcData.setSignFieldDescription(signFieldChangeData.guideline);
			nameSignEtcData.setSignFieldDescriptionEx(signFieldChangeData.guidelineExTextList);
		}
		
		// The third field's extra value is cast to ArrayList for the etc vertex list whatever its
		// control type, and its guideline texts fill the etc descriptions.
		nameSignEtcData.setEtcVertexList((ArrayList)guildlineFieldChangeData.extraValue);
		nameSignEtcData.setEtcFieldDescription(guildlineFieldChangeData.guideline);
		nameSignEtcData.setEtcFieldDescriptionEx(guildlineFieldChangeData.guidelineExTextList);
		
		return nameSignEtcData;
	}

	/**
	 * Fills the same basics as the text selection builder but sets no default string. Options come
	 * from the change data's visible combo list, so twoValueListData must not be null.
	 */
	private static TextSelectForeignCurrencyData createSelectForeignCurrencyData(InputMethodType inputMethodType,
			TagFieldData fieldData) {
		String fieldId = fieldData.getName();
		FieldChangeData changeData = fieldData.getFieldChangeData();
		
		TextSelectForeignCurrencyData textSelectForeignCurrencyData = new TextSelectForeignCurrencyData(inputMethodType, fieldId);
		textSelectForeignCurrencyData.setFieldType(fieldData.getControlViewType().getTypeString());
		textSelectForeignCurrencyData.setExtraValue(changeData.extraValue);
		textSelectForeignCurrencyData.setFieldDescription(changeData.guideline);
		textSelectForeignCurrencyData.setFieldDescriptionEx(changeData.guidelineExTextList);
		
		textSelectForeignCurrencyData.setOptionList(changeData.twoValueListData.getVisibleComboList());
		
		return textSelectForeignCurrencyData;
	}

	/**
	 * Copies the change data's select type and, when a value exists, its bitmap as the current
	 * field data.
	 */
	private static BaseInputData createSelectSignSealData(InputMethodType type, TagFieldData fieldData) {
		String fieldId = fieldData.getName();
		FieldChangeData fieldChangeData = fieldData.getFieldChangeData();
		
		SelectSignSealData selectSignSealData = new SelectSignSealData(type, fieldId);
		selectSignSealData.setFieldType(fieldData.getControlViewType().getTypeString());
		selectSignSealData.setExtraValue(fieldChangeData.extraValue);
		selectSignSealData.setFieldDescription(fieldChangeData.guideline);
		selectSignSealData.setFieldDescriptionEx(fieldChangeData.guidelineExTextList);
		
		selectSignSealData.setSelectType(fieldChangeData.selectType);
		
		ControlViewValue controlViewValue = fieldChangeData.mControlViewValue;
		if(controlViewValue != null) {
			selectSignSealData.setFieldData(controlViewValue.getBitmap());
		}
		return selectSignSealData;
	}

	/**
	 * Shared by the keyboard, hidden-text, recognition, address and date paths, and by each part
	 * of a multipart date. Mask, encryption and maximum length come from the extended properties.
	 */
	private static TextInputData createTextInputData(InputMethodType inputMethodType, TagFieldData fieldData) {
		String fieldId = fieldData.getName();
		FieldChangeData fieldChangeData = fieldData.getFieldChangeData();
		
		TextInputData textInputData = new TextInputData(inputMethodType, fieldId);
		textInputData.setFieldType(fieldData.getControlViewType().getTypeString());
		textInputData.setExtraValue(fieldChangeData.extraValue);
		textInputData.setFieldDescription(fieldChangeData.guideline);
		textInputData.setFieldDescriptionEx(fieldChangeData.guidelineExTextList);
		textInputData.setMaskChar(fieldData.getPropertiesExData().getMaskChar());
		textInputData.setMaskType(fieldData.getPropertiesExData().getMaskType());
		textInputData.setEncrypt(fieldData.getPropertiesExData().getEncrypt());
		textInputData.setMaxLength(fieldData.getPropertiesExData().getMaxLength());
		
		TagJavaScriptData tagJavaScriptData = fieldData.getJavaScriptData();
		// Validation is requested only when the field names a non-empty JavaScript function; a
		// script tag with an empty function name does not request it.
		if(tagJavaScriptData != null && !TextUtils.isEmpty(tagJavaScriptData.getJavaScriptFunctionName())) {
			textInputData.setNeedValidCheck(true);
		}
		
		ControlViewValue controlViewValue = fieldChangeData.mControlViewValue;
		if(controlViewValue != null) {
			// The current text is stored twice, as field data and as static hidden text, for every
			// type built here.
			textInputData.setFieldData(controlViewValue.getText());
			textInputData.setStaticHiddenText(controlViewValue.getText());
		}
		return textInputData;
	}
	
	/**
	 * Builds dropdown data with a fixed default string, and its options are the visible combo
	 * entries. As with foreign currency, twoValueListData must not be null.
	 */
	private static TextSelectInputData createTextSelectInputData(InputMethodType inputMethodType, TagFieldData fieldData) {
		String fieldId = fieldData.getName();
		FieldChangeData changeData = fieldData.getFieldChangeData();
		
		TextSelectInputData textSelectInputData = new TextSelectInputData(inputMethodType, fieldId);
		textSelectInputData.setFieldType(fieldData.getControlViewType().getTypeString());
		textSelectInputData.setExtraValue(changeData.extraValue);
		textSelectInputData.setFieldDescription(changeData.guideline);
		textSelectInputData.setFieldDescriptionEx(changeData.guidelineExTextList);
		textSelectInputData.setDefaultString("선택");
		
		textSelectInputData.setOptionList(changeData.twoValueListData.getVisibleComboList());
		
		return textSelectInputData;
	}

}
