/*
 * Runs a signature-capture dialog that is hosted inside SlideDialog. show() copies the field data
 * from SignData, inflates the layout, binds the views, fills in the guide texts, opens the slide
 * dialog and, 300 ms later, connects the input method. bindViews picks either a multi-page
 * scrolling pad or a single pad, and both paths create the SignInputView in a posted task, after
 * the panel has been measured. Clicks switch between pen and eraser, ask before clearing, or
 * finish with confirm or cancel. dismiss() then tears down the pad and reports the stored result
 * code through the IBaseDialog listener.
 */
package com.ml.inputmethod.dialog.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.R;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.SignData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.SignListener;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SignInfoCheckDialog extends BaseDialog implements View.OnClickListener , View.OnTouchListener {

	/**
	 * Set to -2 by show() and to -1 by the confirm button. dismiss() forwards it to
	 * disconnectInput, so closing by any other route reports -2.
	 */
	private int resultCode;
	private Activity activity;
	private String fieldId, fieldDescription;
	private ArrayList<String> fieldDescriptionEx;
	private SignInputView signInputView;
	private SignListener listener;
	private Button penButton, eraserButton, clearButton;
	private View scrollAreaLeft;
	private View scrollAreaRight;
	private Button scrollLeftButton, scrollRightButton;

	/**
	 * Throttles scroll-button touches: onTouch sets it, and a timer task clears it 100 ms later.
	 */
	private boolean scrollTouchLocked;
	/**
	 * Number of panel-widths the scrolling pad spans. It is fixed once, by the static block below.
	 */
	private static final int scrollPageCount;
	private Timer timer = new Timer();

	private AutoResizeTextView guideFirst, guideSecond,singleSignScrollGuide;
	private TextView scrollGuideInfo;
	private boolean penScroll;
	private TextView dataText;

	private RelativeLayout signLayout, signPanel;

	private ArrayList<PenPoint> prevVertexList;
	/**
	 * Enables the arrow buttons from the scroll offset. With a 800 px panel and 2 pages, left is
	 * disabled at 0 and right is disabled from 800 onward. The scroll-area overlays follow the
	 * buttons only once their measured width is above zero.
	 */
	private SignInputView.OnScrollChangedListener scrollListener = new SignInputView.OnScrollChangedListener() {
		@Override
		public void onScrollChanged(int checkPos) {

			boolean isLeftButtonEnabled = true;
			boolean isRightButtonEnabled = true;

			if (checkPos <= 0) {
				isLeftButtonEnabled = false;
			} else if (checkPos >= (signPanel.getWidth() * (scrollPageCount - 1))) {
				isRightButtonEnabled = false;
			}

			scrollLeftButton.setEnabled(isLeftButtonEnabled);

			if(scrollLeftWidth > 0) {
				scrollAreaLeft.setVisibility(isLeftButtonEnabled ? View.VISIBLE : View.GONE);
			}

			scrollRightButton.setEnabled(isRightButtonEnabled);

			if(scrollRightWidth > 0) {
				scrollAreaRight.setVisibility(isRightButtonEnabled ? View.VISIBLE : View.GONE);
			}
		}
	};

	/**
	 * Widths of the side scroll areas, measured in the task posted by bindViews. They are passed
	 * to the expandable pad, so they must be set before addSignView runs.
	 */
	private int scrollLeftWidth = 0;
	private int scrollRightWidth = 0;

	static {

		// Defaults to 2 pages; a single device model matched by substring gets 4.
		int tempPageCount = 2;

		if(Build.MODEL.toLowerCase().contains("sm-p585")) {
			tempPageCount = 4;
		}

		scrollPageCount = tempPageCount;
	}

	/**
	 * The scrolling pad receives the vertex list through the provider call; the plain pad gets it
	 * afterwards through setArrVertex. Both branches then apply the same black, anti-aliased,
	 * pen-enabled setup.
	 */
	private SignInputView createSignInputView(int width, int height, String filePath, ArrayList<PenPoint> arrVertex) {

		SignInputView signInputView;

		if (penScroll) {
			signInputView = InputToolProvider.getExpendableSignInputView(activity, width, height, filePath,
					true, true, scrollPageCount, scrollLeftWidth, scrollRightWidth, 400, 500L, scrollListener, null, arrVertex);
		} else {
			signInputView = InputToolProvider.getSignInputView(activity, width, height, filePath, null);
			signInputView.setArrVertex(prevVertexList);
		}

		signInputView.setPenColor(Color.BLACK);
		signInputView.setAntiAlias(true);
		signInputView.setPenEnable(true);
		return signInputView;
	}

	public static SignInfoCheckDialog instance;

	/**
	 * Lazily creates the one shared dialog, so every caller reuses the same fields between shows.
	 */
	public static SignInfoCheckDialog getInstance() {
		if (instance == null) {
			instance = new SignInfoCheckDialog();
		}
		return instance;
	}

	/**
	 * Joins the items with newlines and keeps a line for empty entries, so ["A", "", "B"] gives
	 * "A\n\nB". An empty list gives "".
	 */
	private String getFieldDescription(ArrayList<String> items) {

		StringBuilder builder = new StringBuilder();
		for (int i=0; i<items.size(); i++) {
			String item = items.get(i);
			if (!TextUtils.isEmpty(item)) {
				builder.append(item);
			}
			if (i+1 < items.size()) {
				builder.append("\n");
			}
		}

		return builder.toString();

	}

	private View dialogView;



	@Override
	public void dismiss() {
		if (signInputView != null)
			signInputView.destroyPen();
		signInputView = null;
		if(signPanel != null)
			signPanel.removeAllViews();
		prevVertexList = null;
		fieldDescriptionEx = null;

		disconnectInput(resultCode);

		AlertDialog.dismiss();

		SlideDialog.dismiss();
	}

	private void disconnectInput(int result) {
		IBaseDialog iListener = getIBaseDialogListener();

		if(iListener != null) {
			iListener.disconnectInputMethod(this, result, fieldId);
		}
	}

	@Override
	public boolean isShowing() {
		return SlideDialog.isShowing();
	}

	private void bindViews(final View dialogView) {

		signPanel = dialogView.findViewById((R.id.dialog_info_check_sign_frame_sign_panel));
		penButton = dialogView.findViewById(R.id.dialog_info_check_sign_btn_pen);
		eraserButton = dialogView.findViewById(R.id.dialog_info_check_sign_btn_eraser);
		clearButton = dialogView.findViewById(R.id.dialog_info_check_sign_btn_clear);
		guideFirst = dialogView.findViewById(R.id.dialog_info_check_sign_guide1);
		guideSecond = dialogView.findViewById(R.id.dialog_info_check_sign_guide2);

		dataText = dialogView.findViewById(R.id.dialog_info_check_sign_data_tv);
		dataText.setMovementMethod(new ScrollingMovementMethod());

		signLayout = dialogView.findViewById(R.id.sign_layout);

		singleSignScrollGuide = dialogView.findViewById(R.id.dialog_info_check_single_sign_scroll_guide);
		scrollGuideInfo = dialogView.findViewById(R.id.scroll_guide_info_check_textview);

		penButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		penButton.setSelected(true);

		scrollLeftButton = dialogView.findViewById(R.id.dialog_info_check_sign_scroll_button_left);
		scrollRightButton = dialogView.findViewById(R.id.dialog_info_check_sign_scroll_button_right);

		if (penScroll) {
			scrollLeftButton.setVisibility(View.VISIBLE);
			scrollRightButton.setVisibility(View.VISIBLE);
			scrollLeftButton.setEnabled(false);
			scrollLeftButton.setOnTouchListener(this);
			scrollRightButton.setOnTouchListener(this);
			scrollLeftButton.setFocusableInTouchMode(true);
			scrollRightButton.setFocusableInTouchMode(true);
			singleSignScrollGuide.setVisibility(View.VISIBLE);
			scrollGuideInfo.setVisibility(View.VISIBLE);

			// Posted so the side areas already have laid-out widths; 100 is used when an area view
			// is missing. The left area starts hidden because the pad opens at its left edge,
			// matching the disabled left button.
			dialogView.post(new Runnable() {
				@Override
				public void run() {
					scrollAreaLeft = dialogView.findViewById(R.id.scroll_area_rect_left);
					scrollAreaRight = dialogView.findViewById(R.id.scroll_area_rect_right);

					scrollRightWidth = (scrollAreaRight != null) ? scrollAreaRight.getWidth() : 100;
					scrollLeftWidth = (scrollAreaLeft != null) ? scrollAreaLeft.getWidth() : 100;

					scrollAreaLeft.setVisibility(View.GONE);

					addSignView();
				}
			});

		} else {
			scrollLeftButton.setVisibility(View.GONE);
			scrollRightButton.setVisibility(View.GONE);
			// Without pen scrolling both side areas are hidden and the pad is added straight away.
			scrollAreaLeft = dialogView.findViewById(R.id.scroll_area_rect_left);
			scrollAreaRight = dialogView.findViewById(R.id.scroll_area_rect_right);
			scrollAreaLeft.setVisibility(View.GONE);
			scrollAreaRight.setVisibility(View.GONE);

			addSignView();
		}
	}

	/**
	 * Posting to signPanel makes its width and height non-zero before the pad is sized. The guide
	 * line is drawn in a second post, after the pad itself is laid out.
	 */
	private void addSignView() {
		signPanel.post(new Runnable() {
			public void run() {
				signInputView = createSignInputView(signPanel.getWidth(), signPanel.getHeight(), "", prevVertexList);
				signPanel.addView(signInputView, signPanel.getLayoutParams().width, signPanel.getLayoutParams().height);
				signInputView.post(new Runnable() {
					@Override
					public void run() {
						signInputView.displayGuideLine();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == clearButton.getId()) {

			if (signInputView.getArrVertex().size() > 0) {
				confirmClear();
			}
		} else if (id == penButton.getId()) {
			setEraseMode(penButton, eraserButton, signInputView, false);

		} else if (id == eraserButton.getId()) {
			setEraseMode(penButton, eraserButton, signInputView, true);

		} else if (v.getId() == R.id.slide_dialog_btn_right) {
			int resultCode= -1;
			if (listener != null) {
				Bitmap bitmap = signInputView.capture(true);

				ArrayList<PenPoint> arrVertex = signInputView.getArrVertex();

				listener.confirm(fieldId, arrVertex, bitmap);
			}
			this.resultCode = resultCode;
			dismiss();

		} else if (v.getId() == R.id.slide_dialog_btn_left) {
			int resultCode= -2;
			if (listener != null) {
				listener.onCancel();
			}
			this.resultCode = resultCode;
			dismiss();
		}
	}

	private void confirmClear() {

		// confirm message : "Do you want to clear sign?"

		AlertDialog.showCustomDialog(activity, 0, R.string.dialog_msg_sign_clear, R.string.no,
				R.string.yes, new ClearSignClickListener(), false);
	}

	/**
	 * Only btn_dialog_common_right wipes the strokes and returns to pen mode; any click closes the
	 * alert.
	 */
	private class ClearSignClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_dialog_common_right) {
				signInputView.clearPenData();
				setDisableEraseMode(penButton, eraserButton, signInputView);
			}
			cancelConfirmClear();
		}
	}

	private void cancelConfirmClear() {
		AlertDialog.dismiss();
	}

	/**
	 * Sends the decor view's height with the field id. If there is no listener or no decor view,
	 * nothing is connected.
	 */
	private void connectInput() {

		IBaseDialog iListener = getIBaseDialogListener();

		if(iListener != null) {

			View decoreView = SlideDialog.getDecorView();

			if(decoreView != null) {
				iListener.connectInputMethod(this, fieldId, decoreView.getHeight());
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!scrollTouchLocked) {
			scrollTouchLocked = true;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					scrollTouchLocked = false;
				}
			}, 100);

			if (v == scrollLeftButton) {
				signInputView.moveScrollToLeft(300);

			} else if (v == scrollRightButton) {
				signInputView.moveScrollToRight(300);
			}
		}
		return true;
	}

	public void setPrevVertexList(ArrayList<PenPoint> prevVertexList) {
		this.prevVertexList = prevVertexList;
	}

	/**
	 * The caller must call setPrevVertexList before this if earlier strokes should be restored.
	 * resultCode starts at -2 so that a dismissal without a button counts as cancel.
	 */
	public void show(Activity activity, SignData data, SignListener listener) {

		this.activity = activity;
		this.fieldId = data.getFieldId();
		this.fieldDescription = data.getFieldDescription();
		this.fieldDescriptionEx = data.getFieldDescriptionEx();

		this.resultCode = -2;

		this.penScroll = data.isPenScroll();
		this.listener = listener;

		String infoText = getFieldDescription(data.getInfoFieldValue());
		LayoutInflater inflator = LayoutInflater.from(activity.getBaseContext());
		dialogView = inflator.inflate(R.layout.paperless_layout_sign_info_check, null);

		FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		dialogView.setLayoutParams(viewParams);

		bindViews(dialogView);

		dataText.setText(infoText);

		// One extra description goes to the first guide and hides the second. With two or more,
		// the second entry goes to the first guide and the first entry is shown at 90 sp in the
		// second guide.
		if(fieldDescriptionEx != null && !fieldDescriptionEx.isEmpty()){
			if(fieldDescriptionEx.size() == 1){
				guideFirst.setText(fieldDescriptionEx.get(0));
				guideSecond.setVisibility(View.GONE);
			}else if(fieldDescriptionEx.size() > 1){
				guideFirst.setText(fieldDescriptionEx.get(1));
				guideSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
				guideSecond.setText(fieldDescriptionEx.get(0));
			}

		} else if (fieldDescription == null || fieldDescription.equals("")) {
			guideFirst.setVisibility(View.GONE);
			guideSecond.setText(fieldDescription);
		} else {
			guideFirst.setText(fieldDescription);
			guideSecond.setVisibility(View.GONE);

		}

		// In scroll mode the visible guide text moves to the scroll guide. The second guide
		// becomes INVISIBLE so it keeps its space, and the first shows a fixed string resource.
		if(penScroll){
			singleSignScrollGuide.setText(guideSecond.getVisibility() == View.GONE
					? guideFirst.getText().toString() : guideSecond.getText().toString());
			guideSecond.setVisibility(View.INVISIBLE);
			guideFirst.setText(activity.getResources().getString(R.string.autogrph_gatherWrite_guide5));
		}

		SlideDialog.show(activity,
				activity.getResources().getString(R.string.popup_sign_and_press_ok_button),
				activity.getResources().getString(R.string.popup_title_sign),
				dialogView,
				this);

		if(dialogView != null) {
			// Delayed so the slide dialog's decor view has a height when connectInput reads it.
			dialogView.postDelayed(new Runnable() {

				@Override
				public void run() {
					connectInput();
				}
			}, 300l);
		}
	}
}
