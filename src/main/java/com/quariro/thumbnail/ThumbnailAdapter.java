/*
 * Binds a list of ThumbnailData pages to ThumbnailCellLayout cells for a list-style view. Each
 * cell holds both a landscape and a portrait layout. getView hides both, shows the one that fits
 * the page's width and height, and then fills in the page number, image, current-page highlight,
 * must-entry badge, name and delete button. Images load through the ImageFetcher given to
 * setImageFetcher, which must be set before any cell is bound and before setItemHeight is called.
 * setData, setCurrPosition and setMustEntryCheckVisible only store values, so the caller refreshes
 * the list after using them.
 */
package com.quariro.thumbnail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariro.thumbnail.file.cache.ImageFetcher;
import com.quariro.thumbnail.view.EllipsizingTextView;
import com.quariro.thumbnail.view.RecyclingImageView;
import com.quariro.thumbnail.view.ThumbnailCellLayout;

import java.util.List;

/**
 * @description 그리드뷰 또는 리스트뷰 등에 적용되는 섬네일을 표시하기 위한 어답터 클래스
 */
public class ThumbnailAdapter extends BaseAdapter {
	
	private List<ThumbnailData> data = null;
	private View.OnClickListener deleteListener = null;
	private Context context;
	public ImageFetcher mImageFetcher;
	/**
	 * Holds the last height passed to setItemHeight. It is 0 until then, so the first nonzero
	 * height is always applied.
	 */
	public int mItemHeight = 0;
	private int borderResId = 0;
	private int inputMustEntryResId = 0;
	private int mustEntryResId = 0;
	
	private boolean mustEntryCheckVisible = true;
	/**
	 * The position drawn as the current page; 0 highlights the first page until setCurrPosition is
	 * called.
	 */
	private int currPosition = 0;
	
	/**
	 * Overwritten on every getView call, so it holds only the holder of the most recently bound
	 * cell, not per-position state.
	 */
	public ViewHolder viewHolder = null;
	
	
	/**
	 * @constructor
	 */
	public ThumbnailAdapter (Context context) {
		this.context = context;
		
		// The three drawable IDs are resolved by name once here and reused for every cell.
		this.borderResId = ThumbnailUtils.Resource.getResourseIdByName(context, "drawable", "paperless_thumbnail_image_border");
		this.inputMustEntryResId = ThumbnailUtils.Resource.getResourseIdByName(this.context, "drawable", "paperless_thumbnail_check_01");
		this.mustEntryResId = ThumbnailUtils.Resource.getResourseIdByName(this.context, "drawable", "paperless_thumbnail_check_02");
	}	
	
