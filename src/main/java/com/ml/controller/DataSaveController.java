/*
 * Saves the current form data as result XML, PDF or IMSI XML into the folder manager's save-result
 * path, and reports each outcome to the registered DataSaveCallback. A public save call first
 * clears pen mode; apart from IMSI_XML it then runs the mandatory-field check for each page,
 * followed by the JavaScript validation, which answers through a callback. If both checks pass,
 * saveByType starts one build task or executor. Every final result, whether a failed check or a
 * finished task, goes through notifySaveComplete. That method can also empty the result folder
 * afterwards. The data, overlay-text, folder and callback managers all come from the superclass
 * chain.
 */
package com.ml.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ml.Constants.PaperlessErrorCode;
import com.ml.Constants.PaperlessSaveMode;
import com.ml.Constants.PaperlessSaveType;
import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface.DataSaveCallback;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PaperlessSaveOptions;
import com.ml.data.PaperlessSaveResult;
import com.ml.data.PdfAppendImageData;
import com.ml.data.xml.TagFieldData;
import com.ml.manager.JavaScriptManager.JavaScriptResult;
import com.ml.manager.JavaScriptManager.JavaScriptResultInterface;
import com.ml.pdf.PdfSaveData;
import com.ml.pdf.PdfSaveDataWatcher;
import com.ml.pdf.PdfSaveExecutor;
import com.ml.pdf.PdfSaveExecutor.PdfSaveResultCallback;
import com.ml.pdf.PdfSaveTask;
import com.ml.util.FileUtils;
import com.ml.util.MsgLog;
import com.ml.xml.builder.ResultXmlBuildTask;
import com.ml.xml.builder.XmlBuilder.XmlBuildType;

import java.util.ArrayList;
import java.util.List;

/**
 * The class controlling to save data on paperless view.
 *
 */
public class DataSaveController extends DataHandleController {
	/**
	 * Log tag for the debug messages written when a save is rejected.
	 */
	private static final String TAG = DataSaveController.class.getCanonicalName();
	
	public DataSaveController(Activity activity, String paperlessId,
			ViewGroup container,
			PaperlessSetting paperlessSetting) throws Exception {
		super(activity, paperlessId, container, paperlessSetting);
		
	}
	
	/**
	 * Reads the result path once and turns the mode into a combine flag. With null options the
	 * defaults are no combined XML name, no highlight, no watcher and no appended images. Each
	 * case starts exactly one asynchronous job, and that job's completion reaches
	 * notifySaveComplete.
	 */
	private void saveByType(PaperlessSaveType saveType, PaperlessSaveMode mode, 
			PaperlessSaveOptions options) {
		//get resultPath
		String resultPath = mFolderManager.getSaveResultPath();
		// Only COMBINE gives true; any other mode, including null, saves per item.
		boolean isCombine = PaperlessSaveMode.COMBINE == mode ? true : false;
		switch (saveType) {
		case  XML:
			String combinedXmlName ="";
			
			if(options != null){
				//get nameOfCombinedXml
				combinedXmlName = options.nameOfCombinedXmlViaPage;
			}
			
			// A null or empty name takes the plain path. Both paths pass the fixed font name; a given
			// name is passed as well, in its own constructor slot.
			if(TextUtils.isEmpty(combinedXmlName)){
				//save xml
				saveResultXml(resultPath, isCombine);
			}else {
				saveResultXmlWithCombinedName(resultPath, combinedXmlName, isCombine);
			}
			
			break;
		case PDF:
			boolean isSaveHighlight = false;
			PdfSaveDataWatcher watcher = null;
			List<PdfAppendImageData> appendImageDataList = null;
			
			if(options != null){
				//get isSaveHighlight
				isSaveHighlight = options.withHighlight;
				//get pdfSaveDataWatcher
				watcher = options.pdfSaveDataWatcher;
				//get appendImageDataList
				appendImageDataList = options.appendImageDataList;
			}
			
			// Gathers the id, every form's data, the overlay texts and the settings into one
			// object for the PDF executor. Per-file progress callbacks exist only on this path.
			PdfSaveData data = new PdfSaveData();
			data.paperlessId = mDataManager.getPaperlessDataProvider().getPaperlessId();
			data.formDataList = mDataManager.getDataProvider().getAllFormData();
			data.overLayTextList = mOverLayTextManager.getOverLayTextList();
			data.resultDirPath = resultPath;
			data.isSaveHighlight = isSaveHighlight;
			data.isCombine = isCombine;
			data.appendImageDataList = appendImageDataList;
			data.pdfSaveDataWatcher = watcher;
			data.fixedFontName = mPaperlessSetting.getFixedFontName();
			savePdf(data);
			break;
		case IMSI_XML:
			saveImsiXml(resultPath);
			break;
		// An unlisted save type starts no job, so the listener receives no completion.
		default:
			break;
		}
	}
	
