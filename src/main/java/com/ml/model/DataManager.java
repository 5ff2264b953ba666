package com.ml.model;

import android.text.TextUtils;

import com.ml.data.LinkFieldData;
import com.ml.data.xml.AbsFormXmlData;
import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.model.imsi.ImsiData;
import com.ml.model.imsi.ImsiFormData;
import com.ml.view.controlview.data.ControlViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Joins all forms into one global page sequence, with each form's pages following the previous
 * form's in list order. A global page index therefore maps to one form and a page inside it.
 */
public class DataManager {
	private DataProvider dataProvider;
	private PaperlessDataProvider paperlessDataProvider;

	public DataManager(String paperlessId) {
		dataProvider = new DataProvider();
		paperlessDataProvider = new PaperlessDataProvider(paperlessId);
	}

	public void addFormData(FormData formData) {
		dataProvider.addFormData(formData);

		// The index is set after adding, so it equals the form's list position.
		// getFirstPageIndex(int) relies on this.
		formData.setFormIndex(dataProvider.getFormDataListSize() - 1);
	}

	/**
	 * 지정한 폼 데이터를 삭제하고 폼 인덱스를 갱신한다.
	 * @param formData 삭제할 폼 데이터
	 */
	public void deleteFormData(FormData formData) {
		dataProvider.removeFormData(formData);

		// The remaining forms are renumbered so each formIndex again equals its list position.
		updateFormIndexes();
	}

	public void deleteFormData(String fdfFilePath) {
		FormData formData = getFormDataViaName(fdfFilePath);
		deleteFormData(formData);
	}
	
	public void setImsiData(ImsiData imsiData) {
		dataProvider.setImsiData(imsiData);
	}

	/**
	 * 내부에서 관리하는 모든 데이터들을 파기한다.
	 */
	public void destroyAllData() {
		dataProvider.destroyAllData();
	}

	/**
	 * 모든 폼 데이터 반환
	 * @return
	 */
	public ArrayList<FormData> getAllFormData() {
		return dataProvider.getAllFormData();
	}

	/**
	 * 필수 입력 항목을 리턴한다.
	 * @return
	 */
	public ArrayList<TagFieldData> getAllMustEntry() {
		// Uses only the raw isMustEntry flag. Unlike getMustEntryCount, it does not check
		// isMustEntryState, enabled, visible or label type, and it counts each radio button
		// separately.
		ArrayList<TagFieldData> subList = new ArrayList<TagFieldData>();
		ArrayList<FormData> allFormDataList = getAllFormData();
		for (FormData formData : allFormDataList) {
			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			for (TagPageData pageData : pageDataList) {
				for (TagFieldData fieldData : pageData.getSortedChildDataList()) {
					FieldChangeData changeData = fieldData.getFieldChangeData();
					if (changeData.isMustEntry) { // 필수 입력일때
						subList.add(fieldData);
					}
				}
			}
		}
		return subList;
	}

	public ArrayList<TagPageData> getAllPageDataList() {
		ArrayList<TagPageData> pageDataList = new ArrayList<TagPageData>();
		int size = dataProvider.getFormDataListSize();
		for (int i = 0; i < size; i++) {
			FormData formData = dataProvider.getFormData(i);
			pageDataList.addAll(formData.getPageDataList());
		}
		return pageDataList;
	}

	public DataProvider getDataProvider() {
		return dataProvider;
	}

	/**
	 * 지정한 페이지의 첫번째 미입력 필수 항목을 반환한다.
	 * @param pageNo
	 * @return
	 */
	public TagFieldData getEmptyMustEntry(int pageNo) {
		return (TagFieldData)findEmptyMustEntry(pageNo, false);
	}

	/**
	 * 지정한 필드가 미입력 필수 항목이면 반환한다.
	 * @param pageNo
	 * @param fieldId
	 * @return
	 */
	public TagFieldData getEmptyMustEntry(int pageNo, String fieldId) {
		AbsFormXmlData absFormXmlData = getPageData(pageNo);
		if (absFormXmlData == null) {
			return null;
		}

		TagFieldData fieldData = (TagFieldData)absFormXmlData.getChildTagData(fieldId);
		if (isEmptyMustEntry(fieldData)) {
			return fieldData;
		}
		return null;
	}