	@Override
	public int getCount() {
		// Null data counts as empty, so the list shows no cells before setData is called.
		int count = 0;
		
		try {			
			if(data != null)
				count = data.size();	
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View itemView;
		
		// A new cell's parts for both orientations are fetched once and kept in the holder, which
		// is stored as the tag for when the cell is recycled.
		if (convertView == null)	{
				itemView = new ThumbnailCellLayout(context);

				viewHolder = new ViewHolder();
				
				viewHolder.landLayout = ((ThumbnailCellLayout)itemView).getLandCellLayout();
				viewHolder.pageNumber = ((ThumbnailCellLayout)itemView).getLandCellCount();
				viewHolder.thumbnail = ((ThumbnailCellLayout)itemView).getLandCellImg();
				viewHolder.checkImg = ((ThumbnailCellLayout)itemView).getLandCellCheckImg();
				viewHolder.pageName = ((ThumbnailCellLayout)itemView).getLandCellPageName();
				viewHolder.selectedImg = ((ThumbnailCellLayout)itemView).getLandCellSelectedView();
				viewHolder.alphaImg = ((ThumbnailCellLayout)itemView).getLandCellAlphaView();
				viewHolder.landDelete = ((ThumbnailCellLayout)itemView).getLandCellDeleteBtn();
				
				viewHolder.portLayout = ((ThumbnailCellLayout)itemView).getPortCellLayout();
				viewHolder.portPageNumber = ((ThumbnailCellLayout)itemView).getPortCellCount();
				viewHolder.portThumbnail = ((ThumbnailCellLayout)itemView).getPortCellImg();
				viewHolder.portCheckImg = ((ThumbnailCellLayout)itemView).getPortCellCheckImg();
				viewHolder.portPageName = ((ThumbnailCellLayout)itemView).getPortCellPageName();
				viewHolder.portSelectedImg = ((ThumbnailCellLayout)itemView).getPortCellSelectedView();
				viewHolder.portAlphaImg = ((ThumbnailCellLayout)itemView).getPortCellAlphaView();
				viewHolder.portDelete = ((ThumbnailCellLayout)itemView).getPortCellDeleteBtn();
				
				viewHolder.divider = ((ThumbnailCellLayout)itemView).getDivider();
				
				itemView.setTag(viewHolder);	
			
		} else	{
			itemView = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// Both layouts are hidden first, because a recycled cell may still be showing the
			// other orientation.
			viewHolder.landLayout.setVisibility(View.GONE);
			viewHolder.portLayout.setVisibility(View.GONE);
			
			final ThumbnailData thumbData = data.get(position);
			final int pageWidth = thumbData.getWidth();
			final int pageHeight = thumbData.getHeight();
							
			// Clicks and focus are switched off on the cell and on its parts below, leaving touch
			// handling to the hosting list. Only the delete buttons get listeners.
			itemView.setClickable(false);
			itemView.setFocusable(false); 
			itemView.setFocusableInTouchMode(false);
			
			// The divider is chosen per page and reset on every bind.
			if(thumbData.isShowDivider()) {
				viewHolder.divider.setVisibility(View.VISIBLE);
			} else {
				viewHolder.divider.setVisibility(View.GONE);
			}
			
			// Only pages strictly taller than they are wide use the portrait layout. Square and
			// wider pages go to the landscape branch.
			if (pageWidth < pageHeight) {
				viewHolder.portrait = true;
				viewHolder.portLayout.setVisibility(View.VISIBLE);
				
				viewHolder.portPageNumber.setClickable(false);
				viewHolder.portPageNumber.setFocusable(false); 
				viewHolder.portPageNumber.setFocusableInTouchMode(false);
				
				viewHolder.portThumbnail.setClickable(false);
				viewHolder.portThumbnail.setFocusable(false); 
				viewHolder.portThumbnail.setFocusableInTouchMode(false);
				
				viewHolder.portCheckImg.setClickable(false);
				viewHolder.portCheckImg.setFocusable(false);
				viewHolder.portCheckImg.setFocusableInTouchMode(false);
				
				viewHolder.portPageName.setClickable(false);
				viewHolder.portPageName.setFocusable(false);			
				viewHolder.portPageName.setFocusableInTouchMode(false);			
				
				viewHolder.portAlphaImg.setClickable(false);
				viewHolder.portAlphaImg.setFocusable(false);
				viewHolder.portAlphaImg.setFocusableInTouchMode(false);
				
				// Page numbers start at 1: position 0 shows 1.
				viewHolder.portPageNumber.setText(String.valueOf(position + 1));
				setIDPictures(viewHolder.portThumbnail, thumbData.getPageImageFilePath());
				
				// In this branch height always exceeds width, so the frame's width comes from the
				// page width and its height from 136, both through convertDpToPixel. For example,
				// a 100x140 page converts 100 and 136.
				ViewGroup.LayoutParams params = viewHolder.portSelectedImg.getLayoutParams();
				params.width = (int) ThumbnailUtils.Display.convertDpToPixel(context, pageWidth > pageHeight ? 112 : pageWidth);
				params.height = (int) ThumbnailUtils.Display.convertDpToPixel(context, pageHeight > pageWidth ?  136 : pageHeight);
				
				viewHolder.portSelectedImg.setLayoutParams(params);
				viewHolder.portSelectedImg.setImageResource(this.borderResId);
				// The same params object goes to the alpha overlay, so the frame and the overlay
				// always share one size.
				viewHolder.portAlphaImg.setLayoutParams(params);
								
				// Only the current page gets the frame and the highlight colors. Every other page
				// gets the plain colors, which also clears a highlight left on a recycled cell.
				if(currPosition == position)  {
					viewHolder.portSelectedImg.setVisibility(View.VISIBLE);					
					viewHolder.portPageNumber.setBackgroundColor(Color.parseColor("#00a6e4"));
					viewHolder.portPageName.setTextColor(Color.parseColor("#00a6e4"));					
					viewHolder.portAlphaImg.setBackgroundColor(Color.parseColor("#ffffff"));
				} else  {
					viewHolder.portSelectedImg.setVisibility(View.GONE);
					viewHolder.portPageNumber.setBackgroundColor(Color.parseColor("#5d5d5d"));
					viewHolder.portPageName.setTextColor(Color.parseColor("#ffffff"));
					viewHolder.portAlphaImg.setBackgroundColor(Color.parseColor("#000000"));
				}		
				
				// The overlay's background color shows at 30 percent opacity over the thumbnail.
				viewHolder.portAlphaImg.setAlpha(0.3f);

				// The badge appears only when badges are enabled and the page has a must-entry
				// field. Which of the two images it shows depends on whether that entry has been
				// filled in.
				if(mustEntryCheckVisible && thumbData.isExistMustEntry()) {
					viewHolder.portCheckImg.setVisibility(View.VISIBLE);
					
					if(thumbData.isInputMustEntry()) {
						viewHolder.portCheckImg.setBackgroundResource(this.inputMustEntryResId);
					} else {
						viewHolder.portCheckImg.setBackgroundResource(this.mustEntryResId);
					}					
				} else {
					viewHolder.portCheckImg.setVisibility(View.GONE);
				}
				
				viewHolder.portPageName.setText(thumbData.getPageName());				
				// Portrait names may wrap to four lines and landscape names to three, then end
				// with an ellipsis.
				viewHolder.portPageName.setMaxLines(4);
				viewHolder.portPageName.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.portPageName.setSelected(true);
				viewHolder.portPageName.setVisibility(View.VISIBLE);
								
				// The button needs both flags to show. Otherwise its listener is removed, so a
				// recycled button keeps no handler from its previous page.
				if(thumbData.isShowDelete() && thumbData.isDeletable()) {					
					viewHolder.portDelete.setVisibility(View.VISIBLE);
					viewHolder.portDelete.setOnClickListener(deleteListener);
				} else {
					viewHolder.portDelete.setVisibility(View.GONE);
					viewHolder.portDelete.setOnClickListener(null);					
				}
				
				// The tag is set to the position in both cases, so the shared delete listener can
				// read which page was tapped.
				viewHolder.portDelete.setTag(position);				
			} else { 
				viewHolder.portrait = false;
				viewHolder.landLayout.setVisibility(View.VISIBLE);
												
				viewHolder.pageNumber.setClickable(false);
				viewHolder.pageNumber.setFocusable(false); 
				viewHolder.pageNumber.setFocusableInTouchMode(false);
				
				viewHolder.thumbnail.setClickable(false);
				viewHolder.thumbnail.setFocusable(false); 
				viewHolder.thumbnail.setFocusableInTouchMode(false);
				
				viewHolder.checkImg.setClickable(false);
				viewHolder.checkImg.setFocusable(false);
				viewHolder.checkImg.setFocusableInTouchMode(false);
				
				viewHolder.pageName.setClickable(false);
				viewHolder.pageName.setFocusable(false);			
				viewHolder.pageName.setFocusableInTouchMode(false);			
				
				viewHolder.alphaImg.setClickable(false);
				viewHolder.alphaImg.setFocusable(false);
				viewHolder.alphaImg.setFocusableInTouchMode(false);
				
				viewHolder.pageNumber.setText(String.valueOf(position + 1));
				setIDPictures(viewHolder.thumbnail, thumbData.getPageImageFilePath());
												
				// The landscape frame keeps its layout size; only the portrait frame is resized
				// for each page.
				viewHolder.selectedImg.setImageResource(this.borderResId);
								
				if(currPosition == position)  {
					viewHolder.selectedImg.setVisibility(View.VISIBLE);
					viewHolder.pageNumber.setBackgroundColor(Color.parseColor("#00a6e4"));
					viewHolder.pageName.setTextColor(Color.parseColor("#00a6e4"));
					viewHolder.alphaImg.setBackgroundColor(Color.parseColor("#ffffff"));
				} else  {
					viewHolder.selectedImg.setVisibility(View.GONE);
					viewHolder.pageNumber.setBackgroundColor(Color.parseColor("#5d5d5d"));
					viewHolder.pageName.setTextColor(Color.parseColor("#ffffff"));
					viewHolder.alphaImg.setBackgroundColor(Color.parseColor("#000000"));					
				}		
				
				viewHolder.alphaImg.setAlpha(0.3f);
								
				if(mustEntryCheckVisible && thumbData.isExistMustEntry()) {
					viewHolder.checkImg.setVisibility(View.VISIBLE);
					
					if(thumbData.isInputMustEntry()) {
						viewHolder.checkImg.setBackgroundResource(this.inputMustEntryResId);
					} else {
						viewHolder.checkImg.setBackgroundResource(this.mustEntryResId);
					}					
				} else {
					viewHolder.checkImg.setVisibility(View.GONE);
				}
				
				viewHolder.pageName.setText(thumbData.getPageName());
				viewHolder.pageName.setMaxLines(3);				
				viewHolder.pageName.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.pageName.setSelected(true);
				viewHolder.pageName.setVisibility(View.VISIBLE);
				
				if(thumbData.isShowDelete() && thumbData.isDeletable()) {
					viewHolder.landDelete.setVisibility(View.VISIBLE);
					viewHolder.landDelete.setOnClickListener(deleteListener);
				} else {
					viewHolder.landDelete.setVisibility(View.GONE);
					viewHolder.landDelete.setOnClickListener(null);					
				}			

				// As in the portrait branch, the tag gives the delete listener the page position.
				viewHolder.landDelete.setTag(position);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return itemView;
		
	}	
	
	public class ViewHolder {
		public LinearLayout landLayout = null;		
		public RecyclingImageView thumbnail = null;
		public ImageView checkImg = null;
    	public EllipsizingTextView pageName = null;
    	public TextView pageNumber = null;
    	public ImageView selectedImg = null;    	
    	public ImageView alphaImg = null;
    	public ImageButton landDelete = null;
    	
    	public FrameLayout portLayout = null;    	
    	public RecyclingImageView portThumbnail = null;
		public ImageView portCheckImg = null;
    	public EllipsizingTextView portPageName = null;
    	public TextView portPageNumber = null;
    	public ImageView portSelectedImg = null;    	
    	public ImageView portAlphaImg = null;
    	public ImageButton portDelete = null;
    	
    	public View divider = null;
    	
    	/**
    	 * Records which branch bound this cell last.
    	 */
    	boolean portrait = false;
	}
	
	/**
	 * @description 썸네일 배열값 적용
	 * @param  thumbdata 썸네일 배열 값
	 */
	public void setData(List<ThumbnailData> thumbdata) {
		this.data = thumbdata;
	}

	/**
	 * @description 썸네일 삭제 버튼 클릭리스너 설정
	 * @param  listener 클릭 리스너 
	 */
	public void setDeleteBtnClickListener(View.OnClickListener listener) {
		this.deleteListener = listener;
	}
	
	/**
	 * @description 썸네일에 사용되는 이미지 설정 
	 * @param  imgView 이미지 뷰
	 * @param  filePath 파일경로
	 */
	public void setIDPictures(ImageView imgView, String filePath) {
		// Requires setImageFetcher to have been called. The fetcher receives the file path and the
		// target view for this cell.
		mImageFetcher.loadImage(filePath, imgView, true);
	}
	
	/**
	 * @description 이미지 fetcher 설정
	 * @param  fetcher 이미지 fetcher
	 */
	public void setImageFetcher(ImageFetcher fetcher) {
		this.mImageFetcher = fetcher;
	}	
	
	/**
	 * @description 썸네일 크기 설정
	 * @param  width 크기
	 * @param  height 크기
	 */
	public void setItemHeight(int width, int height) {
		// Only a change in height counts. With mItemHeight at 150, a call with (200,150) returns
		// at once, while (240,180) stores 180, passes (240,180) to the fetcher and redraws the
		// list. A change in width alone is not applied.
		if (height == mItemHeight) {
			return;
		}
		this.mItemHeight = height;
		mImageFetcher.setImageSize(width, mItemHeight);
		notifyDataSetChanged();
	}
	
    /**
	 * @description 썸네일 현재 페이지 정보 설정 
	 * @param  position 페이지 정보
	 */
	public void setCurrPosition(int position) {
		// Nothing is redrawn here; call notifyDataSetChanged so the new position's highlight
		// shows.
		this.currPosition = position;
	}
	
	/**
	 * @description 썸네일 필수 입력 표시 설정 
	 * @param  visible 값
	 */
	public void setMustEntryCheckVisible(boolean visible) {
		this.mustEntryCheckVisible = visible;
	}

}
