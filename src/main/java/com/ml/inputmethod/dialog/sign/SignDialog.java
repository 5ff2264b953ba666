/*
 * Collects a handwritten signature in a SignInputView placed inside the shared SlideDialog, and
 * returns the strokes and a captured bitmap to a SignListener. show() reads the SignData (field
 * id, descriptions, pen-scroll flag, saved strokes), inflates the layout, fills the guide texts
 * and connects to the input-method host 300 ms later. The drawing view is built in posted
 * runnables because it is sized from the measured sign panel. In pen-scroll mode it is scrolled
 * with two arrow buttons whose state follows scrollListener. dismiss() tears the view down so the
 * singleton can be shown again.
 */
package com.ml.inputmethod.dialog.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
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

public class SignDialog extends BaseDialog implements View.OnClickListener, View.OnTouchListener{
	public static SignDialog instance;

	/**
	 * One shared instance is reused across calls; show() resets the per-call fields and dismiss()
	 * clears the view and stroke state.
	 */
	public static SignDialog getInstance()
	{
		if(instance == null)
		{
			instance = new SignDialog();
		}

		return instance;
	}

	private View rootView;

	private RelativeLayout signPanel;

	private Button penButton;
	private Button eraserButton;
	private Button clearButton;

	private Button scrollLeftButton;
	private Button scrollRightButton;
	private View leftScrollArea;
	private View rightScrollArea;
	private RelativeLayout signLayout;
	private TextView scrollGuideText;

	private AutoResizeTextView  guideText1;
	private AutoResizeTextView  guideText2;

	private String fieldDescription;
	private ArrayList<String> fieldDescriptions;

	private SignInputView signInputView;

	private SignListener listener;

	private ArrayList<PenPoint> penPoints;

	private AutoResizeTextView scrollGuide;

	private Activity activity;

	private String fieldId;

	private int resultCode;

	private boolean penScroll;

	private void disconnect(int resultCode){
		IBaseDialog iBaseDialog = getIBaseDialogListener();
		if(iBaseDialog != null) iBaseDialog.disconnectInputMethod(this, resultCode, fieldId);
	}