	public TagFieldData getEmptyMustEntry(TagPageData pageData) {
		if (pageData != null) {
			// The page's position in the flattened page data list of all forms is used as its
			// global page number.
			int pageNo = indexOfPageData(pageData);
			return (TagFieldData)findEmptyMustEntry(pageNo, false);
		}
		return null;
	}

	/**
	 * 미입력 항목들의 갯수
	 * @param pageNo
	 * @return
	 */
	public int getEmptyMustEntryCount(int pageNo) {
		return ((ArrayList<TagFieldData>)findEmptyMustEntry(pageNo, true)).size();
	}

	/**
	 * Sums empty must-entry counts over the form's pages, using global page numbers that start at
	 * the form's first page. Returns -1 when formIndex is past the list or the form's first page
	 * is not found.
	 */
	public int getEmptyMustEntryCountByFormIndex(int formIndex) {
		ArrayList<FormData> allFormDataList = dataProvider.getAllFormData();
		if (allFormDataList != null && allFormDataList.size() > formIndex) {
			int firstPageNo = getFirstPageIndex(formIndex);
			if (firstPageNo < 0) {
				return -1;
			}
			int totalEmptyMustEntry = 0;
			FormData formData = allFormDataList.get(formIndex);
			int pdfPageCount = formData.getPdfPageCount();
			for (int pageNo = 0; pageNo < pdfPageCount; pageNo++) {
				totalEmptyMustEntry += ((ArrayList<TagFieldData>)findEmptyMustEntry(firstPageNo + pageNo, true)).size();
			}
			return totalEmptyMustEntry;
		}
		return -1;
	}

	public ArrayList<TagFieldData> getEmptyMustEntryDataList(int pageNo) {
		return (ArrayList<TagFieldData>)findEmptyMustEntry(pageNo, true);
	}

	/**
	 * 지정한 필드의 필드 데이터를 반환한다.
	 * @param pageNo
	 * @param fieldId
	 * @return
	 */
	public TagFieldData getFieldData(int pageNo, String fieldId) {
		return getFieldData(getFormData(pageNo), fieldId);
	}

	public TagFieldData getFieldData(FormData formData, String fieldId) {
		if (formData != null) {
			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			if (pageDataList != null) {
				for (TagPageData pageData : pageDataList) {
					TagFieldData fieldData = (TagFieldData)pageData.getChildTagData(fieldId);
					if (fieldData != null) {
						return fieldData;
					}
				}
			}
		}
		return null;
	}

	/**
	 * FormData 참조하여 fieldId값을 반환한다.
	 * @param fdfFilePath
	 * @param fieldId
	 * @return
	 */
	public TagFieldData getFieldData(String fdfFilePath, String fieldId) {
		FormData formData = getFormDataViaName(fdfFilePath);
		return getFieldData(formData, fieldId);
	}

	/**
	 * FormData 참조하여 fieldId값을 반환한다.
	 * @param formId
	 * @param fieldId
	 * @return
	 */
	public TagFieldData getFieldDataViaId(String formId, String fieldId) {
		FormData formData = getFormDataViaId(formId);
		return getFieldData(formData, fieldId);
	}

	/**
	 * Adds up the page counts of the forms before the one whose formIndex matches. For example,
	 * with forms of 3 and 2 pages, formIndex 1 gives 3. A start equal to the total page count, as
	 * when no form matches, gives -1.
	 */
	public int getFirstPageIndex(int formIndex) {
		ArrayList<FormData> allFormDataList = dataProvider.getAllFormData();
		if (allFormDataList != null && allFormDataList.size() > formIndex) {
			int startIndex = 0;
			for (FormData formData : allFormDataList) {
				if (formData.getFormIndex() == formIndex) {
					break;
				}
				startIndex += formData.getPdfPageCount();
			}

			if (startIndex == getTotalPageCount()) {
				return -1;
			}
			return startIndex;
		}
		return -1;
	}
	
	/**
	 * Same as above, but the form is matched by form id, ignoring case.
	 */
	public int getFirstPageIndex(String formId) {
		ArrayList<FormData> allFormDataList = dataProvider.getAllFormData();
		if (allFormDataList == null) {
			return -1;
		}
		int startIndex = 0;
		for (FormData formData : allFormDataList) {
			if (formData.getFormId().equalsIgnoreCase(formId)) {
				break;
			}
			startIndex += formData.getPdfPageCount();
		}

		if (startIndex == getTotalPageCount()) {
			return -1;
		}
		return startIndex;
	}

