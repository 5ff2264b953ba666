/*
 * Parses form XML through parse tasks and wires the result into the data manager and the UI in
 * their doOnPostExecute hooks. loadXml rejects a form unless every page has attributes and reports
 * ERR_FILE_PARSING through the load-PDF callback. On success it stores the form, builds the
 * JavaScript HTML file, and only once that HTML has loaded builds the UI, restores page views and
 * reports ERR_NONE. loadImsiXml stores the parsed IMSI data and reports success as whether it is
 * non-null.
 */
package com.ml.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface;
import com.ml.data.xml.TagPageData;
import com.ml.manager.JavaScriptManager;
import com.ml.model.FormData;
import com.ml.model.imsi.ImsiData;
import com.ml.util.MsgLog;
import com.ml.xml.parser.XmlParseTask;
import com.ml.xml.parser.imsi.XmlImsiParseTask;

import java.util.ArrayList;

public class XmlController extends JavaScriptController {
	public XmlController(Activity activity, String licenseKey, ViewGroup parent, PaperlessSetting setting) throws Exception {
		super(activity, licenseKey, parent, setting);
	}

	/**
	 * A null or empty page list counts as failure, as does any single page with no attributes.
	 */
	private boolean allPagesHaveAttributes(FormData formData) {
		ArrayList<TagPageData> pageDataList = formData.getPageDataList();
		if (pageDataList == null || pageDataList.isEmpty()) {
			return false;
		}
		for (TagPageData tagPageData : pageDataList) {
			if (tagPageData.getAllAttribute().isEmpty()) {
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Load Form Data of IMSI XML.
	 * 
	 * @param pdfFileOrPath
	 */
	protected synchronized void loadImsiXml(Object pdfFileOrPath, final PaperlessInterface.IInternalLoadImsiXmlCallback listener) {
		new XmlImsiParseTask() {
			@Override
			public void doOnPostExecute(ImsiData imsiData) {
				// Stored even when null, replacing any earlier IMSI data.
				mDataManager.setImsiData(imsiData);
				listener.onImsiXmlLoadComplete(imsiData == null ? false : true);
			}
		}.execute(pdfFileOrPath);
	}
	
	/**
	 * Load Form Data including Page, Field. 
	 */
	protected synchronized void loadXml(final Constants.PDFLoadMode loadMode, FormData formData) {
		new XmlParseTask() {
			@Override
			public void doOnPostExecute(FormData formData) {
				// The callback may be null, in which case failure is only logged.
				PaperlessInterface.ILoadPDFCallback callback = mCallbackManager.getLoadPDFCallback();
				
				if (!allPagesHaveAttributes(formData)) {
					MsgLog.e(TAG, "Form parsing fail : " + formData.getXmlFilePath());
					
					if (callback != null) {
						callback.completeToLoadPDF(loadMode, formData.getPdfFilePath(), Constants.PaperlessErrorCode.ERR_FILE_PARSING);
					}
					return;
				}

				mDataManager.addFormData(formData);
				
				// makePaperlessUI and the completion callback wait for the HTML load, so the UI is
				// built only after the form has been added to the data manager.
				createJavaScriptHtmlFile(new JavaScriptManager.MakeWebviewInterface() {
					@Override
					public void onHtmlLoadFinish() {
						makePaperlessUI(formData);
						restorePageViews(formData);

						// The callback is fetched again at completion instead of reusing the one
						// read before the HTML load.
						PaperlessInterface.ILoadPDFCallback callback = mCallbackManager.getLoadPDFCallback();
						if (callback != null) {
							callback.completeToLoadPDF(loadMode, formData.getPdfFilePath(), Constants.PaperlessErrorCode.ERR_NONE);
						}
					}
				});	
			}
		}.execute(formData);
	}


}
