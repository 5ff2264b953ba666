/*
 * Groups the callback interfaces that connect PaperlessView with its host and with its own parts:
 * load and view-mode progress, flick, scroll and touch input on mobile views, control clicks and
 * value changes, support-pen paths, the input method connection, page changes, saving and
 * validation. Wrapper classes such as ControlEventWrapper and SupportViewEventWrapper bind a field
 * or a page to these listeners before calling them, so views report events without carrying that
 * context.
 */
package com.ml.callback;

import android.view.MotionEvent;

import com.ml.Constants;
import com.ml.data.FieldPointer;
import com.ml.data.FieldPointerSet;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PaperlessSaveResult;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.view.mobileview.MobileView;
import com.ml.view.mobileview.SupportPenView;

import java.util.ArrayList;

/**
 * The listeners PaperlessView takes from its host and the ones it joins internally.
 */
public interface PaperlessInterface {

	/** Load and view-mode progress. Only the load result must be handled. */
	interface ILoadPDFCallback {
		default void beforeToChangeViewMode(Constants.ViewMode viewMode) {
		}

		default void completeToChangeViewMode(Constants.ViewMode viewMode) {
		}

		default void beforeToLoadPDF(Constants.PDFLoadMode loadMode, String path) {
		}

		void completeToLoadPDF(Constants.PDFLoadMode loadMode, String path, Constants.PaperlessErrorCode errorCode);
	}

	interface IInternalLoadPdfCallback {
		/**
		 * Carries the result of an internal PDF load together with the form index, the page sizes
		 * and the image paths produced by it.
		 */
		void pdfLoadComplete(boolean result, Constants.PDFLoadMode loadMode, String pdfFilePath, int formIndex,
				int[][] sizeList, ArrayList<String> imagePathList);
	}

	interface IInternalLoadImsiXmlCallback {
		void onImsiXmlLoadComplete(boolean result);
	}

	interface IFlick {
		void onLeftFlick(float e1, float e2, float velocityX);

		void onRightFlick(float e1, float e2, float velocityX);

		void onVerticalScroll(int scrollY);

		void onVerticalScrollFinished();

		void onZoom(float scale);
	}

	interface IMobileViewScrollEventListener {
		/**
		 * Receives the MobileView itself, so one listener can tell which view stopped scrolling.
		 */
		void onScrollStopped(MobileView mobileView);
	}

	interface IMobileViewTouchEventListener {
		void dispatchTouchEvent(MotionEvent ev);

		/** @return false to let the page's pen take the move */
		boolean onInterceptTouchEvent(MotionEvent ev);

		void onTouchEvent(MotionEvent ev);
	}

	/** Events of the control views, joined by the controller. */
	interface ControlEventListener {
		/** @return true when the click was handled by the host */
		boolean onControlClick(FieldPointer pointer);

		/**
		 * ControlEventWrapper calls this with a set that holds only its own pointer.
		 */
		void onControlDataChanged(FieldPointerSet set);
	}

	/** The host's view of control events; true from a method means the host handled it. */
	interface ControlCallbackListener {
		boolean onControlClicked(FieldPointer pointer);

		boolean onInputPopupOpened(BaseInputData inputData);

		void onControlDataSet(FieldPointerSet set);
	}

	interface PreviewPageChangedListener {
		void onPageChanged(int pageIndex);
	}

	interface SupportViewListener {
		/**
		 * fileName and pageNo are filled in by SupportViewEventWrapper, so the pen view itself
		 * need not hold them.
		 */
		void onAddPath(String fileName, int pageNo, SupportPenView view);

		void onRemovePath(String fileName, int pageNo, SupportPenView view);
	}

	interface InputMethodConnectionListener {
		void onConnectInputMethod(String controlId, int softInputTop);

		/**
		 * The varargs parameter lets one disconnect name several control ids, along with the
		 * cause.
		 */
		void onDisconnectInputMethod(Constants.InputMethodDisconnectedBy disconnectedBy, String... controlIds);
	}

	interface OnPageChangedListener {
		/** @return true to keep the flick from moving the page */
		boolean onInterceptFlickEvent(Constants.FlickEvent flickEvent);

		void onPageChanged(Constants.ViewMode viewMode, int curPage, int totalPage);
	}

	interface SwipeListener {
		/**
		 * Reports a flick together with the page index it applies to.
		 */
		void swipe(Constants.FlickEvent event, int pageIndex);
	}

	interface OnScrollChangedListener {
		void onZoomScaleChanged(float scale);
	}

	interface DataSaveCallback {
		/**
		 * completeToEachSaveData receives a single PaperlessSaveData, while completeToSaveData
		 * receives the overall PaperlessSaveResult.
		 */
		void completeToEachSaveData(PaperlessSaveData saveData);

		void completeToSaveData(PaperlessSaveResult saveResult);
	}

	interface IControlDataValidation {
		/**
		 * Gives the field id, whether it passed, and a message.
		 */
		void onValidationResult(String fieldId, boolean result, String message);
	}

	interface SealScanPopupEventListener {
		void onSealScanPopupOpen();

		void onSealScanPopupCancel();
	}
}