	/**
	 * 전체 페이지 인덱스가 속한 FormData 반환한다.
	 * @param pageIndex 전체 페이지에서의 페이지 인덱스
	 * @return
	 */
	public FormData getFormData(int pageIndex) {
		// For example, with forms of 3 and 2 pages, indexes 0 to 2 give the first form, 3 and 4
		// give the second, and 5 or more give null.
		int pageIndexTotal = 0;

		int formDataListSize = dataProvider.getFormDataListSize();
		for (int i = 0; i < formDataListSize; i++) {
			FormData formData = dataProvider.getFormData(i);
			pageIndexTotal += formData.getPdfPageCount();
			if (pageIndex < pageIndexTotal) {
				return formData;
			}
		}
		return null;
	}

	/**
	 * 지정한 순서에 위치한 폼 데이터를 반환한다.
	 * @param formIndex 추가된 폼 데이터 순서
	 * @return
	 */
	public FormData getFormDataByFormIndex(int formIndex) {
		return dataProvider.getFormData(formIndex);
	}

	/**
	 * 폼 데이터 갯수
	 * @return
	 */
	public int getFormDataCount() {
		return dataProvider.getFormDataListSize();
	}

	public FormData getFormDataViaId(String formId) {
		return dataProvider.getFormData(formId, false);
	}

	public FormData getFormDataViaName(String fdfFilePath) {
		return dataProvider.getFormData(fdfFilePath, true);
	}

	/**
	 * 전체 페이지 인덱스를 폼 내 페이지 인덱스로 변환한다.
	 * @param pageIndex 전체 페이지에서의 페이지 인덱스
	 * @return
	 */
	public int getFormPageIndex(int pageIndex) {
		// Subtracts the page counts of the forms before the one holding the index. For example,
		// with forms of 3 and 2 pages, index 4 gives 1. An index past the last page returns
		// pageIndex minus the total page count.
		int formPageIndex = pageIndex;
		int pageIndexTotal = 0;

		int formDataListSize = dataProvider.getFormDataListSize();
		for (int i = 0; i < formDataListSize; i++) {
			int pdfPageCount = dataProvider.getFormData(i).getPdfPageCount();
			pageIndexTotal += pdfPageCount;
			if (pageIndex < pageIndexTotal) {
				break;
			}
			formPageIndex -= pdfPageCount;
		}
		return formPageIndex;
	}

	/**
	 * imsi 폼데이터를 반환한다.
	 * @param formId
	 * @return
	 */
	public ImsiFormData getImsiDataByFormId(String formId) {
		ImsiData imsiData = dataProvider.getImsiData();
		if (imsiData == null) {
			return null;
		}
		// Form ids are compared ignoring case, and the first match wins.
		for (ImsiFormData imsiFormData : imsiData.getImsiFormDataList()) {
			if (formId.equalsIgnoreCase(imsiFormData.getFormId())) {
				return imsiFormData;
			}
		}
		return null;
	}

	/**
	 * imsi 폼데이터 ID를 반환한다.
	 * @param position
	 * @return
	 */
	public String getImsiFormId(int position) {
		return dataProvider.getImsiFormId(position);
	}

	/**
	 * imsi pdf 파일패스 리턴
	 * @return
	 */
	public List<String> getImsiPdfFilePathList() {
		ImsiData imsiData = dataProvider.getImsiData();
		if (imsiData == null) {
			// Returns the shared empty list when no imsi data is set, and that list cannot be
			// added to.
			return Collections.emptyList();
		}

		ArrayList<String> resultList = new ArrayList<String>();
		for (ImsiFormData imsiFormData : imsiData.getImsiFormDataList()) {
			resultList.add(imsiFormData.getPdfFilePath());
		}
		return resultList;
	}

