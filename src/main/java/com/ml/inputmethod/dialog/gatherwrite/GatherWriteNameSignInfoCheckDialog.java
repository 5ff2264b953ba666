/*
 * Runs a reusable slide dialog that shows read-only info text and collects a handwritten name plus
 * either a handwritten signature or a seal image, then returns them to a NameSignListener. show()
 * stores the activity, data and listener, inflates and wires the layout through bindViews, and
 * queues postInitInputViews to build the pen views once the panels have a size. After 300 ms it
 * links the dialog to the input method through connectInput. Button taps go through onClick, which
 * switches between sign and seal, clears content after a confirmation, or finishes with a result
 * or a cancel. Each finish runs dismiss, which releases the pens and seal image and disconnects
 * the input method; currentType records which of sign or seal is shown.
 */
package com.ml.inputmethod.dialog.gatherwrite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.NameSignData;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.result.NameSignResultData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.NameSignListener;
import com.ml.inputmethod.event.NameSignListener.NameSignType;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.MemoryUtils;

import java.util.ArrayList;

/**
 * 정보확인 다이얼로그 name/sign 입력 다이얼로그
 */
public class GatherWriteNameSignInfoCheckDialog extends BaseDialog implements OnClickListener {

    /**
     * Panels that host the name pen view, the signature pen view and the seal image; the pen views
     * are added into the first two after layout.
     */
    private RelativeLayout nameSignPanel = null;
    private RelativeLayout signPanel = null;
    private FrameLayout sealPanel = null;

    /**
     * 이름 입력뷰
     */
    private SignInputView nameInputView = null;

    /**
     * 서명 입력뷰
     */
    private SignInputView signInputView = null;

    /**
     * 인감 이미지
     */
    private ImageView sealImage = null;

    /**
     * 버튼 : 이름 초기화 버튼
     */
    private Button nameClearButton = null;

    /**
     * 버튼 : 서명 초기화 버튼
     */
    private Button signClearButton = null;

    /**
     * 버튼 : 인감 초기화 버튼
     */
    private Button sealClearButton = null;

    /**
     * 버튼 : 서명으로 전환 버튼
     */
    private Button signTypeButton = null;

    /**
     * 버튼 : 인감으로 전환 버튼
     */
    private Button sealTypeButton = null;

    /**
     * 인감 가이드 Text
     */
    private TextView sealGuideline = null;

    /**
     * 인감 원본 데이터
     */
    private Object oriData = null;

    /**
     * 이름 지우개 버튼
     */
    private Button nameEraserButton = null;

    /**
     * 싸인 지우개 버튼
     */
    private Button signEraserButton = null;

    /**
     * 이름 펜 버튼
     */
    private Button namePenButton = null;

    /**
     * 싸인 펜 버튼
     */
    private Button signPenButton = null;

    /* 닫기에 대한 결과 코드 저장 */
    private int resultCode;

    /**
     * 서명 사용 여부
     */
    private boolean signEnabled;

    /**
     * 이름/서명 데이터
     */
    private NameSignData nameSignData = null;

    /**
     * 인감에 대한 bitmap
     */
    private Bitmap sealBitmap = null;

    /**
     * 전달받은 리스너
     */
    private NameSignListener listener = null;

    /**
     * 현재 선택된 Type
     */
    private NameSignType currentType = NameSignType.TYPE_SIGN;

    /**
     * 액티비티(Context)
     */
    private Activity activity;

    /**
     * Inflated dialog content; show() also uses it to post the delayed input-method connection.
     */
    private View rootView;

    /**
     * 정보 데이터
     */
    private TextView infoText;

    /**
     * 다이얼로그 인스턴스
     */
    public static GatherWriteNameSignInfoCheckDialog instance;

    /**
     * getInstance
     *
     * @return instance
     */
    public static GatherWriteNameSignInfoCheckDialog getInstance() {
        // Lazily creates the single shared dialog; every later call returns the same object, so
        // all fields carry over from one showing to the next until show() resets them.
        if (instance == null) {
            instance = new GatherWriteNameSignInfoCheckDialog();
        }
        return instance;
    }


