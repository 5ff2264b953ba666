/*
 * Shows page thumbnails in a non-modal, undimmed dialog placed below an anchor view, using a
 * RecyclerView with a ThumbnailAdapter. Construction fills a ThumbnailSettings with sizes from
 * resources and builds an ImageFetcher with an image cache. Each show builds a fresh content view
 * and adapter from those settings, then opens the dialog. The setters update the settings and call
 * refresh, which pushes the list, check visibility and selected position into the adapter once one
 * exists. Tapping a row moves the selection and reports the index to the IThumbnailInterface
 * callback; dismiss clears the data and reports closing. The context must be an Activity.
 */
package com.selberia.paperless.thumbnail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selberia.paperless.thumbnail.file.cache.ImageCache;
import com.selberia.paperless.thumbnail.file.cache.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class create a thumbnail view of pop up window.</br>
 * <br />
 * It is displayed as Dialog. <br/>
 *
 */
public class ThumbnailPopupWindow {
	
	private Context context;
	private ImageFetcher imageFetcher;
    private ThumbnailAdapter adapter;
    private IThumbnailInterface callback;
    private Dialog dialog;
    private RecyclerView recyclerView;
    /**
     * Single store read by createContentView and refresh. The adapter holds this object's
     * mThumbnailDataList itself, so that list is only cleared and refilled, never replaced.
     */
    private ThumbnailSettings settings = new ThumbnailSettings();

