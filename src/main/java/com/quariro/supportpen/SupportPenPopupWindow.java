/*
 * Shows a floating, non-modal dialog where the user picks a pen color from one grid, a stroke
 * width from a second grid and an opacity from a seek bar, with a LineView previewing the current
 * choice. The constructor builds the dialog, looks up views and drawables by resource name, wires
 * the listeners and loads defaults from SupportPenConstants. The public setters and selectValue
 * then change shared fields, and show rebuilds both grid adapters from those fields before it
 * places and opens the dialog. The selection callbacks update penColor, strokeWidth and alpha and
 * refresh the preview. Close reports closeSupportPenView, complete reports a SupportPenData, and
 * both then dismiss the dialog.
 */
package com.quariro.supportpen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.quariro.supportpen.adapter.SupportPenColorAdapter;
import com.quariro.supportpen.adapter.SupportPenPointAdapter;
import com.quariro.supportpen.view.LineView;

import java.util.ArrayList;
import java.util.List;

public class SupportPenPopupWindow  {
	private Activity activity = null;
	private Context context = null;
	private Dialog dialog = null;
	private View contentView = null;
	private LinearLayout layout = null;
	private ImageButton closeButton = null;
	private ImageButton completeButton = null;
	private LineView lineView = null;
	private GridView colorGridView = null;
	private GridView pointGridView = null;
	private SeekBar alphaSeekBar = null;
	/**
	 * Opacity kept at or above MINIMUM_ALPHA_VALUE by selectValue and by the seek bar mapping; for
	 * example, seek bar progress 0 gives alpha 30.
	 */
	private int alpha = 0;
	
	private ISupportPenInterface listener = null;
	
	private SupportPenColorAdapter colorAdapter = null;
	private SupportPenPointAdapter pointAdapter = null;
	
	//색상 리스트
	private List<String> colorList = new ArrayList<String>();
	//굵기 리스트
	private List<Integer> strokeWidthList = new ArrayList<Integer>();
	
	//포인트 색상
	private String penPointColor;
	//필수 서명 색상
	private String essenColor;
	//서명 색상
	private String penColor;
	//서명 굵기
	private int strokeWidth;
	//팝업 윈도우 너비 사이즈
	private int popupWidth;
	//팝업 윈도우 높이 사이즈
	private int popupHeight;
	//셀 너비 사이즈
	private int cellWidth;
	//셀 높이 사이즈
	private int cellHeight;
	
	//테두리 이미지 ID
	private int borderResId;
	//선택 테두리 이미지 ID
	private int selectBorderResId;
	//필수서명 이미지 ID
	private int essenImgResId;
	
	/**
	 * The position indexes colorList, which is the same list handed to the adapter, so the tapped
	 * cell's color becomes penColor. notifyDataSetChanged makes the adapter redraw with the new
	 * selected position.
	 */
	private AdapterView.OnItemClickListener colorItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			penColor = colorList.get(position);
			
			colorAdapter.setSelectedColorPos(position);
			colorAdapter.notifyDataSetChanged();
			
