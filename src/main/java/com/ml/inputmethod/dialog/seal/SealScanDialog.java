/*
 * Shows a seal image inside the shared SlideDialog and reports the chosen bitmap to a
 * SealScanListener. show() stores the activity, field id and listener, inflates the layout, and
 * preloads any Bitmap already in the field data; in slide mode it connects to the input-method
 * host 300 ms later. A new image arrives through setValueToDialog, which displays it, confirms a
 * copy and closes at once. The right, left and clear buttons confirm, cancel or clear. The
 * resultCode set before each dismiss() decides how the image is released and is passed to
 * disconnect.
 */
package com.ml.inputmethod.dialog.seal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.SealScanListener;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.MemoryUtils;

public class SealScanDialog extends BaseDialog implements View.OnClickListener{

	public static SealScanDialog instance;

	/**
	 * Lazily creates one shared instance; because it is reused, show() resets the per-call fields
	 * and dismiss() clears the image state.
	 */
	public static SealScanDialog getInstance()
	{
		if(instance == null)
		{
			instance = new SealScanDialog();
		}

		return instance;
	}

	private View rootView;

	private TextView guideText;
	private ImageView sealImageView;

	private Button clearButton;

	private SealScanListener listener;

	private Activity activity;

	private Bitmap sealBitmap;

	private Object extraValue;

	private String fieldId;

	private int resultCode;

	private void disconnect(int resultCode){
		IBaseDialog iBaseDialog = getIBaseDialogListener();
		if(iBaseDialog != null)	iBaseDialog.disconnectInputMethod(this, resultCode, fieldId);
	}

	/**
	 * Every caller checks first that sealBitmap is non-null. The bitmap is recycled, so it cannot
	 * be drawn afterwards, and the guide text is shown again.
	 */
	private void clearImage()
	{
		sealBitmap.recycle();
		sealBitmap = null;
		extraValue = null;
		MemoryUtils.recycleView(sealImageView);
		guideText.setVisibility(View.VISIBLE);
	}

	private void applySeal(Object data, Object extraValue)
	{
		if(sealBitmap != null)
		{	// 기존에 이미지가 설정되어 있는 경우 제거하고 세팅
			clearImage();
		}

		// Only a Bitmap is applied; any other value leaves the dialog open, with any previous
		// image already cleared.
		if(data != null && data instanceof Bitmap)
		{
			sealImageView.setImageBitmap((Bitmap)data);
			sealBitmap = (Bitmap)data;
			this.extraValue = extraValue;
			guideText.setVisibility(View.GONE);

			// The listener gets an immutable copy, so recycling the stored bitmap on dismiss does
			// not affect what it received.
			if(listener != null)
				listener.confirm(fieldId, sealBitmap.copy(sealBitmap.getConfig(), false), this.extraValue);

			resultCode = Activity.RESULT_OK;
			dismiss();
		}

	}

	private void setSealImage(Bitmap bitmap,Object extraValue)
	{
		if(sealBitmap != null)
		{	// 기존에 이미지가 설정되어 있는 경우 제거하고 세팅
			clearImage();
		}

		if(bitmap != null)
		{

			sealImageView.setImageBitmap(bitmap);
			sealBitmap = bitmap;
			this.extraValue = extraValue;
			guideText.setVisibility(View.GONE);
		}

	}

	private void showClearConfirm()
	{
		AlertDialog.showCustomDialog(activity, 0, R.string.dialog_msg_seal_clear_and_confirm, R.string.no, R.string.yes, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.btn_dialog_common_right)
				{
					// clearImage nulls sealBitmap and extraValue, so the listener receives null
					// for both, reporting an emptied field.
					clearImage();
					if(listener != null)
						listener.confirm(fieldId, sealBitmap, extraValue);

					resultCode = Activity.RESULT_OK;
					dismiss();
				}
				AlertDialog.dismiss();
			}
		}, false);
	}

	private void initViews(View v)
	{
		sealImageView = v.findViewById(R.id.dialog_seal_scan_image);
		clearButton = v.findViewById(R.id.dialog_tv_seal_scan_btn_clear);
		guideText = v.findViewById(R.id.dialog_seal_scan_guide);
		clearButton.setOnClickListener(this);
		sealImageView.setScaleType(ImageView.ScaleType.CENTER);
	}

	private void connect(){
		IBaseDialog iBaseDialog = getIBaseDialogListener();
		if(iBaseDialog != null){
			View slideDialog = SlideDialog.getSlideDialog();
			if(slideDialog != null){
				// The height is read only after the 300 ms delay posted by show(); before layout,
				// getHeight() returns 0.
				iBaseDialog.connectInputMethod(this, fieldId, slideDialog.getHeight());
			}
		}
	}

	public void show(final Activity activity,final BaseInputData inputData,SealScanListener listener,boolean isSlideDialog)
	{
		this.activity = activity;
		fieldId = inputData.getFieldId();
		this.listener = listener;
		// -2: cancelled
		resultCode = -2;

		rootView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.paperless_layout_seal_scan, null);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		initViews(rootView);
		// An existing seal is only displayed, not confirmed or dismissed, unlike a value delivered
		// through setValueToDialog.
		if(inputData.getFieldData() instanceof Bitmap)
		{
			setSealImage((Bitmap)inputData.getFieldData(), inputData.getExtraValue());
		}

		if(isSlideDialog){
			SlideDialog.show(activity, activity.getResources().getString(R.string.paperless_seal_scan_popup_guideline1),activity.getResources().getString(R.string.paperless_seal_scan_popup_title), rootView, this, InputMethodConstants.InputMethodType.SEAL_SCAN);
			final Runnable connectRunnable = new Runnable() {
				@Override
				public void run() {
					connect();
				}
			};
			if (rootView != null) {
				rootView.postDelayed(connectRunnable,300);
			}
		}
	}
	
	@Override
	public void setValueToDialog(Object data, Object extraValue) {
		if(data != null && data instanceof Bitmap)
			applySeal(data,extraValue);
	}

	@Override
	public void dismiss() {
		// On OK the listener has already received a copy or null, so the view's bitmap is released
		// with recycleView; on cancel the bitmap is only detached from the view.
		if(resultCode == Activity.RESULT_OK)
			MemoryUtils.recycleView(sealImageView);
		else if(sealImageView != null)
			sealImageView.setImageBitmap(null);
		sealBitmap = null;
		extraValue = null;
		disconnect(resultCode);
		AlertDialog.dismiss();
		SlideDialog.dismiss();

	}

	@Override
	public boolean isShowing() {
		return SlideDialog.isShowing();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.slide_dialog_btn_right){
			if(listener != null){
				// sealBitmap is null when no image was set, and the listener then receives null.
				Bitmap maskBitmap = (sealBitmap==null)?null:sealBitmap.copy(sealBitmap.getConfig(),false);
				listener.confirm(fieldId, maskBitmap, extraValue);
			}
			resultCode = Activity.RESULT_OK;
			dismiss();
		}else if(v.getId()==R.id.slide_dialog_btn_left){
			if(listener != null) listener.onCancel();
			resultCode = -2;
			dismiss();
		}else if(v.getId()==clearButton.getId()){
			// Clear does nothing without an image, which also keeps clearImage's non-null
			// precondition.
			if(sealBitmap != null)
				showClearConfirm();

		}

	}
}
