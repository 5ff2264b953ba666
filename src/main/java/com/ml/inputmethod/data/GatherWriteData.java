/*
 * A mutable record describing one written item: an item type, an agreement state, a PDF name and
 * page number, and several text values. Every field starts with a non-null default (empty strings,
 * page -1, and NONE for both enums), so a fresh instance can be read without null checks until a
 * setter stores null.
 */
package com.ml.inputmethod.data;

/**
 * <p><b>데이터 Class</b>
 */
public class GatherWriteData {
	/**
	 * NONE until setType is called.
	 */
	private GatherWriteType type = GatherWriteType.NONE;
	/**
	 * <b>@description: </b>pdf 파일이름
	 */
	private String pdfName = "";
	/**
	 * <b>@description: </b>pdf 페이지 번호
	 */
	private int pageNo = -1;
	/**
	 * <b>@description: </b>셀렉형 비교를 하기위한 케이스명
	 */
	private String title = "";
	/**
	 * <b>@description: </b>운영측에서 출력된 정보데이터
	 */
	private String content = "";
	private String fieldIdOne = "";
	/**
	 * <b>@description: </b>정보입력의 질문 아이디
	 */
	private String fieldIdTwo = "";
	/**
	 * <b>@description: </b>동의여부 정보
	 */
	private AgreeState agreeState = AgreeState.NONE;

	/**
	 * NONE is the starting value of agreeState and stands apart from both AGREE and DISAGREE.
	 */
	public enum AgreeState {
		NONE, AGREE, DISAGREE
	}
	
	public enum GatherWriteType {
		NONE, PEN, CHECK, RADIO, TEXT, SIGN
	}

	public AgreeState getAgreeState() {

		return agreeState;
	}

	public String getContent() {

		return content;
	}

	public String getFieldIdOne() {

		return fieldIdOne;
	}

	public String getFieldIdTwo() {

		return fieldIdTwo;
	}

	public int getPageNo() {

		return pageNo;
	}

	public String getPdfName() {

		return pdfName;
	}

	public String getTitle() {

		return title;
	}

	public GatherWriteType getType() {

		return type;
	}

	public void setAgreeState(AgreeState agreeState) {

		this.agreeState = agreeState;
	}

	public void setContent(String content) {

		this.content = content;
	}

	public void setFieldIdOne(String fieldIdOne) {

		this.fieldIdOne = fieldIdOne;
	}

	public void setFieldIdTwo(String fieldIdTwo) {

		this.fieldIdTwo = fieldIdTwo;
	}

	/**
	 * No range check, so any int is stored, including the -1 default.
	 */
	public void setPageNo(int pageNo) {

		this.pageNo = pageNo;
	}

	public void setPdfName(String pdfName) {

		this.pdfName = pdfName;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	/**
	 * Accepts null, which replaces the NONE default.
	 */
	public void setType(GatherWriteType type) {

		this.type = type;
	}

}