	/**
	 * 지정한 페이지에서 자바스크립트 함수가 지정된 입력 가능한 필드들을 반환한다.
	 * @param pageNo
	 * @return
	 */
	public ArrayList<TagFieldData> getJavascriptFields(int pageNo) {
		TagPageData pageData = getPageData(pageNo);
		ArrayList<TagFieldData> fieldDataList = pageData.getSortedChildDataList();

		// Returns only enabled and visible fields that have a non-empty JavaScript function name,
		// in sorted order.
		ArrayList<TagFieldData> resultList = new ArrayList<TagFieldData>();
		for (TagFieldData fieldData : fieldDataList) {
			FieldChangeData changeData = fieldData.getFieldChangeData();
			if (changeData.isEnabled && changeData.isVisible) {
				String functionName = fieldData.getJavaScriptData().getJavaScriptFunctionName();
				if (!TextUtils.isEmpty(functionName)) {
					resultList.add(fieldData);
				}
			}
		}
		return resultList;
	}

	/**
	 * 지정한 필드가 연결된 필드를 반환한다.
	 * @param fdfFilePath
	 * @param fieldId
	 * @return
	 */
	public LinkFieldData getLinkField(String fdfFilePath, String fieldId) {
		// Follows the link chain recursively. An empty link PDF name means the link points into
		// the same form.
		TagFieldData fieldData = getFieldData(fdfFilePath, fieldId);
		if (fieldData == null) {
			return null;
		}

		FieldChangeData changeData = fieldData.getFieldChangeData();
		if (changeData == null) {
			return null;
		}

		LinkFieldData linkFieldData = changeData.linkField;
		if (linkFieldData == null) {
			return null;
		}

		String linkFieldId = linkFieldData.getLinkFieldId();
		String linkFdfFilePath = linkFieldData.getLinkFieldPdfName(); 
		if (TextUtils.isEmpty(linkFdfFilePath)) {
			linkFdfFilePath = fdfFilePath;
		}

		fieldData = getFieldData(linkFdfFilePath, linkFieldId);
		if (fieldData == null) {
			return null;
		}

		boolean isShortcut = false;
		// For a radio target, every button of the group must be editable and unchanged. The group
		// is looked up in the target's form and the page of the target field.
		ControlViewType controlViewType = fieldData.getControlViewType();
		if (controlViewType == ControlViewType.RADIO) {
			FormData formData = getFormDataViaName(linkFdfFilePath);
			TagPageData pageData = getPageData(linkFdfFilePath, linkFieldId);
			isShortcut = isRadioGroupValid(formData, pageData, fieldData);
		} else {
			isShortcut = isEditableUnchanged(fieldData);
		}

		// 지정한 필드가 연결된 필드를 참조할 필요가 없을 때(입력 가능하면서 값이 미변경된 상태일 때)
		if (isShortcut) {
			LinkFieldData result = new LinkFieldData();
			result.setLinkFieldPdfName(linkFdfFilePath);
			result.setLinkFieldId(linkFieldId);
			return result;
		} else {
			// Otherwise the target's own link is followed. The chain yields null once it reaches a
			// field that has no link data.
			return getLinkField(linkFdfFilePath, linkFieldId);
		}
	}

	/**
	 * 지정한 페이지의 필수 입력 항목들 갯수
	 * @param pageNo
	 * @return
	 */
	public int getMustEntryCount(int pageNo) {
		return collectMustEntryFields(pageNo).size();
	}

	/**
	 * Same shape as getEmptyMustEntryCountByFormIndex, but it counts all must-entry fields, with
	 * each radio group counted once per page.
	 */
	public int getMustEntryCountByFormIndex(int formIndex) {
		ArrayList<FormData> allFormDataList = dataProvider.getAllFormData();
		if (allFormDataList != null && allFormDataList.size() > formIndex) {
			int firstPageNo = getFirstPageIndex(formIndex);
			if (firstPageNo < 0) {
				return -1;
			}
			int totalEmptyMustEntry = 0;
			FormData formData = allFormDataList.get(formIndex);
			int pdfPageCount = formData.getPdfPageCount();
			for (int pageNo = 0; pageNo < pdfPageCount; pageNo++) {
				totalEmptyMustEntry += getMustEntryCount(firstPageNo + pageNo);
			}
			return totalEmptyMustEntry;
		}
		return -1;
	}

	/**
	 * 지정한 페이지의 필수 입력 항목들을 반환한다.
	 * @param pageNo
	 * @return
	 */
	public ArrayList<TagFieldData> getMustEntryListDataList(int pageNo) {
		return collectMustEntryFields(pageNo);
	}

