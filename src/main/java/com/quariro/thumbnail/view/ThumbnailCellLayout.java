/*
 * Builds one thumbnail cell entirely in code: a fixed set of child views for a "land" sub-layout
 * and a "port" sub-layout, stacked in this FrameLayout with a coloured strip along the bottom.
 * Only the one-argument constructor builds anything. It loads the two drawable ids first, because
 * both builder methods read them. It then builds each sub-layout and the divider, and attaches all
 * three in setLayout. The getters hand the inner views to other code, and each sub-layout gets its
 * own ThumbnailDeleteButton, which hides itself on the first press while visible.
 */
package com.quariro.thumbnail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariro.thumbnail.ThumbnailUtils;

public class ThumbnailCellLayout extends FrameLayout {
	/**
	 * Set only by the one-argument constructor and used by every builder method, so after either
	 * of the other constructors it stays null.
	 */
	private Context context = null;
	private LinearLayout landLayout = null;
	private TextView landCellCount = null;
	private FrameLayout landCellImageLayout = null;
	private RecyclingImageView landCellImg = null;
	private ImageView landCellAlphaView = null;
	private ImageView landCellSelectedView = null;
	private ImageView landCellCheckImg = null;
	private EllipsizingTextView landCellPageName = null;
	private ImageButton landCellDeleteBtn = null;
	
	private FrameLayout portCellLayout = null;
	private TextView portCellCount = null;
	private RecyclingImageView portCellImg = null;
	private ImageView portCellAlphaView = null;
	private ImageView portCellSelectedView = null;
	private ImageView portCellCheckImg = null;
	private EllipsizingTextView portCellPageName = null;
	private ImageButton portCellDeleteBtn = null;
	private View divider = null;
	
	/**
	 * Both stay 0 until getResource runs, so getResource must be called before setLandLayout or
	 * setPortLayout.
	 */
	private int borderImageResId = 0;
	private int deleteButtonImageResId = 0;
	
	/**
	 * The order matters: the resource ids must exist before the image views use them, and both
	 * sub-layouts and the divider must exist before setLayout adds them.
	 */
	public ThumbnailCellLayout(Context context) {
		super(context);
		this.context = context;
		getResource();
		setLandLayout();
		setPortLayout();
		
		initDivider();
		setLayout();
	}
	
