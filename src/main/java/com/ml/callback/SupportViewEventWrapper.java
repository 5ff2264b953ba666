/*
 * Binds a form file name and page number to a support-pen listener, so each pen view reports path
 * additions and removals without holding that context. A null listener makes both calls do
 * nothing.
 */
package com.ml.callback;

import com.ml.view.mobileview.SupportPenView;

/**
 * Hands a page's support-pen path events on with the form and page they belong to.
 */
public class SupportViewEventWrapper {
	private final String fileName;
	private final int pageNo;
	private final PaperlessInterface.SupportViewListener listener;

	public SupportViewEventWrapper(String fileName, int pageNo, PaperlessInterface.SupportViewListener listener) {
		this.fileName = fileName;
		this.pageNo = pageNo;
		this.listener = listener;
	}

	public void onAddPath(SupportPenView view) {
		if (listener != null) {
			listener.onAddPath(fileName, pageNo, view);
		}
	}

	public void onRemovePath(SupportPenView view) {
		if (listener != null) {
			listener.onRemovePath(fileName, pageNo, view);
		}
	}
}