	/**
	 * 지정한 페이지가 속한 페이지 데이터를 반환한다.
	 * @param pageNo
	 * @return
	 */
	public TagPageData getPageData(int pageNo) {
		FormData formData = getFormData(pageNo);
		if (formData != null) {
			return formData.getPageData(getFormPageIndex(pageNo));
		}
		return null;
	}

	/**
	 * 지정한 필드가 속한 페이지 데이터를 반환한다.
	 * @param formData
	 * @param fieldId
	 * @return
	 */
	public TagPageData getPageData(FormData formData, String fieldId) {
		if (formData != null) {
			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			for (TagPageData pageData : pageDataList) {
				if (pageData.getChildTagData(fieldId) != null) {
					return pageData;
				}
			}
		}
		return null;
	}

	/**
	 * 지정한 폼 데이터의 지정한 페이지 데이터를 반환한다.
	 * @param fdfFilePath 폼 이름
	 * @param pageIndex 페이지 인덱스
	 * @return
	 */
	public TagPageData getPageData(String fdfFilePath, int pageIndex) {
		FormData formData = getFormDataViaName(fdfFilePath);	
		if (formData != null) {
			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			return pageDataList.get(pageIndex);
		}
		return null;
	}
	
	/**
	 * 지정한 필드가 속한 페이지 데이터를 반환한다.
	 * @param fdfFilePath
	 * @param fieldId
	 * @return
	 */
	public TagPageData getPageData(String fdfFilePath, String fieldId) {
		FormData formData = getFormDataViaName(fdfFilePath);
		return getPageData(formData, fieldId);
	}

	/**
	 * 지정한 폼 데이터의 지정한 페이지 데이터를 반환한다.
	 * @param formId
	 * @param pageIndex 페이지 인덱스
	 * @return
	 */
	public TagPageData getPageDataViaId(String formId, int pageIndex) {
		FormData formData = getFormDataViaId(formId);
		if (formData != null) {
			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			return pageDataList.get(pageIndex);
		}
		return null;	
	}

	/**
	 * 지정한 필드가 속한 페이지 데이터를 반환한다.
	 * @param formId
	 * @param fieldId
	 * @return
	 */
	public TagPageData getPageDataViaIdAndField(String formId, String fieldId) {
		FormData formData = getFormDataViaId(formId);
		return getPageData(formData, fieldId);
	}

	/**
	 * 지정한 필드가 속한 페이지 번호를 반환한다.
	 * @param formData
	 * @param fieldId
	 * @return
	 */
	public int getPageNo(FormData formData, String fieldId) {
		if (formData != null) {
			// Page numbers here are 1-based, unlike the 0-based page indexes used elsewhere. -1
			// means the field was not found.
			int pageNo = 1;

			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			for (TagPageData pageData : pageDataList) {
				if (pageData.getChildTagData(fieldId) != null) {
					return pageNo;
				}
				pageNo++;
			}
		}
		return -1;
	}

	/**
	 * 모든 폼의 지정한 필드가 속한 페이지 번호를 반환한다.
	 * @param fieldId
	 * @return
	 */
	public int getPageNoInTotal(String fieldId) {
		// The count is 1-based across all forms and uses page data entries, not PDF page counts.
		// Returns -1 when no page holds the field.
		int pageNo = 1;
		ArrayList<FormData> formDataList = dataProvider.getAllFormData();
		for (FormData formData : formDataList) {
			ArrayList<TagPageData> pageDataList = formData.getPageDataList();
			for (TagPageData pageData : pageDataList) {
				if (pageData.getChildTagData(fieldId) != null) {
					return pageNo;
				}
				pageNo++;
			}
		}
		return -1;
	}

	public PaperlessDataProvider getPaperlessDataProvider() {
		return paperlessDataProvider;
	}

	public String getPaperlessId() {
		return paperlessDataProvider.getPaperlessId();
	}

	/**
	 * 전체 페이지 수를 반환한다.
	 * @return
	 */
	public int getTotalPageCount() {
		int pageCount = 0;
		int formDataListSize = dataProvider.getFormDataListSize();
		for (int i = 0; i < formDataListSize; i++) {
			FormData formData = dataProvider.getFormData(i);
			pageCount += formData.getPdfPageCount();
		}
		return pageCount;
	}

