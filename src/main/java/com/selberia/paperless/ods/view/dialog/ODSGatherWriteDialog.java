/*
 * Shows a full-screen consent dialog: each list item is marked agree or disagree, the user writes
 * a name signature, and either draws a signature or supplies a seal image. show() inflates the
 * layout, then bindViews() wires the buttons and reads the optional popup controller, and
 * setupList() fills the list and schedules creation of the drawing views. Clicks go through
 * onClick(), which switches between sign and seal mode, clears input, or, on confirm, gathers the
 * list, the captures and the stroke data for the listener before calling dismiss(). dismiss()
 * resets the shared state, so one instance can be shown again.
 */
package com.selberia.paperless.ods.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.R;
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.event.GatherWriteListener;
import com.ml.inputmethod.event.GatherWriteListener.GatherWriteNameSignType;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.MemoryUtils;
import com.selberia.paperless.ods.utils.ImageLoadTask;
import com.selberia.paperless.ods.utils.ODSIntentUtil;
import com.selberia.paperless.ods.view.dialog.ODSInputPopupHelper.ODSInputPopupController;
import com.selberia.paperless.ods.view.dialog.adapter.GatherWriteListAdapter;

import java.util.ArrayList;

public class ODSGatherWriteDialog extends BaseDialog implements View.OnClickListener, ODSInputPopupHelper.ODSInputPopupContract {
    /**
     * Shared instance created lazily by getInstance(); dismiss() resets its fields but leaves this
     * reference set, so the same object is reused for each show().
     */
    public static ODSGatherWriteDialog instance;

    private Dialog dialog;

    private Activity activity;

    private CheckBox agreeAllCheckBox;
    private CheckBox disagreeAllCheckBox;
    private ListView listView;

    private ArrayList<GatherWriteData> gatherWriteList;
    private GatherWriteListAdapter listAdapter;
    private GatherWriteListener listener;

    // 서명 입력뷰
    private SignInputView nameSignView = null;	// 성명 서명 입력
    private SignInputView signView = null;		// 서명 입력
    private ImageView sealImage = null;

    // 디자인 객체
    private RelativeLayout nameSignPanel;
    private Button nameClearButton;
    private Button nameEraserButton;
    private Button namePenButton;

    private Button signClearButton;
    private Button signEraserButton;
    private Button signTypeButton;
    private Button signPenButton;

    private Button sealTypeButton;
    private RelativeLayout signPanel;
    private Button cameraButton;
    private FrameLayout sealPanel;
    private TextView sealGuideText;
    private Bitmap sealBitmap;
    /**
     * Extra data stored with the seal bitmap and returned to the listener in place of stroke
     * points when confirming in seal mode; it is null when the seal comes from
     * fillSealFromController().
     */
    private Object sealOriData;
    private TextView signGuideText;
    private TextView nameGuideText;
    private TextView promptText;

    // 현재 서명/날인(인장) 사용 중인지 상태 (초기화는 서명)
    private GatherWriteNameSignType currentType = GatherWriteNameSignType.TYPE_SIGN;

    // 성명 사용 여부 flag (기본은 사용)
    private boolean useNameSign = true;

    private LinearLayout namePanel;
    private ODSInputPopupController popupController;
    /**
     * Pending asynchronous seal load started by setValueToDialog(); dismiss() cancels it if it has
     * not finished.
     */
    private ImageLoadTask imageLoadTask;

    /**
     * Swaps the visible panel and button states between sign and seal mode. The early return means
     * a call only changes views when the type differs from currentType. Because currentType starts
     * as, and is reset by dismiss() to, TYPE_SIGN, the TYPE_SIGN call from bindViews() returns
     * without touching any view, leaving the sign views as they were inflated.
     */
    private void applyType(GatherWriteListener.GatherWriteNameSignType type) {
        if (currentType == type) {
            return;
        }
        signTypeButton.setSelected(false);
        sealTypeButton.setSelected(false);
        // Hide both mode-specific controls first, so that only the branch below turns one back on.
        signClearButton.setVisibility(View.INVISIBLE);
        cameraButton.setVisibility(View.INVISIBLE);
        sealPanel.setVisibility(View.GONE);
        signPanel.setVisibility(View.GONE);
        switch (type) {
            case TYPE_SIGN:
                signClearButton.setVisibility(View.VISIBLE);
                signTypeButton.setSelected(true);
                signPanel.setVisibility(View.VISIBLE);
                signEraserButton.setEnabled(true);
                signPenButton.setEnabled(true);
                break;
            case TYPE_SEAL:
                cameraButton.setVisibility(View.VISIBLE);
                sealTypeButton.setSelected(true);
                sealPanel.setVisibility(View.VISIBLE);
                // In seal mode the sign pen and eraser buttons stay visible but are disabled.
                signEraserButton.setEnabled(false);
                signPenButton.setEnabled(false);
                break;
        }
        currentType = type;
    }

