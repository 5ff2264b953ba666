/*
 * Static helpers for Android views and activities: merging arrays of int pairs, choosing old or
 * new framework calls by SDK level, launching the camera or gallery for a result, and simulating a
 * tap on a view. The methods share no state. Results of the launched activities come back to the
 * caller's onActivityResult under the given request code.
 */
package com.ml.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.FileProvider;

import java.io.File;

public class UiUtils {
	/**
	 * 두 개의 2차원 배열 결합
	 */
	public static int[][] appendArray(int[][] array1, int[][] array2) {
		// Only columns 0 and 1 of each row are copied, so every input row must hold at least two
		// values. For example, 2 rows plus 3 rows gives 5 rows of length 2, with array1's rows
		// first.
		int newLength = array1.length + array2.length;
		int array1Index = 0;
		int[][] newArray = new int[newLength][2];
		for (int i = 0; i < array1.length; i++) {
			newArray[array1Index][0] = array1[i][0];
			newArray[array1Index][1] = array1[i][1];
			array1Index++;
		}

		// array1Index keeps counting from array1.length, so array2's rows land directly after
		// array1's.
		for (int i = 0; i < array2.length; i++) {
			newArray[array1Index][0] = array2[i][0];
			newArray[array1Index][1] = array2[i][1];
			array1Index++;
		}

		return newArray;
	}

	/**
	 * Sdk의 버전에 따른 GlobalLayoutListener를 제거한다.<br/>
	 * Sdk 16버전 이하 : {@link ViewTreeObserver#removeGlobalOnLayoutListener(ViewTreeObserver.OnGlobalLayoutListener)}<br/>
	 * Sdk 16버전 초과 :
	 * {@link ViewTreeObserver#removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener)}
	 */
	@SuppressWarnings("deprecation")
	public static void removeGolbalLayoutListener(ViewTreeObserver target, ViewTreeObserver.OnGlobalLayoutListener listener) {
		// Levels 16 and below take the deprecated call.
		if (Build.VERSION.SDK_INT <= 16) {
			target.removeGlobalOnLayoutListener(listener);
		} else {
			target.removeOnGlobalLayoutListener(listener);
		}
	}

	/**
	 * Sdk의 버전에 따른 View 배경을 설정한다.
	 */
	@SuppressWarnings("deprecation")
	public static void setViewBackground(View target, Drawable bg) {
		if (target != null) {
			if (Build.VERSION.SDK_INT <= 16) {
				target.setBackgroundDrawable(bg);
			} else {
				target.setBackground(bg);
			}
		}
	}

	public static void startNativeCamera(Activity activity,int requestCode,String outPath){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// From level 24 the output file is passed as a FileProvider content URI. Its authority is
		// the package name plus a fixed suffix, which must match a provider declared for the app.
		// Below 24 no EXTRA_OUTPUT is set and outPath goes unused.
		if (Build.VERSION.SDK_INT >= 24) {
			File saveFile = new File(outPath);
			Uri fileUri = FileProvider.getUriForFile(activity.getBaseContext(),
					activity.getPackageName() + ".com.quariro.mobileviewlib", saveFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		}

		activity.startActivityForResult(intent, requestCode);
	}

	public static void startNativeGallery(Activity activity,int requestCode){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

    /**
     * dispatchTouchEvent 함수를 이용하여 view 에 터치(down/up) 이벤트를 전달한다.
     */
    public static void touchView(View focusView) {
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();

        // Both events share one timestamp and sit at (0, 0) in the view's coordinates, so the view
        // receives an instant press and release at its top-left corner.
        MotionEvent motionEventDown = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                0, 0, 0);

        MotionEvent motionEventUp = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                0, 0, 0);

        focusView.dispatchTouchEvent(motionEventDown);
        focusView.dispatchTouchEvent(motionEventUp);
    }
}
