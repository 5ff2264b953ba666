/*
 * Three comparators sort with a default-locale Collator: plain strings, AddressData by full
 * address, and AddressData by province, district and road joined together.
 */
package com.quariro.mobileviewer.address;

import java.text.Collator;
import java.util.Comparator;

public class AddressSort {
	
	/* 정렬을 위한 상수 정의*/
	public static final Comparator<String> myComparatorTxt = new Comparator<String>() {
	    // The locale is taken once, when the class initializes.
	    private final Collator collator = Collator.getInstance();
	    @Override
	    public int compare(String object1, String object2) {/* 문자열비교를 위한 자바 컬렉션스 컴팍레이터 */
	        return collator.compare(object1, object2);
	    }
	};

	public static final Comparator<AddressData> myComparatorOlderAddr = new Comparator<AddressData>() {/* 이 클래스는 지번주소 검색에서만 사용하다.*/
	    private final Collator collator = Collator.getInstance();/*컬렉션스의 문자열비교 함수*/
	    @Override
	    public int compare(AddressData object1, AddressData object2) {
	    	// Null addresses sort first: null against any string returns -1.
	    	if(object1.getFullAddrStr() == null && object2.getFullAddrStr() == null) return 0;
	    	if(object1.getFullAddrStr() == null) return -1;
	    	if(object2.getFullAddrStr() == null) return 1;
	        return collator.compare(object1.getFullAddrStr(), object2.getFullAddrStr());
	    }
	};
	
	public static final Comparator<AddressData> myComparatorNewerAddr = new Comparator<AddressData>() {/* 이 클래스는 도로명주소 검색에서만 사용하다.*/
	    private final Collator collator = Collator.getInstance();/*컬렉션스의 문자열비교 함수*/
	    @Override
	    public int compare(AddressData object1, AddressData object2) {
	    	// Parts are joined with no separator, and a null part becomes the text "null".
	    	String str1 = object1.getSiDo() + object1.getSiGunGu() + object1.getRoad();
	    	String str2 = object2.getSiDo() + object2.getSiGunGu() + object2.getRoad();
	        return collator.compare(str1, str2);
	    }
	};
}