	/**
	 * Checks only isMustEntryState. Enabled, visible and filled state are ignored.
	 */
	public boolean hasMustEntry(TagPageData pageData) {
		TagFieldData fieldData;
		FieldChangeData changeData;

		ArrayList<TagFieldData> fieldDataList = pageData.getSortedChildDataList();
		if (fieldDataList == null) {
			return false;
		}

		for (int i = 0; i < fieldDataList.size(); i++) {
			fieldData = fieldDataList.get(i);
			changeData = fieldData.getFieldChangeData();
			if (changeData != null && changeData.isMustEntryState()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 해당 페이지 데이터의 페이지 인덱스를 반환한다.
	 * @param pageData
	 * @return
	 */
	private int indexOfPageData(TagPageData pageData) {
		ArrayList<TagPageData> pageDataList = getAllPageDataList();
		return pageDataList.indexOf(pageData);
	}

	/** isAll이 true이면 미입력 필수 항목 목록을, false이면 첫번째 미입력 필수 항목을 반환한다 */
	private Object findEmptyMustEntry(int pageNo, boolean isAll) {
		// Returns null, not an empty list, when the page is out of range, even when isAll is true.
		FormData formData = getFormData(pageNo);
		if (formData == null) {
			return null;
		}

		TagPageData pageData = getPageData(pageNo);
		if (pageData == null) {
			return null;
		}

		ArrayList<TagFieldData> fieldDataList = pageData.getSortedChildDataList();

		ArrayList<TagFieldData> emptyMustEntryList = new ArrayList<TagFieldData>();

		// Records radio groups already evaluated on this page, so each group is reported at most
		// once, by its first must-entry button.
		HashMap<String, String> checkedGroupMap = new HashMap<String, String>();
		for (TagFieldData fieldData : fieldDataList) {
			// 라디오 그룹인 경우
			ControlViewType controlViewType = fieldData.getControlViewType();
			if (controlViewType == ControlViewType.RADIO) {
				boolean isEmptyMustEntry = checkRadioGroupEmpty(formData, pageData, fieldData, checkedGroupMap);
				if (isEmptyMustEntry) {
					if (isAll) {
						emptyMustEntryList.add(fieldData);
					} else {
						return fieldData;
					}
				}
			} else {
				boolean isEmptyMustEntry = isEmptyMustEntry(fieldData);
				if (isEmptyMustEntry) {
					if (isAll) {
						emptyMustEntryList.add(fieldData);
					} else {
						return fieldData;
					}
				}
			}
		}
		checkedGroupMap.clear();

		if (isAll) {
			return emptyMustEntryList;
		} else {
			return null;
		}
	}

	private ArrayList<TagFieldData> collectMustEntryFields(int pageNo) {
		ArrayList<TagFieldData> fieldDataList = getPageData(pageNo).getSortedChildDataList();

		ArrayList<TagFieldData> mustEntryList = new ArrayList<TagFieldData>();

		// A group is marked only when a must-entry button of it is found. The group then counts
		// once, and earlier buttons that are not must-entry do not block it.
		HashMap<String, Boolean> foundGroupHashMap = new HashMap<String, Boolean>();
		for (TagFieldData fieldData : fieldDataList) {
			if (fieldData.getControlViewType() == ControlViewType.RADIO) {
				String group = fieldData.getPropertiesExData().getGroup();
				if (foundGroupHashMap.containsKey(group)) {
					continue;
				}

				if (isMustEntryField(fieldData)) {
					foundGroupHashMap.put(group, true);
				} else {
					continue;
				}
			} else {
				if (!isMustEntryField(fieldData)) {
					continue;
				}
			}

			mustEntryList.add(fieldData);
		}
		foundGroupHashMap.clear();

		return mustEntryList;
	}

	/**
	 * Keeps formIndex equal to the list position after a removal.
	 */
	private void updateFormIndexes() {
		int size = dataProvider.getFormDataListSize();
		for (int i = 0; i < size; i++) {
			FormData formData = dataProvider.getFormData(i);
			formData.setFormIndex(i);
		}
	}

	/**
	 * 지정한 필드가 미입력 필수 입력 항목인지 확인한다.
	 * @param fieldData
	 * @return
	 */
	private boolean isEmptyMustEntry(TagFieldData fieldData) {
		if (fieldData == null) {
			return false;
		}

		FieldChangeData changeData = fieldData.getFieldChangeData();
		// A field without change data counts as an empty required field.
		if (changeData == null) {
			return true;
		}

		// Labels and fields whose value has changed never count as empty.
		return  changeData.isMustEntryState() &&
				changeData.isEnabled && changeData.isVisible &&
				!fieldData.hasChangedValue() && fieldData.getControlViewType() != ControlViewType.LABEL;
	}

	/** 같은 그룹의 모든 라디오 버튼들이 수정이 가능하면서 변경되지 않은 상태일때 true, 아닐 때 false */
	private boolean isRadioGroupValid(FormData formData, TagPageData pageData, TagFieldData fieldData) {
		// A missing group list or a missing button counts as valid, because isEditableUnchanged
		// returns true for null.
		String group = fieldData.getPropertiesExData().getGroup();
		ArrayList<String> fieldIdList = formData.getRadioFieldIdList(group);
		if (fieldIdList != null) {
			for (String fieldId : fieldIdList) {
				TagFieldData _fieldData = (TagFieldData)pageData.getChildTagData(fieldId);
				if (!isEditableUnchanged(_fieldData)) {
					return false;
				}
			}
		}
		return true;
	}

	/** 그룹에 속한 필드를 모두 체크해서 해당 그룹이 비어있는지 여부를 반환한다 */
	private boolean checkRadioGroupEmpty(FormData formData, TagPageData pageData, TagFieldData fieldData, HashMap<String, String> checkedGroupMap) {
		FieldChangeData changeData = fieldData.getFieldChangeData();
		// Only must-entry buttons trigger the group check.
		if (!changeData.isMustEntry) {
			return false;
		}
		
		{
			String group = fieldData.getPropertiesExData().getGroup();
			// A group already evaluated on this page is not reported again.
			if (checkedGroupMap.containsKey(group)) {
				return false;
			}
	
			ArrayList<String> fieldIdList = formData.getRadioFieldIdList(group);
			if (fieldIdList != null) {
				// The group is marked before evaluation, so it is checked only once even when the
				// result is false. The group is empty only when every must-entry button in it is
				// still empty, and one filled button makes it not empty.
				checkedGroupMap.put(group, "true");

				ArrayList<TagFieldData> radioMustEntryFieldList = new ArrayList<TagFieldData>();
				for (String fieldId : fieldIdList) {
					TagFieldData _fieldData = (TagFieldData)pageData.getChildTagData(fieldId);
					if (_fieldData == null) {
						continue;
					}
					FieldChangeData _changeData = _fieldData.getFieldChangeData();
					if (_changeData.isMustEntry) {
						radioMustEntryFieldList.add(_fieldData);
					}
				}

				int radioMustEntrySize = radioMustEntryFieldList.size();
				if (radioMustEntrySize == 0) {
					return false;
				}

				for (TagFieldData _fieldData : radioMustEntryFieldList) {
					if (!isEmptyMustEntry(_fieldData)) {
						return false;
					}
				}

				return true;
			}
		}
		return false;
	}

	private boolean isEditableUnchanged(TagFieldData fieldData) {
		// A null field or null change data counts as editable and unchanged.
		if (fieldData == null) {
			return true;
		}

		FieldChangeData changeData = fieldData.getFieldChangeData();
		if (changeData == null) {
			return true;
		}

		return changeData.isEnabled && changeData.isVisible && !fieldData.hasChangedValue();
	}

	/**
	 * 지정한 필드가 필수 입력 항목인지 확인한다.
	 * @param fieldData
	 * @return
	 */
	private boolean isMustEntryField(TagFieldData fieldData) {
		if (fieldData == null) {
			return false;
		}

		FieldChangeData changeData = fieldData.getFieldChangeData();
		if (changeData == null) {
			// 필드체인지 정보가 없으면 필수 입력 항목으로 본다
			return true;
		}

		return changeData.isMustEntryState() &&
			   changeData.isEnabled && changeData.isVisible &&
			   fieldData.getControlViewType() != ControlViewType.LABEL;
	}
}