    /**
     * Moves from fromType to toType. If fromType has no content, the switch happens at once.
     * Otherwise the user is asked to confirm, and fromType's content is cleared only on the
     * right-hand button. In both paths, switching to seal mode also asks the controller for a seal
     * image, and the listener is told of the new type.
     */
    private void switchTypeWithConfirm(final GatherWriteListener.GatherWriteNameSignType fromType,
                             final GatherWriteListener.GatherWriteNameSignType toType,
                             int noticeMsgResId) {
        if (currentType == toType) {
            return;
        }

        if (hasContent(fromType)) {
            AlertDialog.showCustomDialog(activity,
                0,
                noticeMsgResId,
                R.string.no,
                R.string.yes,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any other button only closes the alert, leaving the current mode and its
                        // content unchanged.
                        if (v.getId() == com.selberia.paperless.ods.R.id.btn_dialog_common_right) {
                            clearType(fromType);
                            applyType(toType);
                            if (toType == GatherWriteNameSignType.TYPE_SEAL) {
                                fillSealFromController();
                            }
                            if (listener != null) {
                                listener.onSwitchType(toType);
                            }
                        }
                        AlertDialog.dismiss();
                    }
                },
                false);
        } else {
            applyType(toType);
            if (toType == GatherWriteNameSignType.TYPE_SEAL) {
                fillSealFromController();
            }
            if (listener != null) {
                listener.onSwitchType(toType);
            }
        }
    }

    /**
     * 항목별 동의 상태에 따라 전체 동의/미동의 체크박스 갱신
     */
    private void updateAllCheckBoxes() {
        // Only non-TEXT items are counted. The agree and disagree totals use the same filter, so
        // they always end up equal.
        int checkCount = 0;
        int totalCount = 0;
        int disagreeCheckCount = 0;
        int disagreeTotalCount = 0;

        for (GatherWriteData data : gatherWriteList) {
            // 텍스트 항목 제외
            if (data.getType() != GatherWriteData.GatherWriteType.TEXT) {
                ++totalCount;
                if (data.getAgreeState() == GatherWriteData.AgreeState.AGREE) {
                    ++checkCount;
                }
            }

            if (data.getType() != GatherWriteData.GatherWriteType.TEXT) {
                ++disagreeTotalCount;
                if (data.getAgreeState() == GatherWriteData.AgreeState.DISAGREE) {
                    ++disagreeCheckCount;
                }
            }
        }

        agreeAllCheckBox.setChecked(false);
        disagreeAllCheckBox.setChecked(false);

        // Example: three non-TEXT items, two AGREE and one NONE, give checkCount 2 of 3 with no
        // disagreements, so both boxes stay unchecked. With no non-TEXT items, every count is 0
        // and the first branch checks agree-all.
        if (disagreeCheckCount == 0 && checkCount == totalCount) { // 모두 동의 상태 일 경우
            agreeAllCheckBox.setChecked(true);
        }
        else if (checkCount == 0 && disagreeCheckCount == disagreeTotalCount) { // 모두 미동의 상태 일 경우
            disagreeAllCheckBox.setChecked(true);
        }
    }

    // 항목에 대한 동의/미동의 상태 변화 리스너
    private View.OnClickListener agreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter stores the row position in the checkbox tag. A row whose tag is not set
            // is ignored.
            Integer position = (Integer)(v.getTag());
            if (position != null) {
                GatherWriteData data = gatherWriteList.get(position);
                // Checking agree replaces any DISAGREE state with AGREE. Unchecking sets NONE, not
                // DISAGREE.
                data.setAgreeState(((CheckBox) v).isChecked() ? GatherWriteData.AgreeState.AGREE : GatherWriteData.AgreeState.NONE);
                listAdapter.notifyDataSetChanged();
                updateAllCheckBoxes();
            }
        }
    };
    private View.OnClickListener disagreeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = (Integer)(v.getTag());
            if (position != null) {
                GatherWriteData data = gatherWriteList.get(position);
                // Checking disagree overwrites AGREE. Unchecking leaves the item with no choice.
                data.setAgreeState(((CheckBox) v).isChecked() ? GatherWriteData.AgreeState.DISAGREE : GatherWriteData.AgreeState.NONE);
                listAdapter.notifyDataSetChanged();
                updateAllCheckBoxes();
            }

        }
    };

    static public ODSGatherWriteDialog getInstance() {
        if (instance == null) {
            instance = new ODSGatherWriteDialog();
        }
        return instance;
    }

    /**
     * Marks every non-TEXT item AGREE, then refreshes the rows and the two header checkboxes.
     */
    private void agreeAll() {
        agreeAllCheckBox.isChecked();

        for (GatherWriteData data : gatherWriteList) {
            if (data.getType() != GatherWriteData.GatherWriteType.TEXT) {
                data.setAgreeState(GatherWriteData.AgreeState.AGREE);
            }
        }
        listAdapter.notifyDataSetChanged();
        updateAllCheckBoxes();
    }

    private void disagreeAll() {
        disagreeAllCheckBox.isChecked();

        // Unlike agreeAll(), this also sets TEXT items. updateAllCheckBoxes() ignores TEXT items,
        // so the header state is the same either way.
        for (GatherWriteData data : gatherWriteList) {
            data.setAgreeState(GatherWriteData.AgreeState.DISAGREE);
        }
        listAdapter.notifyDataSetChanged();
        updateAllCheckBoxes();
    }

    /**
     * Removes the input for one type. Exceptions from the pen views are printed and swallowed, so
     * a clear failure never stops the caller from notifying its listener. The seal case recycles
     * the shown image, shows the guide text again, and drops both the bitmap and its extra data,
     * so hasContent(TYPE_SEAL) becomes false.
     */
    private void clearType(GatherWriteListener.GatherWriteNameSignType type) {
        switch (type) {
            case TYPE_SIGN:
                try
                {
                    signView.clearPenData();		// 펜 좌표정보 모두 삭제
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case TYPE_SEAL:
                MemoryUtils.recycleView(sealImage);
                sealGuideText.setVisibility(View.VISIBLE);
                sealBitmap = null;
                sealOriData = null;
                break;
            case TYPE_NAMESIGN:
                try
                {
                    nameSignView.clearPenData();	// 펜 좌표정보 모두 삭제
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before clearing. When the type has no content, nothing happens and no
     * alert is shown.
     */
    private void clearWithConfirm(final GatherWriteListener.GatherWriteNameSignType type, int noticeMsgResId) {
        if (hasContent(type)) {
            AlertDialog.showCustomDialog(activity,
                    0,
                    noticeMsgResId,
                    R.string.no,
                    R.string.yes,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.selberia.paperless.ods.R.id.btn_dialog_common_right) {
                                clearType(type);
                                if (listener != null) {
                                    listener.onClear(type);
                                }
                            }
                            AlertDialog.dismiss();
                        }
                    },
                    false);
        }
    }

    /**
     * Builds a pen view sized to its panel. The stroke width is 2.5 dp rounded up to whole pixels:
     * a conversion result of 3.75 px gives a 4 px stroke.
     */
    private SignInputView createSignInputView(int width, int height, String guideLineText) {
        SignInputView signView = InputToolProvider.getSignInputView(activity, width, height, guideLineText, null);
        signView.setPenColor(Color.BLACK);
        signView.setPenStrokeWidth((int) Math.ceil(CommUtils.convertDpToPixel(2.5f, activity)));
        signView.setAntiAlias(true);
        signView.setPenEnable(true);

        return signView;
    }

    private void setupList() {
        // 서명(성명)/서명 input뷰 생성
        nameSignPanel.post(() -> initNameSignView());
        signPanel.post(() -> initSignView());

        listAdapter = new GatherWriteListAdapter(activity);
        listAdapter.setGatherWriteList(gatherWriteList);
        listAdapter.setCheckClickListener(agreeClickListener, disagreeClickListener);
        listView.setAdapter(listAdapter);
        // The adapter receives the same list object, so the state changes made by the click
        // listeners are what the rows redraw from.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Looks up the views of the freshly inflated layout and registers this dialog as the single
     * click handler. It then applies the controller's seal-only and use-name-sign settings. The
     * controller therefore has to be set before show() for those settings to apply.
     */
    private void bindViews() {
        agreeAllCheckBox = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_cb_agree_all);
        disagreeAllCheckBox = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_cb_disagree_all);
        listView = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_list);

        signTypeButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_signType);
        sealTypeButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sealType);

        nameSignPanel = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_relative_nameSign_panel);
        nameClearButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_name_clear);
        nameEraserButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_name_eraser);
        namePenButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_name_pen);

        sealImage = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_img_seal);

        signPanel = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_relative_sign_panel);
        signClearButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sign_clear);
        signEraserButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sign_eraser);
        signPenButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sign_pen);

        cameraButton = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_camera);

        sealPanel = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_frame_seal_panel);

        sealGuideText = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_txt_seal_guideline);
        signGuideText = dialog.findViewById(com.selberia.paperless.ods.R.id.gather_write_sign_guideline);
        nameGuideText = dialog.findViewById(com.selberia.paperless.ods.R.id.gather_write_name_guideline);
        promptText = dialog.findViewById(com.selberia.paperless.ods.R.id.select_text_item_dialog_prompt);
        namePanel = dialog.findViewById(com.selberia.paperless.ods.R.id.custom_gatherwrite_name_panel);

        // 성명 지우기
        nameClearButton.setOnClickListener(this);
        signClearButton.setOnClickListener(this);
        // 서명/인장 변경
        signTypeButton.setOnClickListener(this);
        sealTypeButton.setOnClickListener(this);
        // 전체 동의/미동의 체크
        agreeAllCheckBox.setOnClickListener(this);
        disagreeAllCheckBox.setOnClickListener(this);

        nameEraserButton.setOnClickListener(this);
        signEraserButton.setOnClickListener(this);

        namePenButton.setOnClickListener(this);
        signPenButton.setOnClickListener(this);

        cameraButton.setOnClickListener(this);

        dialog.findViewById(com.selberia.paperless.ods.R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(com.selberia.paperless.ods.R.id.btn_confirm).setOnClickListener(this);

        // Both pen views start in pen mode rather than eraser mode, and both clear buttons start
        // disabled until the first stroke, which updateNameSignState() and updateSignState()
        // report.
        namePenButton.setSelected(true);
        signPenButton.setSelected(true);

        signTypeButton.setSelected(true);
        signClearButton.setEnabled(false);
        nameClearButton.setEnabled(false);

        // Without a controller the dialog opens in sign mode with the name panel shown, because
        // useNameSign keeps its default of true.
        boolean isSealOnly = false;
        if (popupController != null) {
            isSealOnly = popupController.isSealOnly();
            useNameSign = popupController.isUseNameSign();
        }

        if (isSealOnly) {
            // Seal-only mode hides the sign button so the user cannot leave seal mode, and it
            // fetches the controller's seal image straight away.
            signTypeButton.setVisibility(View.GONE);
            promptText.setText(com.selberia.paperless.ods.R.string.gather_write_seal_only_title);
            applyType(GatherWriteNameSignType.TYPE_SEAL);
            fillSealFromController();
        }
        else {
            promptText.setText(com.selberia.paperless.ods.R.string.gather_write_title);
            applyType(GatherWriteNameSignType.TYPE_SIGN);
        }

        if (useNameSign) {
            namePanel.setVisibility(View.VISIBLE);
        }
        else {
            namePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether the given type holds input: recorded stroke vertices for the two pen views,
     * or a stored bitmap for the seal.
     */
    private boolean hasContent(GatherWriteNameSignType type) {
        switch (type) {
            case TYPE_SIGN:
                return this.signView.getArrVertex().size() > 0;
            case TYPE_SEAL:
                return sealBitmap != null;
            case TYPE_NAMESIGN:
                return this.nameSignView.getArrVertex().size() > 0;
        }
        return false;
    }

    private void initNameSignView() {
        if (activity == null) {
            return;
        }
        // Reads the panel's measured size for the drawing area, but attaches the view using the
        // panel's layout-parameter width and height.
        nameSignView = createSignInputView(nameSignPanel.getWidth(), nameSignPanel.getHeight(), "");
        // Each stroke change refreshes the name clear button and the guide text.
        nameSignView.setStrokeChangeListener(() -> updateNameSignState(), false);
        nameSignPanel.addView(nameSignView,
                nameSignPanel.getLayoutParams().width,
                nameSignPanel.getLayoutParams().height);
    }

    /**
     * A null bitmap is ignored. Otherwise any drawn signature is discarded and the dialog moves to
     * seal mode before the image is shown. Because applyType() is used directly here, the listener
     * is not told of this mode switch.
     */
    private void setSealImageData(Bitmap sealImgBitmap, Object oriData) {
        if (sealImgBitmap != null) {
            clearType(GatherWriteNameSignType.TYPE_SIGN);
            applyType(GatherWriteNameSignType.TYPE_SEAL);
            sealGuideText.setVisibility(View.INVISIBLE);
            sealImage.setImageBitmap(sealImgBitmap);

            this.sealBitmap = sealImgBitmap;
            this.sealOriData = oriData;
        }
    }

    private void initSignView() {
        if (activity == null) {
            return;
        }
        signView = createSignInputView(signPanel.getWidth(), signPanel.getHeight(), "");
        signView.setStrokeChangeListener(() -> updateSignState(), false);
        signPanel.addView(signView,
                signPanel.getLayoutParams().width,
                signPanel.getLayoutParams().height);
    }

    private void updateNameSignState() {
        if (activity == null) {
            return;
        }
        // A stroke count above zero enables the clear button and hides the guide text. Erasing
        // back to zero strokes reverses both.
        boolean isCompleted = (nameSignView.getStrokeCount() > 0);
        nameClearButton.setEnabled(isCompleted);
        nameGuideText.setVisibility(isCompleted ? View.GONE : View.VISIBLE);
    }

    private void updateSignState() {
        if (activity == null) {
            return;
        }
        boolean isCompleted = (signView.getStrokeCount() > 0);
        signClearButton.setEnabled(isCompleted);
        signGuideText.setVisibility(isCompleted ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps a seal that is already present. Otherwise it requests one from the controller, if
     * there is one, and a null result is ignored by setSealImageData().
     */
    private void fillSealFromController() {
        if (sealBitmap != null) {
            return;
        }
        if (popupController != null) {
            setSealImageData(popupController.requestSealImage(), null);
        }
    }

    @Override
    public void dismiss() {
        MemoryUtils.recycleView(sealImage);
        activity = null;
        gatherWriteList = null;
        sealBitmap = null;
        sealOriData = null;
        popupController = null;
        // Restores the starting mode so that the next bindViews() begins from the same state as a
        // new instance.
        currentType = GatherWriteNameSignType.TYPE_SIGN;

        if (nameSignView != null) {
            nameSignView.destroyPen();
        }
        if (signView != null) {
            signView.destroyPen();
        }
        if (nameSignPanel != null) {
            nameSignPanel.removeAllViews();
        }
        if (signPanel != null) {
            signPanel.removeAllViews();
        }
        if (imageLoadTask != null && !imageLoadTask.isCancelled()) {
            imageLoadTask.cancel(true);
            imageLoadTask = null;
        }

        // Closes any confirmation alert still open on top of this dialog.
        AlertDialog.dismiss();

        // The dialog reference is cleared only when it was showing. A dialog that is no longer
        // showing keeps its reference until show() replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_cb_agree_all) { // 전체 동의
            agreeAll();
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_cb_disagree_all) { // 전체 미동의
            disagreeAll();
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_signType) { // 서명 버튼 클릭
            switchTypeWithConfirm(GatherWriteNameSignType.TYPE_SEAL, GatherWriteNameSignType.TYPE_SIGN, R.string.dialog_msg_change_seal_to_sign);
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sealType) { // 인장 버튼 클릭
            switchTypeWithConfirm(GatherWriteNameSignType.TYPE_SIGN, GatherWriteNameSignType.TYPE_SEAL, R.string.dialog_msg_change_sign_to_seal);
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_name_clear) { // 성명 지우기 버튼 클릭
            GatherWriteNameSignType type = GatherWriteNameSignType.TYPE_NAMESIGN;
            clearType(type);
            if (listener != null) {
                listener.onClear(type);
            }
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sign_clear) { // 지우기 버튼 클릭
            // Clears whichever mode is current. The listener receives that same type.
            clearType(currentType);
            if (listener != null) {
                listener.onClear(currentType);
            }
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_camera) { // ocr 이미지를 받기위한 카메라 버튼 클릭
            // Starts the OCR seal scan activity from the hosting activity. This dialog stays open
            // while it runs.
            ODSIntentUtil.startOcrSealScanActivity(activity);
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_name_eraser) { // 성명 입력뷰의 지우개 클릭
            // Toggles between erase and draw for one pen view, with the matching pen and eraser
            // buttons; the last argument selects erase mode.
            setEraseMode(namePenButton, nameEraserButton, nameSignView, true);
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sign_eraser) { // 서명부분 입력뷰의 지우개 클릭
            setEraseMode(signPenButton, signEraserButton, signView, true);
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_name_pen) { // 성명 입력뷰의 펜 클릭
            setEraseMode(namePenButton, nameEraserButton, nameSignView, false);
        }
        else if (viewId == com.selberia.paperless.ods.R.id.custom_gatherwrite_btn_sign_pen) { // 서명부분 입력뷰의 펜 클릭
            setEraseMode(signPenButton, signEraserButton, signView, false);
        }
        else if (viewId == com.selberia.paperless.ods.R.id.btn_confirm) { // 확인 버튼 클릭(서명 이미지 생성)
            // Locals shadow the seal fields so that only the data for the current mode is passed
            // on; the unused slots stay null.
            ArrayList<PenPoint> nameSignCords = null;
            Bitmap nameSignBitmap = null;
            ArrayList<PenPoint> signCords = null;
            Bitmap signImgBitmap = null;
            Bitmap sealBitmap = null;
            Object sealOriData = null;

            boolean isSeal = false;

            // The name signature is captured only when the name panel is in use. Otherwise its
            // bitmap and points are passed as null.
            if (useNameSign) {
                nameSignCords = nameSignView.getArrVertex();
                nameSignBitmap = nameSignView.capture(true);
            }

            if (this.currentType == GatherWriteNameSignType.TYPE_SIGN) {
                isSeal = false;
                signCords = signView.getArrVertex();
                signImgBitmap = signView.capture(true);
            }
            else if (this.currentType == GatherWriteNameSignType.TYPE_SEAL) {
                isSeal = true;
                sealBitmap = this.sealBitmap;
                sealOriData = this.sealOriData;
            }

            // listener에 모든 data 전달
            if (listener != null) {
                // The fourth and fifth arguments depend on the mode: in seal mode they are the
                // seal bitmap and its extra data, and in sign mode they are the captured signature
                // and its stroke points. The list passed first carries the agree states the user
                // set.
                listener.onResult(gatherWriteList, nameSignBitmap, nameSignCords,
                        isSeal ? sealBitmap : signImgBitmap,
                        isSeal ? sealOriData : signCords,
                        isSeal);
            }
            // dismiss() runs after onResult(), so the listener can still read the views' state
            // while it handles the result.
            dismiss();
        }
        else if(viewId == com.selberia.paperless.ods.R.id.btn_cancel) {  // 취소 버튼 클릭
            // Cancel reports only a close event, and no captures are taken.
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        }
    }

    @Override
    public void setODSInputPopupController(ODSInputPopupController controller) {
        this.popupController = controller;
    }

    @Override
    public void setValueToDialog(Object value, final Object oriData) {
        // Bitmap 인장의 경우
        if (value instanceof Bitmap) {
            setSealImageData((Bitmap) value, oriData);
        }
        // String 값인 경우 이미지 로드
        else if (value instanceof String) {
            imageLoadTask = new ImageLoadTask() {
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    imageLoadTask = null;
                }

                @Override
                protected void onImageLoad(Bitmap result) {
                    setSealImageData(result, oriData);
                    imageLoadTask = null;
                }
            };

            imageLoadTask.execute((String) value);
        }
    }

    /**
     * A null activity makes the call a no-op. An open dialog is dismissed first, and that also
     * clears any controller set before this call. The new dialog cannot be cancelled by the back
     * key or by an outside touch, so it closes only through the confirm or cancel buttons.
     */
    public void show(Activity activity, ArrayList<GatherWriteData> gatherWriteList, GatherWriteListener listener) {
        if (activity == null) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width  = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The content view must be set before bindViews(), which finds every widget inside this
        // dialog.
        dialog.setContentView(com.selberia.paperless.ods.R.layout.paperless_layout_gatherwrite);

        this.activity = activity;
        this.gatherWriteList = gatherWriteList;
        this.listener = listener;

        bindViews();
        setupList();

        dialog.show();

        // 시작할때 전체 동의 체크
        agreeAllCheckBox.setChecked(true);
        agreeAll();
    }
}
