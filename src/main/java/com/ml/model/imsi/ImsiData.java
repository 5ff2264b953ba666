package com.ml.model.imsi;

import java.util.List;

public class ImsiData {
	private List<ImsiFormData> imsiFormDataList; // 지정한 pdf 양식지 목록

	/**
	 * Each form is cleaned before the list is emptied. The list itself stays non-null.
	 */
	public void cleanImsiData() {
		if (imsiFormDataList != null) {
			for (ImsiFormData formData : imsiFormDataList) {
					formData.cleanImsiFormData();
			}
			imsiFormDataList.clear();
		}
	}

	/**
	 * pdf 양식 인덱스에 해당하는 ImsiFormData 반환
	 * @param pdfIndex pdf 양식 인덱스
	 * @return ImsiFormData
	 */
	public ImsiFormData getImsiFormData(int pdfIndex) {
		if (imsiFormDataList == null) return null;

		// An out-of-range index, including a negative one, gives null instead of throwing.
		if (pdfIndex < 0 || imsiFormDataList.size() <= pdfIndex) {
			return null;
		}

		return imsiFormDataList.get(pdfIndex);
	}

	public List<ImsiFormData> getImsiFormDataList() {
		return imsiFormDataList;
	}

	public void setImsiFormDataList(List<ImsiFormData> imsiFormDataList) {
		this.imsiFormDataList = imsiFormDataList;
	}

}