			updatePreview();
		}
	};
	
	/**
	 * Same pattern as the color grid: the position indexes strokeWidthList, which is the list the
	 * point adapter shows.
	 */
	private AdapterView.OnItemClickListener pointItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			strokeWidth = strokeWidthList.get(position);
			pointAdapter.setSelectPointPos(position);
			pointAdapter.notifyDataSetChanged();
			
			updatePreview();
		}
	};
	
	private SeekBar.OnSeekBarChangeListener alphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress is offset by MINIMUM_ALPHA_VALUE, so progress 70 gives alpha 100. This also
			// fires for the programmatic setProgress in syncAlphaProgress, which is how that call
			// refreshes the preview.
			alpha = progressToAlpha(progress);
			updatePreview();
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Matches buttons by view id; any other view routed here falls through to the return
			// and leaves the dialog open.
			int id = v.getId();
			
			if (id == closeButton.getId()) {
				if (listener != null) {
					listener.closeSupportPenView();
				}
			} else if (id == completeButton.getId()) {
				if (listener != null) {
					// Merges the chosen alpha into penColor, which is held without alpha, to form
					// the color that is reported.
					String color = SupportPenUtils.Color.getHexColorWithAlpha(penColor, alpha);
					int width = strokeWidth;
					
					SupportPenData data = new SupportPenData();
					data.setColor(color);
					data.setThickness(width);
					
					listener.completeSupportPen(data);
				}
			} else {
				return;
			}
			// Reached after either button whether or not a listener is set, so both buttons close
			// the popup.
			dismiss();
		}
	};
	
	/**
	 * Forwards every key event from the dialog to the activity and returns false so the dialog
	 * still runs its own handling; because the dialog is not cancelable, Back does not close it.
	 */
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (activity != null) {
				activity.dispatchKeyEvent(event);
			}
			return false;
		}
	};
	
	/**
	 * Order matters: initViews has to find the buttons and the seek bar before bindListeners
	 * attaches to them, and loadDefaults fills the fields that later setters override. The grids
	 * themselves are built only in show.
	 */
	public SupportPenPopupWindow(Activity activity, ISupportPenInterface listener) {
		this.activity = activity;
		this.context = activity.getBaseContext();
		this.listener = listener;
		
		createDialog();
		initViews();
		bindListeners();
		loadDefaults();
	}
	
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	public int getSupportPenPopupHeight() {
		return popupHeight;
	}
	
	public int getSupportPenPopupWidth() {
		return popupWidth;
	}
	
	public boolean isShowing() {
		if (dialog == null) {
			return false;
		} else {
			return dialog.isShowing();
		}
	}
	
	/**
	 * Splits an alpha-bearing color into penColor without alpha and an alpha clamped to between
	 * MINIMUM_ALPHA_VALUE and 255, so an alpha of 10 becomes 30. The change shows on the next
	 * show, which rebuilds the grids and resyncs the seek bar.
	 */
	public void selectValue(String color, int width) {
		penColor = SupportPenUtils.Color.getHexColorWithoutAlpha(color);
		strokeWidth = width;
		alpha = Math.min(255, Math.max(SupportPenUtils.Color.getDecAlphaValue(color), SupportPenConstants.MINIMUM_ALPHA_VALUE));
	}
	
	/**
	 * Replaces the border drawables that initViews found; the new ones are used when show next
	 * builds the adapters.
	 */
	public void setBoraderImgResource(int normalResId, int selectResId) {
		borderResId = normalResId;
		selectBorderResId =	selectResId;
	}
	
	/**
	 * Ignores a null or empty list so the grid keeps its previous colors; the elements are copied
	 * into colorList, so the caller's list is not kept.
	 */
	public void setColorList(ArrayList<String> list) {
		if (list != null && list.size() > 0) {
			colorList.clear();
			colorList.addAll(list);
		}
	}
	
	/**
	 * An empty or null value keeps the current essential color.
	 */
	public void setEssenColor(String essenColor) {
		if (!TextUtils.isEmpty(essenColor)) {
			this.essenColor = essenColor;
		}
	}
	
	public void setEssenImgResource(int resId) {
		essenImgResId = resId;
	}
	
	public void setPenPointColor(String pointColor) {
		if (!TextUtils.isEmpty(pointColor)) {
			penPointColor = pointColor;
		}
	}
	
	/**
	 * Same rule as setColorList: a null or empty list keeps the current widths.
	 */
	public void setPenStrokeWidthList(ArrayList<Integer> list) {
		if (list != null && list.size() > 0) {
			strokeWidthList.clear();
			strokeWidthList.addAll(list);
		}
	}
	
	/**
	 * Values are in pixels and are applied in positionWindow; a width or height of zero or less
	 * leaves both sizes unchanged.
	 */
	public void setSupportPenSize(int width, int height) {
		if (width > 0 && height > 0) {
			popupWidth = width;
			popupHeight = height;
		}
	}
	
	/**
	 * Rebuilds the adapters on every call so that setters used since the last show take effect,
	 * then positions and opens the dialog.
	 */
	public void show(int xOffset, int yOffset) {
		refreshAll();
		positionWindow(xOffset, yOffset);
	}
	
	private void createDialog() {
		// Uses a translucent full-screen theme; positionWindow later resizes the window to
		// popupWidth by popupHeight.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(keyListener);
	}
	
	/**
	 * Every id is resolved by name at run time, so renaming a drawable, the layout or a view id
	 * breaks these lookups rather than compilation.
	 */
	private void initViews() {
		//테두리 이미지 ID 설정
		borderResId = SupportPenUtils.Resource.getResourseIdByName(context, "drawable", "paperless_supportpen_border");
		selectBorderResId = SupportPenUtils.Resource.getResourseIdByName(context, "drawable", "paperless_supportpen_select_border");
		
		//필수서명 이미지 ID 셋팅
		essenImgResId = SupportPenUtils.Resource.getResourseIdByName(context, "drawable", "paperless_supportpen_essen_01");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(SupportPenUtils.Resource.getResourseIdByName(context, "layout", "paperless_supportpen_layout"), null);
		layout = (LinearLayout)contentView.findViewById(SupportPenUtils.Resource.getResourseIdByName(context, "id", "support_pen_layout"));
		
		pointGridView = (GridView)contentView.findViewById(SupportPenUtils.Resource.getResourseIdByName(context, "id", "support_pen_line_view"));
		colorGridView = (GridView)contentView.findViewById(SupportPenUtils.Resource.getResourseIdByName(context, "id", "support_pen_color_view"));
		closeButton = (ImageButton)contentView.findViewById(SupportPenUtils.Resource.getResourseIdByName(context, "id", "support_pen_close"));
		completeButton = (ImageButton)contentView.findViewById(SupportPenUtils.Resource.getResourseIdByName(context, "id", "support_pen_complete"));
		lineView = (LineView)contentView.findViewById(SupportPenUtils.Resource.getResourseIdByName(context, "id", "support_pen_select_pen_line"));
		alphaSeekBar = (SeekBar)contentView.findViewById(SupportPenUtils.Resource.getResourseIdByName(context, "id", "support_pen_alpha_seek_bar"));
		
		contentView.setDrawingCacheEnabled(false);
		layout.requestFocus();
	}
	
	private void setupColorGrid() {
		colorAdapter = new SupportPenColorAdapter(context);
		colorAdapter.setPenColorList(colorList);
		colorAdapter.setEssenColor(essenColor);
		colorAdapter.setColorCellSize(cellWidth, cellHeight);
		colorAdapter.setEssenImgResId(essenImgResId);
		colorAdapter.setBorderResId(borderResId, selectBorderResId);
		// indexOfColor falls back to 0 when penColor is not in the list, so the first cell is
		// marked selected while penColor itself stays unchanged.
		colorAdapter.setSelectedColorPos(indexOfColor(penColor));
		
		colorGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		colorGridView.setCacheColorHint(0);              //Colorset 드래그시 검은색 배경 생김 방지용
		colorGridView.setOnItemClickListener(colorItemClickListener);
		colorGridView.setAdapter(colorAdapter);
	}
	
	private void setupPointGrid() {
		pointAdapter = new SupportPenPointAdapter(context);
		pointAdapter.setPenPointList(strokeWidthList);
		pointAdapter.setPointCellSize(cellWidth, cellHeight);
		pointAdapter.setBorderResId(borderResId, selectBorderResId);
		pointAdapter.setPointColor(penPointColor);
		// As with colors, a strokeWidth missing from the list marks the first cell selected
		// without changing strokeWidth.
		pointAdapter.setSelectPointPos(indexOfStrokeWidth(strokeWidth));
		
		pointGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		pointGridView.setCacheColorHint(0);          //Colorset 드래그시 검은색 배경 생김 방지용
		pointGridView.setOnItemClickListener(pointItemClickListener);
		pointGridView.setAdapter(pointAdapter);
	}
	
	private void refreshAll() {
		setupColorGrid();
		setupPointGrid();
		syncAlphaProgress();
		updatePreview();
	}
	
	private void loadDefaults() {
		// Converts the dp defaults to pixels through SupportPenUtils; the int cast drops any
		// fraction.
		popupWidth = (int)SupportPenUtils.Display.convertDpToPixel(SupportPenConstants.DEFAULT_WIDTH, context);
		popupHeight = (int)SupportPenUtils.Display.convertDpToPixel(SupportPenConstants.DEFAULT_HEIGHT, context);
		cellWidth = (int)SupportPenUtils.Display.convertDpToPixel(SupportPenConstants.DEFAULT_CELL_WIDTH, context);
		cellHeight = (int)SupportPenUtils.Display.convertDpToPixel(SupportPenConstants.DEFAULT_CELL_HEIGHT, context);
		
		// Appends rather than replaces, which relies on both lists still being empty when the
		// constructor calls this method.
		for (String color : SupportPenConstants.DEFAULT_PEN_COLOR_LIST) {
			colorList.add(color);
		}
		
		for (int width : SupportPenConstants.DEFAULT_STROKE_WIDTH_LIST) {
			strokeWidthList.add(width);
		}
		
		essenColor = SupportPenConstants.DEFAULT_PEN_ESSEN_COLOR;
		penPointColor = SupportPenConstants.DEFAULT_POINT_COLOR;
		
		penColor = SupportPenConstants.DEFAULT_PEN_COLOR;
		strokeWidth = SupportPenConstants.DEFAULT_STROKE_WIDTH;
		// Alpha starts at the minimum the seek bar can reach, so a new popup previews at its
		// lowest opacity.
		alpha = SupportPenConstants.MINIMUM_ALPHA_VALUE;
	}
	
	private void bindListeners() {
		closeButton.setOnClickListener(clickListener);
		completeButton.setOnClickListener(clickListener);
		alphaSeekBar.setOnSeekBarChangeListener(alphaChangeListener);
	}
	
	private void positionWindow(int xOffset, int yOffset) {
		if (contentView != null) {
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// Adds the top of the activity's visible frame so the offset counts from below the
			// area above that frame; a frame top of 48 turns yOffset 100 into 148.
			yOffset += rect.top;
			
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.x = xOffset;
			lp.y = yOffset;
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.width = popupWidth;
			lp.height = popupHeight;
			lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
			dialog.getWindow().setAttributes(lp);
			// Turns off dimming and sets FLAG_NOT_TOUCH_MODAL so touches outside the popup reach
			// the activity underneath.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

			dialog.show();
			dialog.setContentView(contentView);
		} else {
			// contentView is set in initViews during construction, so this branch is reached only
			// if inflation gave null.
			throw new IllegalStateException("ContentView is null.");
		}
	}
	
	private void syncAlphaProgress() {
		// Progress is alpha minus MINIMUM_ALPHA_VALUE, so alpha 30 gives progress 0; the
		// onProgressChanged that follows maps it back and updates the preview.
		alphaSeekBar.setProgress(alphaToProgress(alpha));
	}
	
	private int indexOfColor(String selectedColor) {
		int nIndex = 0;
		
		for (int i = 0; i < colorList.size(); i++) {
			// Uses an exact, case-sensitive string match, so "#00FF00" does not find "#00ff00" and
			// the index falls back to 0.
			if (colorList.get(i).equals(selectedColor)) {
				nIndex = i;
				break;
			}
		}
		return nIndex;
	}
	
	private int indexOfStrokeWidth(int selectedStrokeWidth) {
		int nIndex = 0;
		
		for (int i = 0; i < strokeWidthList.size(); i++) {
			// Comparing an Integer with an int unboxes the Integer, so the widths compare by value
			// rather than by reference.
			if (strokeWidthList.get(i) == selectedStrokeWidth) {
				nIndex = i;
				break;
			}
		}
		return nIndex;
	}
	
	private int alphaToProgress(int alpha) {
		return alpha - SupportPenConstants.MINIMUM_ALPHA_VALUE;
	}
	
	private int progressToAlpha(int progress) {
		return progress + SupportPenConstants.MINIMUM_ALPHA_VALUE;
	}
	
	/**
	 * Pushes the current width, alpha and color to the preview, and invalidate makes it redraw
	 * with them.
	 */
	private void updatePreview() {
		lineView.setStrokeWidth(strokeWidth);
		lineView.setAlpha(alpha);
		lineView.setColor(penColor);
		lineView.invalidate();
	}
}
