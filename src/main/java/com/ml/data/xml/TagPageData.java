/*
 * Holds a page's field tags and caches them in reading order. Adding a field drops the cache and
 * the next getSortedChildDataList rebuilds it, so the sorted list always matches the current
 * children. destroy also releases the page's view wrapper.
 */
package com.ml.data.xml;

import com.ml.view.mobileview.wrapper.MobileViewWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * page tag of the body: the fields of one PDF page, keyed by name, with the page's rendered image,
 * its size and, once shown, its view.
 */
public class TagPageData extends AbsFormXmlData {

	private String pdfImagePath;
	private int[] pdfPageSize;
	private MobileViewWrapper mobileViewWrapper;
	private ArrayList<TagFieldData> sortedChildDataList;

	@Override
	public void addChildTagData(String key, IXmlData childData) {
		super.addChildTagData(key, childData);
		// The cache is dropped rather than updated, so many adds cost a single sort at the next
		// read.
		sortedChildDataList = null;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Afterwards getMobileViewWrapper returns null, so scrollToControl skips this page.
		if (mobileViewWrapper != null) {
			mobileViewWrapper.destroy();
			mobileViewWrapper = null;
		}
		sortedChildDataList = null;
	}

	@Override
	public String getKey() {
		return getNo();
	}

	public MobileViewWrapper getMobileViewWrapper() {
		return mobileViewWrapper;
	}

	public String getNo() {
		return getStringAttr("no");
	}

	public String getPdfImagePath() {
		return pdfImagePath;
	}

	public int[] getPdfPageSize() {
		return pdfPageSize;
	}

	/** The fields in reading order, top to bottom and then left to right. */
	public ArrayList<TagFieldData> getSortedChildDataList() {
		if (sortedChildDataList == null) {
			sortChildData();
		}
		return sortedChildDataList;
	}

	public void setMobileViewWrapper(MobileViewWrapper mobileViewWrapper) {
		this.mobileViewWrapper = mobileViewWrapper;
	}

	public void setPdfImagePath(String pdfImagePath) {
		this.pdfImagePath = pdfImagePath;
	}

	public void setPdfPageSize(int[] pdfPageSize) {
		this.pdfPageSize = pdfPageSize;
	}

	/**
	 * Every child is cast to TagFieldData, so a page must hold only field tags.
	 */
	public void sortChildData() {
		ArrayList<TagFieldData> list = new ArrayList<>();
		for (IXmlData data : mChildTagMap.values()) {
			list.add((TagFieldData) data);
		}
		Collections.sort(list, new Comparator<TagFieldData>() {
			@Override
			public int compare(TagFieldData a, TagFieldData b) {
				// Sorts ascending by y, then by x when y is equal: fields at (50,100) and (10,100)
				// come as (10,100), then (50,100), and then a field at y 120.
				int c = Float.compare(y(a), y(b));
				return c != 0 ? c : Float.compare(x(a), x(b));
			}

			private float x(TagFieldData f) {
				// A field without properties gets Float.MAX_VALUE, so it sorts after all placed
				// fields.
				return f.getPropertiesData() == null ? Float.MAX_VALUE : f.getPropertiesData().getX();
			}

			private float y(TagFieldData f) {
				return f.getPropertiesData() == null ? Float.MAX_VALUE : f.getPropertiesData().getY();
			}
		});
		sortedChildDataList = list;
	}
}
