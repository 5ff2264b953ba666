/*
 * Connects form fields to a JavaScriptManager made in the constructor. createJavaScriptHtmlFile
 * gathers one function body per distinct function name across all forms and writes the script and
 * HTML files under the folder manager's javascript path. It also resets the manager and builds its
 * web view. checkAllJavaScriptFields runs every page's JavaScript fields for a save, and
 * checkControlDataValidation checks one edit field's input.
 */
package com.ml.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface.IControlDataValidation;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagJavaScriptData;
import com.ml.data.xml.TagPageData;
import com.ml.manager.JavaScriptManager;
import com.ml.manager.JavaScriptManager.JavaScriptResult;
import com.ml.manager.JavaScriptManager.JavaScriptResultInterface;
import com.ml.manager.JavaScriptManager.MakeWebviewInterface;
import com.ml.model.DataProvider;
import com.ml.view.controlview.data.ControlViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The class controlling data's javascript function on paperless view. 
 *
 */
public class JavaScriptController extends UiController {

	/**
	 * Created once with the activity in the constructor.
	 */
	protected JavaScriptManager mJavaScriptManager;
	
	public JavaScriptController(Activity activity, String paperlessId,
			ViewGroup container,
			PaperlessSetting paperlessSetting) throws Exception {
		super(activity, paperlessId, container, paperlessSetting);
		mJavaScriptManager = new JavaScriptManager(activity);
	}
	
	/**
	 * Walks every form, page and child field, keeping the first body seen for each non-empty
	 * function name. The result follows HashMap key order, not field order. Example: fields A (f,
	 * body1), B (f, body2) and C (g, body3) give body1 and body3; body2 is dropped.
	 */
	private ArrayList<String> collectJavaScriptFunctions() {
		ArrayList<String> list = new ArrayList<String>();
		HashMap<String,String> map = new HashMap<String, String>();
		
		DataProvider dataProvider = mDataManager.getDataProvider();
		for (int i = 0; i < dataProvider.getFormDataListSize(); i++) {
			for (TagPageData pageData : dataProvider.getFormData(i).getPageDataList()) {
				HashMap<String, IXmlData> allChildTagData = pageData.getAllChildTagData();
				Iterator<String> keyIter = allChildTagData.keySet().iterator();
				while(keyIter.hasNext()) {
					// Every child tag must be a TagFieldData whose JavaScript data is present, or
					// this loop throws.
					TagFieldData fieldData = (TagFieldData)allChildTagData.get(keyIter.next());
					
					TagJavaScriptData javaScriptData = fieldData.getJavaScriptData();
					String key = javaScriptData.getJavaScriptFunctionName();
					String value = javaScriptData.getJavaScriptFunction();
					if (!TextUtils.isEmpty(key) && !map.containsKey(key)) {
						map.put(key, value);
					}
				}
			}
		}
		
		Set<String> set = map.keySet();
		
		if (set.size() > 0 ) {
			Iterator<String> iter = set.iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				list.add(map.get(key));				
			}
		}
		
		return list;
	}
	
	/**
	 * Collects the JavaScript fields of all pages, in page order, into one list and makes one run
	 * call. The single result comes back through the given interface.
	 */
	protected  void checkAllJavaScriptFields(JavaScriptResultInterface result) {
		ArrayList<TagFieldData> allJavaScriptFields = new ArrayList<TagFieldData>();
		int totalPageCount = mDataManager.getTotalPageCount();
		for (int i = 0; i < totalPageCount; i++) {
			ArrayList<TagFieldData> fields = mDataManager.getJavascriptFields(i);
			allJavaScriptFields.addAll(fields);
		}
		
		mJavaScriptManager.runJavaScript(allJavaScriptFields, result);
	}
	
	/**
	 * Only EDIT controls are checked. For other types, or with no manager, no validation callback
	 * ever fires. fieldTag is passed back so the listener can tell which field answered.
	 */
	public void checkControlDataValidation(String formTag, final String fieldTag, String inputValue, final IControlDataValidation validation) {
		TagFieldData data = mDataManager.getFieldData(formTag, fieldTag);
		if (mJavaScriptManager != null) {
			ControlViewType type = ControlViewType.toControlViewType(data.getType());
			if (type == ControlViewType.EDIT) {
				mJavaScriptManager.callJavaScript(data, inputValue, new JavaScriptResultInterface() {
						
					@Override
					public void onResult(JavaScriptResult result) {
						if (validation != null) {
							validation.onValidationResult(fieldTag, result.result, result.resultMessage);
						}
					}
				});
			}
		}
	}
	
	/**
	 * The order matters: old files are deleted and the cache cleared, then the functions are
	 * written. The bridge function is added after them, and the HTML is built before the web view
	 * that reports through the callback.
	 */
	protected void createJavaScriptHtmlFile(MakeWebviewInterface callback) {
		
		String path = mFolderManager.getJavascriptPath();
		
		mJavaScriptManager.init(path);
		
		String paperlessId = mDataManager.getPaperlessId();
		
		ArrayList<String> list = collectJavaScriptFunctions();
		
		// collectJavaScriptFunctions always returns a list, so this block runs even with no
		// functions. It then rewrites the files with no user functions.
		if (list != null) {
			mJavaScriptManager.deleteHTMLAndJavaScriptFile(paperlessId, paperlessId);
			mJavaScriptManager.clearCache();
			mJavaScriptManager.writeJavascriptFunction(paperlessId, list);
			mJavaScriptManager.insertBridgeJavascriptFunction(paperlessId);
			mJavaScriptManager.makeHTMLFile(paperlessId, paperlessId);
			mJavaScriptManager.makeWebView(paperlessId, callback);
		}
	}
}
