package com.ml.model;

import android.text.TextUtils;

import com.ml.model.imsi.ImsiData;
import com.ml.model.imsi.ImsiFormData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * formDataList is null until the first add and again after destroyAllData. In that state
 * getFormDataListSize reports 0 and getAllFormData returns null.
 */
public class DataProvider {
	private ArrayList<FormData> formDataList;
	private ImsiData imsiData;

	/**
	 * 폼 데이터 추가
	 * @param formData
	 */
	public void addFormData(FormData formData) {
		if (formDataList == null) {
			formDataList = new ArrayList<FormData>();
		}
		formDataList.add(formData);
	}

	/**
	 * 자원 해제
	 */
	public void destroyAllData() {
		if (formDataList != null) {
			Iterator<FormData> itr = formDataList.iterator();
			// Each form is destroyed before it is removed.
			while (itr.hasNext()) {
				FormData formData = itr.next();
				formData.destroy();
				itr.remove();
			}
			formDataList.clear();
			formDataList = null;
		}
	}

	/**
	 * 모든 폼 데이터 반환
	 */
	public ArrayList<FormData> getAllFormData() {
		return formDataList;
	}

	/**
	 * 지정한 순번의 폼 데이터 반환
	 * @param position 폼 데이터 순번
	 * @return
	 */
	public FormData getFormData(int position) {
		if (formDataList != null) {
			return formDataList.get(position);
		}
		return null;
	}

	/**
	 * formId 또는 formUUID로 폼 데이터를 반환한다.
	 * @param data formId 또는 formUUID 값
	 * @param isFdfFilePathAsParam formId를 파라미터로 전달한 경우 true
	 * @return
	 */
	public FormData getFormData(String data, boolean isFdfFilePathAsParam) {
		// Null or empty data returns null. With the flag true the form id is matched, otherwise
		// the form UUID is matched, and the first match in list order wins.
		if (formDataList == null || TextUtils.isEmpty(data)) {
			return null;
		}

		FormData formData = null;
		Iterator<FormData> iterator = formDataList.iterator();
		while (iterator.hasNext()) {
			formData = iterator.next();
			if (isFdfFilePathAsParam) { // formId 인 경우
				if (data.equals(formData.getFormId())) {
					return formData;
				}
			} else { // formUUID 인 경우
				if (data.equals(formData.getFormUUID())) {
					return formData;
				}
			}
		}
		return null;
	}

	public int getFormDataListSize() {
		if (formDataList != null) {
			return formDataList.size();
		}
		return 0;
	}

	public ImsiData getImsiData() {
		return imsiData;
	}

	/**
	 * imsi폼 데이터ID 리턴
	 * @param position
	 * @return
	 */
	public String getImsiFormId(int position) {
		// Returns null when there is no imsi data or when getImsiFormData has no entry at
		// position.
		if (imsiData == null) {
			return null;
		}

		ImsiFormData imsiFormData = imsiData.getImsiFormData(position);
		if (imsiFormData == null) {
			return null;
		}

		return imsiFormData.getFormId();
	}

	/**
	 * 폼데이터 삭제
	 * @param formData
	 */
	public void removeFormData(FormData formData) {
		if (formDataList != null) {
			// destroy runs before removal, whether or not the form is in the list.
			formData.destroy();
			formDataList.remove(formData);
		}
	}

	/**
	 * imsi 폼데이터 설정
	 * @param imsiData
	 */
	public void setImsiData(ImsiData imsiData) {
		this.imsiData = imsiData;
	}
}
