/*
 * Keeps an in-memory list of overlay text entries, each tagged with a form id and page, which
 * callers add to and prune by form or page. After destroyOverLayTextList nulls the list, clearing,
 * removing and adding do nothing (adding returns 0) and the getter returns null until
 * initOverLayTextList recreates it.
 */
package com.ml.manager;

import com.ml.data.OverlayData;
import com.ml.model.FormData;

import java.util.ArrayList;
import java.util.Iterator;

public class OverLayTextManager {
	private ArrayList<OverlayData> overlayTextList = null;

	public OverLayTextManager() {
		overlayTextList = new ArrayList<OverlayData>();
	}

	public void clearOverLayTextList() {
		if (overlayTextList != null) {
			overlayTextList.clear();
		}
	}

	public void destroyOverLayTextList() {
		if (overlayTextList != null) {
			overlayTextList.clear();
			overlayTextList = null;
		}
	}

	public ArrayList<OverlayData> getOverLayTextList() {
		if (overlayTextList != null) {
			return overlayTextList;
		} else {
			return null;
		}
	}

	public void initOverLayTextList() {
		if (overlayTextList == null) {
			overlayTextList = new ArrayList<OverlayData>();
		} else {
			clearOverLayTextList();
		}
	}

	public void removeOverlayText(FormData formData) {
		if (overlayTextList == null) {
			return;
		}
		// Loops over a copy so that removing from the live list inside the loop does not throw
		// ConcurrentModificationException; an entry matches when its form id equals the form's
		// UUID.
		ArrayList<OverlayData> _overlayTextList = new ArrayList<OverlayData>(overlayTextList);
		for (OverlayData overlayData : _overlayTextList) {
			if (overlayData.getFormId().equals(formData.getFormUUID())) {
				overlayTextList.remove(overlayData);
			}
		}
	}

	public void removeOverlayTextByPage(String formId, int pageNo) {
		if (overlayTextList == null) {
			return;
		}
		// Iterator.remove deletes in place without a copy; an entry is removed only when both form
		// id and page match.
		Iterator<OverlayData> itr = overlayTextList.iterator();
		while (itr.hasNext()) {
			OverlayData overlayData = itr.next();
			if (overlayData.getFormId().equals(formId) && overlayData.getPage() == pageNo) {
				itr.remove();
			}
		}
	}

	public int setOverLayTextData(String text, String formId, int page, float x, float y, int fontSize, String fontName, int spacing, int width_pt, int width, int height) {
		int result = 0;
		if (overlayTextList != null) {
			OverlayData txtData = new OverlayData();
			txtData.setTxtData(text);
			txtData.setFormId(formId);
			txtData.setPage(page);
			txtData.setPosX(x);
			txtData.setPosY(y);
			txtData.setFontSize(fontSize);
			txtData.setFontName(fontName);
			txtData.setSpacing(spacing);
			txtData.setWidth_pt(width_pt);
			txtData.setWidth(width);
			txtData.setHeight(height);
			overlayTextList.add(txtData);
			// Returns the y of the new entry's rect once all its fields are set, or 0 if the list
			// was destroyed.
			result = txtData.getRect().y;
		}
		return result;
	}

}
