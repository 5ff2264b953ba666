/*
 * Loads PDF forms into the paperless document view in input or preview mode, adds and removes
 * forms, answers queries about pages and forms, and renders the background tile of the visible
 * page. Each public load method first sets mCurrentViewMode and then calls startPdfLoad. That
 * method takes one of two paths: a direct load through mPdfLoadManager, whose result reaches
 * internalLoadPdfCallback and then loadXml, or a load of a saved XML source followed by
 * loadPdfViews. Each path registers the caller's ILoadPDFCallback with both mCallbackManager and
 * mPdfLoadManager before it reports a result. The methods share the form and page data in
 * mDataManager and the page indices mCurEditPageIndex and mCurPreviewPageIndex.
 */
package com.ml.controller;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface;
import com.ml.data.PdfSettingInfoData;
import com.ml.helper.PdfViewLoadHelper;
import com.ml.model.FormData;
import com.ml.model.PaperlessDataProvider;
import com.ml.pdf.ImageRenderTask;
import com.ml.pdf.PdfLoadManager;
import com.ml.pdf.PdfManager;
import com.ml.util.MsgLog;
import com.ml.util.SoftInputUtil;
import com.ml.util.UiUtils;
import com.ml.view.mobileview.MobileView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PdfController extends XmlController {
    public static final String TAG = "PdfController";

    /**
     * Holds at most one background render at a time; renderingBackground cancels it if it is still
     * running and then replaces it.
     */
    private ImageRenderTask renderTask;
    /**
     * Rebuilt by internalLoadPdfCallback for each successful PDF load, so it always holds the most
     * recently loaded form.
     */
    private FormData formData; // 서식 정보 data 모델 (PDF 정보)

    /**
     * All setup happens in XmlController; any exception it throws propagates to the caller.
     */
    public PdfController(Activity activity, String bundleId, ViewGroup layoutView, PaperlessSetting setting)
            throws Exception {
        super(activity, bundleId, layoutView, setting);
    }

    /**
     * The callback is registered with both managers before loading, so later completion and error
     * reports reach this caller. Loading goes asynchronously through internalLoadPdfCallback,
     * which receives the layout size from the data provider as the target size.
     */
    private void loadPdfFromSetting(PdfSettingInfoData settingInfoData, PaperlessInterface.ILoadPDFCallback loadPDFCallback) {
        mCallbackManager.setLoadPDFCallback(loadPDFCallback);
        mPdfLoadManager.setLoadPdfCallback(loadPDFCallback);
        // With no forms loaded the mode is PDF_LOAD_DEFAULT; with 2 forms already loaded it
        // becomes PDF_LOAD_ADD and the new form is appended.
        Constants.PDFLoadMode mode = mDataManager.getFormDataCount() == 0 ?
                Constants.PDFLoadMode.PDF_LOAD_DEFAULT :
                Constants.PDFLoadMode.PDF_LOAD_ADD;
        String pdfSrcPath = settingInfoData.getPdfSourcePath();
        int formIndex = settingInfoData.getFormIndex();
        // When this check returns false, no load starts and this method itself sends no callback.
        boolean result = mPdfLoadManager.checkLoadPdf(mode, pdfSrcPath);

        if (result) {
            PaperlessDataProvider dataProvider = mDataManager.getPaperlessDataProvider();
            int width = dataProvider.getPaperlessLayoutWidth();
            int height = dataProvider.getPaperlessLayoutHeight();
            mPdfLoadManager.loadPdf(mActivity, mode, pdfSrcPath, formIndex, width, height, mFolderManager, internalLoadPdfCallback);
        }
    }

    /**
     * On success, mDataManager holds the PDF paths recorded by loadImsiXml, and they are loaded as
     * PDF_LOAD_DEFAULT_IMSI. On failure, the callback receives ERR_FILE_IMSI_XML_PARSING with an
     * empty path.
     */
    private void loadImsiPdf(Object src, final PaperlessInterface.ILoadPDFCallback loadPDFCallback) {
        loadImsiXml(src, new PaperlessInterface.IInternalLoadImsiXmlCallback() {
            @Override
            public void onImsiXmlLoadComplete(boolean result) {
                if (result) {
                    List<String> imsiPdfFilePathList = mDataManager.getImsiPdfFilePathList();
                    loadPdfViews(Constants.PDFLoadMode.PDF_LOAD_DEFAULT_IMSI, imsiPdfFilePathList, loadPDFCallback);
                } else {
                    mCallbackManager.setLoadPDFCallback(loadPDFCallback);
                    mPdfLoadManager.setLoadPdfCallback(loadPDFCallback);
                    mCallbackManager.getLoadPDFCallback()
                            .completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DEFAULT_IMSI, "",
                                    Constants.PaperlessErrorCode.ERR_FILE_IMSI_XML_PARSING);
                }
            }
        });
    }

    /**
     * Returns true only when a task exists and reports that it is running.
     */
    private boolean isRendering() {
        return renderTask != null && renderTask.isRunning();
    }

    /**
     * The keyboard is hidden and pen mode released before any load starts. The PdfLoadManager is
     * created on first use because both load paths call it.
     */
    private void startPdfLoad(PdfSettingInfoData dto, PaperlessInterface.ILoadPDFCallback loadPDFCallback) {
        SoftInputUtil.hideKeyboard(mActivity, mActivity.getCurrentFocus());
        releaseSupportPenMode();

        if (this.mPdfLoadManager == null) {
            this.mPdfLoadManager = new PdfLoadManager();
        }

        Object imsiXmlSource = dto.getImsiXmlSource();
        // Without a saved XML source the PDF is loaded straight from the settings; otherwise the
        // saved XML decides which PDFs are loaded.
        if (imsiXmlSource == null) {
            loadPdfFromSetting(dto, loadPDFCallback);
        } else {
            loadImsiPdf(imsiXmlSource, loadPDFCallback);
        }
    }

    /**
     * 서식 데이터와 오버레이 텍스트를 삭제한다. PDF 로딩 중이면 삭제하지 않는다.
     *
     * @param formData 문서정보 모델
     * @return 성공여부
     */
    private boolean deleteFormIfNotLoading(FormData formData) {
        // Refuses to delete while any PDF is loading. The form data is removed first and its
        // overlay text after it.
        if (!mPdfLoadManager.isPdfLoading()) {
            mDataManager.deleteFormData(formData);
            mOverLayTextManager.removeOverlayText(formData);
            return true;
        }
        return false;
    }

    /**
     * 서식명으로 서식 인덱스를 반환한다.
     *
     * @param formName 서식명
     * @return 서식 인덱스, 없으면 -1
     */
    private int getFormIndexByName(String formName) {
        FormData data = mDataManager.getFormDataViaName(formName);
        if (data != null) return data.getFormIndex();
        return -1;
    }

    /**
     * pdf 뷰를 로드하고, 완료되면 callback처리 (ILoadPDFCallback)를 해준다.
     *
     * @param loadMode        문서로드 모드
     * @param pdfFilePathList pdf 파일경로 목록
     * @param loadPDFCallback pdf 로드 callback
     */
    private void loadPdfViews(final Constants.PDFLoadMode loadMode, List<String> pdfFilePathList, final PaperlessInterface.ILoadPDFCallback loadPDFCallback) {
        // New views start after the forms already loaded; for example, with 3 forms loaded, the
        // first new PDF gets index 3.
        int startIndex = mDataManager.getFormDataCount();
        PdfViewLoadHelper pdfViewLoadHelper = new PdfViewLoadHelper(this);
        pdfViewLoadHelper.load(mCurrentViewMode, startIndex, pdfFilePathList, new PdfViewLoadHelper.PdfViewLoadCallback() {
            @Override
            public void onPdfViewLoadComplete(Constants.PDFLoadMode mode, Constants.PaperlessErrorCode errCode) {
                // The callback is registered again before it is used, and it reports the caller's
                // loadMode rather than the mode the helper passes in.
                mCallbackManager.setLoadPDFCallback(loadPDFCallback);
                mPdfLoadManager.setLoadPdfCallback(loadPDFCallback);
                mCallbackManager.getLoadPDFCallback().completeToLoadPDF(loadMode, "", errCode);
            }
        });
    }

    /**
     * 전달받은 pdf를 추가한다.
     *
     * @param pdfFilePathList pdf 파일경로 목록
     */
    public void addMultiplePDF(ArrayList<String> pdfFilePathList) {
        SoftInputUtil.hideKeyboard(mActivity, mActivity.getCurrentFocus());
        releaseSupportPenMode(); // 펜 모드이면 펜모드 해제시킨다.
        // Reuses whatever load callback is already registered, so a null callback reaches the
        // helper unchanged.
        loadPdfViews(Constants.PDFLoadMode.PDF_LOAD_ADD, pdfFilePathList, mCallbackManager.getLoadPDFCallback());
    }

    /**
     * 전달받은 pdf를 현재 뷰 모드에 맞게 추가한다.
     *
     * @param pdfPath pdf파일명.
     */
    public void addPDF(String pdfPath) {
        PdfSettingInfoData dto = new PdfSettingInfoData(pdfPath);
        // In any view mode other than preview or input, nothing is loaded.
        if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW) {
            loadPdfPreview(dto, mCallbackManager.getLoadPDFCallback());
        } else if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT) {
            loadPDFView(dto, mCallbackManager.getLoadPDFCallback());
        }
    }

    /**
     * 전달받은 문자열 목록에 해당하는 pdf를 뷰에서 제거한다.<br>
     * 제거 후 첫 페이지로 이동한다.
     *
     * @param pdfFileNames 서식명 목록
     */
    public void deleteMultiplePDF(ArrayList<String> pdfFileNames) {
        // Names that match no loaded form are skipped. Each form that is refused because a load is
        // running produces an ERR_FILE_ON_LOADING report.
        for (String formId : pdfFileNames) {
            FormData formData = mDataManager.getFormDataViaName(formId);
            if (formData == null) continue;
            if (!deleteFormIfNotLoading(formData)) {
                if (mCallbackManager.getLoadPDFCallback() != null) {
                    mCallbackManager.getLoadPDFCallback()
                            .completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DELETE, "",
                                    Constants.PaperlessErrorCode.ERR_FILE_ON_LOADING);
                }
            }
        }

        // This navigation and the following ERR_NONE report happen after the loop in every case,
        // even when some deletions were refused.
        goToPage(0);
        if (mCallbackManager.getLoadPDFCallback() != null) {
            mCallbackManager.getLoadPDFCallback()
                    .completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DELETE, "", Constants.PaperlessErrorCode.ERR_NONE);
        }
    }

    /**
     * 전달받은 페이지 인덱스가 속한 pdf를 뷰에서 제거한다. 대표서식은 삭제 불가하다.<br>
     * 삭제 후 현재 페이지 위치를 조정한다.
     *
     * @param pageIndex 삭제할 서식에 속한 페이지 인덱스
     */
    public void deletePDF(int pageIndex) {
        // Deletion is rejected in three cases, checked in order: a page index outside 0 to
        // total-1, no form data at that page, or form index 0.
        if (pageIndex < 0 || pageIndex >= mDataManager.getTotalPageCount()) {
            Log.e(TAG, "서식을 삭제할 수 없습니다. (Page index : " + pageIndex + ")");
            PaperlessInterface.ILoadPDFCallback loadPDFCallback = mCallbackManager.getLoadPDFCallback();
            if (loadPDFCallback != null) {
                loadPDFCallback.completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DELETE, null, Constants.PaperlessErrorCode.ERR_OUT_OF_INDEX);
            }
            return;
        }
        FormData deleteFormData = mDataManager.getFormData(pageIndex);
        if (deleteFormData == null) {
            Log.e(TAG, "서식을 삭제할 수 없습니다. (Page index : " + pageIndex + ")");
            PaperlessInterface.ILoadPDFCallback loadPDFCallback = mCallbackManager.getLoadPDFCallback();
            if (loadPDFCallback != null) {
                loadPDFCallback.completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DELETE, null, Constants.PaperlessErrorCode.ERR_OUT_OF_INDEX);
            }
            return;
        }
        if (deleteFormData.getFormIndex() == 0) {
            Log.e(TAG, "대표서식은 삭제할 수 없습니다. (Page index : " + pageIndex + ")");
            PaperlessInterface.ILoadPDFCallback loadPDFCallback = mCallbackManager.getLoadPDFCallback();
            if (loadPDFCallback != null) {
                loadPDFCallback.completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DELETE, deleteFormData.getPdfFilePath(), Constants.PaperlessErrorCode.ERR_DELETE_MAIN_FORM);
            }
            return;
        }
        // The target page is computed before deletion because deletion changes the page layout.
        // For example, if the current page is 10 and a 4-page form before it is deleted, the
        // target becomes 6. If an earlier page is the current one, it is unchanged.
        FormData curFormData = mDataManager.getFormData(mCurEditPageIndex);
        int deleteFormIndex = deleteFormData.getFormIndex();
        int curFormIndex = curFormData.getFormIndex();
        int idx;
        if (curFormIndex > deleteFormIndex) {
            idx = mCurEditPageIndex - deleteFormData.getPdfPageCount();
        } else if (curFormIndex < deleteFormIndex) {
            idx = mCurEditPageIndex;
        } else {
            // 자신의 서식을 삭제하는 경우.
            idx = mCurEditPageIndex - mDataManager.getFormPageIndex(mCurEditPageIndex) - 1;
        }
        // PDF 데이터 삭제후 페이지 이동시킨다.
        if (deleteFormIfNotLoading(deleteFormData)) {
            // Navigation happens only when the deletion actually took place.
            goToPage(idx);
            if (mCallbackManager.getLoadPDFCallback() != null) {
                mCallbackManager.getLoadPDFCallback()
                        .completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DELETE, deleteFormData.getPdfFilePath(), Constants.PaperlessErrorCode.ERR_NONE);
            }
        } else if (mCallbackManager.getLoadPDFCallback() != null) {
            mCallbackManager.getLoadPDFCallback()
                    .completeToLoadPDF(Constants.PDFLoadMode.PDF_LOAD_DELETE, deleteFormData.getPdfFilePath(), Constants.PaperlessErrorCode.ERR_FILE_ON_LOADING);
        }
    }

    /**
     * 현재 작업 중인 페이지 인덱스를 구한다. (첫번째 페이지 : 0)
     *
     * @return 페이지 인덱스
     */
    public int getCurrentPageIndex() {
        return mCurEditPageIndex;
    }

    /**
     * 전달받은 서식아이디에 해당하는 페이지가 현재 페이지가 아닌 경우 -1, 해당 페이지가 현재 페이지인 경우는 0부터 시작하는 페이지 인덱스
     *
     * @param formId 서식id
     * @return 현재 페이지 인덱스
     */
    public int getCurrentPageIndexInForm(String formId) {
        // Always reads the edit page index, whatever the view mode, and compares form IDs with
        // equals.
        FormData formData = mDataManager.getFormData(mCurEditPageIndex);
        if (formData.getFormId().equals(formId)) {
            return mDataManager.getFormPageIndex(mCurEditPageIndex);
        }
        return -1;
    }

    /**
     * 현재 페이지가 속한 PDF의 파일명(fileName + ".pdf")을 가져온다.
     *
     * @return PDF 파일명
     */
    public String getCurrentPdfFileName() {
        int index;
        // Input mode reads the edit page index and every other mode reads the preview page index,
        // so the name follows the page currently shown.
        if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT) {
            index = mCurEditPageIndex;
        } else {
            index = mCurPreviewPageIndex;
        }
        return mDataManager.getFormData(index).getFormId() + ".pdf";
    }

    @NonNull
    public List<String> getLoadedPDFList() {
        // Collects form IDs in the order the provider returns them and returns a read-only list;
        // it is empty when the provider returns null.
        List<String> list = new ArrayList<>();
        ArrayList<FormData> items = mDataManager.getDataProvider().getAllFormData();
        if (items != null) {
            for (FormData formData : items) {
                list.add(formData.getFormId());
            }
        }
        return Collections.unmodifiableList(list);
    }

    public String getPdfName(int formIndex) {
        FormData formData = mDataManager.getFormDataByFormIndex(formIndex);
        if (formData != null) {
            return formData.getFormId();
        }
        return null;
    }

    public String getPdfNameViaPage(int pageNum) {
        int pdfPageCount = this.getTotalPDFPageCnt();
        if (pageNum < 0 || pageNum > pdfPageCount) return null;
        // pageNum is treated as 1-based here: page 1 reads page index 0.
        FormData formData = mDataManager.getFormData(pageNum - 1);
        if (formData != null) {
            return formData.getFormId();
        }
        return null;
    }

    public int getPdfPageCount(String formIndex) {
        int firstPageIndex = mDataManager.getFirstPageIndex(formIndex);
        // Returns 0 for an unknown form; otherwise it reads the page count stored on the form's
        // first page.
        if (firstPageIndex < 0) return 0;
        return mDataManager.getFormData(firstPageIndex).getPdfPageCount();
    }

    public int[] getPdfPageSize(int pageIndex) {
        return mDataManager.getPageData(pageIndex).getPdfPageSize();
    }

    public int getTotalPDFCount() {
        return mDataManager.getFormDataCount();
    }

    /**
     * 전자문서에 로드된 총 페이지 수를 반환한다.
     *
     * @return 로드된 문서 전체 페이지 수
     */
    public int getTotalPDFPageCnt() {
        return mDataManager.getTotalPageCount();
    }

    /**
     * 전달받은 서식아이디에 해당하는 pdf가 로드되어 있는지를 확인한다.
     *
     * @param formName 서식명
     * @return 로드 여부
     */
    public boolean isPDFLoaded(String formName) {
        // A form counts as loaded when the name lookup finds it, that is, when the lookup gives
        // anything but -1.
        return (getFormIndexByName(formName) != -1);
    }

    /**
     * 입력모드로 PDF를 로드한다.
     *
     * @param loadSettingDTO pdf 설정정보
     * @param loadCallback   pdf 로드 callback
     */
    public void loadPDFView(PdfSettingInfoData loadSettingDTO, PaperlessInterface.ILoadPDFCallback loadCallback) {
        // The mode is set before loading because loadPdfViews and the rendering code read
        // mCurrentViewMode.
        mCurrentViewMode = Constants.ViewMode.MODE_INPUT;
        startPdfLoad(loadSettingDTO, loadCallback);
    }

    public void loadPDFView(String pdfSrcPath, String configXmlSrcPath, PaperlessInterface.ILoadPDFCallback loadPDFCallback) {
        // Wraps the two paths into settings data and follows the same input-mode path.
        PdfSettingInfoData data = new PdfSettingInfoData(pdfSrcPath, configXmlSrcPath);
        loadPDFView(data, loadPDFCallback);
    }

    /**
     * PDF를 preview모드로 로드한다.
     *
     * @param loadSettingDTO PDF 설정정보
     * @param loadCallback   PDF 로드 callback
     */
    public void loadPdfPreview(PdfSettingInfoData loadSettingDTO, PaperlessInterface.ILoadPDFCallback loadCallback) {
        mCurrentViewMode = Constants.ViewMode.MODE_PREVIEW;
        startPdfLoad(loadSettingDTO, loadCallback);
    }

    public void loadPdfPreview(String defaultFileSrc, String configSrc, String productId, PaperlessInterface.ILoadPDFCallback loadPDFCallback) {
        // Wraps the file, config and product ID into settings data and follows the same preview
        // path.
        PdfSettingInfoData dto = new PdfSettingInfoData(defaultFileSrc, configSrc, productId);
        loadPdfPreview(dto, loadPDFCallback);
    }

    public void pdfDestroy() {
        // Acts on the shared PdfManager instance, so it affects every user of that singleton.
        PdfManager.getInstance().destroyPDF();
    }

    /**
     * 호출되는 backgroudimage 설정용 callback method.
     *
     * @param mobileView mobileview
     */
    protected float[] renderingBackground(final MobileView mobileView, float[] prevMotion) {
        // Returns the translation for the caller to pass back as prevMotion next time. Below scale
        // 1 the tile background is cleared and nothing is rendered. At exactly scale 1 a render
        // always starts. Above scale 1 an unchanged translation skips rendering.
        float[] currentMotion = mobileView.getTranslateValue();
        float mScale = mobileView.getScaleValue();

        if (mScale < 1) {
            UiUtils.setViewBackground(mobileView.getTileView(), null);
        } else {
            if (mScale != 1 && prevMotion != null) {
                // For example, at scale 2.0 with the translation still (30, 40) as before,
                // prevMotion is returned and no new render starts.
                if (currentMotion[0] == prevMotion[0] && currentMotion[1] == prevMotion[1]) {
                    return prevMotion;
                }
            }
            // Cancels the previous render so that a stale bitmap cannot overwrite the tile after
            // the view has moved.
            if (isRendering()) {
                renderTask.cancel(true);
            }
            int index;
            if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT) {
                index = mCurEditPageIndex;
            } else {
                index = mCurPreviewPageIndex;
            }
            FormData formData = mDataManager.getFormData(index);
            // With no form for the page, prevMotion is returned, so the next call compares against
            // the old position. A missing parent returns currentMotion instead.
            if (formData == null) return prevMotion;
            View parent = (View) mobileView.getParent();
            if (parent == null) return currentMotion;
            Point parentSize = new Point(parent.getWidth(), parent.getHeight());
            // The render receives the container size, the parent's visible size, an offset equal
            // to the translation plus the scroll, and the current scale.
            renderTask = new ImageRenderTask(PdfManager.getInstance(), formData.getPdfFilePath(),
                    mDataManager.getFormPageIndex(index), mobileView.getContainer().getWidth(),
                    mobileView.getContainer().getHeight(), parentSize.x, parentSize.y,
                    currentMotion[0] + mobileView.getScrollX(), currentMotion[1] + mobileView.getScrollY(), mScale, 1.4f) {
                @Override
                public void onImageRenderFinished(RenderResult result) {
                    // On success the tile view is moved and resized to the rendered area, and the
                    // bitmap becomes its background. The result's own reference to the bitmap is
                    // then dropped, leaving the drawable to hold it.
                    if (result != null && result.isSuccess) {
                        View tileView = mobileView.getTileView();
                        if (tileView == null) {
                            MsgLog.e(TAG, "tileview is null");
                            return;
                        }
                        tileView.setX(result.left);
                        tileView.setY(result.top);
                        tileView.getLayoutParams().width = result.width;
                        tileView.getLayoutParams().height = result.height;
                        UiUtils.setViewBackground(tileView, new BitmapDrawable(mobileView.getResources(), result.bitmap));
                        tileView.invalidate();
                        //noinspection UnusedAssignment
                        result.bitmap = null;
                    } else {
                        // A failed or null result only writes a log entry; the tile keeps its
                        // previous background.
                        MsgLog.e(TAG, "image render failed");
                    }
                }
            };
            //noinspection unchecked
            renderTask.execute(null, null);
        }

        return currentMotion;
    }

    /**
     * Receives the outcome of mPdfLoadManager.loadPdf. On success it builds form data, using the
     * form ID recorded for that form index or the default constructor when none exists, and
     * attaches the path and page info. It then passes the data to loadXml in the same mode. On
     * failure it reports ERR_FILE_RENDERING if a callback is registered.
     */
    private PaperlessInterface.IInternalLoadPdfCallback internalLoadPdfCallback = new PaperlessInterface.IInternalLoadPdfCallback() {
        @Override
        public void pdfLoadComplete(boolean result, Constants.PDFLoadMode loadMode, String pdfFilePath, int formIndex, int[][] sizeList, ArrayList<String> imagePathList) {
            if (result) {
                String formId = mDataManager.getImsiFormId(formIndex);
                if (formId == null) {
                    formData = new FormData();
                } else {
                    formData = new FormData(formId);
                }
                formData.setPdfFilePath(pdfFilePath);
                formData.setPdfPageInfo(imagePathList, sizeList);
                loadXml(loadMode, formData);
            } else if (mCallbackManager.getLoadPDFCallback() != null) {
                mCallbackManager.getLoadPDFCallback().completeToLoadPDF(loadMode, null, Constants.PaperlessErrorCode.ERR_FILE_RENDERING);
            }
        }
    };
}
