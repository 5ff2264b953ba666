/*
 * Hosts the paper-form engine inside this layout and connects it to the presenter, the floating
 * menu, the page buttons and the thumbnail and support-pen popups. Nothing works until
 * initPaperlessView has run. It waits for a layout pass that gives the view a size, then builds
 * the engine, the document loader and the presenter. PaperlessEventHandler turns engine callbacks
 * (page changes, loads, adds, deletes, saves, data entry) into listener calls and presenter
 * updates. ContractViewImpl lets the presenter push documents, field values and field states back
 * into the engine. Fields such as currentDocumentId, imsiXmlData, the attachment lists and the
 * page range carry state between a request and the asynchronous callback that completes it.
 */
package com.selberia.paperless.ods.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.PathFinder;
import com.ml.callback.PaperlessInterface;
import com.ml.controller.PaperlessView;
import com.ml.data.FieldBaseAttrInfo;
import com.ml.data.FieldPointer;
import com.ml.data.FieldPointerSet;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PaperlessSaveOptions;
import com.ml.data.PaperlessSaveResult;
import com.ml.data.PdfAppendImageData;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.util.FileUtils;
import com.ml.util.MsgLog;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.paperless.ods.R;
import com.selberia.paperless.ods.data.OpenDocData;
import com.selberia.paperless.ods.data.TFieldInfo;
import com.selberia.paperless.ods.listener.PaperlessODSListener;
import com.selberia.paperless.ods.utils.PaperlessPrepareUtil;
import com.selberia.paperless.ods.utils.StringUtils;
import com.selberia.paperless.ods.view.dialog.ODSInputPopupHelper;
import com.selberia.paperless.ods.view.menu.FloatingMenu;
import com.selberia.paperless.ods.view.menu.SupportPenInterface;
import com.selberia.paperless.supportpen.SupportPenData;
import com.selberia.paperless.thumbnail.IThumbnailInterface;
import com.selberia.paperless.thumbnail.ThumbnailPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 종이문서 위에 공문을 표시하고 입력데이터를 처리하는 뷰를 제공한다.
 */
public class PaperlessODSView extends FrameLayout {
    private static final String LOG_TAG = PaperlessODSView.class.getName();
    /**
     * Marker for no PDF range. When firstPageIndex and lastPageIndex both hold it,
     * updatePageIndicator numbers pages across the whole document.
     */
    private static final int INVALID_PAGE_INDEX = -1;

    /**
     * Created in initPaperlessView and set back to null by destroy. Most public methods either
     * null-check it or call checkInitialized first.
     */
    private PaperlessView paperlessView;
    /**
     * Built in the same layout callback as paperlessView. It drives this view back through
     * ContractViewImpl.
     */
    private PaperlessODSContract.Presenter presenter;

    private FloatingMenu floatingMenu;
    private RelativeLayout container;
    private ThumbnailPopupWindow thumbnailPopup;
    private SupportPenInterface supportPenView;

    private TextView pageText;
    private View nextButton;
    private View prevButton;

    /**
     * Used by scheduleEssentialFieldNotify to defer count notifications until the current engine
     * callback has returned.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()); //전역 Handler 변수

    private PaperlessSetting setting;
    private PaperlessEventHandler eventHandler;
    /**
     * Assigned only in setUiVisibilityByViewMode, which runs when the engine reports
     * onViewModeChanged. While it is true, mandatory-field checks never block navigation and
     * fieldCallUpAtEmptyMustEntry does nothing.
     */
    private boolean isPreviewMode;
    private boolean nameSignEnabled;
    private boolean sealOnly;
    /**
     * Handed to the input popup through inputPopupController.requestSealImage, and recycled by
     * destroy. A bitmap passed to setSealImage therefore cannot be drawn by the caller after
     * destroy.
     */
    private Bitmap sealImage;

    private PaperlessODSListener listener;
    /**
     * Temporary-save XML bytes from loadPaperless. openDocuments passes them to the loader, and
     * they are set to null after a successful restore, so a later open does not restore them a
     * second time.
     */
    private byte[] imsiXmlData;
    /**
     * Set after each successful load or restore. It is sent with every presenter request and is
     * the fallback target in appendPDF.
     */
    private String currentDocumentId;
    private PaperlessDocLoader docLoader;
    /**
     * Inclusive bounds of the PDF chosen by movePdfPage. They let the indicator count pages inside
     * that PDF only.
     */
    private int firstPageIndex;
    private int lastPageIndex;
    private Activity activity;
    /**
     * Only one value request is tracked. A second getTFieldInfo call replaces this callback before
     * the first result arrives.
     */
    private PaperlessODSListener.ValueCallback valueCallback;
    /**
     * Shared by removeAttachments and removePDFList and fired from onDocDeleteComplete. Passing
     * null to either method keeps the callback stored earlier.
     */
    private PaperlessODSListener.RemoveCallback removeCallback;
    /**
     * Parallel to attachPageIndexes, attachFormIds and attachPdfNames by position. Bitmap i goes
     * into the attachment image field at index attachPageIndexes.get(i). This field holds the
     * caller's own list, not a copy.
     */
    private List<Bitmap> attachBitmaps;
    private List<Integer> attachPageIndexes;
    private  ArrayList<String> attachFormIds;
    private  ArrayList<String> attachPdfNames;
    private final String attachImageFieldName= "I_ATTACH_IMG";
    private final String blankFormId = "blank";
    /**
     * Fixed at construction under the default external files directory, whatever rootDirPath
     * initPaperlessView later receives.
     */
    private final String blankPdfPath;
    /**
     * A fresh instance is made by each initPaperlessView call and receives exactly one value for
     * that call.
     */
    private MutableLiveData<Boolean> initResult;
    /**
     * Last state sent through onFillOutComplete. Null means nothing has been sent yet, so the next
     * check always notifies.
     */
    private Boolean fillOutComplete;

    public PaperlessODSView(Context context) {
        this(context, null);
    }

