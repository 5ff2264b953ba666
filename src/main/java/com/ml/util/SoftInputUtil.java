/*
 * Wraps InputMethodManager to show, hide and toggle the soft keyboard for a view. Hiding passes
 * one shared ResultReceiver, which reports the outcome to a single static listener; each hide call
 * replaces that listener.
 */
package com.ml.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * InputMethodManager를 사용하여 에디트박스에 필요한 기능들
 * 
 */
public class SoftInputUtil {

	/**
	 * The no-argument Handler binds to the looper of the thread that loads this class, and the
	 * receiver's results are delivered on that thread.
	 */
	private static Handler handler = new Handler();

	private static OnKeyboardShowHide listener;

	/**
	 * Both "shown" codes call onShowKeyboard and both "hidden" codes call onHideKeyboard, always
	 * with null args; other codes are ignored.
	 */
	private static ResultReceiver resultReceiver = new ResultReceiver(handler) {
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			switch (resultCode) {
			case InputMethodManager.RESULT_SHOWN:
			case InputMethodManager.RESULT_UNCHANGED_SHOWN:
				if (listener != null)
					listener.onShowKeyboard(null);
				break;
			case InputMethodManager.RESULT_HIDDEN:
			case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
				if (listener != null)
					listener.onHideKeyboard(null);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * IME 키패드를 숨긴다.
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideKeyboard(final Context context, final View view) {
		if (view != null) {
			// Passing null clears any listener left by an earlier call, so no callback fires for
			// this hide.
			hideKeyboard(context, view, null);
		}
	}

	/**
	 * IME 키패드를 숨기고 결과를 listener로 전달한다.
	 * 
	 * @param context
	 * @param view
	 * @param listener
	 */
	public static void hideKeyboard(final Context context, final View view, OnKeyboardShowHide listener) {
		if (view != null) {
			SoftInputUtil.listener = listener;
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
		}
	}

	public static void showKeyboard(final Context context, final View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * IME 키패드 강제 호출 메소드
	 * <p/>
	 * 가급적 SHOW_IMPLICIT 정책에 맞출 것
	 * 
	 * @param context
	 * @param view
	 */
	public static void showKeyboardForce(final Context context, final View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public static void toggleKeyboard(final Context context, final View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The view is only checked for null; it is not passed to the toggle.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
		}
	}

	public interface OnKeyboardShowHide {
		void onShowKeyboard(Object args);

		void onHideKeyboard(Object args);
	}
}
