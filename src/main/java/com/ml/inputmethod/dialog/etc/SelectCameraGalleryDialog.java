/*
 * Lazily created singleton that shows a full-screen, non-cancelable chooser with camera, gallery
 * and cancel buttons. show closes any current dialog, builds a new one, stores the listener and
 * wires all three buttons to onClick. onClick closes the dialog and then reports the pressed
 * button to the listener.
 */
package com.ml.inputmethod.dialog.etc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ml.inputmethod.R;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.event.SelectCameraGalleryListener;

public class SelectCameraGalleryDialog extends BaseDialog implements View.OnClickListener {

	private Button cameraButton = null;
	private Button galleryButton = null;
	private Button cancelButton = null;
	private Dialog dialog = null;
	private SelectCameraGalleryListener listener = null;
	private static SelectCameraGalleryDialog instance = null;

	private TextView tvDimTitle;

	private void initViews() {
		dialog.findViewById(R.id.select_camera_gallery_popup_root);
		tvDimTitle = dialog.findViewById(R.id.tv_dim_title);

		cameraButton = dialog.findViewById(R.id.btn_select_camera);
		galleryButton = dialog.findViewById(R.id.btn_select_gallery);
		cancelButton = dialog.findViewById(R.id.select_camera_gallery_popup_cancel);

		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Creates the instance on first call and returns the same one afterwards; the object outlives
	 * each Dialog it shows.
	 */
	public static SelectCameraGalleryDialog getInstance() {
		if (null == instance) {
			instance = new SelectCameraGalleryDialog();
		}
		return instance;
	}

	@Override
	public void dismiss() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean isShowing() {
		return (null != dialog && dialog.isShowing()) ? true : false;
	}

	@Override
	public void onClick(View view) {
		// Dismissing first means the dialog is already gone, and the field null, when the listener
		// runs, so a listener may call show again. A null listener still closes the dialog.
		dismiss();
		if (null == listener)
			return;
		int viewId = view.getId();
		if (viewId == R.id.btn_select_camera) {
			listener.onSelectCamera();
		} else if (viewId == R.id.btn_select_gallery) {
			listener.onSelectGallery();
		} else if (viewId == R.id.select_camera_gallery_popup_cancel) {
			listener.onCancel();
		}
	}

	public void show(Context context, BaseInputData data, SelectCameraGalleryListener listener) {
		if (null == context)
			return;

		// A fresh Dialog is built on every call, and any one still showing is closed here.
		dismiss();

		dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		//Layout 적용.
		dialog.setContentView(R.layout.paperless_layout_select_camera_gallery_popup);

		this.listener = listener;
		// initViews finds views inside the inflated layout, so it must follow setContentView.
		initViews();
		dialog.show();
	}
}