    private RecyclerView.OnFlingListener onFlingListener = new RecyclerView.OnFlingListener() {
		@Override
		public boolean onFling(int velocityX, int velocityY) {
			// A fling pauses image loading. Returning false leaves the fling to RecyclerView's own
			// handling.
			imageFetcher.setPauseWork(true);
			return false;
		}
	};
	
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Any scroll step resumes loading, so a pause lasts only until the next onScrolled
			// callback.
			imageFetcher.setPauseWork(false);
		}
	};

    private ThumbnailAdapter.OnItemClickListener itemClickListener = new ThumbnailAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View p, int flag) {
			ThumbnailPopupWindow.this.adapter.setSelectedThumbnailPosition(flag);
			// The whole list is redrawn because both the old and the new selected rows change
			// their border.
			ThumbnailPopupWindow.this.adapter.notifyDataSetChanged();
			if (null != ThumbnailPopupWindow.this.callback) {
				ThumbnailPopupWindow.this.callback.moveToPageByThumbnail(flag);
			}
		}
	};

	/**
	 * Default Constructor
	 * 
	 * @param context
	 * @param callback
	 */
	public ThumbnailPopupWindow(Context context, IThumbnailInterface callback) {
		this.callback = callback;
		this.context = context;
		this.initSettings(context);
		this.initImageFetcher(context);
	}
	
	/**
	 * Initialize Image Fetch
	 * 
	 * @param context
	 */
	private void initImageFetcher(Context context) {
		// After destroy the context is null, so no new fetcher is built.
		if (this.context == null) {
			return;
		}
		this.imageFetcher = new ImageFetcher(context,
				(int) ThumbnailUtils.Display.convertDpToPixel(this.context, this.settings.mCellWidth),
				(int) ThumbnailUtils.Display.convertDpToPixel(this.context, this.settings.mCellHeight));
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "paperlessThumbs");
		cacheParams.setMemCacheSizePercent(0.05f);// Set memory cache to 5% of app memory
		// The cast throws ClassCastException unless the context is an Activity.
		this.imageFetcher.addImageCache(((Activity)context).getFragmentManager(), cacheParams);
	}
	
	/**
	 * Create content view for layout.
	 * 
	 * @param context
	 * @return
	 */
	private View createContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.paperless_thumbnail_layout, null);
		contentView.setDrawingCacheEnabled(false);
		RecyclerView recyclerView = contentView.findViewById(R.id.paperless_thumbnail_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each call creates a new adapter and replaces the adapter and recyclerView fields.
        RecyclerView.Adapter adapter = new ThumbnailAdapter(context);
		recyclerView.setAdapter(adapter);
        recyclerView.setOnFlingListener(onFlingListener);
		recyclerView.addOnScrollListener(onScrollListener);
		this.recyclerView = recyclerView;
        this.adapter = (ThumbnailAdapter) recyclerView.getAdapter();
        this.adapter.setOnItemClickListener(itemClickListener);

        // The fetcher must be set before setItemHeight, since the adapter's setItemHeight does
        // nothing while its fetcher is null.
        this.adapter.setImageFetcher(this.imageFetcher);
        this.adapter.setBorderResource(this.settings.mImageBorderDrawableId);
		this.adapter.setItemHeight(this.settings.mCellWidth, this.settings.mCellHeight);
		this.adapter.setMustEntryCheckVisible(this.settings.mMustEntryCheckVisible);
	this.adapter.setSelectedThumbnailPosition(this.settings.mSelectedPosition);
		this.adapter.setThumbnailDataList(this.settings.mThumbnailDataList);
		return contentView;
	}

	private void scrollToPosition(int position) {
		if (null != this.recyclerView) {
			this.recyclerView.scrollToPosition(position);
		}
	}

	private void initSettings(Context context) {
		ThumbnailSettings settings = this.settings;
		settings.mWidth = context.getResources().getDimensionPixelSize(R.dimen.paperless_thumbnail_layout_width);
		// -1 tells showDialog to size the height to fill the visible frame below the anchor.
		settings.mHeight = -1;
		settings.mCellWidth = context.getResources().getDimensionPixelSize(R.dimen.paperless_thumbnail_cell_layout_width);
		settings.mCellHeight = context.getResources().getDimensionPixelSize(R.dimen.paperless_thumbnail_cell_layout_height);
		settings.mImageBorderDrawableId = R.drawable.paperless_thumbnail_image_border;
		settings.mMustEntryCheckVisible =true;
		settings.mThumbnailDataList = new ArrayList<>();
	}

	private void showDialog(Context context, View contentView, int xOff, int yOff) {
		Rect rect = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Adds the top of the window's visible display frame to the requested y offset.
		yOff += rect.top;
		this.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key does not close the dialog; dismiss() is the way to close it.
		this.dialog.setCancelable(false);

		// -1 means: fill the rest of the visible frame below the anchor
		int height = this.settings.mHeight == -1 ? rect.height() - yOff : this.settings.mHeight;
		// Example: with a frame top of 50 and height 1000 and yOff 100, yOff becomes 150, and an
		// mHeight of -1 gives 1000 - 150 = 850.
		WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
		params.x = xOff;
		params.y = yOff;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = this.settings.mWidth;
		params.height = height;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
		this.dialog.getWindow().setAttributes(params);
		this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// With FLAG_NOT_TOUCH_MODAL, touches outside the dialog's bounds go to the windows behind
		// it, so the page underneath stays usable.
		this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		this.dialog.show();
		this.dialog.setContentView(contentView);
	}

	/**
	 * Clear the cache of thumbnail data 
	 */
	public void clearThumbnailData() {
		this.settings.mThumbnailDataList.clear();
		// Also empties the fetcher's cache, so images are loaded again on the next bind.
		this.imageFetcher.clearCacheInternal();
		this.refresh();
	}
	
	/**
	 * Destroy this Popup Window
	 */
	public void destroy() {
		this.context = null;
		this.clearThumbnailData();
		this.dismiss();
	}
	
	/**
	 * Destroy this dialog
	 */
	public void dismiss() {
		// Does nothing if the dialog was never shown. The field is kept, so isShowing then reports
		// the dismissed dialog's state.
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.clearThumbnailData();
			if (null != this.callback) {
				this.callback.closeThumbnailView();
			}
		}
	}
	
	/**
	 * Returns -1 while the popup is sized to fill the space below the anchor.
	 */
	public int getThumbnailPopupHeight() {
		return this.settings.mHeight;
	}
	
	public int getThumbnailPopupWidth() {
		return this.settings.mWidth;
	}
	
	public boolean isShowing() {
		if (this.dialog == null) {
			return false;
		} else {
			return this.dialog.isShowing();
		}
	}
	
	public void refresh() {
		if (this.adapter != null) {
			this.adapter.setThumbnailDataList(this.settings.mThumbnailDataList);
			this.adapter.setMustEntryCheckVisible(this.settings.mMustEntryCheckVisible);
			this.adapter.setSelectedThumbnailPosition(this.settings.mSelectedPosition);
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public void setMustEntryCheckVisible(boolean isVisible) {
		this.settings.mMustEntryCheckVisible = isVisible;
		this.refresh();
	}
	
	public void setSelectedThumbnailPosition(int position) {
		this.settings.mSelectedPosition = position;
		this.refresh();
		// Refreshes first so the new selection is drawn, then scrolls it into view.
		this.scrollToPosition(position);
	}
	
	public void setThumbnailDataList(List<ThumbnailData> thumbnailDataList) {
		List<ThumbnailData> dataList;
		if (null == thumbnailDataList) {
			// A null list is treated as empty. Entries are copied into the settings list, so later
			// edits to the caller's list are not seen.
			dataList = Collections.emptyList();
		} else {
			dataList = thumbnailDataList;
		}
		this.settings.mThumbnailDataList.clear();
		this.settings.mThumbnailDataList.addAll(dataList);
		this.refresh();
	}
	
	public void setThumbnailImageSize(int width, int height) {
		// Non-positive sizes are ignored. Valid sizes rebuild the fetcher for the new cell size.
		if (width > 0 && height > 0) {
			this.settings.mCellWidth = width;
			this.settings.mCellHeight = height;
			this.initImageFetcher(this.context);
		}
	}
	
	public void setThumbnailPopupSize(int width, int height) {
		// Non-positive sizes are ignored. The values take effect at the next show, when showDialog
		// reads them.
		if (width > 0 && height > 0) {
			this.settings.mWidth = width;
			this.settings.mHeight = height;
		}
	}
	
	public void show(final View clickView) {
		// The measurement is queued on the view's message queue, so the location and size are read
		// when the runnable runs rather than at call time.
		clickView.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				clickView.getLocationOnScreen(location);
				// Centers the popup under the anchor: x 200, width 100 and popup width 300 give
				// 200 + 50 - 150 = 100.
				int xPos = location[0] + (clickView.getWidth() / 2) - (getThumbnailPopupWidth() / 2);
				int yPos = location[1] + clickView.getHeight();
				show(xPos, yPos);
			}
		});
	}
	
	public void show(int xPos, int yPos) {
		// Each call inflates a new view and creates a new dialog, overwriting the dialog field.
		View contentView = this.createContentView(this.context);
		this.showDialog(this.context, contentView, xPos, yPos);
	}
}
