/*
 * Turns UI events from the form view into data changes, page moves, tooltips and scrolling, and
 * passes them on to host callbacks. The constructor registers six anonymous listeners with a new
 * CallbackManager, and the public setters add the host callbacks to that same manager. Flicks
 * change the page unless a host listener intercepts them. A control click either toggles a
 * check/radio value or opens an input method, and the follow-up data-change event shows a tooltip
 * on an empty must-entry field. Support-pen strokes highlight the fields they cross. The
 * input-method listener scrolls the active control above the soft keyboard and undoes that scroll
 * on disconnect. The listeners share the inherited page index and view mode.
 */
package com.ml.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.ViewGroup;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface;
import com.ml.data.FieldPointer;
import com.ml.data.FieldPointerSet;
import com.ml.data.LinkFieldData;
import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.factory.InputMethodDataFactory;
import com.ml.inputmethod.InputMethodInterface;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.manager.CallbackManager;
import com.ml.manager.FieldHoldManager;
import com.ml.model.FormData;
import com.ml.util.DisplayUtils;
import com.ml.util.MsgLog;
import com.ml.util.SoftInputUtil;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.mobileview.MobileView;
import com.ml.view.mobileview.SupportPenView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CallbackController extends DataSaveController {

    /**
     * Log tag for the MsgLog call in onControlClick; it holds the fully qualified class name.
     */
    private static final String TAG2 = "com.ml.controller.CallbackController";

    /**
     * Handles horizontal flicks by moving one page back or forward. Flicks are ignored in pen or
     * erase mode and at either end of the document.
     */
    private PaperlessInterface.IFlick flickListener = new PaperlessInterface.IFlick() {
        // The order matters. The host page-change listener may consume the flick first, and then
        // nothing else runs. If it does not, a swipe listener (if set) replaces movePage. The
        // tooltip and scroll step then runs in both cases.
        private void dispatchFlick(final Constants.FlickEvent flickevent, final int pageIndex) {
            final PaperlessInterface.OnPageChangedListener pageChangeListener =
                    mCallbackManager.getPageChangeListener();
            if (pageChangeListener != null) {
                if (pageChangeListener.onInterceptFlickEvent(flickevent)) {
                    return;
                }
            }
            final PaperlessInterface.SwipeListener swipeListener = mCallbackManager.getSwipeListener();
            if (swipeListener == null) {
                movePage(pageIndex);
            } else {
                swipeListener.swipe(flickevent, pageIndex);
            }

            // Only in input mode does the target page show the tooltip of its empty must-entry
            // field; the auto-scroll setting is passed to scrollToControl with that field.
            if (mCurrentViewMode == Constants.ViewMode.MODE_INPUT) {
                final TagFieldData target = showToolTipAtEmptyMustEntry(pageIndex);
                scrollToControl(target, mPaperlessSetting.isAutoScrollToFirstEntryField());
            }
        }

        // Hides the keyboard for both the container's focused child and the activity's current
        // focus before checking the mode. The keyboard is therefore hidden even when the flick is
        // then ignored. It returns false only for PEN and ERASE.
        private boolean isNotPenMode() {
            SoftInputUtil.hideKeyboard(mActivity, mContainer.getFocusedChild());
            SoftInputUtil.hideKeyboard(mActivity, mActivity.getCurrentFocus());

            if (mCurSupportPenMode == Constants.SupportPenMode.SUPPORTMODE_PEN
                    || mCurSupportPenMode == Constants.SupportPenMode.SUPPORTMODE_ERASE) {
                return false;
            }
            return true;
        }

        @Override
        public void onLeftFlick(final float e1, final float e2, final float velocityX) {
            if (!isNotPenMode()) {
                return;
            }
            // A left flick goes to index - 1, so on index 0 it is dropped rather than asking for
            // page -1.
            if (mCurEditPageIndex == 0) {
                return;
            }
            dispatchFlick(Constants.FlickEvent.LEFT, mCurEditPageIndex - 1);
        }

        @Override
        public void onRightFlick(final float e1, final float e2, final float velocityX) {
            if (!isNotPenMode()) {
                return;
            }
            // Example: with 3 pages and current index 2, 2 + 1 >= 3, so the flick is ignored.
            if (mCurEditPageIndex + 1 >= mDataManager.getTotalPageCount()) {
                return;
            }
            dispatchFlick(Constants.FlickEvent.RIGHT, mCurEditPageIndex + 1);
        }

        @Override
        public void onVerticalScroll(final int scrollY) {
        }

        @Override
        public void onVerticalScrollFinished() {
        }

        @Override
        public void onZoom(final float scale) {
            // A scale of exactly -1 notifies neither the scroll listener nor the preview manager.
            if (scale == -1) {
                return;
            }
            final PaperlessInterface.OnScrollChangedListener scrollCangedListener =
                    mCallbackManager.getScrollCangedListener();
            if (scrollCangedListener != null) {
                scrollCangedListener.onZoomScaleChanged(scale);
            }
            // Preview zoom is forwarded only when the preview uses the view pager.
            if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW
                    && mPaperlessSetting.isUsePreviewViewPager()) {
                mActivePreviewManager.onZoom(scale);
            }
        }

    };
    /**
     * Re-renders the page background once a scroll stops, but skips it while the view is still
     * animating.
     */
    private PaperlessInterface.IMobileViewScrollEventListener mobileViewScrollListener
            = new PaperlessInterface.IMobileViewScrollEventListener() {

        // Passed into renderingBackground and replaced by its result, so it carries over between
        // scroll stops; it is null before the first render.
        private float[] backgroundCache;

        @Override
        public void onScrollStopped(final MobileView mobileView) {
            if (!mobileView.isAnimating()) {
                backgroundCache = renderingBackground(mobileView, backgroundCache);
            }
        }

    };
    /**
     * Listener for control clicks and value changes on form fields; it also passes both events on
     * to the host ControlCallbackListener.
     */
    private PaperlessInterface.ControlEventListener controlEventListener
            = new PaperlessInterface.ControlEventListener() {
        @Override
        public boolean onControlClick(final FieldPointer pointer) {
            // Tooltips are cleared before anything else, even when the host later consumes the
            // click.
            clearAllFieldToolTip();
            //コントロールがクリック・フォーカスされたときに今回のものを記録する
            final FieldHoldManager manager = FieldHoldManager.getInstance();
            manager.setFieldInfo(pointer);

            final String formUUID = pointer.getFormUUID();
            final String formId = pointer.getFormId();
            final int page = pointer.getPageNo();
            final String name = pointer.getFieldName();

            MsgLog.d(TAG2, "onControlClick| " + formUUID + "/" + formId + "/" + page + "/" + name);
            // The form is looked up by UUID here. Page numbers are 1-based and getPageData takes
            // an index, so page 1 reads index 0.
            final FormData formData = mDataManager.getFormDataViaId(formUUID);
            final TagPageData pageData = formData.getPageData(page - 1);
            final TagFieldData fieldData = (TagFieldData) pageData.getChildTagData(name);

            final PaperlessInterface.ControlCallbackListener controlCallback =
                    mCallbackManager.getControlCallback();
            // A host callback that returns true consumes the click, so no toggle or input method
            // follows. It receives a new FieldPointer built from the same values.
            if (controlCallback != null) {
                if (controlCallback.onControlClicked(new FieldPointer(formUUID, formId, page, name))) {
                    return true;
                }
            }

            // Radio and check fields toggle in place without opening an input method.
            if (ControlViewType.RADIO == fieldData.getControlViewType()
                    || ControlViewType.CHECK == fieldData.getControlViewType()) {

                final FieldChangeData changeData = fieldData.getFieldChangeData();
                // A field with no control-view value counts as off, so the click turns it on.
                boolean isFieldOn = false;
                if (changeData.mControlViewValue != null) {
                    isFieldOn = changeData.mControlViewValue.isChecked();
                }

                if (ControlViewType.RADIO == fieldData.getControlViewType()) {
                    final String groupName = fieldData.getPropertiesExData().getGroup();
                    final ArrayList<String> radioIdList = formData.getRadioFieldIdList(groupName);
                    // Turning a radio on first sets every id in its group to FALSE. The ids come
                    // from the form, but they are looked up on this page's children. Clicking a
                    // radio that is already on leaves the group alone and only turns it off.
                    if (!isFieldOn && radioIdList != null) {
                        for (final String id : radioIdList) {
                            final TagFieldData data = (TagFieldData) pageData.getChildTagData(id);
                            data.setValueData(Boolean.FALSE);
                        }
                    }
                }
                // The stored value becomes the inverse of the state read above.
                fieldData.setValueData(!isFieldOn);
                //チェックボックスとラジオボタンはコントロールのデータ変更通知を行う
                if (controlEventListener != null) {
                    // This calls this listener's own onControlDataChanged with the single clicked
                    // field, so the tooltip and host onControlDataSet logic run as for any other
                    // change.
                    controlEventListener.onControlDataChanged(
                            new FieldPointerSet(new FieldPointer(formUUID, formId, page, name)));
                }
            } else {
                // The host may consume the popup with onInputPopupOpened. A null data object
                // connects no input method, and the click still returns false.
                final BaseInputData data = InputMethodDataFactory.createInputMethodData(
                        formData, pageData, fieldData);

                if (controlCallback != null) {
                    if (controlCallback.onInputPopupOpened(data)) {
                        return true;
                    }
                }

                if (data != null) {
                    inputMethodManager.connectInputMethod(mActivity, data,
                            formData, pageData, fieldData, mJavaScriptManager);
                }
            }

            // False tells the caller that the host did not consume the click.
            return false;
        }

        @Override
        public void onControlDataChanged(final FieldPointerSet set) {
            final int size = set.size();
            for (int i = 0; i < size; i++) {
                final FieldPointer pointer = set.get(i);
                final String formId = pointer.getFormId();
                final int page = pointer.getPageNo();
                final String name = pointer.getFieldName();

                final FormData formData = mDataManager.getFormDataViaName(formId);
                final TagPageData pageData = formData.getPageData(page - 1);
                final TagFieldData fieldData = (TagFieldData) pageData.getChildTagData(name);
                if (!fieldData.getFieldChangeData().isMustEntryState()) {
                    continue;
                }

                if (!fieldData.hasChangedValue()) {
                    clearAllFieldToolTip();
                    showFieldToolTip(pageData, fieldData);
                    break;
                }
            }

            // The first pointer drives the follow-up, so the set must not be empty. With no link
            // field, the tooltip goes to the first empty must-entry field on that pointer's page
            // (page - 1). Otherwise the linked field is called up by its PDF name and id.
            final FieldPointer base = set.get(0);
            final LinkFieldData linkField = mDataManager.getLinkField(base.getFormId(),
                    base.getFieldName());

            if (linkField == null) {
                showToolTipAtEmptyMustEntry(base.getPageNo() - 1);
            } else {
                fieldCallUpByFormName(linkField.getLinkFieldPdfName(), linkField.getLinkFieldId());
            }

            final PaperlessInterface.ControlCallbackListener controlCallback =
                    mCallbackManager.getControlCallback();
            // The host is told about the change last, after tooltips and linked-field handling.
            if (controlCallback != null) {
                controlCallback.onControlDataSet(set);
            }
        }

    };
    /**
     * Records the preview page index whenever the preview pager changes page.
     */
    PaperlessInterface.PreviewPageChangedListener previewPageChangedListener
            = new PaperlessInterface.PreviewPageChangedListener() {
        @Override
        public void onPageChanged(final int pageIndex) {
            updatePageIndex(Constants.ViewMode.MODE_PREVIEW, pageIndex);
        }
    };
    /**
     * Highlights fields crossed by support-pen strokes, but only when the stroke uses the
     * configured highlight color.
     */
    private PaperlessInterface.SupportViewListener supportViewListener
            = new PaperlessInterface.SupportViewListener() {
        // Returns true only when it newly highlights the field. Fields already highlighted,
        // strokes of another color and fields that do not intersect all return false.
        private boolean highlightIntersectingField(final TagFieldData data,
                                                   final SupportPenView.PathData pathData,
                                                   final Region pathRegion) {
            if (data.getFieldChangeData().isHighlightMustEntry) {
                return false;
            }

            // The mask leaves 24 bits, so the format always gives "#RRGGBB" (7 chars), and only
            // the '#' is stripped. Example: 0xFF12AB34 gives "#12AB34", then "12AB34". A setting
            // longer than 7 chars loses its first three, so "#AARRGGBB" reduces to the six RGB
            // digits.
            String penColor = String.format("#%06X", 0xFFFFFF & pathData.getColor());
            if (penColor.length() > 7) {
                penColor = penColor.substring(3, penColor.length());
            } else {
                penColor = penColor.substring(1, penColor.length());
            }
            String highlightColor = getSupportPenHightlightEssenColor();
            if (highlightColor.length() > 7) {
                highlightColor = highlightColor.substring(3, highlightColor.length());
            } else {
                highlightColor = highlightColor.substring(1, highlightColor.length());
            }

            // Case is ignored because the formatted pen color is uppercase hex, while the setting
            // string may not be.
            if (!penColor.equalsIgnoreCase(highlightColor)) {
                return false;
            }

            // The field rectangle is rebuilt from its margins and size. Example: left 10, top 20,
            // width 100, height 30 gives Rect(10, 20, 110, 50).
            final ViewGroup.MarginLayoutParams layoutParams =
                    data.getControlView().getControlViewLayoutParams();
            final int left = layoutParams.leftMargin;
            final int top = layoutParams.topMargin;
            final int width = layoutParams.width;
            final int height = layoutParams.height;
            final Rect rect = new Rect(left, top, left + width, top + height);

            final Region controlRegion = new Region();
            controlRegion.set(rect);
            // op replaces controlRegion with the intersection and returns true when it is
            // non-empty. Only then are the flag set and the background redrawn.
            if (controlRegion.op(pathRegion, Region.Op.INTERSECT)) {
                System.out.println("Intersect..." + data.getName());
                final FieldChangeData changeData = data.getFieldChangeData();
                changeData.isHighlightMustEntry = true;
                data.getControlView().setBackground(mPaperlessSetting.isBorderEnable(), changeData);
                return true;
            }
            return false;
        }

        // Resets the highlight flag on every field except LABEL and OUTLINE, and redraws each one
        // it changes. It returns whether any field changed.
        private boolean clearHighlights(final TagPageData pageData) {
            boolean isChanged = false;

            final HashMap<String, IXmlData> hash = pageData.getAllChildTagData();
            final Set<String> set = hash.keySet();
            for (final String id : set) {
                final TagFieldData data = (TagFieldData) hash.get(id);

                final ControlViewType type = data.getControlViewType();
                if (type == ControlViewType.LABEL || type == ControlViewType.OUTLINE) {
                    continue;
                }

                if (data.getFieldChangeData().isHighlightMustEntry) {
                    final FieldChangeData changeData = data.getFieldChangeData();
                    changeData.isHighlightMustEntry = false;
                    data.getControlView().setBackground(mPaperlessSetting.isBorderEnable(), changeData);
                    isChanged = true;
                }
            }

            return isChanged;
        }

        // Checks every remaining stroke against every field except LABEL and OUTLINE. It returns
        // true if at least one field became highlighted.
        private boolean highlightFieldsOnPaths(final TagPageData pageData,
                                               final SupportPenView view) {
            boolean isChanged = false;

            final ArrayList<SupportPenView.PathData> paths = view.getPaths();
            final HashMap<String, IXmlData> hash = pageData.getAllChildTagData();
            final Set<String> set = hash.keySet();
            for (final SupportPenView.PathData path : paths) {
                // setPath needs a clip region. Clipping to the view's bounds keeps only the part
                // of the stroke inside the view.
                final Region clip = new Region(
                        0, 0,
                        view.getWidth(), view.getHeight());
                final Region pathRegion = new Region();
                pathRegion.setPath(path.getPath(), clip);

                for (final String id : set) {
                    final TagFieldData data = (TagFieldData) hash.get(id);

                    final ControlViewType type = data.getControlViewType();
                    if (type == ControlViewType.LABEL || type == ControlViewType.OUTLINE) {
                        continue;
                    }

                    if (highlightIntersectingField(data, path, pathRegion)) {
                        isChanged = true;
                    }
                }
            }

            return isChanged;
        }

        // Adding a stroke only adds highlights; existing ones stay valid, so nothing is cleared.
        @Override
        public void onAddPath(final String fileName,
                              final int pageNo,
                              final SupportPenView view) {
            final int pageIndex = pageNo - 1;
            final TagPageData pageData = mDataManager.getPageDataViaId(fileName, pageIndex);

            highlightFieldsOnPaths(pageData, view);
        }

        // A removed stroke may have been the only one over a field. So every highlight is cleared,
        // then rebuilt from the strokes still in the view.
        @Override
        public void onRemovePath(final String fileName,
                                 final int pageNo,
                                 final SupportPenView view) {
            final int pageIndex = pageNo - 1;
            final TagPageData pageData = mDataManager.getPageDataViaId(fileName, pageIndex);

            clearHighlights(pageData);
            highlightFieldsOnPaths(pageData, view);
        }
    };
    /**
     * Scrolls the current page so the control being edited sits above the soft keyboard, and
     * reverses that scroll when input ends.
     */
    private PaperlessInterface.InputMethodConnectionListener inputMethodConnectionListener
            = new PaperlessInterface.InputMethodConnectionListener() {

        // Pixels scrolled on connect, undone on disconnect. 0 means there is nothing to undo.
        private int lastScrollOffset = 0;

        @Override
        public void onConnectInputMethod(final String controlId, final int softInputTop) {
            final TagPageData pageData = mDataManager.getPageData(mCurEditPageIndex);
            if (pageData == null) {
                return;
            }
            final MobileView mobileView = pageData.getMobileViewWrapper().getMobileView();
            if (mobileView.getScaleValue() != 1) {
                // Zoom中はスルー
                return;
            }

            final TagFieldData fieldData = mDataManager.getFieldData(mCurEditPageIndex, controlId);
            if (fieldData == null) {
                return;
            }
            final AbsControlView controlView = (AbsControlView) fieldData.getControlView();
            // Example: screen height 1920 and softInputTop 800 give displayBottom 1120. A control
            // at y 1000, 200 high, ends at 1200, so the offset is 1000 - 1120 + 200 = 80.
            final int displayBottom = DisplayUtils.getScreenSize(mActivity).y - softInputTop;
            final int[] controlAbsoluteSpace = new int[2];
            controlView.getLocationOnScreen(controlAbsoluteSpace);
            if (displayBottom < controlAbsoluteSpace[1] + controlView.getHeight()) {
                lastScrollOffset = controlAbsoluteSpace[1]
                        - displayBottom + controlView.getHeight();
                // When scrolling by the offset would pass the content height, the container is
                // shrunk so the mobile view's bottom lands on displayBottom. Only after that does
                // scrollBy run.
                if (mobileView.getScrollY() + mobileView.getHeight() + lastScrollOffset
                        > mobileView.getChildAt(0).getHeight()) {
                    final int[] mobileViewAboluteSpace = new int[2];
                    mobileView.getLocationOnScreen(mobileViewAboluteSpace);
                    final int mobileBottom = mobileViewAboluteSpace[1] + mobileView.getHeight();
                    if (mobileBottom > displayBottom) {
                        final ViewGroup.LayoutParams containerLayoutParams = mContainer.getLayoutParams();
                        containerLayoutParams.height = mobileView.getHeight()
                                - (mobileBottom - displayBottom);
                        mContainer.setLayoutParams(containerLayoutParams);
                    }
                }
                mobileView.scrollBy(0, lastScrollOffset);
            }
        }

        @Override
        public void onDisconnectInputMethod(final Constants.InputMethodDisconnectedBy disconnectedBy,
                                            final String... controlIds) {
            // The container height is restored before the preview check, so any shrink from
            // connect is always undone.
            final ViewGroup.LayoutParams containerLayoutParams = mContainer.getLayoutParams();
            containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContainer.setLayoutParams(containerLayoutParams);

            // In preview mode the scroll is not reversed and no tooltip is shown; lastScrollOffset
            // keeps its value.
            if (mCurrentViewMode == Constants.ViewMode.MODE_PREVIEW) {
                return;
            }

            final TagPageData pageData = mDataManager.getPageData(mCurEditPageIndex);
            // Scrolls back by the stored offset and resets it, so a second disconnect does not
            // scroll again.
            if (lastScrollOffset > 0 && pageData != null) {
                final MobileView mobileView = pageData.getMobileViewWrapper().getMobileView();
                mobileView.scrollBy(0, -lastScrollOffset);
                lastScrollOffset = 0;
            }

            // 入力中にキャンセルのためポップアップが消える場合は入力のおかしいコントロールツールチップ表示してあげる
            if (disconnectedBy == Constants.InputMethodDisconnectedBy.CANCEL && controlIds != null) {
                // The first listed control with an empty must-entry value gets the tooltip, and
                // the method returns without the page-wide tooltip.
                for (final String id : controlIds) {
                    final TagFieldData emptyData = mDataManager.getEmptyMustEntry(mCurEditPageIndex, id);
                    if (emptyData != null) {
                        clearAllFieldToolTip();
                        showFieldToolTip(pageData, emptyData);
                        return;
                    }
                }
            }
            // Otherwise the tooltip goes to the current page's empty must-entry field.
            showToolTipAtEmptyMustEntry(mCurEditPageIndex);
        }
    };

    /**
     * The superclass is set up first. All six listeners are then registered on a new
     * CallbackManager before initController runs. Exceptions from either call propagate.
     */
    public CallbackController(
            final Activity activity, final String formId, final ViewGroup container,
            final PaperlessSetting setting) throws Exception {
        super(activity, formId, container, setting);

        mCallbackManager = new CallbackManager();
        mCallbackManager.setFlickListener(flickListener);
        mCallbackManager.setControlEventListener(controlEventListener);
        mCallbackManager.setPreviewChangedListener(previewPageChangedListener);
        mCallbackManager.setMobileViewScrollEventListener(mobileViewScrollListener);
        mCallbackManager.setSupportViewListener(supportViewListener);
        mCallbackManager.setInputMethodConnectionListener(inputMethodConnectionListener);

        initController();
    }

    /**
     * Host callbacks are read from the manager at each event, so a replacement applies to the next
     * event.
     */
    public void setControlCallback(final PaperlessInterface.ControlCallbackListener controlCallback) {
        mCallbackManager.setControlCallback(controlCallback);
    }

    public void setDataSaveCallback(final PaperlessInterface.DataSaveCallback dataSaveCallback) {
        mCallbackManager.setDataSaveCallback(dataSaveCallback);
    }

    /**
     * The input method interface goes to inputMethodManager, not to the callback manager.
     */
    public void setInputMethodInterface(final InputMethodInterface inputMethodInterface) {
        inputMethodManager.setInputMethodInterface(inputMethodInterface);
    }

    public void setOnPageChangeListener(final PaperlessInterface.OnPageChangedListener onPageChangeListener) {
        mCallbackManager.setPageChangeListener(onPageChangeListener);
    }

    public void setSealScanPopupEventListener(
            final PaperlessInterface.SealScanPopupEventListener sealScanPopupEventListener) {
        mCallbackManager.setSealScanPopupEventListener(sealScanPopupEventListener);
    }

    /**
     * Once this is set, flicks call it with the event and target index, and movePage is not
     * called.
     */
    public void setSwipeListener(final PaperlessInterface.SwipeListener listener) {
        mCallbackManager.setSwipeListener(listener);
    }

}