	/**
	 * Yes empties all strokes and then resets the pen and eraser buttons through
	 * setDisableEraseMode; No only closes the alert.
	 */
	private void showClearConfirm()
	{
		AlertDialog.showCustomDialog(activity, 0, R.string.dialog_msg_sign_clear, R.string.no, R.string.yes, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.btn_dialog_common_right)
				{
					signInputView.clearPenData();
					setDisableEraseMode(penButton, eraserButton, signInputView);
				}
				AlertDialog.dismiss();
			}
		}, false);
	}

	private void initViews(final View v)
	{
		signPanel = v.findViewById(R.id.dialog_single_sign_frame_sign_panel);
		penButton = v.findViewById(R.id.dialog_single_sign_btn_pen);
		eraserButton = v.findViewById(R.id.dialog_single_sign_btn_eraser);
		clearButton = v.findViewById(R.id.dialog_single_sign_btn_clear);
		guideText1 = v.findViewById(R.id.dialog_single_sign_guide1);
		guideText2 = v.findViewById(R.id.dialog_single_sign_guide2);
		signLayout = v.findViewById(R.id.sign_layout);
		scrollGuide = v.findViewById(R.id.dialog_single_sign_scroll_guide);
		scrollGuideText = v.findViewById(R.id.scroll_guide_textview);
		penButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		// The pen is the starting tool.
		penButton.setSelected(true);


		scrollLeftButton = v.findViewById(R.id.dialog_single_sign_scroll_button_left);
		scrollRightButton = v.findViewById(R.id.dialog_single_sign_scroll_button_right);

		if(penScroll){

			scrollLeftButton.setVisibility(View.VISIBLE);
			scrollRightButton.setVisibility(View.VISIBLE);

			// Scrolling starts at the left edge, so the left arrow starts disabled.
			scrollLeftButton.setEnabled(false);


			scrollLeftButton.setOnTouchListener(this);
			scrollRightButton.setOnTouchListener(this);

			scrollLeftButton.setFocusableInTouchMode(true);
			scrollRightButton.setFocusableInTouchMode(true);

			scrollGuideText.setVisibility(View.VISIBLE);

			// Scroll-area widths are read in a posted runnable so the views are already laid out;
			// a missing area falls back to a width of 100. The left area starts hidden for the
			// same reason as the left button. The sign view is added only afterwards because
			// createSignView passes these widths.
			v.post(new Runnable() {

				@Override
				public void run() {

					leftScrollArea = v.findViewById(R.id.scroll_area_rect_left);
					rightScrollArea = v.findViewById(R.id.scroll_area_rect_right);

					if(rightScrollArea != null){
						rightScrollWidth = rightScrollArea.getWidth();
					}else{
						rightScrollWidth = 100;
					}

					if(leftScrollArea != null){
						leftScrollWidth = leftScrollArea.getWidth();
						leftScrollArea.setVisibility(View.GONE);
					}else{
						leftScrollWidth = 100;
					}

					addSignView();
				}
			});
		}else{
			scrollLeftButton.setVisibility(View.GONE);
			scrollRightButton.setVisibility(View.GONE);
			// Without pen scroll both scroll areas are hidden and their widths stay 0.
			leftScrollArea = v.findViewById(R.id.scroll_area_rect_left);
			rightScrollArea = v.findViewById(R.id.scroll_area_rect_right);
			leftScrollArea.setVisibility(View.GONE);
			rightScrollArea.setVisibility(View.GONE);

			addSignView();
		}
	}

	/**
	 * Set by onTouch and cleared by a timer 100 ms later; while it is set, arrow touches do not
	 * scroll.
	 */
	private boolean touchLocked = false;


	/**
	 * In pen-scroll mode the expandable view gets EXPANSION_RATIO, both scroll-area widths,
	 * scrollListener and pointList at creation. Otherwise a fixed-size view is made and the saved
	 * strokes are set directly. Both paths end with a black, anti-aliased, enabled pen.
	 */
	private SignInputView createSignView(int width,int height,String data,ArrayList<PenPoint> pointList){
		SignInputView signInputView ;
		if(penScroll){

			signInputView = InputToolProvider.getExpendableSignInputView(activity, width, height,
				data, true, true, InputMethodConstants.EXPANSION_RATIO, leftScrollWidth, rightScrollWidth,
				400, 500L, scrollListener, null,pointList);

		}else{
			signInputView = InputToolProvider.getSignInputView(activity, width, height,
					data,null);
			signInputView.setArrVertex(penPoints);
		}
		signInputView.setPenColor(Color.BLACK);
		signInputView.setAntiAlias(true);
		signInputView.setPenEnable(true);

		return signInputView;

	}
	private void addSignView(){
		// Posting waits for signPanel's layout, so its width and height are measured before they
		// size the view. The strokes are then set again and the guide line is drawn.
		signPanel.post(new Runnable() {

			@Override
			public void run() {

				signInputView = createSignView(signPanel.getWidth(), signPanel.getHeight(),"",penPoints);

				signPanel.addView(signInputView, signPanel.getLayoutParams().width, signPanel.getLayoutParams().height);

				signInputView.setArrVertex(penPoints);
				signInputView.displayGuideLine();
			}
		});
	}

	private int rightScrollWidth = 0;
	private int leftScrollWidth = 0;

	private Timer timer = new Timer();

	/**
	 * l is the horizontal scroll offset. The left arrow and area turn off at l ≤ 0, and the right
	 * ones at the far edge, panel width × (EXPANSION_RATIO − 1): with a 600-pixel panel and a
	 * ratio of 3, that is l ≥ 1200. Because of the else-if, at most one edge is disabled per call.
	 * Areas are toggled only when their width is positive.
	 */
	private SignInputView.OnScrollChangedListener scrollListener = new SignInputView.OnScrollChangedListener() {

		@Override
		public void onScrollChanged(int l) {

			boolean leftAreaVisibility = true;
			boolean rightAreaVisibility = true;
			if(l <= 0){
				leftAreaVisibility = false;
			}else if(l >= signPanel.getWidth() * (InputMethodConstants.EXPANSION_RATIO-1)){
				rightAreaVisibility = false;
			}

			scrollLeftButton.setEnabled(leftAreaVisibility);

			if(leftScrollWidth > 0)
				leftScrollArea.setVisibility((leftAreaVisibility)?View.VISIBLE:View.GONE);

			scrollRightButton.setEnabled(rightAreaVisibility);

			if(rightScrollWidth > 0)
				rightScrollArea.setVisibility((rightAreaVisibility)?View.VISIBLE:View.GONE);

		}
	};

	private void connect(){
		IBaseDialog iBaseDialog = getIBaseDialogListener();
		if(iBaseDialog != null){
			View slideDialog = SlideDialog.getSlideDialog();
			if(slideDialog != null){
				// Read 300 ms after show() posted connect, since getHeight() is 0 before layout.
				int height = slideDialog.getHeight();
	   			iBaseDialog.connectInputMethod(this, fieldId,height );
			}
		}
	}

	public void show(Activity activity,SignData signData,SignListener listener)
	{
		this.activity = activity;
		fieldId = signData.getFieldId();
		fieldDescription = signData.getFieldDescription();
		fieldDescriptions = signData.getFieldDescriptionEx();
		// -2: cancelled
		resultCode = -2;
		penScroll = signData.isPenScroll();
		// Saved strokes arrive as extraValue. Any other type leaves penPoints at its current
		// value, which dismiss() sets to null.
		if(signData.getExtraValue() instanceof ArrayList){
			penPoints = (ArrayList<PenPoint>) signData.getExtraValue();
		}
		this.listener = listener;

		rootView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.paperless_layout_sign, null);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		initViews(rootView);

		// With descriptions [A, B], guideText1 shows B and guideText2 shows A at 90sp; with [A],
		// only guideText1 shows A. An empty entry hides guideText1. Without a list, a non-empty
		// fieldDescription goes to guideText1 and guideText2 is hidden; otherwise guideText1 is
		// hidden and guideText2 gets the empty or null value.
		if(fieldDescriptions != null && !fieldDescriptions.isEmpty()){
			if(fieldDescriptions.size() == 1){
				String description = fieldDescriptions.get(0);
				if(!TextUtils.isEmpty(description)){
					guideText1.setText(description);
				}else{
					guideText1.setVisibility(View.GONE);
				}
				guideText2.setVisibility(View.GONE);
			}else if(fieldDescriptions.size() > 1){
				String description = fieldDescriptions.get(1);
				if(!TextUtils.isEmpty(description)){
					guideText1.setText(description);
				}else{
					guideText1.setVisibility(View.GONE);
				}
				guideText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
				guideText2.setText(fieldDescriptions.get(0));
			}
		} else {

			if(fieldDescription != null && !fieldDescription.equals("")){
				guideText1.setText(fieldDescription);
				guideText2.setVisibility(View.GONE);
			}else{
				guideText1.setVisibility(View.GONE);
				guideText2.setText(fieldDescription);
			}

		}

		if(penScroll){
			// INVISIBLE keeps guideText2's space in the layout while scrollGuide shows the description.
			scrollGuide.setText(guideText2.getVisibility() == View.GONE
					? guideText1.getText().toString() : guideText2.getText().toString());
			guideText2.setVisibility(View.INVISIBLE);
			// guideText1 now carries the scroll guide string, since the description has moved to
			// scrollGuide.
			guideText1.setText(activity.getResources().getString(R.string.autogrph_gatherWrite_guide5));
		}
		SlideDialog.show(activity, activity.getResources().getString(R.string.popup_sign_and_press_ok_button),activity.getResources().getString(R.string.popup_title_sign), rootView, this, InputMethodConstants.InputMethodType.SIGN);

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
	
	@Override
	public void dismiss() {
		// destroyPen and removeAllViews drop the drawing view so the next show() builds a new one
		// through addSignView. penPoints and fieldDescriptions are cleared so they do not carry
		// over into that call.
		if(signInputView != null){
			signInputView.destroyPen();
		}

		signInputView=null;
		if(signPanel != null){
			signPanel.removeAllViews();
		}
		penPoints = null;
		fieldDescriptions = null;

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
		if(v.getId()==clearButton.getId()){
			// Clear asks for confirmation only when at least one stroke exists.
			if(signInputView.getArrVertex().size()>0) showClearConfirm();
		}else if(v.getId()==penButton.getId()){
			setEraseMode(penButton, eraserButton, signInputView, false);
		}else if(v.getId()==eraserButton.getId()){
			setEraseMode(penButton, eraserButton, signInputView, true);
		}else if(v.getId()==R.id.slide_dialog_btn_right){
			if(listener != null){
				// capture(true) snapshots the drawing, and the listener gets both that bitmap and
				// the stroke list.
				Bitmap parentBitmap = signInputView.capture(true);
				ArrayList<PenPoint> penPoints = signInputView.getArrVertex();
				listener.confirm(fieldId, penPoints, parentBitmap);
			}
			resultCode = Activity.RESULT_OK;
			dismiss();
		}else if(v.getId()==R.id.slide_dialog_btn_left){
			if(listener != null) listener.onCancel();
			resultCode = -2;
			dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Allows one arrow step per 100 ms. The first event of any kind locks input and calls
		// moveScrollToLeft or moveScrollToRight with 300. Later events are ignored until the timer
		// clears the lock. Returning true consumes every event, so the arrow buttons get no
		// standard touch handling.
		if(touchLocked == false){
			touchLocked = true;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					touchLocked = false;
				}
			}, 100);

			if(v==scrollLeftButton){
				signInputView.moveScrollToLeft(300);
			}else if(v==scrollRightButton){
				signInputView.moveScrollToRight(300);
			}
		}
		return true;
	}
}
