/*
 * Shows a one-column grid of page thumbnails with a title bar and close button, laid over the
 * activity's root view or a given parent view. The constructors build the whole view tree and
 * fetcher once; callers then pass data through setThumbnailData and the must-entry setters, and
 * show or refresh turns it into fresh per-page copies for the adapter. A tap moves to a page, and
 * a long press reveals a delete button whose click asks for deletion. Everything, the close button
 * included, goes back to the caller through the callback.
 */
package com.quariro.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariro.thumbnail.file.cache.ImageCache;
import com.quariro.thumbnail.file.cache.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * ThumbnailPopupWindow 썸네일 클래스
 */
public class ThumbnailPopupWindow {

  private Activity activity = null;

  private ThumbnailAdapter adapter;

  private String cacheDirPath;

  private IThumbnailInterface callback = null;

  private Button closeButton;

  private Context context = null;

  private FrameLayout gridContainer;

  private GridView gridView;

  private int gridBackgroundResId;

  private ImageFetcher imageFetcher;

  private int imageHeightDp;

  private int imageWidthDp;

  private int popupHeight;

  private int popupWidth;

  private ViewGroup parentView = null;

  private LinearLayout popupLayout = null;

  private LinearLayout contentLayout = null;

  private RelativeLayout headerLayout = null;

  private TextView titleView = null;

  private List<Boolean> existMustEntryList = null;

  private List<Boolean> inputMustEntryList = null;

  private boolean longPressed = false;

  /**
   * Caller-supplied entries; stays null until setThumbnailData gets a non-null list, and show or
   * refresh throw until then.
   */
  public List<ThumbnailData> mThumbnailList = null;

  private List<Boolean> existMustEntryData = null;

  private List<Boolean> inputMustEntryData = null;

  /**
   * Working copies handed to the adapter; the touch listeners toggle their tooltip and delete
   * flags in place.
   */
  private List<ThumbnailData> thumbnailDataList = null;

  private int closeButtonResId = 0;

  private int headerBackgroundResId = 0;

  private int titleResId = 0;

  /**
   * Order matters: the fetcher needs the default sizes and cache path set above, the layout needs
   * the resource ids, and the grid setup needs both the adapter and the grid built before it.
   */
  public ThumbnailPopupWindow(Activity activity, IThumbnailInterface callback) {
    this.activity = activity;
    this.context = activity.getBaseContext();
    this.callback = callback;
    popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    imageWidthDp = 200;
    imageHeightDp = 150;

    cacheDirPath = ".Cache";

    createImageFetcher();
    loadResourceIds();
    createLayout();
    initAdapter();
    setupGridView();
    setupCloseButton();
  }

  /**
   * The parent view is stored only after the full build; it is first read by show and dismiss.
   */
  public ThumbnailPopupWindow(Activity activity, ViewGroup parentView, IThumbnailInterface callback) {
    this(activity, callback);
    this.parentView = parentView;
  }

  private void loadResourceIds() {
    headerBackgroundResId = ThumbnailUtils.Resource.getResourseIdByName(context, "drawable", "paperless_thumbnail_bg_01");
    gridBackgroundResId = ThumbnailUtils.Resource.getResourseIdByName(context, "drawable", "paperless_thumbnail_bg_02");
    closeButtonResId = ThumbnailUtils.Resource.getResourseIdByName(context, "drawable", "paperless_thumbnail_selector_thumbnail_close");
    titleResId = ThumbnailUtils.Resource.getResourseIdByName(context, "string", "thumbnail_title");
  }