    public PaperlessODSView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Only inflates, wires the page buttons and the menu, and turns XML attributes into engine
     * settings. The engine itself is built later, in initPaperlessView.
     */
    public PaperlessODSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_paperless_ods_view, this, true);

        floatingMenu = findViewById(R.id.paperless_ods_view_floatingMenu);
        container = findViewById(R.id.paperless_ods_view_container);
        pageText = findViewById(R.id.paperless_ods_view_tv_preview_page);
        prevButton = findViewById(R.id.paperless_ods_view_btn_preview_prev);
        nextButton = findViewById(R.id.paperless_ods_view_btn_preview_next);

        prevButton.setOnClickListener(navButtonClickListener);
        nextButton.setOnClickListener(navButtonClickListener);
        floatingMenu.setOnOptionSelectedListener(new MenuOptionListener());

        // Every attribute is read inside createSetting before the TypedArray is recycled. It
        // cannot be read after recycle.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PaperlessODSView, defStyle, 0);
        setting = createSetting(a);
        a.recycle();

        eventHandler = new PaperlessEventHandler();

        // The page indicator starts with whole-document numbering until movePdfPage picks a PDF.
        firstPageIndex = INVALID_PAGE_INDEX;
        lastPageIndex = INVALID_PAGE_INDEX;

        blankPdfPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "form/blank/blank.pdf";
    }

    /**
     * 전자문서에 이미지를 첨부하기위한 PDF를 업데이트한다.
     * 전자문서에는 'I_ATTACH_IMG' 필드를 포함하고 있어야 한다.<br/>
     * 여러개의 이미지가 입력되면 각 이미지를 PDF의 페이지로 추가한다.<br/>
     *
     * @param attachBitmapList 첨부할 이미지 비트맵 리스트
     */
    public void appendAttachments(List<Bitmap> attachBitmapList) {
        // Throws IllegalStateException before initialization. A null or empty list reports success
        // at once and changes nothing.
        checkInitialized();
        if (attachBitmapList == null || attachBitmapList.size() == 0) {
            if (listener != null) {
                listener.onAttachImageLoaded(true);
            }
            return;
        }

        // Blank PDFs go after those already loaded, so their indexes start at the current PDF
        // count. With 2 PDFs loaded and 3 bitmaps, the stored indexes are 2, 3 and 4.
        int attachPageIdx = paperlessView.getTotalPDFCount();
        attachBitmaps = attachBitmapList;
        attachPageIndexes = new ArrayList<>();
        attachPdfNames = new ArrayList<>();
        attachFormIds = new ArrayList<>();

        for (int i = 0; i < attachBitmaps.size(); i++){
            attachPdfNames.add(blankPdfPath);
            attachFormIds.add(blankFormId);
            attachPageIndexes.add(attachPageIdx);
            attachPageIdx++;
        }

        // Only blank PDFs are added here. The bitmaps are written into them later, in
        // onDocAddComplete, which also calls onAttachImageLoaded.
        paperlessView.addMultiplePDF(attachPdfNames);
    }

    /**
     * 전자문서를 추가한다.
     * 내부적으로 로드되지 않은 PDF 목록으로 현재 업무로직과 맞지 않은 전자문서를 업무로직에 추가한다.
     *
     * @param businessLogicId 업무로직의 ID
     * @param documentId 문서의 ID
     * @param pdfList 업무로직이 물고 있는 PDF파일명 목록, 확장자를 포함 (ex:공문.pdf)
     */
    public void appendPDF(String businessLogicId, String documentId, List<String> pdfList) {
        // Keeps only the PDFs the engine reports as not yet loaded, so PDFs already loaded are
        // never added twice.
        List<String> unloadedPdfList = new ArrayList<>();

        for (String pdf : pdfList) {
            boolean alreadyLoaded = paperlessView.isPDFLoaded(pdf);
            if (!alreadyLoaded) {
                unloadedPdfList.add(pdf);
            }
        }

        // The caller's list is emptied after filtering, so its contents cannot be reused once this
        // returns.
        pdfList.clear();

        if (!unloadedPdfList.isEmpty()) {
            // A null or empty documentId falls back to the document loaded last. The result comes
            // back through ContractViewImpl.addDocuments and the loader.
            String targetDocumentId = (documentId == null || documentId.length() == 0) ? currentDocumentId : documentId;
            presenter.addForms(targetDocumentId, unloadedPdfList);
        } else if (listener != null) {
            listener.onDocumentLoaded(true);
        }
    }

    /**
     * 화면에 표시된 데이터, 임시 데이터등 모든 데이터를 삭제하고 기본 전자문서의 상태로 되돌린다.
     */
    public void clearData() {
        // Only the value attribute of each field is cleared. The cached thumbnails are dropped so
        // they match the cleared pages.
        if (paperlessView != null) {
            paperlessView.clearAllFieldAttr(Constants.FieldAttribute.VALUE);
        }

        if (thumbnailPopup != null) {
            thumbnailPopup.clearThumbnailData();
        }
    }

    /**
     * 종이문서 메뉴가 펼쳐져있는경우 접어준다.
     */
    public void closeMenu() {
        floatingMenu.close();
    }

    /**
     * 뷰를 해제하고 관련된 데이터도 모두 삭제한다.
     * 액티비티가 종료되야하는 시점에서 종료직전에 호출하여 자원해제를 해야한다.
     */
    public void destroy() {
        // Open input methods are closed before the engine is destroyed. The engine reference is
        // then set to null, which makes the null-checking methods no-ops.
        if (paperlessView != null) {
            paperlessView.closeAllInputMethod();
            paperlessView.destroy();
            paperlessView = null;
        }

        if (thumbnailPopup != null) {
            thumbnailPopup.destroy();
        }

        if (supportPenView != null) {
            supportPenView.destroy();
        }

        // The seal bitmap is recycled here and the reference is dropped.
        if (sealImage != null) {
            sealImage.recycle();
            sealImage = null;
        }

        // Resetting to null makes the first check after the next initialization report its state
        // again.
        fillOutComplete = null;
        activity = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere in this view closes an open support-pen popup first. The event
        // is still dispatched normally, and its result is returned.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (supportPenView != null && supportPenView.isShowing()) {
                supportPenView.dismiss();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 아직 입력하지 않은 필수 항목 탭을 호출한다.
     * 필수항목 입력창이 표시됐으면 true 미검증인 경우 false를 반환한다.
     *
     * @return
     */
    public boolean fieldCallUpAtEmptyMustEntry() {
        // Preview mode never calls up a field. Otherwise pages are scanned from the first, and
        // only the first page with an empty mandatory field has that field called up.
        if (isPreviewMode) {
            return false;
        }

        int totalPageCount = paperlessView.getTotalPDFPageCnt();
        for (int pageIdx = 0; pageIdx < totalPageCount; pageIdx++) {
            final String emptyMustEntriesName = paperlessView.hasEmptyMustEntry(pageIdx);
            if (!TextUtils.isEmpty(emptyMustEntriesName)) {
                paperlessView.fieldCallUpByPageIndex(pageIdx, emptyMustEntriesName);
                return true;
            }
        }
        return false;
    }

    /**
     * 지정된 항목의 값을 요청한다.
     *
     * @param tfieldInfo
     * @param callback 요청 결과를 전달받을 콜백
     */
    public void getTFieldInfo(TFieldInfo tfieldInfo, PaperlessODSListener.ValueCallback callback) {
        // The result is routed through ContractViewImpl.onResultGetValues to this callback.
        valueCallback = callback;
        presenter.getTFieldInfo(currentDocumentId, tfieldInfo);
    }

    /**
     * 뷰를 초기화한다.
     * 성공/실패 여부를 LiveData통해 반환한다.
     * @param activity
     * @return
     */
    public LiveData<Boolean> initPaperlessView(final Activity activity){
        return initPaperlessView(activity, null);
    }
    /**
     * 전자문서 데이터가 모두 로드되고 필수 항목이 모두 채워졌는지 여부를 반환한다.
     * @return 필수 항목 입력 여부
     */
    public boolean isFillOutComplete() {
        // Returns false before initialization or after destroy. It uses the same page scan as
        // fieldCallUpAtEmptyMustEntry but shows nothing and does not check preview mode.
        if (paperlessView == null) {
            return false;
        }
        int totalPageCount = paperlessView.getTotalPDFPageCnt();
        for (int pageIdx = 0; pageIdx < totalPageCount; pageIdx++) {
            String emptyMustEntryFieldName = paperlessView.hasEmptyMustEntry(pageIdx);
            if (!TextUtils.isEmpty(emptyMustEntryFieldName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 지정된 업무로직을 로드한다.
     *
     * @param businessLogicId 업무로직 ID
     */
    public void loadPaperless(String businessLogicId) {
        loadPaperless(businessLogicId, null);
    }

    /**
     * 선택한 PDF파일에 대한 현재 페이지를 해당 파일 내부 페이지로 변경한다.
     *
     * @param pdfFileName PDF파일명 (ex: 공문.pdf)
     * @return 페이지 이동성공 여부
     */
    public boolean movePdfPage(String pdfFileName) {
        // The range is stored before the move. It goes back to INVALID_PAGE_INDEX if the move
        // fails, so the indicator returns to whole-document numbering.
        firstPageIndex = paperlessView.getFirstPageIndex(pdfFileName);
        lastPageIndex = paperlessView.getLastPageIndex(pdfFileName);
        boolean pageChanged = paperlessView.moveToPDF(pdfFileName);

        if (!pageChanged) {
            firstPageIndex = INVALID_PAGE_INDEX;
            lastPageIndex = INVALID_PAGE_INDEX;
        }

        return pageChanged;
    }

    /**
     * 화면을 새로고침한다.
     * 데이터를 새로 쓰거나 값셋 교체시 화면이 변경되지 않는 문제가 있는경우 호출하여 새로고침한다.
     */
    public void refreshView() {
        if (paperlessView != null) {
            paperlessView.refreshView();
        }
    }

    /**
     * 첨부이미지가 포함된 PDF를 삭제한다.
     *
     * @param removeCallback
     */
    public void removeAttachments(final PaperlessODSListener.RemoveCallback removeCallback) {
        // Only a non-null callback replaces the stored one, and it fires from onDocDeleteComplete
        // once the engine finishes deleting.
        if (removeCallback != null) {
            this.removeCallback = removeCallback;
        }

        // Clearing attachBitmaps also empties the list passed to appendAttachments, because this
        // field is that same list.
        if (attachBitmaps != null && attachBitmaps.size() != 0) {
            attachPdfNames.clear();
            attachBitmaps.clear();
            attachPageIndexes = null;
            // Each attachment was added under blankFormId, so the delete request names it once per
            // attachment. The id list is cleared only after the call.
            paperlessView.deleteMultiplePDF(attachFormIds);
            attachFormIds.clear();
        }else if (this.removeCallback != null) {
            this.removeCallback.onRemoved(true);
        }
    }

    /**
     * 전자문서를 업무로직에서 제거한다.
     * @param pdfFilePath 제거할 전자문서명(ex. /정기보고_0.pdf)
     * @param removeCallback
     */
    public void removePDFList(ArrayList<String> pdfFilePath, @Nullable PaperlessODSListener.RemoveCallback removeCallback) {
        // A null or empty list reports success at once. Otherwise the result arrives in
        // onDocDeleteComplete.
        if (removeCallback != null) {
            this.removeCallback = removeCallback;
        }

        if (pdfFilePath != null && pdfFilePath.size() != 0) {
            paperlessView.deleteMultiplePDF(pdfFilePath);
        } else if (this.removeCallback != null) {
            this.removeCallback.onRemoved(true);
        }
    }

    /**
     * 현재 상태로 PDF파일을 생성한다.
     *
     * @param encoding PDF에 사용할 인코딩 문자셋 이름
     * @param appendImageDataList 이미지를 추가하여 생성할 문서 데이터, null이면 이미지없이 생성
     * @param combine 하나의 PDF로 합쳐 생성하면 true, 문서별로 생성하면 false
     */
    public void saveResultPDF(@Nullable String encoding, @Nullable List<PdfAppendImageData> appendImageDataList,
                               boolean combine) {
        // The combine flag picks COMBINE or EACH. The outcome arrives asynchronously in
        // completeToSaveData.
        Constants.PaperlessSaveMode saveMode = combine ? Constants.PaperlessSaveMode.COMBINE : Constants.PaperlessSaveMode.EACH;
        savePdfInternal(encoding, saveMode, appendImageDataList);
    }

    /**
     * 현재 상태를 임시, 중단 상태로 저장한다.
     */
    public void saveTempXml() {
        // Always saved in combined mode. The saved file path is delivered through
        // onSaveImsiXmlResult.
        if (paperlessView != null) {
            paperlessView.save(Constants.PaperlessSaveType.IMSI_XML, Constants.PaperlessSaveMode.COMBINE);
        }
    }

    /**
     * 주소 데이터를 입력한다.
     *
     * @param zipCode
     * @param baseAddr
     * @param detailAddr
     * @return 데이터 입력성공 여부
     */
    public boolean setAddressData(String zipCode, String baseAddr, String detailAddr) {
        return paperlessView.setAddressData(zipCode, baseAddr, detailAddr);
    }

    /**
     * 이미지 입력을 위한 카메라 액티비티 호출 결과 이미지를 넘겨받는다.
     * @param uri 내부저장소 절대경로
     */
    public void setCameraCapturedImage(Uri uri) {
        if (paperlessView == null) {
            return;
        }

        // Below API level N the given uri is used. From N on the argument is ignored and the image
        // is read from the path PathFinder.getCameraPicturePath returns.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            paperlessView.setPictureImageView(uri, false);
        }else{
            paperlessView.setPictureImageView(PathFinder.getCameraPicturePath(), false);
        }
    }

    /**
     * 이미지 입력을 위한 갤러리 액티비티 호출 결과 이미지를 넘겨받는다.
     *
     * @param uri 내부저장소 절대경로
     */
    public void setGalleryImage(Uri uri) {
        // Does nothing before initialization. The uri is passed on to the engine with the same
        // flag as the camera path uses.
        if (paperlessView != null) {
            paperlessView.setPictureImageView(uri, false);
        }
    }

    /**
     * 필드 콜업 중에 이미지나 서명을 입력할 수 있다.
     *
     * @param bitmap
     */
    public void setImageCurrentField(Bitmap bitmap) {
        if (paperlessView != null) {
            paperlessView.setPictureImageView(bitmap);
        }
    }

    /**
    * 필드 콜업 없이 이미지 필드에 입력하고 싶은 경우 사용한다.
    *
    * @param bitmap
    */
    public void setImageFullCurrentField(Bitmap bitmap) {
        if(paperlessView != null) {
            paperlessView.setImageFullCurrentField(bitmap);
        }
    }

    /**
     * 서명연동 설정을 변경한다.
     *
     * @param enabled
     */
    public void setNameSignEnabled(boolean enabled) {
        nameSignEnabled = enabled;
    }

    /**
     * 리스너를 등록한다.
     *
     * @param listener
     */
    public void setPaperlessODSListener(PaperlessODSListener listener) {
        this.listener = listener;
    }

    /**
     * 직인 이미지를 입력하기 위해 설정한다.
     * @param bitmap
     */
    public void setSealImage(Bitmap bitmap) {
        // The new bitmap replaces the old one in the field, and the old one is not recycled here.
        // It is also pushed at once into the currently open input method.
        sealImage = bitmap;
        paperlessView.setValueToCurrentInputMethod(sealImage, null);
    }

    /**
     * 직인 입력 모드를 변경한다.
     * 필드 콜업시에 직인 입력 UI가 나타난다.
     */
    public void setSealOnly(boolean enabled) {
        // Read through inputPopupController each time a popup opens, so the change applies from
        // the next field call-up.
        sealOnly = enabled;
    }

    /**
     * 항목을 종단에 전송하기 위해 요청한다.
     * 해당 결과는 콜백으로 받아온다.
     *
     * @param tfieldInfo
     */
    public void setTfieldInfo(TFieldInfo tfieldInfo) {
        // The engine's reply reaches the listener through ContractViewImpl.setTerminalValues.
        presenter.setTFieldInfo(currentDocumentId, tfieldInfo);
    }

    /**
     * 미리보기 모드와 뷰어 모드를 전환한다.
     *
     * @param isPreviewMode 미리보기 모드인 경우 true, 뷰모드인경우 false
     */
    public void setViewMode(boolean isPreviewMode) {
        // isPreviewMode is not changed here. It follows when the engine reports onViewModeChanged.
        if (paperlessView == null) {
            return;
        }

        if (isPreviewMode) {
            paperlessView.goToPreview();
        } else {
            paperlessView.goToViewer();
        }
    }

    /**
     * Checks one page. If that page has an empty mandatory field, it shows a dialog whose confirm
     * button calls up that field, using the field's guideline text when present and a generic
     * message otherwise. It returns whether the dialog was shown, and callers treat true as
     * blocking.
     */
    private boolean showEmptyMustEntryPopup(int pageIndex) {
        String emptyFieldName = paperlessView.hasEmptyMustEntry(pageIndex);
        if (!TextUtils.isEmpty(emptyFieldName)) {
            // Both the field lookup and the later call-up use the name FileUtils.getFileRealName
            // returns for the current PDF.
            String pdfName = FileUtils.getFileRealName(paperlessView.getCurrentPdfFileName());
            FieldBaseAttrInfo fieldInfo = paperlessView.getFieldInfoByPdfName(pdfName, emptyFieldName);
            if (fieldInfo != null && !TextUtils.isEmpty(fieldInfo.getGuidelineText())) {
                showEmptyMustEntryDialog(fieldInfo.getGuidelineText(), emptyFieldName, pdfName);
            } else {
                showEmptyMustEntryDialog(getResources().getString(R.string.popup_exist_empty_must_entry),
                        emptyFieldName, pdfName);
            }
            return true;
        }
        return false;
    }

    /**
     * Guards methods that cannot do anything useful before initialization. It fails fast instead
     * of quietly ignoring the call.
     */
    private void checkInitialized() {
        if (paperlessView == null) {
            throw new IllegalStateException("Must Initialize PaperlessODSView before using this method");
        }
    }

    /**
     * Defaults when an attribute is absent: zoom 5, thumbnails off, auto must-entry off, preview
     * pager off, tooltip black on white. Every other flag listed here defaults to true.
     */
    private PaperlessSetting createSetting(TypedArray typedArray) {
        final float maxZoomValue = typedArray.getFloat(R.styleable.PaperlessODSView_maxZoomValue, 5);
        final boolean focusBorderEnable = typedArray.getBoolean(R.styleable.PaperlessODSView_focusBorderEnable, true);
        final boolean displayImageUsingDPI = typedArray.getBoolean(R.styleable.PaperlessODSView_displayImageUsingDpi, true);
        final boolean autoMustEntryExecuteEnable = typedArray.getBoolean(R.styleable.PaperlessODSView_autoMustEntryExecuteEnable, false);
        final boolean signImageFileSaveEnable = typedArray.getBoolean(R.styleable.PaperlessODSView_saveSignImageFile, true);
        final boolean isDisplayTooltipEnable = typedArray.getBoolean(R.styleable.PaperlessODSView_useTooltip, true);
        final boolean thumbnailUse = typedArray.getBoolean(R.styleable.PaperlessODSView_useThumbnail, false);
        final boolean isUseSpen = typedArray.getBoolean(R.styleable.PaperlessODSView_useSPen, true);
        final boolean isAcceptSpenOnly = typedArray.getBoolean(R.styleable.PaperlessODSView_acceptSPenOnly, true);
        final boolean cancelOnInputMethodOutsideTouch = typedArray.getBoolean(R.styleable.PaperlessODSView_cancelOnInputMethodOutsideTouch, true);
        final int tooltipBackgroundColor = typedArray.getColor(R.styleable.PaperlessODSView_tooltipBackgroundColor, Color.BLACK);
        final int tooltipTextColor = typedArray.getColor(R.styleable.PaperlessODSView_tooltipTextColor, Color.WHITE);
        final boolean usePreviewViewPager = typedArray.getBoolean(R.styleable.PaperlessODSView_usePreviewViewPager, false);
        // The font name and the automatic result removal flag are fixed here and cannot be set
        // through XML attributes.
        final String fixedFontName = "NanumGothic.ttf";
        final boolean autoRemoveResult = false;

        PaperlessSetting.SettingBuilder settingBuilder = new PaperlessSetting.SettingBuilder();
        settingBuilder
            .setMaxZoomValue(maxZoomValue)
            .setFocusBorderEnable(focusBorderEnable)
            .setDisplayImageUsingDPI(displayImageUsingDPI)
            .setThumnailUse(thumbnailUse)
            .setAutoMustEntryExecuteEnable(autoMustEntryExecuteEnable)
            .setSignImageFileSaveEnable(signImageFileSaveEnable)
            .setIsDisplayToolTipEnable(isDisplayTooltipEnable)
            .setTooltipBackgroundColor(tooltipBackgroundColor)
            .setTooltipTextColor(tooltipTextColor)
            .setIsSpenUse(isUseSpen)
            .setIsAcceptSpenOnly(isAcceptSpenOnly)
            .setCancelOnInputMethodOutsideTouch(cancelOnInputMethodOutsideTouch)
            .setFixedFontName(fixedFontName)
            .setIsUsePreviewViewPager(usePreviewViewPager)
            .setAutoRemoveResult(autoRemoveResult);

        return settingBuilder.build();
    }

    /**
     * Reads the fields at each call, so setSealOnly, setNameSignEnabled and setSealImage take
     * effect for the next popup without re-initializing.
     */
    private ODSInputPopupHelper.ODSInputPopupController inputPopupController = new ODSInputPopupHelper.ODSInputPopupController() {
        @Override
        public boolean isSealOnly() {
            return sealOnly;
        }

        @Override
        public boolean isUseNameSign() {
            return nameSignEnabled;
        }

        @Override
        public Bitmap requestSealImage() {
            return sealImage;
        }
    };

    /**
     * Rebuilt on every initialization with the host activity. supportPenView must exist before
     * initPaperlessView hands it to the engine.
     */
    private void initPopupViews(Activity activity) {
        supportPenView = new SupportPenInterface(activity) {
            @Override
            public void completeSupportPen(SupportPenData supportPenData) {
                if (paperlessView != null) {
                    // The pen colour and thickness chosen in the popup are passed to the engine as
                    // they are.
                    paperlessView.completeSupportPen(supportPenData.getColor(), supportPenData.getThickness());
                }
            }

            @Override
            public void closeSupportPenView() {

            }
        };

        thumbnailPopup = new ThumbnailPopupWindow(activity, new IThumbnailInterface() {
            @Override
            public void deletePageByThumbnail(int pageIndex) {
            }

            @Override
            public void moveToPageByThumbnail(int pageIndex) {
                if (paperlessView != null) {
                    final int currentPageIndex = paperlessView.getCurrentPageIndex();

                    // Moving back is always allowed. Moving to the same or a later page needs the
                    // current page to have no empty mandatory field. Otherwise the dialog is shown
                    // and the selection snaps back. With the current page at 3, a target of 1
                    // moves directly, while a target of 5 runs the check first.
                    if (currentPageIndex > pageIndex || !hasBlockingEmptyMustEntry()) {
                        paperlessView.moveToPageByThumbnail(pageIndex);
                    } else {
                        thumbnailPopup.setSelectedThumbnailPosition(currentPageIndex);
                    }
                }
            }

            @Override
            public void closeThumbnailView() {
                // Lets the floating menu reset its thumbnail button when the popup closes by
                // itself.
                floatingMenu.onThumbnailClosed();
            }
        });
    }

    /**
     * When it returns true it has already shown the empty-field dialog for the current page. It
     * always returns false in preview mode.
     */
    private boolean hasBlockingEmptyMustEntry() {
        if (isPreviewMode) {
            return false;
        }

        return showEmptyMustEntryPopup(paperlessView.getCurrentPageIndex());
    }

    /**
     * For each form id, passes on the two counts PaperlessDataHelper returns as a pair, first and
     * second in that order.
     */
    private void notifyEssentialFieldCounts() {
        if (paperlessView == null) {
            return;
        }

        HashMap<String, Pair<Integer, Integer>> result = PaperlessDataHelper.getMustEntryCountEachForm(paperlessView);
        for (String formId : result.keySet()) {
            Pair<Integer, Integer> counts = result.get(formId);
            if (listener != null) {
                listener.onEssentialFieldChanged(formId, counts.first, counts.second);
            }
        }
    }

    private void onPopupConfirmed(String curPdfName, String fieldId, View view) {
        // The dialog is dismissed before the call-up, so the field's input method opens without
        // the dialog on top.
        AlertDialog.dismiss();
        callUpField(curPdfName, fieldId);
    }

    private void refreshThumbnail() {
        if (paperlessView == null) {
            return;
        }

        // Only a visible popup is refreshed. A hidden one gets fresh data when toggleThumbnail
        // opens it.
        if (thumbnailPopup.isShowing()) {
            thumbnailPopup.setThumbnailDataList(PaperlessDataHelper.getThumbnailDataList(paperlessView));
            thumbnailPopup.setSelectedThumbnailPosition(paperlessView.getCurrentPageIndex());
        }
    }

    private void scheduleEssentialFieldNotify() {
        // Posted instead of called directly, so the counts are read after the current callback and
        // its engine updates have finished.
        mainHandler.post(this::notifyEssentialFieldCounts);
    }

    private void notifyFillOutCompleteChanged() {
        // Runs synchronously, unlike the count notification. If the last report was false and all
        // mandatory fields are now filled, the listener hears true once. Further calls stay silent
        // until the state changes.
        boolean complete = isFillOutComplete();
        if (fillOutComplete != null && fillOutComplete == complete) {
            return;
        }

        fillOutComplete = complete;
        if (listener != null) {
            listener.onFillOutComplete(complete);
        }
    }

    private void callUpField(String pdfName, String fieldName) {
        if (paperlessView != null) {
            paperlessView.fieldCallUpByFormName(pdfName, fieldName);
        }
    }

    private void savePdfInternal(String encoding, Constants.PaperlessSaveMode mode, @Nullable List<PdfAppendImageData> appendImageDataList) {
        if (paperlessView == null) {
            return;
        }

        PaperlessSaveOptions options = new PaperlessSaveOptions();
        // The match ignores case, so "euc-kr" also matches. Any other encoding, including null,
        // leaves field values unfiltered.
        if ("EUC-KR".equalsIgnoreCase(encoding)) {
            // Called for each field value while the PDF is written. The value it returns, with
            // characters outside the EUC-KR range removed, is what the PDF gets.
            options.pdfSaveDataWatcher = (frmIdx, frmNm, fldType, fldId, fldValue) -> {
                String newValue = StringUtils.removeCharOutOfEucKrRange(fldValue);
                return newValue;
            };
        }

        if (appendImageDataList != null) {
            //noinspection Convert2Diamond
            options.appendImageDataList = new ArrayList<PdfAppendImageData>(appendImageDataList);
        }
        paperlessView.save(Constants.PaperlessSaveType.PDF, mode, options);
    }

    private void showEmptyMustEntryDialog(String popupMessage, final String curFieldName,
            final String curPdfName) {
        // Uses the activity stored during initialization. The confirm handler dismisses the dialog
        // and calls up the named field.
        AlertDialog.showCustomDialog(activity,
                0,
                popupMessage,
                null,
                getResources().getString(R.string.confirm),
                (v) -> onPopupConfirmed(curPdfName, curFieldName, v), true);
    }

    private void toggleThumbnail(View anchor) {
        if (paperlessView == null) {
            return;
        }

        // Acts as a toggle. Opening reloads the thumbnail list and selection first, so the popup
        // never shows stale pages.
        if (thumbnailPopup.isShowing()) {
            thumbnailPopup.dismiss();
        } else {
            thumbnailPopup.setThumbnailDataList(PaperlessDataHelper.getThumbnailDataList(paperlessView));
            thumbnailPopup.setSelectedThumbnailPosition(paperlessView.getCurrentPageIndex());
            thumbnailPopup.show(anchor);
        }
    }

    private void updatePageIndicator(int curPage, int totalPage) {
        int realCurPage = curPage;
        int realTotalPage = totalPage;
        // Example for the range branch: with first 3, last 5 and curPage 4, the shown page is 1 of
        // 3, so the previous button is hidden. With one page in total, both buttons hide.
        if (firstPageIndex != INVALID_PAGE_INDEX && lastPageIndex != INVALID_PAGE_INDEX) {
            realCurPage = curPage - firstPageIndex;
            realTotalPage = lastPageIndex - firstPageIndex + 1;

            floatingMenu.setPage(realCurPage, realTotalPage);
            pageText.setText(String.format(Locale.getDefault(), "%d/%d", realCurPage, realTotalPage));

            if (realCurPage == 1) {
                prevButton.setVisibility(View.INVISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }

            if (realCurPage == realTotalPage) {
                nextButton.setVisibility(View.INVISIBLE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a range the engine's numbers are shown unchanged. Apart from those numbers,
            // this branch sets the same widgets in the same way as the range branch.
            floatingMenu.setPage(realCurPage, realTotalPage);
            pageText.setText(String.format(Locale.getDefault(), "%d/%d", realCurPage, realTotalPage));

            if (realCurPage == 1) {
                prevButton.setVisibility(View.INVISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }

            if (realCurPage == realTotalPage) {
                nextButton.setVisibility(View.INVISIBLE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }

        // The listener gets the engine's raw numbers, not the range-relative ones shown on screen.
        refreshThumbnail();
        if (listener != null) {
            listener.onDocumentPageMoved(curPage, totalPage);
        }
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    private void setUiVisibilityByViewMode(boolean isPreview) {
        // Entering preview closes and hides the menu. Leaving it only shows the menu again. The
        // flag is set after the widgets change.
        if (isPreview) {
            floatingMenu.close();
            floatingMenu.setVisibility(View.GONE);
        } else {
            floatingMenu.setVisibility(View.VISIBLE);
        }

        isPreviewMode = isPreview;
    }

    /**
     * 종이문서 내부의 이벤트를 받음
     */
    private class PaperlessEventHandler
        implements PaperlessInterface.OnPageChangedListener, PaperlessInterface.ControlCallbackListener,
        PaperlessInterface.DataSaveCallback, PaperlessDocLoader.PaperlessDocLoaderCallback,
        PaperlessInterface.SwipeListener {
        @Override
        public boolean onInterceptFlickEvent(Constants.FlickEvent flickEvent) {
            // Returning true stops the flick. A rightward flick is stopped while the current page
            // has an empty mandatory field, which also shows the dialog. Left flicks always pass.
            if (flickEvent == Constants.FlickEvent.RIGHT) {
                return hasBlockingEmptyMustEntry();
            } else {
                return false;
            }
        }

        @Override
        public void swipe(Constants.FlickEvent event, int pageNo) {
            // A button's visibility acts as the bound check, so a swipe never goes past the ends
            // of the indicator. RIGHT also rechecks mandatory fields before moving.
            if (event == Constants.FlickEvent.LEFT && prevButton.getVisibility() == VISIBLE) {
                if (paperlessView != null) {
                    paperlessView.goToPrevPage();
                }
            } else if (event == Constants.FlickEvent.RIGHT && nextButton.getVisibility() == VISIBLE) {
                if (paperlessView != null && !hasBlockingEmptyMustEntry()) {
                    paperlessView.goToNextPage();
                }
            }
        }

        @Override
        public void onViewModeChanged(boolean isPreviewMode) {
            // This is the only place isPreviewMode changes. It is updated before the listener
            // hears about the new mode.
            setUiVisibilityByViewMode(isPreviewMode);
            if (listener != null) {
                listener.onViewModeChanged(isPreviewMode);
            }
        }

        @Override
        public void onPageChanged(Constants.ViewMode viewMode, int curPage, int totalPage) {
            // Every engine page change goes through updatePageIndicator, which also refreshes
            // thumbnails and informs the listener.
            updatePageIndicator(curPage, totalPage);
        }

        @Override
        public boolean onControlClicked(FieldPointer fldPtr) {
            // Returning false leaves the click to the engine.
            return false;
        }

        @Override
        public void onDocLoadComplete(boolean isSuccess, boolean isDone, OpenDocData docData) {
            // Field info and thumbnails are updated for the loaded document. The presenter is told
            // before currentDocumentId changes to the new id.
            if (isSuccess) {
                // 문서 상태 처리
                PaperlessDataHelper.setOpenDocumentFieldInfo(paperlessView, docData);
                refreshThumbnail();
                final String documentId = docData.getDocumentId();
                final String formId = docData.getFormId();
                presenter.onOpenDocumentLoadComplete(documentId, formId);
                currentDocumentId = documentId;
            }

            // The listener and the counts run only when isDone is true, with this call's
            // isSuccess.
            if (isDone) {
                if (listener != null) {
                    listener.onDocumentLoaded(isSuccess);
                }

                scheduleEssentialFieldNotify();
                notifyFillOutCompleteChanged();
            }
        }

        @Override
        public void onDocRestoreComplete(boolean isSuccess, OpenDocData docData) {
            if (isSuccess) {
                // 문서 상태 처리
                PaperlessDataHelper.setOpenDocumentEssentialFieldInfo(paperlessView, docData);
                refreshThumbnail();
                currentDocumentId = docData.getDocumentId();
                // Clearing the saved XML after a successful restore keeps a later openDocuments
                // from restoring it again.
                imsiXmlData = null;
            }

            // The listener and both notifications run whether or not the restore succeeded.
            if (listener != null) {
                listener.onRestoreComplete(isSuccess);
            }

            scheduleEssentialFieldNotify();
            notifyFillOutCompleteChanged();
        }

        @Override
        public void onDocAddComplete(boolean isSuccess) {
            // PDF첨부 결과 받아오기
            if (isSuccess){
                // Writes each attachment bitmap into its blank PDF's image field, using the index
                // stored by appendAttachments at the same position.
                for (int i = 0; i < attachBitmaps.size(); i++){
                    Bitmap attachBitmap = attachBitmaps.get(i);
                    int attachPageIdx = attachPageIndexes.get(i);
                    PaperlessDataHelper.setFieldValue(paperlessView, attachPageIdx, attachImageFieldName, attachBitmap,
                            null, false, 9);
                }
            }
            // Reported whether or not the add succeeded, and after the fields are filled when it
            // did succeed.
            if (listener != null) {
                listener.onAttachImageLoaded(isSuccess);
            }
        }

        @Override
        public void onDocDeleteComplete(boolean isSuccess) {
            // One stored callback serves both attachment removal and PDF removal.
            if (removeCallback != null) {
                removeCallback.onRemoved(isSuccess);
            }
        }

        @Override
        public void completeToEachSaveData(PaperlessSaveData saveData) {
            if (listener != null) {
                listener.onSaveEachPDFResult(saveData);
            }
        }

        @Override
        public void completeToSaveData(final PaperlessSaveResult saveResult) {
            // Any error code other than ERR_NONE counts as a failure. The result is computed
            // before the listener check but is unused when there is no listener.
            boolean saveResultSuccess = saveResult.errorCode == Constants.PaperlessErrorCode.ERR_NONE ? true : false;
            if (listener == null) {
                return;
            }

            switch (saveResult.saveType) {
                case PDF: {
                    // Error codes with no case below, ERR_NONE included, leave the message empty.
                    // Some cases append the engine's error text in brackets.
                    String message = "";
                    switch (saveResult.errorCode) {
                        case ERR_PDF_MUST_ENTRY:
                            message = getContext().getResources().getString(
                                    R.string.err_save_pdf_empty_must_entry) + " ["
                                    + saveResult.errorMessage + "] ";
                            break;
                        case ERR_PDF_VALIDATION:
                            message = getContext().getResources().getString(
                                    R.string.err_save_pdf_invalid_data) + " ["
                                    + saveResult.errorMessage + "] ";
                            break;
                        case ERR_OPEN_PDF_EDITOR:
                            message = getContext().getResources().getString(
                                    R.string.err_save_pdf_create_fail)
                                    + " [" + getContext().getResources().getString(
                                    R.string.err_save_pdf_load_pdf_editor_fail) + "] ";
                            break;
                        case ERR_SAVE_PDF_EDITOR:
                            message = saveResult.errorMessage;
                            break;
                        case ERR_FILE_CREATE_PDF:
                            message = getContext().getResources().getString(
                                    R.string.err_save_pdf_create_fail)
                                    + " ["
                                    + getContext().getResources().getString(
                                    R.string.err_save_pdf_etc) + "] ";
                            break;
                    }

                    listener.onSavePDFResult(saveResultSuccess,
                            saveResult.paperlessSaveDataList, saveResult.errorCode, message);
                    break;
                }
                case IMSI_XML: {
                    String imsiXmlPath = "";
                    // A save that returns no entries reports an empty path.
                    if (saveResult.size() > 0) {
                        imsiXmlPath = saveResult.paperlessSaveDataList.get(0).saveFilePath;
                    }

                    listener.onSaveImsiXmlResult(saveResultSuccess, imsiXmlPath);
                    break;
                }
            }
        }

        @Override
        public boolean onInputPopupOpened(BaseInputData inputData) {
            // The thumbnail popup is closed whenever an input popup opens, and false is returned
            // to the engine.
            thumbnailPopup.dismiss();
            return false;
        }

        @Override
        public void onControlDataSet(FieldPointerSet fieldPointerSet) {
            // The page index is read once, so every field in this set is reported with the page
            // current at the time of the callback.
            final int totalCount = fieldPointerSet.size();
            final int pageIndex = paperlessView.getCurrentPageIndex();
            for (int i = 0; i < totalCount; i++) {
                MsgLog.d(getLogTag(), "[onControlDataSet] " + fieldPointerSet.get(i).toString());

                final String formId = fieldPointerSet.get(i).getFormId();
                final String fieldId = fieldPointerSet.get(i).getFieldName();
                FieldBaseAttrInfo fieldInfo = paperlessView
                        .getFieldInfoByPdfName(formId, fieldId);

                // Fields the engine cannot find by form and name are skipped and never reach the
                // presenter.
                if (fieldInfo == null) {
                    continue;
                }

                final ControlViewValue fldValue = (ControlViewValue) fieldInfo.getFieldValue();
                final ControlViewType ctrlType = fieldInfo.getFieldType();
                String ctrlTypeStr = ctrlType.getTypeString();
                String valueStr = "";

                // Values become strings by type: text for EDIT, true or false for CHECK and RADIO,
                // the visible text for COMBO. Any other type sends an empty string. A checked box
                // sends "true".
                if (ctrlType == ControlViewType.EDIT) {
                    valueStr = fldValue.getText();
                } else if (ctrlType == ControlViewType.CHECK || ctrlType == ControlViewType.RADIO) {
                    valueStr = String.valueOf(fldValue.isChecked());
                } else if (ctrlType == ControlViewType.PEN || ctrlType == ControlViewType.IMAGE) {
                    if (fldValue.getBitmap() != null) {
                        // For PEN and IMAGE the bitmap's toString text is sent, not its pixels.
                        // With no bitmap the value stays empty.
                        valueStr = fldValue.getBitmap().toString();
                    }
                } else if (ctrlType == ControlViewType.COMBO) {
                    if (fldValue.getTwoValueData() != null) {
                        valueStr = fldValue.getTwoValueData().getVisibleText();
                    }
                }

                presenter.onDataSet(currentDocumentId, formId, fieldId, ctrlTypeStr, valueStr, pageIndex);
            }

            // Counts are posted and completion is checked once per set, not once per field.
            scheduleEssentialFieldNotify();
            notifyFillOutCompleteChanged();
        }
    }

    private OnClickListener navButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Visibility is checked as well as the id, so a click on a hidden button does nothing.
            // Next also requires the current page to have no empty mandatory field.
            if (v.getId() == prevButton.getId() && v.getVisibility() == VISIBLE) {
                if (paperlessView != null) {
                    paperlessView.goToPrevPage();
                }
            } else if (v.getId() == nextButton.getId() && v.getVisibility() == VISIBLE) {
                if (paperlessView != null && !hasBlockingEmptyMustEntry()) {
                    paperlessView.goToNextPage();
                }
            }
        }
    };

    /**
     * The presenter calls these methods to push documents, values and field states into the
     * engine. Most become no-ops once paperlessView is null.
     */
    private class ContractViewImpl implements PaperlessODSContract.View {
        @Override
        public void addDocuments(List<OpenDocData> docDataList) {
            // Added documents go to the loader without the saved XML. The result arrives through
            // onDocLoadComplete.
            docLoader.loadDocuments(docDataList);
        }

        @Override
        public void openDocuments(List<OpenDocData> docDataList) {
            // Expects a non-empty list, since only the first entry is checked.
            OpenDocData firstDocument = docDataList.get(0);
            // An empty form id with no saved XML means nothing to load. Only when a listener is
            // set is it told through onEmptyDocumentLoaded, and loading is skipped.
            if (firstDocument.getFormId().length() == 0
                    && (imsiXmlData == null || imsiXmlData.length == 0)
                    && (listener != null)) {
                listener.onEmptyDocumentLoaded(firstDocument.getDocumentId());
                return;
            }

            // The saved XML goes with the documents, so the loader can restore the entered data
            // together with the forms.
            docLoader.loadDocuments(docDataList, imsiXmlData);
        }

        @Override
        public void copyFieldValue(FieldInfo fromFieldInfo, FieldInfo toFieldInfo) {
            if (paperlessView != null) {
                PaperlessDataHelper
                        .copyField(paperlessView, fromFieldInfo, toFieldInfo);
            }
        }

        @Override
        public void setEssentialFields(ArrayList<FieldInfo> fieldInfoList) {
            if (paperlessView != null) {
                PaperlessDataHelper.setEssentialField(paperlessView, fieldInfoList);
                // Changing which fields are mandatory can change both the counts and completion,
                // so both notifications follow.
                scheduleEssentialFieldNotify();
                notifyFillOutCompleteChanged();
            }
        }

        @Override
        public void setEnableFields(ArrayList<FieldInfo> enabledFieldList) {
            if (paperlessView != null) {
                PaperlessDataHelper.setEnableFields(paperlessView, enabledFieldList);
            }
        }

        @Override
        public void setPlaceHolder(String formId, String fieldId, ArrayList<String> placeHolderList) {
            if (paperlessView != null) {
                PaperlessDataHelper
                        .setPlaceHolder(paperlessView, formId, fieldId, placeHolderList);
            }
        }

        @Override
        public void setFieldValues(ArrayList<FieldInfo> fieldInfoList, boolean isSet) {
            if (paperlessView != null) {
                // The display's density in dpi goes to the helper, which uses it when placing the
                // values.
                float displayDensity = getResources().getDisplayMetrics().densityDpi;

                PaperlessDataHelper
                        .setFieldValuesFromExternal(paperlessView, fieldInfoList, displayDensity,
                                isSet);
                scheduleEssentialFieldNotify();
                notifyFillOutCompleteChanged();
            }
        }

        @Override
        public void setShowHideFields(ArrayList<FieldInfo> fieldInfoList) {
            if (paperlessView != null) {
                PaperlessDataHelper.setHiddenFields(paperlessView, fieldInfoList);
            }
        }

        @Override
        public void setFieldValuesViaBizEngine(ArrayList<FieldInfo> fieldInfoList) {
            if (paperlessView != null) {
                float displayDensity = getResources().getDisplayMetrics().densityDpi;
                // A density of 160 is sent as 320. Any other value, such as 480, is sent
                // unchanged.
                if (displayDensity == 160) {
                    displayDensity = 320;
                }

                PaperlessDataHelper.setFieldValuesViaBizEngine(paperlessView, fieldInfoList, displayDensity);
                scheduleEssentialFieldNotify();
                notifyFillOutCompleteChanged();
            }
        }

        @Override
        public ArrayList<FieldInfo> getFieldValues(ArrayList<FieldInfo> retrieveList) {
            if (paperlessView != null) {
                return PaperlessDataHelper.getFieldValues(paperlessView, retrieveList);
            }

            // Before initialization or after destroy, the presenter gets null instead of a list.
            return null;
        }

        @Override
        public ArrayList<FieldInfo> getPlaceHolders(ArrayList<FieldInfo> retrieveList) {
            if (paperlessView != null) {
                return PaperlessDataHelper.getFieldPlaceHolder(paperlessView, retrieveList);
            }

            return null;
        }

        @Override
        public void endTransferData() {
            if (listener != null) {
                listener.onDataSetComplete();
            }
        }

        @Override
        public void transferEcc(ArrayList<EccCodeData> eccCodeDataList) {
        }

        @Override
        public void businessLogicLoadComplete(boolean isSuccess, String message) {
            // A logic file that is missing or does not parse means no document will load.
            if (!isSuccess && listener != null) {
                listener.onDocumentLoaded(false);
            }
        }

        @Override
        public void onResultGetValues(String documentId, TFieldInfo tFieldInfo) {
            // Delivered only to the most recently registered value callback.
            if (valueCallback != null) {
                valueCallback.onResultGetValues(tFieldInfo);
            }
        }

        @Override
        public void setTerminalValues(String documentId, TFieldInfo tFieldInfo) {
            if (listener != null) {
                listener.onSetTFieldInfoComplete(tFieldInfo);
            }
        }

        @Override
        public void requestFieldCallUp(String pdfName, String fieldId) {
            // Lets business logic move focus to a field through the same path the empty-field
            // dialog uses.
            callUpField(pdfName, fieldId);
        }

        @Override
        public void showMessageDialog(String message) {
            if (listener != null) {
                listener.onShowAlertDialog(message);
            }
        }
    }

    /**
     * 뷰를 초기화한다.
     * 성공/실패 여부를 LiveData통해 반환한다.
     *
     * @param activity - 컨텍스트 객체
     * @param rootDirPath - 파일 저장 경로를 변경하는 경우 지정
     */
    public LiveData<Boolean> initPaperlessView(@NonNull final Activity activity, @Nullable String rootDirPath) {
        // destroy runs first, so calling init again releases the earlier engine, popups and seal
        // image before building new ones.
        destroy();

        final Rect drawRect = new Rect();
        final String storagePath = rootDirPath;
        final Activity hostActivity = activity;
        initResult = new MutableLiveData<>();

        // Setup waits for a global layout callback. Each pass rechecks the activity and the
        // storage root before measuring.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    MsgLog.e(getLogTag(), "Activity is null or destroyed.");
                    initResult.setValue(false);
                    return;
                }

                String storageRootPath = storagePath;
                if (storageRootPath == null || storageRootPath.length() == 0) {
                    // With no rootDirPath, the app's external files directory is used as the root.
                    storageRootPath = getContext().getExternalFilesDir(null).getAbsolutePath();
                }
                final File storageRoot = new File(storageRootPath);

                if (!storageRoot.isDirectory()) {
                    MsgLog.e(getLogTag(), "rootDirPath not directory.");
                    initResult.setValue(false);
                    return;
                }

                getDrawingRect(drawRect);
                // An empty drawing rect means the view has no size yet. The listener stays
                // registered and tries again on the next layout. Once the rect is not empty it
                // unregisters, so setup runs once.
                if (!drawRect.isEmpty()) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    MsgLog.d(getLogTag(), "paperless... container rect -> " + drawRect.toString());
                } else {
                    return;
                }

                try {
                    // Order matters. The popups exist before setSupportPenView uses them. Engine
                    // callbacks are registered before the loader and presenter can drive it. The
                    // presenter comes last, after the activity is stored.
                    initPopupViews(hostActivity);
                    paperlessView = new PaperlessView(hostActivity, container, setting);
                    paperlessView.setOnPageChangeListener(eventHandler);
                    paperlessView.setControlCallback(eventHandler);
                    paperlessView.setDataSaveCallback(eventHandler);
                    paperlessView.setSupportPenHighlightEssenColor("#00ffffff");
                    paperlessView.setInputMethodInterface(new ODSInputPopupHelper(inputPopupController));
                    paperlessView.setSwipeListener(eventHandler);

                    PaperlessPrepareUtil.preparePaperless(getContext());

                    // Forms are read from the form folder under the root, and business logic from
                    // the BusinessLogic folder.
                    String formDirPath = new File(storageRoot, "form").getAbsolutePath();
                    docLoader = new PaperlessDocLoader(formDirPath, paperlessView);
                    docLoader.setPaperlessDocLoaderCallback(eventHandler);

                    String businessLogicDir = new File(storageRoot, "BusinessLogic").getAbsolutePath();
                    paperlessView.setSupportPenView(supportPenView);

                    PaperlessODSView.this.activity = hostActivity;
                    presenter = new PaperlessODSPresenter(getContext(), new ContractViewImpl(), businessLogicDir);
                    MsgLog.d(getLogTag(), "Paperless... init.");
                    initResult.setValue(true);
                } catch (Exception e) {
                    MsgLog.e(getLogTag(), "Paperless... fail.");
                    e.printStackTrace();
                    // Any exception during setup reports false. Fields assigned before the failure
                    // keep their values.
                    initResult.setValue(false);
                }
            }
        });

        return initResult;
    }

    /**
     * 지정된 업무로직의 보존파일을 폰으로 불러온다.
     * 보존 데이터 xml파일 데이터를 함께 전송해준다. 전달된 XML에 따라 데이터가 입력된다.
     *
     * @param businessLogicId 업무로직의 ID
     * @param imsiXmlFileData 보존 데이터 xml파일
     */
    public void loadPaperless(String businessLogicId, byte[] imsiXmlFileData) {
        // Throws before initialization. The saved XML is stored first, because openDocuments reads
        // it when the presenter later opens the documents.
        checkInitialized();
        imsiXmlData = imsiXmlFileData;
        presenter.loadPaperlessBusinessLogic(businessLogicId, null);
    }

    private class MenuOptionListener implements FloatingMenu.OnOptionSelectedListener {
        @Override
        public void onPrevClick(View view) {
            // Checks the same visibility as the page buttons, so the menu cannot move past the
            // indicator's first page.
            if (paperlessView != null && prevButton.getVisibility() == VISIBLE) {
                paperlessView.goToPrevPage();
            }
        }

        @Override
        public void onThumbClick(View view) {
            toggleThumbnail(view);
        }

        @Override
        public void onNextClick(View view) {
            // Stops moving forward past the last shown page, or while the current page has an
            // empty mandatory field.
            if (paperlessView != null && nextButton.getVisibility() == VISIBLE && !hasBlockingEmptyMustEntry()) {
                paperlessView.goToNextPage();
            }
        }

        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {
            // Collapsing the menu also closes both popups it can open.
            thumbnailPopup.dismiss();
            supportPenView.dismiss();
        }

        @Override
        public void onHighlightClick(View view, boolean enable) {
            // The thumbnail popup closes first. Turning highlight on starts pen drawing and opens
            // the colour and thickness popup at the button. Turning it off leaves support-pen
            // mode.
            thumbnailPopup.dismiss();
            if (paperlessView != null) {
                if (enable) {
                    paperlessView.drawPen();
                    paperlessView.openSupportPenPopupWithView(view);
                } else {
                    paperlessView.releaseSupportPenMode();
                }
            }
        }

        @Override
        public void onEraserClick(View view, boolean enable) {
            // Like highlight, but turning it on switches to the eraser without opening a popup.
            thumbnailPopup.dismiss();
            if (paperlessView != null) {
                if (enable) {
                    paperlessView.eraserPen();
                } else {
                    paperlessView.releaseSupportPenMode();
                }
            }
        }

        @Override
        public void onGatherWriteClick(View view) {
            // The thumbnail popup is closed before switching the engine to the gather-write view.
            thumbnailPopup.dismiss();
            if (paperlessView != null) {
                paperlessView.gotoGatherWrite();
            }
        }
    }
}