    /**
     * connectInput
     */
    private void connectInput() {
        // Without a base-dialog listener there is nothing to connect to, so this is a silent
        // no-op.
        IBaseDialog iBaseDialog = getIBaseDialogListener();

        if (iBaseDialog == null) {
            return;
        }
        // The slide dialog's decor height is passed along with the name field id; nothing is
        // connected if the decor view or the name/sign data is missing.
        View parent = SlideDialog.getDecorView();
        if (parent != null && nameSignData != null) {
            iBaseDialog.connectInputMethod(this, nameSignData.getNameFieldId(), parent.getHeight());
        }
    }

    /**
     * disconnectInput
     * @param resultCode : 닫기 결과 코드
     */
    private void disconnectInput(int resultCode) {
        // Reports both field ids and the close code (-1 for confirm, -2 otherwise) so the input
        // method can tell which fields the dialog was editing.
        IBaseDialog iBaseDialog = getIBaseDialogListener();

        if (iBaseDialog == null) {
            return;
        }

        iBaseDialog.disconnectInputMethod(this, resultCode, nameSignData.getNameFieldId(), nameSignData.getSignFieldId());
    }

    /**
     * 화면 상 View Binding Logic
     *
     * @param dialogView
     */
    private void bindViews(View dialogView) {
        // Looks up every control in the inflated layout; each id must exist in the layout or the
        // setup calls below will fail.
        signTypeButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_signType);
        sealTypeButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_sealType);
        nameSignPanel = dialogView.findViewById(R.id.dialog_info_check_nameSign_relative_nameSign_panel);
        nameClearButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_name_clear);
        nameEraserButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_name_eraser);
        namePenButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_name_pen);
        sealImage = dialogView.findViewById(R.id.dialog_info_check_nameSign_img_seal);

        signPanel = dialogView.findViewById(R.id.dialog_info_check_nameSign_relative_sign_panel);
        signClearButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_sign_clear);
        signEraserButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_sign_eraser);
        signPenButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_sign_pen);
        sealClearButton = dialogView.findViewById(R.id.dialog_info_check_nameSign_btn_seal_clear);
        sealPanel = dialogView.findViewById(R.id.dialog_info_check_nameSign_frame_seal_panel);
        sealGuideline = dialogView.findViewById(R.id.dialog_info_check_nameSign_txt_seal_guideline);
        infoText = dialogView.findViewById(R.id.dialog_info_check_sign_data_tv);
        // Lets a long info message scroll inside its TextView instead of being cut off.
        infoText.setMovementMethod(new ScrollingMovementMethod());

        // When the sign field is not enabled, every signature and seal control is disabled, while
        // the name controls always stay usable.
        signTypeButton.setEnabled(signEnabled);
        sealTypeButton.setEnabled(signEnabled);
        signPanel.setEnabled(signEnabled);
        signClearButton.setEnabled(signEnabled);
        signEraserButton.setEnabled(signEnabled);
        signPenButton.setEnabled(signEnabled);
        sealPanel.setEnabled(signEnabled);

        // All buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        nameClearButton.setOnClickListener(this);
        nameEraserButton.setOnClickListener(this);
        namePenButton.setOnClickListener(this);
        signClearButton.setOnClickListener(this);
        signEraserButton.setOnClickListener(this);
        signPenButton.setOnClickListener(this);
        sealClearButton.setOnClickListener(this);
        signTypeButton.setOnClickListener(this);
        sealTypeButton.setOnClickListener(this);

        // 펜을 기본적으로 선택해 둔다.
        namePenButton.setSelected(true);
        signPenButton.setSelected(true);
        signTypeButton.setSelected(true);
        // currentType starts as TYPE_SIGN, and the shared instance keeps its value between
        // showings, so this call only changes the layout when an earlier showing left the seal
        // type selected.
        showType(NameSignType.TYPE_SIGN);
    }

    /**
     * 플래그에 따라 이름, 서명 또는 인감을 clear한다.
     *
     * @param nameSignType
     */
    private void clearType(final NameSignType nameSignType) {
        // Clearing a pen view also puts its pen/eraser pair back into pen mode; any failure while
        // clearing is printed and ignored.
        switch (nameSignType) {
            case TYPE_NAMESIGN:
                try {
                    nameInputView.clearPenData();
                    setDisableEraseMode(namePenButton, nameEraserButton, nameInputView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SIGN:
                try {
                    signInputView.clearPenData();
                    setDisableEraseMode(signPenButton, signEraserButton, signInputView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_SEAL:
                // A seal clear releases the displayed image, shows the guideline text again and
                // drops both the bitmap and its source data, so hasContent(TYPE_SEAL) returns
                // false afterwards.
                MemoryUtils.recycleView(sealImage);
                sealGuideline.setVisibility(View.VISIBLE);
                sealBitmap = null;
                oriData = null;
                break;
        }
    }

    /**
     * 이름, 서명 또는 인감을 Clear하기 전에 사용자의 확인을 얻는다.
     *
     * @param nameSignType - 변경 대상
     * @param res          - 확인메시지 ID
     */
    private void confirmClear(final NameSignType nameSignType, int res) {
        // Nothing to clear means no dialog opens and the listener gets no onClear call.
        if (!hasContent(nameSignType)) {
            return;
        }

        // The right button carries "yes", so only that id performs the clear; either button closes
        // the alert.
        AlertDialog.showCustomDialog(activity, 0, res, R.string.no, R.string.yes, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_dialog_common_right) {
                    clearType(nameSignType);

                    if (listener != null) {
                        listener.onClear(nameSignType);
                    }
                }
                AlertDialog.dismiss();
            }
        }, false);
    }

    /**
     * 이름/서명 Option 변경하기 전에 사용자의 확인을 얻는다.
     *
     * @param source - 원본 변경 Option 기존 이름/서명 데이터 초기화 목적
     * @param target - 대상 변경 Option
     * @param res    - 확인메시지 ID
     */
    private void confirmSwitch(final NameSignType source, final NameSignType target, int res) {
        // Tapping the tab that is already selected does nothing.
        if (currentType == target) {
            return;
        }

        // The confirmation is asked only when the side being left holds content. For example,
        // tapping the seal tab while the signature has strokes asks first, and if the user agrees
        // the strokes are cleared, the seal panel is shown and onSwitchType(TYPE_SEAL) is sent.
        // With an empty signature the switch happens at once.
        if (hasContent(source)) {
            AlertDialog.showCustomDialog(activity, 0, res, R.string.no, R.string.yes, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_dialog_common_right) {
                        clearType(source);
                        showType(target);

                        if (listener != null) {
                            listener.onSwitchType(target);
                        }
                    }
                    AlertDialog.dismiss();
                }
            }, false);
        } else {
            showType(target);

            if (listener != null) {
                listener.onSwitchType(target);
            }
        }
    }

    /**
     * Input Pen 생성 Logic
     */
    private void postInitInputViews() {
        // Without name/sign data there is nothing to restore, so no pen views are created.
        if (nameSignData == null) {
            return;
        }

        // Pen 생성후 하위 View Add Logic이 진행되도록 한다.
        nameSignPanel.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the panel's message queue so the panel's width and height are known
                // when the pen view is sized; strokes saved earlier in nameSignData are then
                // restored.
                nameInputView = createSignInputView(nameSignPanel.getWidth(), nameSignPanel.getHeight(), "");
                nameSignPanel.addView(nameInputView, nameSignPanel.getLayoutParams().width,
                        nameSignPanel.getLayoutParams().height);
                nameInputView.setArrVertex(nameSignData.getNameVertexList());
            }
        });

        // Pen 생성후 하위 View Add Logic이 진행되도록 한다.
        signPanel.post(new Runnable() {
            @Override
            public void run() {
                // The signature pen view follows signEnabled, like the other signature controls.
                signInputView = createSignInputView(signPanel.getWidth(), signPanel.getHeight(), "");
                signInputView.setEnabled(signEnabled);
                signPanel.addView(signInputView, signPanel.getLayoutParams().width, signPanel.getLayoutParams().height);
                // Seal data replaces the signature view only when a seal bitmap is really present;
                // seal-type data without a bitmap leaves the current type as it is and restores no
                // signature strokes.
                if (nameSignData.isSealType()) {
                    sealBitmap = nameSignData.getSealBitmap();
                    oriData = nameSignData.getOriData();
                    if (sealBitmap != null) {
                        showType(NameSignType.TYPE_SEAL);
                        sealImage.setImageBitmap(sealBitmap);
                        sealGuideline.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showType(NameSignType.TYPE_SIGN);
                    signInputView.setArrVertex(nameSignData.getSignVertexList());
                }
            }
        });
    }

    /**
     * Option에 해당되는 데이터가 존재하는지 확인한다.
     *
     * @param source - 확인대상
     * @return 존재여부(존재시 true)
     */
    private boolean hasContent(NameSignType source) {
        switch (source) {
            case TYPE_NAMESIGN:
                // Content means at least one recorded pen point for the name or signature, or a
                // non-null bitmap for the seal.
                if (nameInputView.getArrVertex().size() > 0) {
                    return true;
                }
                break;
            case TYPE_SIGN:
                if (signInputView.getArrVertex().size() > 0) {
                    return true;
                }
                break;
            case TYPE_SEAL:
                if (sealBitmap != null) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Option에 따른 해당 항목의 표현
     *
     * @param target - 항목 Option
     */
    private void showType(NameSignType target) {
        // Returning early keeps the tab heights and panel visibility as they are when nothing
        // changes.
        if (currentType == target) {
            return;
        }

        signTypeButton.setSelected(false);
        sealTypeButton.setSelected(false);

        // Both tabs are first reset to 40 dp and unselected; the chosen tab is then raised to 46
        // dp below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signTypeButton.getLayoutParams();
        params.height = (int) CommUtils.convertDpToPixel(40, activity);
        signTypeButton.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) sealTypeButton.getLayoutParams();
        params.height = (int) CommUtils.convertDpToPixel(40, activity);
        sealTypeButton.setLayoutParams(params);

        // INVISIBLE - 다른View의 위치유지 , GONE - 다른View가 보이는 위치를점유 //

        sealPanel.setVisibility(View.INVISIBLE);
        sealClearButton.setVisibility(View.INVISIBLE);
        signPanel.setVisibility(View.INVISIBLE);
        signClearButton.setVisibility(View.INVISIBLE);
        signEraserButton.setVisibility(View.INVISIBLE);
        signPenButton.setVisibility(View.INVISIBLE);
        // The signature pen is put back into pen mode on every switch, so eraser mode never
        // survives a change of tab.
        setDisableEraseMode(signPenButton, signEraserButton, signInputView);

        switch (target) {
            case TYPE_SIGN:
                params = (RelativeLayout.LayoutParams) signTypeButton.getLayoutParams();
                params.height = (int) CommUtils.convertDpToPixel(46, activity);
                signTypeButton.setLayoutParams(params);
                signTypeButton.setSelected(true);

                signPanel.setVisibility(View.VISIBLE);
                signClearButton.setVisibility(View.VISIBLE);
                signEraserButton.setVisibility(View.VISIBLE);
                signPenButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_SEAL:
                params = (RelativeLayout.LayoutParams) sealTypeButton.getLayoutParams();
                params.height = (int) CommUtils.convertDpToPixel(46, activity);
                sealTypeButton.setLayoutParams(params);
                sealTypeButton.setSelected(true);

                sealPanel.setVisibility(View.VISIBLE);
                sealClearButton.setVisibility(View.VISIBLE);
                break;
        }

        // Updated last, because confirmSwitch and later showType calls compare against this value.
        currentType = target;
    }

    @Override
    public void dismiss() {
        // A seal bitmap that is the same object supplied in nameSignData is only detached from the
        // view and left to its owner; any other seal image is handed to MemoryUtils.recycleView.
        if (nameSignData != null && sealBitmap != null && sealBitmap == nameSignData.getSealBitmap()) {
            sealImage.setImageBitmap(null);
        } else {
            MemoryUtils.recycleView(sealImage);
        }

        // Assumes both pen views were created by postInitInputViews.
        nameInputView.destroyPen();
        signInputView.destroyPen();
        // NamePanel 내에 자식들만 삭제한다.
        nameSignPanel.removeAllViews();
        // IME와의 연결을 끊는다.
        disconnectInput(resultCode);
        // 서명데이터
        nameSignData = null;
        // 인감데이타
        sealBitmap = null;
        oriData = null;
        // Closes any open confirmation alert together with the slide dialog.
        AlertDialog.dismiss();
        SlideDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        NameSignType newType;
        // -2 is the close code for cancel; a confirmed result changes it to -1.
        int res = -2;
        int id = v.getId();

        if (id == R.id.dialog_info_check_nameSign_btn_signType) {
            newType = NameSignType.TYPE_SIGN;
            // The source passed is the side being left, and it is cleared only after confirmation.
            confirmSwitch(NameSignType.TYPE_SEAL, newType, R.string.dialog_msg_change_seal_to_sign);
        } else if (id == R.id.dialog_info_check_nameSign_btn_sealType) {
            newType = NameSignType.TYPE_SEAL;
            confirmSwitch(NameSignType.TYPE_SIGN, newType, R.string.dialog_msg_change_sign_to_seal);
        } else if (id == R.id.dialog_info_check_nameSign_btn_name_clear) {
            confirmClear(NameSignType.TYPE_NAMESIGN, R.string.dialog_msg_name_clear);
        } else if (id == R.id.dialog_info_check_nameSign_btn_sign_clear) {
            confirmClear(NameSignType.TYPE_SIGN, R.string.dialog_msg_sign_clear);
        } else if (id == R.id.dialog_info_check_nameSign_btn_seal_clear) {
            confirmClear(NameSignType.TYPE_SEAL, R.string.dialog_msg_seal_clear);
        } else if (id == R.id.slide_dialog_btn_right) {
            // A name with some strokes but fewer than the minimum is rejected. With a minimum of
            // 3, for example, 2 strokes show the alert and keep the dialog open, while 0 strokes
            // pass. The message is formatted with InputMethodConstants.STROKE_COUNT_MIN_LIMIT.
            int sc = nameInputView.getStrokeCount();
            int minSC = getStrokeCountMinLimit();
            if (sc > 0 && sc < minSC) {
                // 이름은 n획 이상 입력 제한을 걸어준다.
                AlertDialog.showCustomDialog(activity, 0, activity.getString(R.string.dialog_msg_name_stroke_limit_confirm, InputMethodConstants.STROKE_COUNT_MIN_LIMIT), null, activity.getString(R.string.yes),
                        new OnClickListener() {
                            public void onClick(View v) {
                                AlertDialog.dismiss();
                            }
                        }, false);

                return;
            }

            // Both pen views are captured and their full point lists taken, whichever of sign or
            // seal is active.
            Bitmap nameBitmap = nameInputView.capture(true);//캡처
            ArrayList<PenPoint> nameVertexList = nameInputView.getArrVertex();//전체 데이터
            Bitmap signBitmap = signInputView.capture(true);//캡처
            ArrayList<PenPoint> signVertexList = signInputView.getArrVertex();//전체 데이터

            NameSignResultData result = new NameSignResultData();
            result.setNameFieldId(nameSignData.getNameFieldId());
            result.setNameVertexList(nameVertexList);
            result.setNameBitmap(nameBitmap);
            result.setSignFieldId(nameSignData.getSignFieldId());
            result.setSignVertexList(signVertexList);
            result.setSignBitmap(signBitmap);
            // The sealType flag tells the receiver which of signature or seal is active; the seal
            // bitmap and oriData are passed exactly as currently held.
            result.setSealType(currentType == NameSignType.TYPE_SEAL);
            result.setSealBitmap(sealBitmap);
            result.setOriData(oriData);

            if (listener != null) {
                listener.onResult(result);
            }

            // The listener receives the result before the dialog is torn down, while the pen views
            // still exist.
            res = -1;
            resultCode = res;
            dismiss();
        } else if (id == R.id.slide_dialog_btn_left) {
            if (listener != null) {
                // The cancel callback reports whether the seal side was showing; the close code
                // stays -2.
                listener.onCancel(currentType == NameSignType.TYPE_SEAL);
            }

            resultCode = res;
            dismiss();
        } else if (id == R.id.dialog_info_check_nameSign_btn_name_pen) {
            // Pen and eraser buttons switch the matching pen view between drawing and erasing.
            setEraseMode(namePenButton, nameEraserButton, nameInputView, false);
        } else if (id == R.id.dialog_info_check_nameSign_btn_name_eraser) {
            setEraseMode(namePenButton, nameEraserButton, nameInputView, true);
        } else if (id == R.id.dialog_info_check_nameSign_btn_sign_pen) {
            setEraseMode(signPenButton, signEraserButton, signInputView, false);
        } else if (id == R.id.dialog_info_check_nameSign_btn_sign_eraser) {
            setEraseMode(signPenButton, signEraserButton, signInputView, true);
        }
    }

    /**
     * 서명펜 Create
     *
     * @param width    - InputView Width
     * @param height   - InputView Height
     * @param template - 배경Text
     * @return InputView
     */
    private SignInputView createSignInputView(int width, int height, String template) {
        // All callers pass an empty template. Every pen view draws in black with anti-aliasing and
        // starts with the pen enabled.
        SignInputView view = InputToolProvider.getSignInputView(activity, width, height, template, null);

        view.setPenColor(Color.BLACK);
        view.setAntiAlias(true);
        view.setPenEnable(true);

        return view;
    }

    /**
     * 메시지 한개로 만들기
     *
     * @param msg_arr
     * @return 줄바꿈으로 연결된 메시지
     */
    private String joinLines(ArrayList<String> msg_arr) {
        // Joins the lines with "\n" and skips empty entries but keeps their separators, with no
        // trailing newline. For example ["a", "", "b"] becomes "a\n\nb". The list must not be
        // null.
        StringBuilder msg_temp = new StringBuilder();

        for (int i = 0; i < msg_arr.size(); i++) {
            String one_line = msg_arr.get(i);
            if (!TextUtils.isEmpty(one_line)) {
                msg_temp.append(one_line);
            }

            if (i + 1 < msg_arr.size()) {
                msg_temp.append("\n");
            }
        }

        return msg_temp.toString();
    }

    /**
     * 외부 인감 이미지 셋팅
     *
     * @param bitmap
     * @param oriData
     */
    public void setSealImageData(Bitmap bitmap, Object oriData) {
        // A null bitmap is ignored. A non-null one discards any signature strokes without asking,
        // switches to the seal panel and stores the bitmap with its source data.
        if (bitmap != null) {
            clearType(NameSignType.TYPE_SIGN);
            showType(NameSignType.TYPE_SEAL);

            sealGuideline.setVisibility(View.INVISIBLE);
            sealImage.setImageBitmap(bitmap);

            sealBitmap = bitmap;
            this.oriData = oriData;
        }
    }

    @Override
    public void setValueToDialog(Object param1, Object param2) {
        // Only a Bitmap in the first argument is acted on; the second argument is stored as that
        // seal's source data.
        if (param1 instanceof Bitmap) {
            setSealImageData((Bitmap) param1, param2);
        }
    }

    /**
     * show
     *
     * @param activity       : activity
     * @param nameSignData   : nameSignData
     * @param nameSignListener : nameSignListener
     */
    public void show(Activity activity, NameSignData nameSignData, NameSignListener nameSignListener) {
        // Every showing replaces the activity, data and listener on the shared instance;
        // nameSignData must be non-null here.
        this.activity = activity;
        this.nameSignData = nameSignData;
        listener = nameSignListener;
        // Starts with the cancel code, so any dismissal other than a confirmed result reports -2.
        resultCode = -2;
        // Read before bindViews, which enables or disables the signature controls from this value.
        signEnabled = nameSignData.isSignFieldEnabled();
        String msg_temp = joinLines(nameSignData.getInfoFieldValue());

        rootView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.paperless_layout_gather_write_info_check_name_sign, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bindViews(rootView);

        infoText.setText(msg_temp);

        // Only queues the pen-view creation; the views do not exist until the posted runnables
        // run.
        postInitInputViews();

        SlideDialog.show(activity, activity.getResources().getString(R.string.dialog_namesign_guideline), activity.getResources().getString(R.string.popup_sign_and_seal_title), rootView, this);

        if (rootView != null) {
            // The input-method connection is delayed 300 ms so the slide dialog's decor view
            // exists and has a height.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectInput();
                }
            }, 300);
        }
    }
}