	/**
	 * Reports one finished file out of a PDF save. With no registered callback the event is
	 * dropped.
	 */
	private void notifyEachSaveComplete(PaperlessSaveData data) {
		
		DataSaveCallback callback = mCallbackManager.getDataSaveCallback();
		if (callback != null) {
			callback.completeToEachSaveData(data);
		}
	}
	
	/**
	 * The listener is called before any cleanup, so it can still read the result files during its
	 * call. The folder is emptied only when the save succeeded and auto-removal is on; failed
	 * saves keep their files.
	 */
	private void notifySaveComplete(PaperlessSaveResult result) {
		DataSaveCallback callback = mCallbackManager.getDataSaveCallback();
		if (callback != null) {
			callback.completeToSaveData(result);
		}

		if (result.errorCode == PaperlessErrorCode.ERR_NONE && mPaperlessSetting.isAutoRemoveResult()) {
			FileUtils.deleteFilesInDirectory(mFolderManager.getSaveResultPath());
		}
	}
	
	/**
	 * Sends both the final event and each per-file event from the executor back through this
	 * controller's notify methods.
	 */
	private void savePdf(PdfSaveData pdfData) {
		PdfSaveResultCallback callback = new PdfSaveResultCallback() {

			@Override
			public void onSaveComplete(PaperlessSaveResult result) {
				notifySaveComplete(result);
			}

			@Override
			public void onEachSaveComplete(PaperlessSaveData data) {
				notifyEachSaveComplete(data);
			}
			
		};

		new PdfSaveExecutor(mActivity, pdfData, callback).execute();
	}
	
	/**
	 * Builds IMSI XML from the same form data and overlay texts as a result XML, but always passes
	 * true as the combine flag, whatever mode was requested.
	 */
	private void saveImsiXml(String resultPath) {
		String paperlessId = mDataManager.getPaperlessDataProvider().getPaperlessId();
		ArrayList formDataList = mDataManager.getDataProvider().getAllFormData();
		ArrayList overLayTextList = mOverLayTextManager.getOverLayTextList();

		ResultXmlBuildTask task = new ResultXmlBuildTask(mActivity, paperlessId, XmlBuildType.IMSI, 
				formDataList, overLayTextList, true, mPaperlessSetting.getFixedFontName()) {
			@Override
			public void onSaveComplete(PaperlessSaveResult result) {
				notifySaveComplete(result);
			}
		};
		// The output directory is given to execute, not to the constructor.
		task.execute(resultPath);
		
	}
	
	private void saveResultXmlWithCombinedName(String resultPath, String nameOfCombinedXml, boolean isCombine) {
		String paperlessId = mDataManager.getPaperlessDataProvider().getPaperlessId();
		ArrayList formDataList = mDataManager.getDataProvider().getAllFormData();
		ArrayList overLayTextList = mOverLayTextManager.getOverLayTextList();


		
		// Identical to saveResultXml except for the trailing name, so both end in
		// notifySaveComplete and follow the same auto-removal rule.
		ResultXmlBuildTask task = new ResultXmlBuildTask(mActivity, paperlessId, XmlBuildType.RESULT, 
				formDataList, overLayTextList, isCombine, mPaperlessSetting.getFixedFontName(), nameOfCombinedXml) {
			@Override
			public void onSaveComplete(PaperlessSaveResult result) {
				notifySaveComplete(result);
			}
		};
		task.execute(resultPath);
		
	}
	
