package com.quariro.mobileviewer.address;

/**
 * Holder for one address list row. Which fields are filled depends on the constructor used; the
 * rest stay null until set.
 */
public class AddressData {
	/* 우편번호 탭에서 생성될 때 필요한 멤버변수*/
	private String 	zipCodeStr;
	private String 	fullAddrStr;

	/* 우편번호 탭과 도로명 주소 탭 모두에서 공통적으로  생성될 때 필요한 변수*/
	private String 	siDo;
	private String 	siGunGu;

	/* 동이름 탭에서 생성될 때 필요한 멤버변수 */
	private String 	dong;

	/* 도로명 탭에서 생성될 때 필요한 멤버변수 */
	private String 	road;
	private String 	bunji;

	/* 옵션변수 */
	private boolean selected; /* 해당 리스트 아이템이 각 탭에서 선택되었는 지 여부 저장*/
	private boolean added; /* 현재 리스트 아이템이 메인화면에 추가된 탭인 지 확인할 때 필요*/

	public AddressData(){}

	/**
	 * Leaves zipCodeStr, fullAddrStr, dong and bunji null.
	 */
	public AddressData(final String SIDO, final String SIGUNGU, final String ROAD){/* 도로명 탭에서 생성될 때*/
		siDo = SIDO;
		siGunGu = SIGUNGU;
		road = ROAD;
	}

	/**
	 * Leaves road and bunji null; bunji is filled only through setBunji.
	 */
	public AddressData(final String ZIPCODE, final String SIDO, final String SIGUNGU, final String DONG, final String FULL_ADDRESS_STRING){
		this.zipCodeStr = ZIPCODE;
		siDo = SIDO;
		siGunGu = SIGUNGU;
		dong = DONG;
		fullAddrStr = FULL_ADDRESS_STRING;
	}

	public String getBunji(){
		return this.bunji;
	}

	public String getDong(){
		return this.dong;
	}

	public String getFullAddrStr(){
		return this.fullAddrStr;
	}

	public String getRoad(){
		return this.road;
	}

	public String getSiDo(){
		return this.siDo;
	}

	public String getSiGunGu(){
		return this.siGunGu;
	}

	public String getZipCodeStr(){
		return this.zipCodeStr;
	}

	public boolean isAdded() {
		return this.added;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public void setBunji(String bunji){
		this.bunji = bunji;
	}

	public void setDong(String dong){
		this.dong = dong;
	}

	public void setFullAddrStr(String fullAddrStr){
		this.fullAddrStr = fullAddrStr;
	}

	public void setRoad(String road){
		this.road = road;
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}

	public void setSiDo(String siDo){
		this.siDo = siDo;
	}

	public void setSiGunGu(String siGunGu){
		this.siGunGu = siGunGu;
	}

	public void setZipCodeStr(String zipCode){
		this.zipCodeStr = zipCode;
	}
}
