/*
 * Builds and drives the on-screen form pages. For each page of a form it creates a MobileView
 * inside a MobileViewWrapper, fills it with control views for the page's fields, scales it to the
 * layout rectangle, and then shows one page at a time in the shared container. Navigation from
 * goToPage, the next/previous, thumbnail and field call-up methods ends in movePage, which either
 * hands the index to the active preview manager or calls displayPage and then updatePageIndex. The
 * inherited view mode and the separate edit and preview page indexes decide which page is
 * replaced, redrawn or reported. Other methods add or clear overlay text, restore fields from
 * temporarily saved data, put images into the field held by FieldHoldManager, and forward
 * input-method requests and events.
 */
package com.ml.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.callback.ControlEventWrapper;
import com.ml.callback.PaperlessInterface;
import com.ml.callback.SupportViewEventWrapper;
import com.ml.data.FieldPointer;
import com.ml.data.FieldPointerSet;
import com.ml.data.LinkFieldData;
import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.factory.ControlViewFactory;
import com.ml.factory.InputMethodDataFactory;
import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.manager.FieldHoldManager;
import com.ml.model.FormData;
import com.ml.model.PaperlessDataProvider;
import com.ml.model.imsi.ImsiFieldData;
import com.ml.model.imsi.ImsiFormData;
import com.ml.util.ImageController;
import com.ml.util.ImageUtils;
import com.ml.util.SoftInputUtil;
import com.ml.util.UiUtils;
import com.ml.view.ControlOverlayText;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.IControlView;
import com.ml.view.controlview.data.ControlPropertyUtil;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.mobileview.MobileView;
import com.ml.view.mobileview.wrapper.MobileViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the superclass state directly: mDataManager, mContainer, mCurrentViewMode,
 * mCurEditPageIndex, mCurPreviewPageIndex, and the callback, input-method, preview, overlay-text
 * and field-convert managers.
 */
public class UiController extends SupportPenController
{
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // ========================================================= //
    // Constructor
    // ========================================================= //
    public UiController(Activity activity, String customerID, ViewGroup container, PaperlessSetting paperlessSetting) throws Exception
    {
        // All setup is done by the superclass, and any exception it throws reaches the caller
        // unchanged.
        super(activity, customerID, container, paperlessSetting);
    }