	/**
	 * Result XML with the builder's default file naming.
	 */
	private void saveResultXml(String resultPath, boolean isCombine) {
		String paperlessId = mDataManager.getPaperlessDataProvider().getPaperlessId();
		ArrayList formDataList = mDataManager.getDataProvider().getAllFormData();
		ArrayList overLayTextList = mOverLayTextManager.getOverLayTextList();
		
		ResultXmlBuildTask task = new ResultXmlBuildTask(mActivity, paperlessId, XmlBuildType.RESULT, 
				formDataList, overLayTextList, isCombine, mPaperlessSetting.getFixedFontName()) {
			@Override
			public void onSaveComplete(PaperlessSaveResult result) {
				notifySaveComplete(result);
			}
		};
		task.execute(resultPath);
	}
	private void savePdfTask(String resultPath, boolean isSaveHighlight, boolean isCombine,
			PdfSaveDataWatcher pdfSaveDataWatcher) {
		
		String paperlessId = mDataManager.getPaperlessDataProvider().getPaperlessId();
		ArrayList formDataList = mDataManager.getDataProvider().getAllFormData();
		ArrayList overLayTextList = mOverLayTextManager.getOverLayTextList();
		
		PdfSaveTask task = new PdfSaveTask(mActivity, paperlessId, formDataList, 
				overLayTextList, isSaveHighlight, isCombine, mPaperlessSetting.getFixedFontName(), pdfSaveDataWatcher) {
			
			@Override
			protected void onSaveComplete(PaperlessSaveResult result) {
				notifySaveComplete(result);
			}
		};
		task.execute(resultPath);
	}
	
	/**
	 * Saves data corresponding to the save type received as the parameter and the save mode
	 * @param saveType the type of data to save (XML, PDF, IMSI_XML)
	 * @param mode the save mode
	 */
	public void save(PaperlessSaveType saveType, PaperlessSaveMode mode) {
		// Null options select the defaults described in saveByType.
		save(saveType, mode, null);
	}
	
	/**
	 * Saves data corresponding to the save type received as the parameter, the save mode, 
	 * and the additional property information
	 * 
	 * @param saveType the type of data to save (XML, PDF, IMSI_XML)
	 * @param mode the save mode
	 * @param options save option
	 */
	public void save(PaperlessSaveType saveType, PaperlessSaveMode mode, PaperlessSaveOptions options) {
		// Pen mode is cleared before any check, so it stays off even when validation rejects the
		// save.
		releaseSupportPenMode();

		// IMSI_XML skips both the mandatory-field and the JavaScript checks and is saved at once.
		if (saveType == PaperlessSaveType.IMSI_XML){
			saveByType(saveType, mode, options);
		} else {
			int totalPageCount = mDataManager.getTotalPageCount();
			//check all field data completes mandatory input check
			for (int i = 0; i < totalPageCount; i++) {
				ArrayList<TagFieldData> mustEntryEmpey = getEmptyMustEntryIdList(i);
				if (mustEntryEmpey != null && mustEntryEmpey.size() > 0 ) {
					MsgLog.d(TAG, "save | The field found on must entry check has invalid data : " + mustEntryEmpey.get(0).getName());
					// The error code is not ERR_NONE, so notifySaveComplete leaves the result
					// folder alone.
					notifySaveComplete(PaperlessSaveResult.createSingle(saveType, mode, null, PaperlessErrorCode.ERR_PDF_MUST_ENTRY, mustEntryEmpey.get(0).getName()));
					return;
				}
			}
			//check all field data completes JavaScript validation check
			checkAllJavaScriptFields(new JavaScriptResultInterface() {
				
				@Override
				public void onResult(JavaScriptResult javaScriptResult) {
					if (javaScriptResult.result) {
						saveByType(saveType, mode, options);
					} else {
						// On failure the target field's name is logged and sent back with
						// ERR_PDF_VALIDATION, and nothing is saved.
						MsgLog.d(TAG, "save | The field found on javascript check has invalid data : " + javaScriptResult.targetField.getName());
						PaperlessSaveResult result = 
								PaperlessSaveResult.createSingle(saveType, mode, null, PaperlessErrorCode.ERR_PDF_VALIDATION, javaScriptResult.targetField.getName());
						notifySaveComplete(result);
					}
				}
			});
		}
	}
}