  private void setupGridView() {
    gridView.setChoiceMode(1 /* GridView.CHOICE_MODE_SINGLE */);
    gridView.setCacheColorHint(0);
    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalItemCount) {
      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses only while flinging and resumes on any other scroll state.
        imageFetcher.setPauseWork(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
      }

    });
    gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        // Recomputed on every global layout, so a size set later through setThumbnailImageSize
        // reaches the adapter at the next layout pass. The defaults are 200 and 150 dp.
        int itemHeight = (int) ThumbnailUtils.Display.convertDpToPixel(context, imageWidthDp);
        int itemWidth = (int) ThumbnailUtils.Display.convertDpToPixel(context, imageHeightDp);

        adapter.setItemHeight(itemHeight, itemWidth);
      }

    });
    gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        if (itemView == null) {
          return false;
        }

        // Marks that the coming ACTION_UP ends a long press, so the touch listener swallows it.
        longPressed = true;

        // Only the pressed position gets its tooltip and delete button; every other item has both
        // flags cleared.
        for (int i = 0; i < thumbnailDataList.size(); i++) {
          ThumbnailData data = thumbnailDataList.get(i);
          if (i == position) {
            data.setShowToolTip(true);
            thumbnailDataList.get(i).setisShowDelete(true);
          } else {
            data.setShowToolTip(false);
            thumbnailDataList.get(i).setisShowDelete(false);
          }
        }
        adapter.notifyDataSetChanged();

        return true;
      }

    });
    gridView.setOnTouchListener(new android.view.View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // After a long press only the tooltips are hidden, and the delete button stays visible.
          // Returning true consumes the release, so no item click follows the long press.
          if (longPressed == true) {
            // 뷰가 롱 클릭된 적이 있다면
            longPressed = false;
            for (int i = 0; i < thumbnailDataList.size(); i++) {
              final ThumbnailData data = thumbnailDataList.get(i);
              data.setShowToolTip(false);
            }
            adapter.notifyDataSetChanged();
            return true;
          }
          // On a plain release the delete buttons are hidden. No notify is sent here, so they
          // disappear at the adapter's next notifyDataSetChanged.
          for (int i = 0; i < thumbnailDataList.size(); i++) {
            final ThumbnailData data = thumbnailDataList.get(i);
            data.setisShowDelete(false);
          }
          return false;
        }
        return false;
      }
    });
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (callback != null) {
          // The callback gets the zero-based grid position, and the item is then highlighted.
          callback.moveToPageByThumbnail(position);
        }
        adapter.setCurrPosition(position);
        adapter.notifyDataSetChanged();
      }
    });
    View.OnClickListener listener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (v.getTag() != null) {
          // The tag must be an Integer page index. The callback gets it one-based: tag 0 arrives
          // as page 1, unlike the zero-based position that moveToPageByThumbnail gets.
          int page = (Integer) v.getTag();

          if (callback != null) {
            callback.deletePageByThumbnail(page + 1);
          }
        }
      }
    };
    adapter.setDeleteBtnClickListener(listener);
    adapter.setImageFetcher(imageFetcher);
    gridView.setAdapter(adapter);
  }

  /**
   * Called again whenever the image size or cache path changes, each time building a new fetcher
   * with the current size and path. The memory cache takes 0.2 of the fraction that
   * ImageCacheParams budgets.
   */
  private void createImageFetcher() {
    int itemHeight = (int) ThumbnailUtils.Display.convertDpToPixel(context, imageWidthDp);
    int itemWidth = (int) ThumbnailUtils.Display.convertDpToPixel(context, imageHeightDp);

    imageFetcher = new ImageFetcher(activity, itemHeight, itemWidth);

    ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, cacheDirPath);
    cacheParams.setMemCacheSizePercent(0.2f);

    imageFetcher.addImageCache(activity.getFragmentManager(), cacheParams);
  }

  /**
   * The tree is built detached: a 60 dp header with the title on the left and a 24 dp close button
   * on the right, above a grid container. Only show attaches it, inside a new popup layout.
   */
  private void createLayout() {
    contentLayout = new LinearLayout(context);

    contentLayout.setOrientation(LinearLayout.VERTICAL);

    LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    contentLayout.setLayoutParams(contentLayoutParam);

    headerLayout = new RelativeLayout(context);

    FrameLayout.LayoutParams headerLayoutParam = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            (int) ThumbnailUtils.Display.convertDpToPixel(context, 60), Gravity.CENTER_VERTICAL);
    headerLayout.setLayoutParams(headerLayoutParam);
    headerLayout.setGravity(Gravity.CENTER_VERTICAL);
    headerLayout.setBackgroundResource(headerBackgroundResId);
    headerLayout.setPadding((int) ThumbnailUtils.Display.convertDpToPixel(context, 10), (int) ThumbnailUtils.Display.convertDpToPixel(
            context, 20), (int) ThumbnailUtils.Display.convertDpToPixel(context, 10), 0);

    titleView = new TextView(context);
    titleView.setTextColor(Color.parseColor("#f2f2f2"));
    titleView.setTextSize(14);
    titleView.setTypeface(null, Typeface.BOLD);
    titleView.setSingleLine();
    titleView.setGravity(Gravity.CENTER);
    titleView.setMaxWidth((int) ThumbnailUtils.Display.convertDpToPixel(context, 120));
    titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

    RelativeLayout.LayoutParams titleViewParam = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            (int) ThumbnailUtils.Display.convertDpToPixel(context, 40));
    titleViewParam.setMargins((int) ThumbnailUtils.Display.convertDpToPixel(context, 10), 0, 0, 0);
    // The -1 here is RelativeLayout.TRUE, which turns the rule on.
    titleViewParam.addRule(9 /* RelativeLayout.ALIGN_PARENT_LEFT */, -1);
    titleViewParam.addRule(15 /* RelativeLayout.CENTER_VERTICAL */, -1);
    titleView.setLayoutParams(titleViewParam);
    titleView.setText(titleResId);

    closeButton = new Button(context);

    RelativeLayout.LayoutParams closeButtonParam = new RelativeLayout.LayoutParams((int) ThumbnailUtils.Display.convertDpToPixel(
            context, 24), (int) ThumbnailUtils.Display.convertDpToPixel(context, 24));
    closeButtonParam.setMargins(0, 0, (int) ThumbnailUtils.Display.convertDpToPixel(context, 10), 0);
    closeButtonParam.addRule(11 /* RelativeLayout.ALIGN_PARENT_RIGHT */, -1);
    closeButtonParam.addRule(15 /* RelativeLayout.CENTER_VERTICAL */, -1);
    closeButton.setLayoutParams(closeButtonParam);
    closeButton.setBackgroundResource(closeButtonResId);

    headerLayout.addView(titleView);
    headerLayout.addView(closeButton);

    gridContainer = new FrameLayout(context);

    FrameLayout.LayoutParams gridContainerParam = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
    gridContainer.setLayoutParams(gridContainerParam);
    gridContainer.setBackgroundResource(gridBackgroundResId);

    gridView = new GridView(context);

    FrameLayout.LayoutParams gridViewParam = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    gridView.setLayoutParams(gridViewParam);
    gridView.setColumnWidth((int) ThumbnailUtils.Display.convertDpToPixel(context, 200));
    gridView.setDrawSelectorOnTop(false);
    gridView.setCacheColorHint(0);
    gridView.setFadingEdgeLength((int) ThumbnailUtils.Display.convertDpToPixel(context, 0));
    // With one column the thumbnails stack vertically, 10 dp apart.
    gridView.setNumColumns(1);
    gridView.setVerticalSpacing((int) ThumbnailUtils.Display.convertDpToPixel(context, 10));
    gridView.setVerticalScrollBarEnabled(false);

    gridContainer.addView(gridView);

    contentLayout.addView(headerLayout);
    contentLayout.addView(gridContainer);

    // Detached until show adds it to a popup layout.
    contentLayout.setDrawingCacheEnabled(false);
  }

  private void initAdapter() {
    adapter = new ThumbnailAdapter(context);

    // Starting empty lets the touch listeners and buildThumbnailData iterate safely before any
    // data is set.
    existMustEntryData = new ArrayList<Boolean>();
    inputMustEntryData = new ArrayList<Boolean>();
    thumbnailDataList = new ArrayList<ThumbnailData>();
  }

  /**
   * Always returns true when it returns; the only failure is the exception for missing data. A new
   * list is built on each call, so tooltip and delete flags reset on every show or refresh.
   */
  private boolean buildThumbnailData() {
    if (mThumbnailList == null) {
      throw new IllegalArgumentException("Thumbnail data list is null.");
    }

    thumbnailDataList = new ArrayList<ThumbnailData>();

    // 증빙 필수 항목 데이터 설정 체크
    if (existMustEntryList != null && existMustEntryList.size() > 0) {
      existMustEntryData.clear();
      existMustEntryData.addAll(existMustEntryList);
    }

    // 입력 필수 항목 데이터 설정 체크
    if (inputMustEntryList != null && inputMustEntryList.size() > 0) {
      inputMustEntryData.clear();
      inputMustEntryData.addAll(inputMustEntryList);
    }
    for (int i = 0; i < mThumbnailList.size(); i++) {
      ThumbnailData data = new ThumbnailData();

      // A page past the end of a flag list keeps false. Example: three pages with exist flags
      // [true] give page 0 true and pages 1 and 2 false.
      if (existMustEntryData.size() > i) {
        data.setExistMustEntry(existMustEntryData.get(i));
      }

      if (inputMustEntryData.size() > i) {
        data.setInputMustEntry(inputMustEntryData.get(i));
      }

      data.setPageName(mThumbnailList.get(i).getPageName());

      data.setPageImageFilePath(mThumbnailList.get(i).getPageImageFilePath());

      data.setWidth(mThumbnailList.get(i).getWidth());

      data.setHeight(mThumbnailList.get(i).getHeight());

      data.setDeletable(mThumbnailList.get(i).isDeletable());

      data.setShowDivider(mThumbnailList.get(i).isShowDivider());

      thumbnailDataList.add(data);
    }
    return true;
  }

  private void setupCloseButton() {
    closeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.closeThumbnailView();
        }
      }
    });
  }

  /**
   * The caller list is emptied but kept, so a later refresh builds an empty grid instead of
   * throwing. The fetcher's cache is also cleared.
   */
  public void clearThumbnailData() {
    if (mThumbnailList != null) {
      mThumbnailList.clear();
    }
    adapter.setData(null);
    adapter.notifyDataSetChanged();
    imageFetcher.clearCacheInternal();
  }

  /**
   * Does nothing before the first show.
   */
  public void dismiss() {
    if (popupLayout != null) {
      popupLayout.setVisibility(View.GONE);

      // Detaching the content lets the next show add it to a new popup layout, because a view can
      // only have one parent.
      popupLayout.removeViewInLayout(contentLayout);
      // Without a parent view the popup comes off the same root found in show. With a parent view
      // it is only hidden and stays attached.
      if (parentView == null) {
        ((FrameLayout) ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content).getParent()).getParent()).removeViewInLayout(popupLayout);
      }
    }
  }

  /** 썸네일 팝업 높이 리턴 */
  public int getThumbnailPopupHeight() {
    return popupHeight;
  }

  /** 썸네일 팝업 넓이 리턴 */
  public int getThumbnailPopupWidth() {
    return popupWidth;
  }

  /** 팝업 표시 상태 */
  public boolean isShowing() {
    // False before the first show, since the popup layout is only created there.
    if (popupLayout == null) {
      return false;
    }
    return (popupLayout.getVisibility() == View.VISIBLE);
  }

  /**
   * Rebuilds the copies without reattaching views; it throws the same exception as show when no
   * data was ever set.
   */
  public void refresh() {
    if (buildThumbnailData()) {
      adapter.setData(thumbnailDataList);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Highlights the position, then scrolls the grid toward it.
   */
  public void setCurrentPagePosition(int pos) {
    adapter.setCurrPosition(pos);
    adapter.notifyDataSetChanged();
    gridView.smoothScrollToPosition(pos);
    gridView.invalidate();
  }

  public void setExistMustEntryData(List<Boolean> mustEntryData) {
    // The list is copied, so later changes by the caller have no effect until it is set again. A
    // null argument makes addAll throw NullPointerException.
    existMustEntryList = new ArrayList<Boolean>();
    existMustEntryList.addAll(mustEntryData);
  }

  /** 썸네일 팝업 타이틀바 표시 유무 설정 */
  public void setHeaderViewVisible(boolean visible) {
    headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setInputMustEntryData(List<Boolean> mustEntryData) {
    inputMustEntryList = new ArrayList<Boolean>();
    inputMustEntryList.addAll(mustEntryData);
  }

  public void setMustEntryCheckVisible(boolean visible) {
    adapter.setMustEntryCheckVisible(visible);
  }

  public void setThumbnailCacheDirPath(String cachePath) {
    // A new fetcher is built right away, so the new path takes effect at once.
    cacheDirPath = cachePath;

    createImageFetcher();
    adapter.setImageFetcher(imageFetcher);
  }

  /** 썸네일 이미지 데이터 설정 */
  public void setThumbnailData(List<ThumbnailData> list) {
    // A null list is ignored and the previous entries stay. Entries are added by reference, but
    // buildThumbnailData reads them into new copies.
    if (list != null) {
      if (mThumbnailList == null) {
        mThumbnailList = new ArrayList<ThumbnailData>();
      } else {
        mThumbnailList.clear();
      }
      mThumbnailList.addAll(list);
    }
  }

  public void setThumbnailImageSize(int width, int height) {
    // Both sizes must be positive, otherwise the call is ignored.
    if (width > 0 && height > 0) {
      imageWidthDp = width;
      imageHeightDp = height;

      createImageFetcher();
      adapter.setImageFetcher(imageFetcher);
    }
  }

  public void setThumbnailPopupSize(int width, int height) {
    // Positive values only. The size is read when show creates the popup's layout params, so it
    // applies from the next show.
    if (width > 0 && height > 0) {
      popupWidth = width;
      popupHeight = height;
    }
  }

  /**
   * locX and locY become the left and top margins of a new popup layout created on each call. It
   * throws IllegalArgumentException if setThumbnailData never received a list.
   */
  public void show(int locX, int locY) {
    if (buildThumbnailData()) {
      adapter.setData(thumbnailDataList);
      adapter.notifyDataSetChanged();

      popupLayout = new LinearLayout(activity);
      FrameLayout.LayoutParams popupLayoutParam = new FrameLayout.LayoutParams(popupWidth, popupHeight);
      popupLayoutParam.setMargins(locX, locY, 0, 0);
      popupLayout.setLayoutParams(popupLayoutParam);

      popupLayout.addView(contentLayout);

      // 부모 뷰가 있다면 부모 뷰에 추가
      // 값이 없으면 추가할 수 있는 가장 상위 뷰를 find 해서 붙임.
      if (parentView == null) {
        ((FrameLayout) ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content).getParent()).getParent()).addView(popupLayout);
      } else {
        parentView.addView(popupLayout);
      }

      popupLayout.setVisibility(View.VISIBLE);
    }
  }
}