    // ========================================================= //
    // Private Method
    // ========================================================= //
    // 미리보기 뷰페이저 사용 시 미리보기 데이터를 갱신하고 페이지 변경을 알린다.
    private void refreshPreviewPagerData()
    {
        // Runs only in preview mode when the view pager is used. In every other case nothing is
        // refreshed and no listener is called.
        if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW && mPaperlessSetting.isUsePreviewViewPager())
        {
            if (mActivePreviewManager != null)
            {
                // The pager is given the full list of pages across all forms, not only the current
                // form's pages.
                ArrayList<TagPageData> allPageDataList = mDataManager.getAllPageDataList();
                int totalPageCount = mDataManager.getTotalPageCount();
                mActivePreviewManager.updatePreviewData(allPageDataList, totalPageCount);
            }

            // 현재 보고 있는 뷰가 프리뷰 모드면 OnPageChangedListener 호출
            PaperlessInterface.OnPageChangedListener listener = mCallbackManager.getPageChangeListener();
            if (listener != null)
            {
                // Reports page 1 (one-based) with the total page count, whatever page the pager
                // was showing before.
                listener.onPageChanged(mCurrentViewMode, 1, mDataManager.getTotalPageCount());
            }
        }
    }


    private void displayPage(int nPageIndex)
    {
        // Indexes outside the page range are ignored, so the container keeps whatever it was
        // showing.
        if(!checkPageInbounds(nPageIndex))
        {
            return;
        }

        // In preview mode with the view pager, the pager owns page display, so the container is
        // not touched here.
        if (mCurrentViewMode != Constants.ViewMode.MODE_INPUT && mPaperlessSetting.isUsePreviewViewPager())
        {
            return;
        }

        // The old index is still current at this point, because movePage calls updatePageIndex
        // only after displayPage returns. That old index is used to tear down the outgoing page.
        int nPrevPageIndex = (mCurrentViewMode == Constants.ViewMode.MODE_INPUT) ? mCurEditPageIndex : mCurPreviewPageIndex;

        TagPageData previousPage = mDataManager.getPageData(nPrevPageIndex);
        if (previousPage != null)
        {
            // 이전 페이지 배경 제거
            previousPage.getMobileViewWrapper().setBackground(null);

            // 이전 페이지 제거
            mContainer.removeViewInLayout(previousPage.getMobileViewWrapper().getMobileView());
        }

        // 다른 페이지 제거
        mContainer.removeAllViewsInLayout();

        // Safe to use without a null check only because the bounds check above has already passed.
        TagPageData nextPage = mDataManager.getPageData(nPageIndex);

        // 페이지 사이즈
        int[] nSize = ImageUtils.calcMobileViewSize(mDataManager.getPaperlessDataProvider().getPaperlessLayoutRect(), nextPage.getPdfPageSize(), 0);

        MobileViewWrapper mobileViewWrapper = nextPage.getMobileViewWrapper();
        // Each time a page is shown it is reset to fit zoom and scrolled to its top-left, so zoom
        // and scroll are not kept between visits.
        mobileViewWrapper.setFitToZoom();
        mobileViewWrapper.getMobileView().scrollTo(0, 0);
        // Applies the superclass's current support-pen setting to the page before it is attached.
        setMobileViewCurrentSupportPenSetting(mobileViewWrapper);

        // Decodes the page's PDF image, shrunk to the size calculated from the layout rectangle
        // with thickness 0.
        Bitmap bitmap = ImageUtils.ShrinkBitmap(nextPage.getPdfImagePath(), nSize[0], nSize[1]);
        mobileViewWrapper.setBackground(bitmap);
        // Uses addView rather than the InLayout variant, so attaching the page requests a new
        // layout pass after the earlier silent removals.
        mContainer.addView(mobileViewWrapper.getMobileView());

        mobileViewWrapper.getMobileView().invalidate();
    }


    // 폼의 각 페이지에 모바일뷰와 컨트롤뷰를 생성한다.
    private void createMobileViews(Context context, FormData formData, PaperlessSetting paperlessSetting)
    {
        // The UUID tags events and pointers, and the form id is passed on as the PDF name in each
        // FieldPointer.
        String sPdfUUID = formData.getFormUUID();
        String sPdfName = formData.getFormId();

        ArrayList<TagPageData> pageDataList = formData.getPageDataList();
        // Each page gets its own MobileView and wrapper. Views are only created here; scaling is
        // applied afterwards by updateAllPageScales.
        for (TagPageData pageData : pageDataList)
        {
            // 모바일뷰 사이즈 지정
            int[] nLayoutSize = pageData.getPdfPageSize();

            // 모바일뷰 생성
            final int nPageNo = Integer.parseInt(pageData.getNo());
            MobileView mobileView = new MobileView(context);
            // Both the layout params and the origin size start at the PDF page size in pixels, so
            // later scale factors are relative to that size.
            mobileView.setLayoutParams(new ViewGroup.LayoutParams(nLayoutSize[0], nLayoutSize[1]));
            mobileView.setOriginSize(nLayoutSize[0], nLayoutSize[1]);
            mobileView.setFlickListener(mCallbackManager.getFlickListener());

            {
                // Support-view events carry the form UUID and the one-based page number, so
                // listeners can tell which page raised them. A non-numeric page number makes
                // Integer.parseInt throw.
                mobileView.setSupportViewEventListener(new SupportViewEventWrapper(sPdfUUID, nPageNo, mCallbackManager.getSupportViewListener()));
            }

            // MobileViewWrapper 생성
            MobileViewWrapper mobileViewWrapper = new MobileViewWrapper(mobileView);
            mobileViewWrapper.setMobileViewScrollEventListener(mCallbackManager.getMobileViewScrollEventListener());
            // The wrapper is stored on the page data, and every later method reaches the page's
            // views only through pageData.getMobileViewWrapper().
            pageData.setMobileViewWrapper(mobileViewWrapper);

            {
                // Control views need the wrapper that was just created, so they are built after
                // it. Sorting the children comes after this call.
                createControlViews(context, mobileViewWrapper, sPdfUUID, sPdfName, pageData, paperlessSetting);
            }

            // 자식TagDataList를 sort 된 리스트로 저장
            pageData.sortChildData();
        }
    }


    private void createControlViews(Context context, MobileViewWrapper wrapper, String sPdfUUID, String sPdfName, TagPageData pageData, PaperlessSetting paperlessSetting)
    {
        // 모바일뷰 사이즈
        int[] nLayoutSize = pageData.getPdfPageSize();

        // TagData 생성 및 모바일뷰에 추가
        HashMap<String, IXmlData> childDataMap = pageData.getAllChildTagData();
        // HashMap key order is undefined, so controls are added in no particular order.
        // sortChildData in the caller produces the ordered list used later.
        for (String key : childDataMap.keySet())
        {
            // Every child is cast to TagFieldData, so a child of any other IXmlData type would
            // throw ClassCastException.
            TagFieldData tagData = (TagFieldData) childDataMap.get(key);
            IControlView controlView = ControlViewFactory.CreateControlView(context, nLayoutSize, tagData, paperlessSetting.getFixedFontName());
            // The control view is stored even when the factory returns null. This is why later
            // code checks getControlView() for null before using it.
            tagData.setControlView(controlView);

            if (controlView != null)
            {
                {
                    int nPageNo = Integer.parseInt(pageData.getNo());
                    // A field is identified by form UUID, form id, one-based page number and field
                    // name, and that pointer is attached to every event from this control.
                    FieldPointer p = new FieldPointer(sPdfUUID, sPdfName, nPageNo, tagData.getName());
                    controlView.setControlEventListener(new ControlEventWrapper(p, mCallbackManager.getControlEventListener()));
                }

                // Only non-null control views are added to the page.
                wrapper.addControlView(controlView);
            }
        }
    }


    /**
     * Turns the layout rectangle into separate X and Y scale factors for one page. For example, if
     * calcMobileViewSize returns 500x700 for a 1000x1400 page, both factors are 0.5. nThickness is
     * passed straight through to that size calculation.
     */
    private void updatePageScale(Rect paperlessLayoutRect, TagPageData pageData, int nThickness, boolean isScalePage)
    {
        // 축소 사이즈
        int[] nSize = ImageUtils.calcMobileViewSize(paperlessLayoutRect, pageData.getPdfPageSize(), nThickness);

        // 배율
        float fScaleX = (float) nSize[0] / pageData.getPdfPageSize()[0];
        // X and Y are computed separately, so a page can be scaled by a different factor on each
        // axis if the calculated size changes its proportions.
        float fScaleY = (float) nSize[1] / pageData.getPdfPageSize()[1];

        // mobileViewWrapper 배율 조정
        MobileViewWrapper mobileViewWrapper = pageData.getMobileViewWrapper();

        // refreshView passes true to rescale against the origin size after a layout change. The
        // first build passes false and uses setScale.
        if (isScalePage)
        {
            // 페이지 스케일
            mobileViewWrapper.setScaleBasedOriginSize(fScaleX, fScaleY);
        }
        else
        {
            mobileViewWrapper.setScale(fScaleX, fScaleY);
        }
    }


    /**
     * Used once while the UI is built. Every page of the form is scaled to the current layout
     * rectangle with thickness 0 and plain setScale.
     */
    private void updateAllPageScales(FormData formData)
    {
        // 폼의 페이지 데이터 리스트를 가져온다.
        ArrayList<TagPageData> allPageDataList = formData.getPageDataList();

        Rect paperlessLayoutRect = mDataManager.getPaperlessDataProvider().getPaperlessLayoutRect();

        for (TagPageData pageData : allPageDataList)
        {
            updatePageScale(paperlessLayoutRect, pageData, 0, false);
        }
    }


    private void focusField(final FormData formData, final TagPageData pageData, final TagFieldData fieldData)
    {
        // A field that could not be found arrives as null and is ignored, leaving the focus and
        // the page as they were.
        if (fieldData == null)
        {
            return;
        }

        // Any connected input method is closed first, so its value is not left attached to the
        // previously focused field.
        if (inputMethodManager.isInputMethodConnected())
        {
            inputMethodManager.disconnectInputMethod();
        }

        // 포커스를 잃게 함으로써 새로운 포커스를 얻게 한다.
        View focusedView = mActivity.getCurrentFocus();
        if(focusedView != null)
            focusedView.clearFocus();

        // 페이지 이동
        int nPdfPageIndex = Integer.parseInt(pageData.getNo()) - 1;
        int firstPageIndexOfPdf = mDataManager.getFirstPageIndex(formData.getFormId());
        int nPageIndex = firstPageIndexOfPdf + nPdfPageIndex;
        // Leaving the current edit page is blocked while it still has an empty must-entry field.
        // The tooltip is shown and the method returns without focusing anything.
        if (mCurEditPageIndex != nPageIndex)
        {
            TagFieldData tagData = mDataManager.getEmptyMustEntry(mCurEditPageIndex);
            if (tagData != null)
            {
                showToolTipAtEmptyMustEntry(true);
                return;
            }
            movePage(nPageIndex);
        }

        // 필드가 보일 수 있도록 mobileView를 스크롤 한다.
        MobileViewWrapper wrapper = pageData.getMobileViewWrapper();
        wrapper.setFitToZoom();
        // Assumes the field has a control view of type AbsControlView. Its layout top margin and
        // height are used to center the field vertically on screen.
        final AbsControlView controlView = (AbsControlView) fieldData.getControlView();
        wrapper.scrollToCenter(controlView.getControlViewLayoutParams().topMargin, controlView.getControlViewLayoutParams().height);

        // Check and radio fields are focused directly, tooltips are reset to this field, and
        // onControlClicked is called with the one-based page number. All other field types receive
        // a simulated touch instead.
        if (fieldData.getControlViewType() == ControlViewType.CHECK || fieldData.getControlViewType() == ControlViewType.RADIO)
        {
            controlView.requestFocus();
            clearAllFieldToolTip();
            showFieldToolTip(pageData, fieldData);
            mCallbackManager.getControlCallback().onControlClicked(new FieldPointer 
                (
                    formData.getFormUUID(),
                    formData.getFormId(),
                    1 + nPdfPageIndex,
                    fieldData.getName()
                ));
        }
        else
        {
            // Control View Layout Pass 후 터치 이벤트가 발생 하도록한다.
            controlView.post(new Runnable()
            {
                // The runnable is posted to the control view's queue, so the touch happens after
                // the pending layout pass from the page move and scroll.
                @Override
                public void run()
                {
                    if (controlView != null)
                    {
                        UiUtils.touchView(controlView);
                    }
                }
            });
        }
    }


    // 오버레이 텍스트를 줄 단위로 페이지에 추가한다.
    private boolean addOverlayTexts(String sOverlayText, String sFormId, TagPageData pageData, float xPos, float yPos, int fontSize, String fontName
                                    , int nLetterSpacing, int nTextScaleX, float fSpacingAdd, float fSpacingMult, int nTextColor, int nGravity)
    {
        // Each line becomes its own ControlOverlayText view. The y position is advanced after each
        // line by the amount returned from the overlay-text manager.
        String[] strings = splitLines(sOverlayText);
        
        int nPageNo = Integer.parseInt(pageData.getNo());
        final int[] piLayoutSize = pageData.getPdfPageSize();
        final int nLayoutWidth = mContainer.getWidth();
        final Point piContentSize = pageData.getMobileViewWrapper().getMobileViewContentsSize();
        // 확대/축소 배율 계산 : 원래 펜 데이터의 위치, 크기를
        // 현재 배율에 맞게 조절해 줄 필요가 있음.

        final float fZoomX = (float) ( piContentSize.x / ( (float) piLayoutSize[0] ) );
        // The zoom is the page's current content size divided by its PDF page size. For example,
        // content 500 wide for a 1000-wide page gives 0.5, so xPos 200 is placed at 100 px.
        final float fZoomY = (float) ( piContentSize.y / ( (float) piLayoutSize[1] ) );
        
        for (String line : strings)
        {
            ControlOverlayText view = new ControlOverlayText(mActivity.getBaseContext());
            // Positions are given in PDF page coordinates and converted to the current zoom only
            // for display.
            view.setX(xPos * fZoomX);
            view.setY(yPos * fZoomY);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            view.setPadding(0, 0, 0, 0);
            view.setIncludeFontPadding(false);
            // Font size is scaled by container width over page width and then divided by density,
            // because setTextSize(float) takes scaled-pixel units. For example, font 20, width
            // 1080, page 1000 and density 3 give 21.6 and then 7.2.
            float fTextSize = (float) (nLayoutWidth * fontSize) / piLayoutSize[0];
            float fScale = mActivity.getResources().getDisplayMetrics().density;
            fTextSize = fTextSize / fScale;
            view.setTextSize(fTextSize);
            view.setLetterSpacing(nLetterSpacing);
            view.setTextScaleX(nTextScaleX);
            view.setText(line);
            view.setTypeface(ControlPropertyUtil.toTypeface(mActivity.getBaseContext(), fontName));
            view.setLineSpacing(fSpacingAdd, fSpacingMult);
            view.setGravity(nGravity);
            view.setTextColor(nTextColor);

            MobileView mobileView = pageData.getMobileViewWrapper().getMobileView();

            // 인덱스 0에 추가.
            mobileView.getContainerLayer2().addView(view, 0);

            mobileView.invalidate();

            // The stored data keeps the unscaled PDF coordinates and a zero-based page number,
            // matching what removeOverlayText deletes by.
            yPos += mOverLayTextManager.setOverLayTextData(line, sFormId, nPageNo - 1
                    , xPos, yPos, fontSize, fontName, nLetterSpacing, nTextScaleX, piLayoutSize[0], piLayoutSize[1]);
        }

        // Every path ends here, so callers always see success once the page was valid.
        return true;
    }


    /**
     * Normalizes line endings and splits. For example, "a\r\nb\n\n" becomes ["a", "b"]: carriage
     * returns are removed, and String.split drops trailing empty entries while inner empty lines
     * stay as "".
     */
    private String[] splitLines (String txt)
    {
        String lineSeparator = System.lineSeparator();
        txt = txt.replace("\r", "");
        txt = txt.replace("\n", lineSeparator);

        return txt.split(lineSeparator);
    }


    // ========================================================= //
    // Public Method
    // ========================================================= //
    // ====== DEFAULT ======
    public void closeAllInputMethod()
    {
        // The soft keyboard is hidden for the focused view first, and then the custom input method
        // is disconnected.
        SoftInputUtil.hideKeyboard(mActivity, mActivity.getCurrentFocus());
        inputMethodManager.disconnectInputMethod();
    }
    

    // Select field
    public void fieldCallUpByFormName(String sFormTitle, String sFieldName)
    {
        // Form, page and field are all looked up by form name. A missing field ends silently
        // inside focusField.
        focusField(mDataManager.getFormDataViaName(sFormTitle), mDataManager.getPageData(sFormTitle, sFieldName), 
                   mDataManager.getFieldData(sFormTitle, sFieldName));
    }

    /**
     * nPageIndex is a global page index, and the field is looked up in the form that owns that
     * page.
     */
    public void fieldCallUpByPageIndex(int nPageIndex, String nFieldName)
    {
        FormData   formData = mDataManager.getFormData(nPageIndex);
        focusField(formData, mDataManager.getPageData(nPageIndex), mDataManager.getFieldData(formData.getFormId(), nFieldName));
    }

    // Field Rect
    public Rect getFieldRect(String strFormTitle, String strFieldName)
    {
        // Returns the rectangle of the named field's control view, dereferencing the field and its
        // control view without null checks.
        return mDataManager.getFieldData(strFormTitle, strFieldName).getControlView().getRect();
    }

    public int getFirstPageIndex(String sFormTitle)
    {
        return mDataManager.getFirstPageIndex(sFormTitle);
    }

    /**
     * The last global index is the form's first index plus its PDF page count minus one. For
     * example, first index 3 with 4 pages gives 6.
     */
    public int getLastPageIndex(String sFormTitle)
    {
        FormData   formData = mDataManager.getFormDataViaName(sFormTitle);
        int iPDFPageCount = formData.getPdfPageCount();
        return mDataManager.getFirstPageIndex(sFormTitle) + iPDFPageCount - 1;
    }

    // get Page Size by nPageIndex -- 모바일 뷰 사이즈 전달
    public Point getLayoutPageSize(int nPageIndex)
    {
        // Stays null when no page exists at the index.
        Point layoutSize = null;
        TagPageData pagedata = mDataManager.getPageData(nPageIndex);
        if (pagedata != null)
        {
            layoutSize = pagedata.getMobileViewWrapper().getMobileViewSize();
        }
        return layoutSize;
    }

    public void goToNextPage()
    {
        // Other view modes do nothing. On the last page the incremented index fails goToPage's
        // bounds check, so nothing moves.
        int nPageIndex = 0;
        if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT)
        {
            nPageIndex = mCurEditPageIndex;
        }
        else if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW)
        {
            nPageIndex = mCurPreviewPageIndex;
        }
        else
            return;

        nPageIndex++;
        goToPage(nPageIndex);
    }

    /**
     * In input mode, moving also shows the tooltip on the page's first empty must-entry field and
     * may scroll to it, depending on the auto-scroll setting. Preview mode only moves.
     */
    public void goToPage(int nPageIndex)
    {
        if (!checkPageInbounds(nPageIndex))
        {
            return;
        }

        if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT)
        {
            movePage(nPageIndex);
            TagFieldData tagData = showToolTipAtEmptyMustEntry(nPageIndex);
            scrollToControl(tagData, mPaperlessSetting.isAutoScrollToFirstEntryField());
        }
        else if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW)
        {
            movePage(nPageIndex);
        }
    }

    public void goToPrevPage()
    {
        int nPageIndex = 0;
        if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT)
        {
            nPageIndex = mCurEditPageIndex;
        }
        else if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW)
        {
            nPageIndex = mCurPreviewPageIndex;
        }
        else
            return;

        nPageIndex--;
        goToPage(nPageIndex);
    }

    /**
     * An empty field name is passed when no field is named.
     */
    public boolean gotoGatherWrite()
    {
        return inputMethodManager.connectInputMethodGatherWrite(mActivity, "");
    }

    public boolean gotoGatherWrite(String strFieldName)
    {
        return inputMethodManager.connectInputMethodGatherWrite(mActivity, strFieldName);
    }

    /**
     * Uses the defaults of no extra line spacing, a multiplier of 1, black text and start|top
     * gravity.
     */
    public boolean insertOverlayText(String strText, int nPageIndex
            , float xPos, float yPos, int nFontSize, String sFontName
            , int nLetterSpacing, int nTextScaleX)
    {
        return insertOverlayText(strText, nPageIndex, xPos, yPos, nFontSize, sFontName
            , nLetterSpacing, nTextScaleX, 0, 1, Color.BLACK, Gravity.START | Gravity.TOP);
    }

    // PDF 페이지 내에서 좌표를 입력함으로써 원하는 텍스트를 삽입하는 기능. 즉, 동적 오버레이 텍스트 삽입 기능.
    public boolean insertOverlayText(String strText, int nPageIndex, float xPos, float yPos, int nFontSize, String sFontName
                                    , int nLetterSpacing, int nTextScaleX, float fSpacingAdd, float fSpacingMult, int nTextColor, int nGravity)
    {
        // Overlay text needs the overlay-text manager; without it nothing is added and false is
        // returned.
        if(mOverLayTextManager == null)
        {
            return false;
        }

        if (!checkPageInbounds(nPageIndex))
            return false;

        // The form UUID is the key under which overlay text is stored for this page.
        String sFormId =  mDataManager.getFormData(nPageIndex).getFormUUID();
        TagPageData pagedata = mDataManager.getPageData(nPageIndex);

        if (addOverlayTexts(strText, sFormId, pagedata, xPos, yPos, nFontSize, sFontName
                , nLetterSpacing, nTextScaleX, fSpacingAdd, fSpacingMult, nTextColor, nGravity))
        {
            return true;
        }

        return false;
    }

    /**
     * Unlike the global-index overloads, nPageIndex here is looked up through the named form's own
     * getPageData.
     */
    public boolean insertOverlayText(final String strText, final String strFormName, final int nPageIndex, final float xPos
            , final float yPos, final int nFontSize, final String sFontName, final int nLetterSpacing
            , final int nTextScaleX)
    {
        if (mOverLayTextManager == null)
        {
            return false;
        }

        // An unknown form name or a missing page returns false before any view is created.
        FormData formData = mDataManager.getFormDataViaName(strFormName);
        final String sFormId;
        TagPageData pagedata;
        if (formData != null)
        {
            sFormId = formData.getFormUUID();
            pagedata = formData.getPageData(nPageIndex);
        }
        else
        {
            return false;
        }

        if (pagedata == null)
        {
            return false;
        }

        if( addOverlayTexts(strText, sFormId, pagedata, xPos, yPos, nFontSize, sFontName
                , nLetterSpacing, nTextScaleX, 0, 1, Color.BLACK, Gravity.START | Gravity.TOP) )
        {
            return true;
        }

        return false;
    }

    /**
     * Always true here, so movePage always closes the keyboard and input method. Being protected,
     * a subclass can override it.
     */
    protected boolean isDataInserting()
    {
        return true;
    }

    // Returns true if this device is connected to the input method window.
    public boolean isInputMethodConnected()
    {
        return inputMethodManager.isInputMethodConnected();
    }

    // 페이퍼리스폼 화면을 새로 만드는 작업을 일괄수행하는 함수
    protected void makePaperlessUI(FormData formData)
    {
        // The order matters: pages and controls must exist before they are scaled, the preview
        // pager is refreshed with the built pages, and the first page is shown last.
        createMobileViews(mActivity, formData, mPaperlessSetting);
        updateAllPageScales(formData);
        refreshPreviewPagerData();   
        goToPage(0);
    }

    // Moves the contents of the UI(MobileViews) to specified page
    protected void movePage(int nPageIndex)
    {
        // Indexes outside the pages are rejected here, so no current index is set past the last page.
        if (!checkPageInbounds(nPageIndex))
            return;

        // Closing input before the page changes prevents an open keyboard from staying bound to a
        // field on the page being removed.
        if (isDataInserting())
            closeAllInputMethod();

        if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT)
        {
            // The page is displayed before the index is updated, because displayPage reads the old
            // index to remove the outgoing page.
            displayPage(nPageIndex);
            updatePageIndex(mCurrentViewMode, nPageIndex);
        }
        else if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW)
        {
            // With the pager, only the preview manager changes view. The preview index and the
            // page-change callback are not updated on this path.
            if (mPaperlessSetting.isUsePreviewViewPager() == true)
            {
                if (mActivePreviewManager != null)
                {
                    mActivePreviewManager.changeView(nPageIndex);
                }
            }
            else
            {
                displayPage(nPageIndex);
                updatePageIndex(mCurrentViewMode, nPageIndex);
            }
        }
    }

    public boolean moveToPDF(String sPDFUUID)
    {
        // The UUID is looked up through getFirstPageIndex, and a negative result means no such
        // PDF, giving false.
        int nPageIndex = mDataManager.getFirstPageIndex(sPDFUUID);
        if (nPageIndex >= 0)
        {
            moveToPageByThumbnail(nPageIndex);
            return true;
        }
        return false;
    }

    public void moveToPageByThumbnail(int nPageIndex)
    {
        // After the move, the tooltip is shown on the page's empty must-entry field, if it has
        // one.
        movePage(nPageIndex);
        showToolTipAtEmptyMustEntry(nPageIndex);
    }

    public void moveToPageByThumbnail(int nPageIndex, String sFormTitle)
    {
        // The page index is relative to the form's first page. For example, a form starting at 5
        // with page index 2 moves to global index 7.
        int nPdfPageIndex = mDataManager.getFirstPageIndex(sFormTitle);
        int nMovingPageIndex = nPdfPageIndex + nPageIndex;
        movePage(nMovingPageIndex);
        showToolTipAtEmptyMustEntry(nMovingPageIndex);
    }

    public void onConnectInputMethod(String areaID, int nMode)
    {
        // Forwarded straight to the registered listener, which must be set.
        mCallbackManager.getInputMethodConnectionListener().onConnectInputMethod(areaID, nMode);
    }

    public void onDisconnectInputMethod(Constants.InputMethodDisconnectedBy nReasonType, String... szData)
    {
        mCallbackManager.getInputMethodConnectionListener().onDisconnectInputMethod(nReasonType, szData);
    }

    public void refreshView()
    {
        if (mContainer == null)
            return;

        // 딜레이 후 레이아웃 변경 여부를 확인한다.
        int nDelay = 100;
        // Waits 100 ms so the container has a chance to be laid out, then compares its rectangle
        // with the stored one.
        mContainer.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final PaperlessDataProvider paperlessDataProvider = mDataManager.getPaperlessDataProvider();
                Rect paperlessRect = paperlessDataProvider.getCheckPaperlessLayoutRect(mContainer);
                // Nothing is rescaled unless the layout rectangle really changed. The new
                // rectangle is stored first, so the reads below see it.
                if (paperlessRect.equals(paperlessDataProvider.getPaperlessLayoutRect()) == false)
                {
                    paperlessDataProvider.setPaperlessLayoutRect(paperlessRect);

                    // 만약 키보드가 올라와 있다면 제거한다.
                    SoftInputUtil.hideKeyboard(mActivity, mActivity.getCurrentFocus());

                    ArrayList<TagPageData> allPageDataList = mDataManager.getAllPageDataList();
                    Rect paperlessLayoutRect = mDataManager.getPaperlessDataProvider().getPaperlessLayoutRect();

                    int nThickness;
                    // A landscape or square rectangle uses thickness 0 and a portrait one uses 1.
                    // The value is passed on to the size calculation for every page.
                    if(paperlessLayoutRect.width() >= paperlessLayoutRect.height())
                        nThickness = 0;
                    else
                        nThickness = 1;
                    for (TagPageData pageData : allPageDataList)
                    {
                        // After a layout change, pages are rescaled relative to their origin size
                        // rather than with plain setScale.
                        updatePageScale(paperlessLayoutRect, pageData, nThickness, true);
                    }

                    // The page is redrawn at the current index of the view mode so it picks up the new scale.
                    displayPage((mCurrentViewMode == Constants.ViewMode.MODE_INPUT) ? mCurEditPageIndex : mCurPreviewPageIndex);
                    // The must-entry tooltip is placed again, since the page was just redrawn at
                    // its new size.
                    showToolTipAtEmptyMustEntry(true);
                }
            }
        }, nDelay);
    }

    //  오버레이 텍스트 기능, 동적으로 삽입된 오버레이 텍스트를 **일괄**로 제거하는 기능.
    public void removeOverlayText(int nPageIndex)
    {
        if(mOverLayTextManager == null)
        {
            return;
        }

        if (!checkPageInbounds(nPageIndex))
        {
            return;
        }

        String sFormUUID = mDataManager.getFormData(nPageIndex).getFormUUID();
        TagPageData pagedata = mDataManager.getPageData(nPageIndex);
        // The page number within the PDF, minus one, matches the zero-based number addOverlayTexts
        // stored the data under.
        int nPageNo = Integer.parseInt(pagedata.getNo());

        MobileView mobileView = pagedata.getMobileViewWrapper().getMobileView();
        RelativeLayout containerLayer2 = mobileView.getContainerLayer2();
        // After a removal the index steps back one, so the child that shifted into slot j is also
        // checked. For example, overlays at 0 and 1 are both removed, with j returning to 0 each
        // time.
        for (int j=0; j<containerLayer2.getChildCount(); j++)
        {
            if (containerLayer2.getChildAt(j) instanceof ControlOverlayText)
            {
                containerLayer2.removeViewAt(j);
                j--;
            }
        }

        // 저장된 오버레이 텍스트 데이터 삭제
        mOverLayTextManager.removeOverlayTextByPage(sFormUUID, nPageNo - 1);

        mobileView.invalidate();
    }

    // 임시 저장 데이터로 필드 상태를 복원한다.
    protected void restorePageViews(FormData formData)
    {
        // Saved data is found by form UUID, and the form id is used as the PDF name for restored
        // links.
        String sFormId = formData.getFormUUID();
        String sPdfName = formData.getFormId();

        ImsiFormData imsiDataByFormId = mDataManager.getImsiDataByFormId(sFormId);
        // A form with no saved data is left exactly as built.
        if (imsiDataByFormId == null)
        {
            return;
        }

        List<ImsiFieldData> dataList = imsiDataByFormId.getImsiFieldDataList();
        for (ImsiFieldData field : dataList)
        {
            String sName = field.getName();
            TagPageData pagedata = mDataManager.getPageDataViaIdAndField(sFormId, sName);
            TagFieldData fielddata = mDataManager.getFieldDataViaId(sFormId, sName);
            // Saved entries whose page or field no longer exists in the form are skipped.
            if (!(pagedata == null || fielddata == null))
            {
                FieldChangeData oFieldChangeData = fielddata.getFieldChangeData();

                // ControlView 타입을 임시 데이터의 타입과 일치시킨다.
                ControlViewType xmlType = fielddata.getControlViewType();
                ControlViewType pyType = field.getType();
                // Image and pen fields are converted to the saved type before the value is set, so
                // the saved value lands on a control of the matching kind.
                if ((xmlType == ControlViewType.IMAGE) && (pyType == ControlViewType.PEN))
                {
                    mFieldConvertManager.changeTypeTagFieldData(pagedata, fielddata, ControlViewType.PEN, null);
                }
                else if ((xmlType == ControlViewType.PEN) && (pyType == ControlViewType.IMAGE))
                {
                    mFieldConvertManager.changeTypeTagFieldData(pagedata, fielddata, ControlViewType.IMAGE, null);
                }

                // 사용자가 입력한 값
                if (field.getValue() != null)
                {
                    // A null saved value leaves the field's current value untouched.
                    fielddata.setValueData(field.getValue(), field.getExtraValue());
                }

                // Link 속성 복원
                if (!TextUtils.isEmpty(field.getLink()))
                {
                    // The link points to a field id inside this same form.
                    LinkFieldData linkFieldData = new LinkFieldData();
                    linkFieldData.setLinkFieldId(field.getLink());
                    linkFieldData.setLinkFieldPdfName(sPdfName);
                    oFieldChangeData.linkField = linkFieldData;
                }

                // Guideline 복원
                oFieldChangeData.guideline = field.getGuideline();
                // The extra guideline list is cast to ArrayList, so at run time it must be one.
                oFieldChangeData.guidelineExTextList = (ArrayList) field.getExtraGuidelines();

                // Visible 속성 복원
                oFieldChangeData.isVisible = field.isDisplay();
                // Visibility, enabled state and must-entry are each written both to the change
                // data and to the control view, when the field has one.
                if (fielddata.getControlView() != null)
                    fielddata.getControlView().setVisible(field.isDisplay());

                // Enable 속성 복원
                oFieldChangeData.isEnabled = !field.isReadOnly();
                if (fielddata.getControlView() != null)
                    fielddata.getControlView().setEnabled(!field.isReadOnly());

                // MustEntry 속성 복원
                oFieldChangeData.isMustEntry = field.isEntry();
                // Must-entry status is shown through the control's background, which also depends
                // on the border setting.
                if (fielddata.getControlView() != null)
                    fielddata.getControlView().setBackground(mPaperlessSetting.isBorderEnable(), oFieldChangeData);
            }
        }
    }

    protected void setControlViewInputMode(TagPageData pageData, boolean bInputMode)
    {
        // Flick paging is allowed only in input mode, the page is scrolled back to the top, and
        // each control is switched between input and preview presentation.
        MobileView mobileView = pageData.getMobileViewWrapper().getMobileView();

        mobileView.setEnableFlickEvent(bInputMode);

        mobileView.setScrollY(0);
        mobileView.getSupportView().setDefaultBackground(bInputMode);

        ArrayList<TagFieldData> fieldList = pageData.getSortedChildDataList();
        for (TagFieldData fieldData : fieldList)
        {
            IControlView controlView = fieldData.getControlView();
            // Fields without a control view are skipped.
            if (controlView == null)
                continue;
            if (bInputMode)
                controlView.setControlInputMode(mPaperlessSetting.isBorderEnable(), fieldData.getFieldChangeData());
            else
                controlView.setControlPreviewMode();
        }
    }

    // 현재 페이지를 부모뷰에 맞춘다.
    public void setFitToZoom()
    {
        // With the preview pager the pager fits its own view. Otherwise, in input mode or when the
        // pager is off, the current page of the mode is fitted; in any other case nothing happens.
        if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW && mPaperlessSetting.isUsePreviewViewPager())
        {
            if (mActivePreviewManager != null)
            {
                mActivePreviewManager.setFitToZoom();
            }
        }
        else if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT || !mPaperlessSetting.isUsePreviewViewPager())
        {
            int nPageIndex = (mCurrentViewMode == Constants.ViewMode.MODE_INPUT) ? mCurEditPageIndex : mCurPreviewPageIndex;
            mDataManager.getPageData(nPageIndex).getMobileViewWrapper().setFitToZoom();
        }
    }
    
    // 모든 페이지를 부모뷰에 맞춘다.
    public void setFitToZoom(boolean setOriginSize)
    {
        // When setOriginSize is true each page is fitted normally; when false each page is fitted
        // in overview against the layout rectangle.
        Rect paperlessRect = mDataManager.getPaperlessDataProvider().getPaperlessLayoutRect();

        // 전체 페이지 데이터 리스트를 가져온다.
        ArrayList<TagPageData> pageDataList = mDataManager.getAllPageDataList();
        for (TagPageData pageData : pageDataList)
        {
            MobileViewWrapper wrapper = pageData.getMobileViewWrapper();
            if(setOriginSize)
                wrapper.setFitToZoom();
            else
                wrapper.setFitToZoomOverview(paperlessRect);
        }
    }

    public void setImageFullCurrentField(Bitmap bitmap)
    {
        // The image goes to the field currently held in FieldHoldManager. Without a held field, or
        // if its data is missing, nothing is set and no listener is called.
        FieldPointer fieldPointer = FieldHoldManager.getInstance().getFieldInfo();
        if (fieldPointer == null)
            return;

        String sFormId = fieldPointer.getFormId();
        String sFieldName = fieldPointer.getFieldName();
        TagFieldData fieldData = mDataManager.getFieldData(sFormId, sFieldName);
        if (fieldData == null)
            return;

        // 이미지를 채운다.
        Bitmap resize = bitmap;
        // The bitmap is first scaled to fit the control view at scale 1.0, then drawn onto a white
        // canvas the size of the view.
        if (bitmap != null)
            resize = ImageUtils.resizeBitmapFitWithScale(bitmap, 1.0f, (AbsControlView) fieldData.getControlView());

        if (resize != null && fieldData.getControlView() != null)
        {
            int nViewWidth = fieldData.getControlView().getWidth();
            int nViewHeight = fieldData.getControlView().getHeight();
            int nBmpWidth = resize.getWidth();
            int nBmpHeight = resize.getHeight();

            Bitmap returnBitmap = Bitmap.createBitmap(nViewWidth, nViewHeight, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(returnBitmap);

            cv.drawColor(Color.WHITE);
            float fWidth, fHeight;
            // The axis with the larger ratio fills the view and the other axis is centered. For
            // example, a view of 200x100 and a bitmap of 200x50 give ratios 1.0 and 0.5, so the
            // bitmap is drawn 25 px down.
            double dRatioWidth = nBmpWidth / (double) nViewWidth;
            double dRatioHeight = nBmpHeight / (double) nViewHeight;

            // 비율이 큰 축은 그대로 두고 다른 축을 가운데 정렬한다.
            if (dRatioWidth > dRatioHeight)
            {
                fWidth = 0;
                fHeight = (nViewHeight - nBmpHeight) / 2.0f;
            }
            else
            {
                fWidth = (nViewWidth - nBmpWidth) / 2.0f;
                fHeight = 0;
            }

            // Bitmap 그리기
            cv.drawBitmap(resize, fWidth, fHeight, null);

            // The stored value is the composed, view-sized bitmap, not the resized input.
            fieldData.setValueData(returnBitmap, null);
        }

        // ControlListener 호출
        PaperlessInterface.ControlEventListener listener = mCallbackManager.getControlEventListener();
        // The listener is notified even when no bitmap was given and the value was left unchanged.
        if (listener != null)
            listener.onControlDataChanged(new FieldPointerSet(fieldPointer));
    }


    /**
     * Every must-entry field's control view gets the same drawable, and each control view is
     * dereferenced without a null check.
     */
    public void setMustEntryBackground(Drawable drawable)
    {
        ArrayList<TagFieldData> tagDataList = mDataManager.getAllMustEntry();
        for (TagFieldData fieldData : tagDataList)
        {
            fieldData.getControlView().setBackground(drawable);
        }
    }

    public void setPictureImageView(Bitmap bitmap)
    {
        FieldPointer fieldPointer = FieldHoldManager.getInstance().getFieldInfo();
        if (fieldPointer == null)
            return;

        String sFormId = fieldPointer.getFormId();
        String sFieldName = fieldPointer.getFieldName();
        TagFieldData fieldData = mDataManager.getFieldData(sFormId, sFieldName);
        if (fieldData == null)
            return;

        // 이미지를 채운다.
        Bitmap resize = bitmap;
        if (bitmap != null)
            resize = ImageUtils.resizeBitmapFitWithScale(bitmap, 1.0f, (AbsControlView) fieldData.getControlView());
        // Unlike setImageFullCurrentField, the resized bitmap is stored as it is, and a null
        // bitmap is stored as a null value.
        fieldData.setValueData(resize, null);

        // ControlListener 호출
        PaperlessInterface.ControlEventListener listener = mCallbackManager.getControlEventListener();
        if (listener != null)
            listener.onControlDataChanged(new FieldPointerSet(fieldPointer));
    }

    // setPictureImageView : 이미지 전달시 이미지 설정
    // bUseDPISetting : 이미지 DPI에 따라서 이미지 크기를 조정합니다.
    public void setPictureImageView(Uri uri, boolean bUseDPISetting)
    {
        // A null URI is ignored. Otherwise the URI is turned into a file path and handled by the
        // path overload.
        if (uri == null)
            return;

        String filePath = ImageController.getUriToImagePath(mActivity, uri);
        setPictureImageView(filePath, bUseDPISetting);
    }

    public void setPictureImageView(String filePath, boolean bUseDPISetting)
    {
        FieldPointer fieldPointer = FieldHoldManager.getInstance().getFieldInfo();
        if (fieldPointer == null)
            return;

        String sFormId = fieldPointer.getFormId();
        String sFieldName = fieldPointer.getFieldName();
        TagFieldData fieldData = mDataManager.getFieldData(sFormId, sFieldName);
        if (fieldData == null)
            return;

        // With bUseDPISetting, the image is resized from its own DPI to the control's width.
        // Otherwise it is fitted to the control view at scale 1.0.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        Bitmap resize;
        if (bUseDPISetting)
        {
            int oldImageDpi = ImageUtils.getImageDPI(filePath);
            int controlViewWidth = fieldData.getControlView().getWidth();
            resize = ImageUtils.resizeBitmapWithDpi(mActivity, bitmap, oldImageDpi, controlViewWidth);
        }
        else
            resize = ImageUtils.resizeBitmapFitWithScale(bitmap, 1.0f, (AbsControlView) fieldData.getControlView());

        fieldData.setValueData(resize, null);

        PaperlessInterface.ControlEventListener listener = mCallbackManager.getControlEventListener();
        if (listener != null)
            listener.onControlDataChanged(new FieldPointerSet(fieldPointer));
    }

    // 입력된 데이터를 전달한다.
    public void setValueToCurrentInputMethod(Object strTextValue, Object aValue)
    {
        // Passed to whichever input method is currently connected.
        inputMethodManager.setValueToCurrentInputMethod(strTextValue, aValue);
    }

    // 앱 레이어에서 키보드를 바로 띄운다.
    public void showInputMethodFromAppLayer(String sFormUUID, String sFieldId, String sPageUUID, InputMethodConstants.InputMethodType nInputMethodType, KeyboardEventListener listener)
    {
        // Only the listed text-keyboard types open anything; any other type returns without
        // connecting. The page UUID is stored as the input data's field description.
        BaseInputData object;
        switch (nInputMethodType)
        {
            case KEYBOARD_KR:
            case KEYBOARD_EN:
            case KEYBOARD_NATIVE:
            case KEYBOARD_ACCOUNT:
            case KEYBOARD_NUMBER:
            case KEYBOARD_MONEY:
            case KEYBOARD_NUMBER_TEN:
            case KEYBOARD_WITHDRAWAL:
            case KEYBOARD_PERIOD:
            case STATIC_HIDDEN_TEXT:
                object = InputMethodDataFactory.createEmptyTextInputMethodData(sFormUUID, sFieldId, nInputMethodType);
                object.setFieldDescription(sPageUUID);
                inputMethodManager.connectInputMethodFromAppLayer(mActivity, object, listener);
                break;
        }
    }

    // 페이지 넘김 등으로 화면이 전환될 때 페이지 index 변수를 업데이트 한다.
    protected void updatePageIndex(Constants.ViewMode viewMode, int changedPageIndex)
    {
        // The index that is stored follows mCurrentViewMode rather than the viewMode argument. Any
        // other mode stores nothing and reports page 1.
        int nTotalPageCount = mDataManager.getTotalPageCount();
        int nLastIndex = 0;
        switch (mCurrentViewMode)
        {
            case MODE_INPUT:
                mCurEditPageIndex = changedPageIndex;
                nLastIndex = changedPageIndex;
                break;
            case MODE_PREVIEW:
                mCurPreviewPageIndex = changedPageIndex;
                nLastIndex = changedPageIndex;
                break;
        }

        // 페이지 변경 됨을 알린다.
        PaperlessInterface.OnPageChangedListener listener = mCallbackManager.getPageChangeListener();
        if (listener != null)
        {
            // The page is reported one-based, so index 0 is sent as page 1 together with the total
            // page count.
            listener.onPageChanged(mCurrentViewMode, nLastIndex + 1, nTotalPageCount);
        }
    }
}