	/**
	 * Unlike the one-argument constructor, this one and the next build no children, so every view
	 * field and getter stays null.
	 */
	public ThumbnailCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ThumbnailCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Builds a strip 5 dp tall across the full width, inset 10 dp on each side and pinned to the
	 * bottom; setLayout adds it.
	 */
	private void initDivider() {
		divider = new View(context);
		divider.setBackgroundColor(Color.rgb(255, 188, 24));

		// Each dp value goes through ThumbnailUtils.Display.convertDpToPixel and is cast to int,
		// which drops any fraction, so a result of 7.5 becomes 7 pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int)  ThumbnailUtils.Display.convertDpToPixel(getContext(), 5), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.setMargins( 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 10), 
				0, 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 10), 
				0);
		
		divider.setLayoutParams(params);
	}
	
	/**
	 * Passes every event straight to FrameLayout, so touches still reach children such as the
	 * delete buttons.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Each getter returns the view stored in its field, or null if this cell was built by a
	 * constructor that builds no children.
	 */
	public View getDivider() {
		return divider;
	}

	public ImageView getLandCellAlphaView() {
		return landCellAlphaView;
	}

	public ImageView getLandCellCheckImg() {
		return landCellCheckImg;
	}

	public TextView getLandCellCount() {
		return landCellCount;
	}

	public ImageButton getLandCellDeleteBtn() {
		return landCellDeleteBtn;
	}

	public FrameLayout getLandCellImageLayout() {
		return landCellImageLayout;
	}

	public RecyclingImageView getLandCellImg() {
		return landCellImg;
	}

	public LinearLayout getLandCellLayout() {
		return landLayout;
	}
	
	public EllipsizingTextView getLandCellPageName() {
		return landCellPageName;
	}
	
	public ImageView getLandCellSelectedView() {
		return landCellSelectedView;
	}
	
	public ImageView getPortCellAlphaView() {
		return portCellAlphaView;
	}
	
	public ImageView getPortCellCheckImg() {
		return portCellCheckImg;
	}
	
	public TextView getPortCellCount() {
		return portCellCount;
	}
	
	public ImageButton getPortCellDeleteBtn() {
		return portCellDeleteBtn;
	}
	
	public RecyclingImageView getPortCellImg() {
		return portCellImg;
	}
	
	public FrameLayout getPortCellLayout() {
		return portCellLayout;
	}
	
	public EllipsizingTextView getPortCellPageName() {
		return portCellPageName;
	}
	
	public ImageView getPortCellSelectedView() {
		return portCellSelectedView;
	}
	
	/**
	 * Finds both drawables by name through ThumbnailUtils.Resource, so renaming either drawable
	 * changes the id these image views receive.
	 */
	public void getResource() {
		borderImageResId = ThumbnailUtils.Resource.getResourseIdByName(getContext(), "drawable", "paperless_thumbnail_image_border");
		deleteButtonImageResId = ThumbnailUtils.Resource.getResourseIdByName(getContext(), "drawable", "paperless_thumbnail_selector_thumbnail_delete");
	}
	
	/**
	 * Each setter replaces only the field; the old view stays in the view tree, and the new view
	 * is not added to it.
	 */
	public void setDivider(View divider) {
		this.divider = divider;
	}

	public void setLandCellAlphaView(ImageView landCellAlphaView) {
		this.landCellAlphaView = landCellAlphaView;
	}

	public void setLandCellCheckImg(ImageView landCellCheckImg) {
		this.landCellCheckImg = landCellCheckImg;
	}

	public void setLandCellCount(TextView landCellCount) {
		this.landCellCount = landCellCount;
	}

	public void setLandCellImageLayout(FrameLayout landCellImageLayout) {
		this.landCellImageLayout = landCellImageLayout;
	}

	public void setLandCellImg(RecyclingImageView landCellImg) {
		this.landCellImg = landCellImg;
	}

	public void setLandCellLayout(LinearLayout landLayout) {
		this.landLayout = landLayout;
	}
	
	public void setLandCellPageName(EllipsizingTextView landCellPageName) {
		this.landCellPageName = landCellPageName;
	}
	
	public void setLandCellSelectedView(ImageView landCellSelectedView) {
		this.landCellSelectedView = landCellSelectedView;
	}
	
	/**
	 * Builds the "land" tree: a 180 by 180 dp horizontal LinearLayout holding one full-size
	 * FrameLayout, which holds a centred 138 by 112 dp image box and the delete button.
	 */
	public void setLandLayout() {
		landLayout = new LinearLayout(context);
		landLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LayoutParams params = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 180), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 180), Gravity.CENTER);
		landLayout.setLayoutParams(params);
		
		FrameLayout landFrameLayout = new FrameLayout(context); 
				
		landFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Centring 138 by 112 dp inside 180 by 180 dp leaves a margin of (180-138)/2 = 21 dp on
		// each side and (180-112)/2 = 34 dp above and below the box.
		landCellImageLayout = new FrameLayout(context); 
		LayoutParams landCellImageLayoutParam = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 138), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 112), Gravity.CENTER);
		landCellImageLayout.setLayoutParams(landCellImageLayoutParam);
		
		// A 20 by 20 dp single-line white label on grey in the box's top-left corner; text that
		// does not fit is ellipsized in the middle.
		landCellCount = new TextView(context);
		landCellCount.setTextColor(Color.parseColor("#ffffff"));
		landCellCount.setTextSize(14f);
		landCellCount.setSingleLine();
		landCellCount.setMaxWidth((int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 70));
		landCellCount.setGravity(Gravity.CENTER);
		landCellCount.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		landCellCount.setBackgroundColor(Color.parseColor("#5d5d5d"));
		FrameLayout.LayoutParams landCellCountParam = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 20), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 20));
		landCellCount.setLayoutParams(landCellCountParam);
		
		// Fills the whole image box and sits at the bottom of the stacking order, so every later
		// overlay draws over it.
		landCellImg = new RecyclingImageView(context);
		FrameLayout.LayoutParams landCellImgParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		landCellImg.setLayoutParams(landCellImgParam);
		
		landCellAlphaView = new ImageView(context);
		FrameLayout.LayoutParams landCellAlphaViewParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		landCellAlphaView.setLayoutParams(landCellAlphaViewParam);
		
		// Shows the border drawable looked up in getResource, stretched to the full image box.
		landCellSelectedView = new ImageView(context);
		LayoutParams landCellSelectedParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		landCellSelectedView.setLayoutParams(landCellSelectedParam);
		landCellSelectedView.setImageResource(borderImageResId);
		
		// A 34 by 34 dp square with a light grey background, pinned to the box's top-right corner
		// with no margin.
		landCellCheckImg = new ImageView(context);
		FrameLayout.LayoutParams landCellCheckImgParam = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 34), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 34), Gravity.TOP | Gravity.RIGHT);
		landCellCheckImg.setLayoutParams(landCellCheckImgParam);
		landCellCheckImg.setBackgroundColor(Color.parseColor("#f2f2f2"));
		
		landCellPageName = new EllipsizingTextView(context);
		FrameLayout.LayoutParams landCellPageNameParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		landCellPageName.setLayoutParams(landCellPageNameParam);
		landCellPageName.setBackgroundColor(Color.TRANSPARENT);
		landCellPageName.setGravity(Gravity.CENTER);
		// The 30 dp top padding pushes the bold white text down from the top of its wrap-content
		// band at the bottom of the box.
		landCellPageName.setPadding(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 10), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 30), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 10), 
				0);
		landCellPageName.setTextColor(Color.parseColor("#ffffff"));
		landCellPageName.setTextSize(14f);
		landCellPageName.setTypeface(null, Typeface.BOLD);
		
		// FrameLayout draws children in the order they are added, so the page name, added last,
		// draws over the count and check image, and all of them draw over the picture.
		landCellImageLayout.addView(landCellImg);
		landCellImageLayout.addView(landCellAlphaView);
		landCellImageLayout.addView(landCellSelectedView);
		landCellImageLayout.addView(landCellCount);
		landCellImageLayout.addView(landCellCheckImg);
		landCellImageLayout.addView(landCellPageName);
		
		landFrameLayout.addView(landCellImageLayout);
		
		// Added to the outer frame instead of the image box, so it is positioned against the 180
		// dp cell and not the 138 by 112 dp box.
		landCellDeleteBtn = new ThumbnailDeleteButton(context);
		LayoutParams landCellDeleteBtnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		// With 8 dp from the right edge and 18 dp from the top, the button starts inside the 21 dp
		// side margin and the 34 dp top margin.
		landCellDeleteBtnParam.rightMargin = (int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 8);
		landCellDeleteBtnParam.topMargin = (int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 18);
		landCellDeleteBtn.setLayoutParams(landCellDeleteBtnParam);
		// Both focus flags are turned off so the button does not take keyboard or touch focus.
		landCellDeleteBtn.setFocusable(false);
		landCellDeleteBtn.setScaleType(ScaleType.FIT_CENTER);
		landCellDeleteBtn.setBackgroundColor(Color.TRANSPARENT);
		landCellDeleteBtn.setFocusableInTouchMode(false);
		landCellDeleteBtn.setImageResource(deleteButtonImageResId);
		
		landFrameLayout.addView(landCellDeleteBtn);
		landLayout.addView(landFrameLayout);
	}
	
	/**
	 * This class never sets the visibility of either sub-layout, so both are shown on top of each
	 * other until another class hides one. The divider is added last, so it draws over both.
	 */
	public void setLayout() {
		this.addView(landLayout);
		this.addView(portCellLayout);
		
		this.addView(divider);
	}
	
	public void setPortCellAlphaView(ImageView portCellAlphaView) {
		this.portCellAlphaView = portCellAlphaView;
	}
	
	public void setPortCellCheckImg(ImageView portCellCheckImg) {
		this.portCellCheckImg = portCellCheckImg;
	}
	
	public void setPortCellCount(TextView portCellCount) {
		this.portCellCount = portCellCount;
	}
	
	public void setPortCellImg(RecyclingImageView portCellImg) {
		this.portCellImg = portCellImg;
	}
	
	public void setPortCellLayout(FrameLayout portCellLayout) {
		this.portCellLayout = portCellLayout;
	}
	
	public void setPortCellPageName(EllipsizingTextView portCellPageName) {
		this.portCellPageName = portCellPageName;
	}
	
	public void setPortCellSelectedView(ImageView portCellSelectedView) {
		this.portCellSelectedView = portCellSelectedView;
	}
	
	/**
	 * Builds the "port" tree: a 160 by 170 dp FrameLayout holding a centred 112 by 136 dp frame
	 * for the overlays, plus the delete button.
	 */
	public void setPortLayout() {
		portCellLayout = new FrameLayout(context);
		FrameLayout.LayoutParams portCellLayoutParam = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 160), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 170), Gravity.CENTER);
		portCellLayout.setLayoutParams(portCellLayoutParam);
		
		FrameLayout portFrameLayout = new FrameLayout(context);
		// Centring 112 by 136 dp inside 160 by 170 dp leaves 24 dp on each side and 17 dp above
		// and below.
		FrameLayout.LayoutParams portFrameLayoutParam = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 112), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 136), Gravity.CENTER);
		portFrameLayout.setLayoutParams(portFrameLayoutParam);
		
		portCellCount = new TextView(context);
		portCellCount.setTextColor(Color.parseColor("#ffffff"));
		portCellCount.setTextSize(14f);
		portCellCount.setSingleLine();
		portCellCount.setMaxWidth((int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 70));
		portCellCount.setGravity(Gravity.CENTER);
		portCellCount.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		portCellCount.setBackgroundColor(Color.parseColor("#5d5d5d"));		
		FrameLayout.LayoutParams portCellCountParam = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 20), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 20));
		// Unlike the land count label, this one is moved 8 dp in from the left edge.
		portCellCountParam.leftMargin = (int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 8);
		portCellCount.setLayoutParams(portCellCountParam);
		
		portCellImg = new RecyclingImageView(context);
		FrameLayout.LayoutParams portCellImgParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		portCellImg.setLayoutParams(portCellImgParam);
		
		portCellAlphaView = new ImageView(context);
		FrameLayout.LayoutParams portCellAlphaParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		portCellAlphaView.setLayoutParams(portCellAlphaParam);
		// Unlike the land alpha view, this one gets an opaque black background, so it covers the
		// picture whenever it is visible.
		portCellAlphaView.setBackgroundColor(Color.parseColor("#000000"));
		
		portCellSelectedView = new ImageView(context);
		FrameLayout.LayoutParams portCellSelectedParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		portCellSelectedView.setLayoutParams(portCellSelectedParam);
		portCellSelectedView.setImageResource(borderImageResId);
		
		portCellCheckImg = new ImageView(context);
		FrameLayout.LayoutParams portCellCheckImgParam = new FrameLayout.LayoutParams(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 34), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 34), Gravity.TOP | Gravity.RIGHT);
		// Inset 8 dp from the right edge; the land check image has no margin but does get a
		// background colour, which this one lacks.
		portCellCheckImgParam.rightMargin = (int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 8);
		portCellCheckImg.setLayoutParams(portCellCheckImgParam);
		
		portCellPageName = new EllipsizingTextView(context);
		FrameLayout.LayoutParams portCellPageNameParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM);
		portCellPageName.setLayoutParams(portCellPageNameParam);
		portCellPageName.setBackgroundColor(Color.TRANSPARENT);
		portCellPageName.setGravity(Gravity.CENTER);
		// Unlike the land page name, this one has 15 dp side padding, 5 dp bottom padding and no
		// top padding.
		portCellPageName.setPadding(
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 15), 
				0, 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 15), 
				(int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 5));
		portCellPageName.setTextColor(Color.parseColor("#ffffff"));
		portCellPageName.setTextSize(14f);
		portCellPageName.setTypeface(null, Typeface.BOLD);		
		
		// With 15 dp right and 5 dp top margins, it starts inside the 24 dp side gap and the 17 dp
		// top gap around the inner frame.
		portCellDeleteBtn = new ThumbnailDeleteButton(context);
		LayoutParams portCellDeleteBtnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		portCellDeleteBtnParam.rightMargin = (int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 15);
		portCellDeleteBtnParam.topMargin = (int) ThumbnailUtils.Display.convertDpToPixel(getContext(), 5);
		portCellDeleteBtn.setLayoutParams(portCellDeleteBtnParam);
		portCellDeleteBtn.setFocusable(false);
		portCellDeleteBtn.setBackgroundColor(Color.TRANSPARENT);
		portCellDeleteBtn.setImageResource(deleteButtonImageResId);
		portCellDeleteBtn.setScaleType(ScaleType.FIT_CENTER);
		portCellDeleteBtn.setFocusableInTouchMode(false);
		
		// This stacking order differs from the land tree: the count label is added last, so it
		// draws over the page name and check image.
		portFrameLayout.addView(portCellImg);
		portFrameLayout.addView(portCellAlphaView);
		portFrameLayout.addView(portCellSelectedView);
		portFrameLayout.addView(portCellCheckImg);
		portFrameLayout.addView(portCellPageName);
		portFrameLayout.addView(portCellCount);
		
		// The delete button is added after the inner frame, so it draws above the thumbnail
		// wherever the two overlap.
		portCellLayout.addView(portFrameLayout);
		portCellLayout.addView(portCellDeleteBtn);
	}
}
