/*
 * Shows a consent-gathering form inside a slide dialog: a list of items with agree, disagree or
 * sign states, a handwritten name field, and a sign field that can be switched to a seal image.
 * show() stores the activity, list and listener, inflates and binds the layout, builds the list
 * adapter, defers creation of the two pen views until layout, then opens the dialog and marks
 * every sign item agreed. Item clicks and the three "all" boxes rewrite AgreeState in the shared
 * list, and each change ends by recomputing the "all" boxes. A type switch or a clear asks for
 * confirmation only when the field being lost has content. The confirm button captures the name
 * and the sign or seal data and passes it with the list to the listener's onResult, and dismiss
 * releases the pen views and drops the list and seal references.
 */
package com.ml.inputmethod.dialog.gatherwrite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.InputMethodConstants.InputMethodType;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.GatherWriteData.AgreeState;
import com.ml.inputmethod.data.GatherWriteData.GatherWriteType;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.dialog.gatherwrite.adapter.GatherWriteListAdapter;
import com.ml.inputmethod.event.GatherWriteListener;
import com.ml.inputmethod.event.GatherWriteListener.GatherWriteNameSignType;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.MemoryUtils;

import java.util.ArrayList;

public class GatherWriteDialog extends BaseDialog implements OnClickListener {
  /**
   * Created on the first getInstance call and reused for every later show, so fields such as
   * currentType carry over from one showing to the next.
   */
  public static GatherWriteDialog instance = null;

  /*binding view declare start*/
  private CheckBox agreeAllCheckBox = null;
  private CheckBox disagreeAllCheckBox = null;
  private CheckBox signAllCheckBox = null;
  private ListView listView = null;
  private RelativeLayout nameSignPanel = null;
  private RelativeLayout signPanel = null;
  private FrameLayout sealPanel = null;
  private SignInputView nameSignView = null;
  private SignInputView signView = null;
  private ImageView sealImageView = null;
  private Button nameClearButton = null;
  private Button nameEraserButton = null;
  private Button namePenButton = null;
  private Button signClearButton = null;
  private Button signEraserButton = null;
  private Button signPenButton = null;
  private Button signTypeButton = null;
  private Button sealTypeButton = null;
  private TextView sealGuideline = null;
  /*binding view declare end*/

  private Activity activity = null;
  private View rootView = null;
  private GatherWriteListAdapter adapter = null;
  /**
   * The list given to show; items are changed in place, the same list goes back through onResult,
   * and it is set to null on dismiss.
   */
  private ArrayList<GatherWriteData> dataList = null;
  private GatherWriteListener listener = null;
  /**
   * Set by setSealImageData; hasContent treats a non-null value as seal content, and clearSignData
   * and dismiss reset it to null.
   */
  private Bitmap sealBitmap = null;
  /**
   * Passed through unchanged as the sign object in onResult when the seal type is active.
   */
  private Object sealData = null;

  /**
   * Which of sign or seal is active; it picks the field the sign clear button acts on and what the
   * confirm button returns. Only TYPE_SIGN and TYPE_SEAL are ever stored here.
   */
  private GatherWriteNameSignType currentType = GatherWriteNameSignType.TYPE_SIGN;

  /** 항목별 동의함 체크 이벤트 */
  private OnClickListener itemAgreeClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // The adapter keeps the row position in the checkbox tag; a view without a tag is ignored.
      // Unchecking sets NONE, so an item can end up holding neither answer.
      Integer position = (Integer) v.getTag();
      if (position != null) {
        CheckBox cb = (CheckBox) v;
        dataList.get(position).setAgreeState(cb.isChecked() ? AgreeState.AGREE : AgreeState.NONE);
        adapter.notifyDataSetChanged();
        updateSelectAllStates();
      }
    }
  };

  /** 항목별 동의안함 체크 이벤트 */
  private OnClickListener itemDisagreeClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      Integer position = (Integer) v.getTag();
      if (position != null) {
        CheckBox cb = (CheckBox) v;
        // Agree and disagree write the same single state field, so checking one replaces the other
        // for that item.
        dataList.get(position).setAgreeState(cb.isChecked() ? AgreeState.DISAGREE : AgreeState.NONE);
        adapter.notifyDataSetChanged();
        updateSelectAllStates();
      }
    }
  };

  /** 항목별 동의/동의안함 토글 체크 이벤트 */
  private OnClickListener itemToggleClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      Integer position = (Integer) v.getTag();
      if (position != null) {
        CheckBox cb = (CheckBox) v;
        // Two-state toggle: unchecking gives DISAGREE instead of NONE, so after a click the item
        // always holds an answer.
        dataList.get(position).setAgreeState(cb.isChecked() ? AgreeState.AGREE : AgreeState.DISAGREE);
        adapter.notifyDataSetChanged();
        updateSelectAllStates();
      }
    }
  };

  /**
   * 서명 입력 뷰 생성
   */
  private SignInputView createSignView(int viewWidth, int viewHeight, String saveDirectoryPath) {
    // Both pen views are built here with an empty save directory path and a null last argument.
    SignInputView signInputView = InputToolProvider.getSignInputView(activity, viewWidth, viewHeight, saveDirectoryPath, null);
    signInputView.setPenColor(Color.BLACK);
    signInputView.setAntiAlias(true);
    signInputView.setPenEnable(true);

    return signInputView;
  }

  /**
   * 전체 동의함 체크
   */
  private void agreeAll() {
    // Only CHECK and RADIO items are changed. TEXT items are counted by updateSelectAllStates but
    // left as they are, so the "all" boxes are rewritten only when those TEXT items already hold
    // the same state.
    boolean checked = agreeAllCheckBox.isChecked();

    for (GatherWriteData item : dataList) {
      GatherWriteType type = item.getType();
      if (type == GatherWriteType.CHECK || type == GatherWriteType.RADIO) {
        item.setAgreeState(checked ? AgreeState.AGREE : AgreeState.NONE);
      }
    }

    adapter.notifyDataSetChanged();
    // Recomputing afterwards keeps the disagree-all box consistent, e.g. it is cleared once every
    // counted item is AGREE.
    updateSelectAllStates();
  }

  /**
   * 다이얼로그 레이아웃 View 바인딩
   */
  private void bindViews(View targetView) {
    agreeAllCheckBox = targetView.findViewById(R.id.custom_gatherwrite_cb_agree_all);
    disagreeAllCheckBox = targetView.findViewById(R.id.custom_gatherwrite_cb_disagree_all);
    signAllCheckBox = targetView.findViewById(R.id.custom_gatherwrite_cb_sign_all);
    listView = targetView.findViewById(R.id.custom_gatherwrite_list);
    signTypeButton = targetView.findViewById(R.id.custom_gatherwrite_btn_signType);
    sealTypeButton = targetView.findViewById(R.id.custom_gatherwrite_btn_sealType);
    nameSignPanel = targetView.findViewById(R.id.custom_gatherwrite_relative_nameSign_panel);
    nameClearButton = targetView.findViewById(R.id.custom_gatherwrite_btn_name_clear);
    nameEraserButton = targetView.findViewById(R.id.custom_gatherwrite_btn_name_eraser);
    namePenButton = targetView.findViewById(R.id.custom_gatherwrite_btn_name_pen);
    sealImageView = targetView.findViewById(R.id.custom_gatherwrite_img_seal);
    signPanel = targetView.findViewById(R.id.custom_gatherwrite_relative_sign_panel);
    signClearButton = targetView.findViewById(R.id.custom_gatherwrite_btn_sign_clear);
    signEraserButton = targetView.findViewById(R.id.custom_gatherwrite_btn_sign_eraser);
    signPenButton = targetView.findViewById(R.id.custom_gatherwrite_btn_sign_pen);
    sealPanel = targetView.findViewById(R.id.custom_gatherwrite_frame_seal_panel);
    sealGuideline = targetView.findViewById(R.id.custom_gatherwrite_txt_seal_guideline);

    // All of these are handled by onClick, which also handles the slide dialog's left and right
    // button ids.
    nameClearButton.setOnClickListener(this);
    signClearButton.setOnClickListener(this);
    signTypeButton.setOnClickListener(this);
    sealTypeButton.setOnClickListener(this);
    agreeAllCheckBox.setOnClickListener(this);
    disagreeAllCheckBox.setOnClickListener(this);
    signAllCheckBox.setOnClickListener(this);
    nameEraserButton.setOnClickListener(this);
    signEraserButton.setOnClickListener(this);
    namePenButton.setOnClickListener(this);
    signPenButton.setOnClickListener(this);

    // Both fields start in pen mode, and the sign type button starts selected.
    namePenButton.setSelected(true);
    signPenButton.setSelected(true);
    signTypeButton.setSelected(true);

    // On a new instance currentType is already TYPE_SIGN, so this returns at once; on a reused
    // instance left in TYPE_SEAL it switches the panels back to sign.
    switchType(GatherWriteNameSignType.TYPE_SIGN);
  }

  /**
   * 싱글톤 인스턴스 생성
   */
  public static GatherWriteDialog getInstance() {
    if (instance == null) {
      instance = new GatherWriteDialog();
    }

    return instance;
  }

  /**
   * 데이터 입력 타입별 입력 데이터 도큐먼트 클리어
   */
  private void clearSignData(GatherWriteNameSignType type) {
    // The pen fields lose their strokes and go back to pen mode. Exceptions are only printed, so a
    // failure such as a view not yet created leaves the field unchanged.
    switch (type) {
    case TYPE_NAMESIGN:
      try {
        nameSignView.clearPenData();
        setDisableEraseMode(namePenButton, nameEraserButton, nameSignView);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      break;
    case TYPE_SIGN:
      try {
        signView.clearPenData();
        setDisableEraseMode(signPenButton, signEraserButton, signView);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      break;
    case TYPE_SEAL:
      // The seal guideline is shown again and the bitmap and data are dropped, so
      // hasContent(TYPE_SEAL) becomes false.
      MemoryUtils.recycleView(sealImageView);
      sealGuideline.setVisibility(View.VISIBLE);
      sealBitmap = null;
      sealData = null;
      break;
    default:
      break;
    }
  }

  /**
   * 입력 도큐먼트 클리어 확인창
   */
  private void confirmClear(final GatherWriteNameSignType type, int resId) {
    // An empty field leads to no popup, no clear and no listener call.
    if (hasContent(type)) {
      // 데이터가 존재한다면 클리어 여부 확인 메시지 노출
      AlertDialog.showCustomDialog(activity, 0, resId, R.string.no, R.string.yes, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The right button carries the "yes" label; only it clears and notifies, and either
          // button closes the popup.
          if (v.getId() == R.id.btn_dialog_common_right) {
            clearSignData(type);

            if (listener != null) {
              listener.onClear(type);
            }
          }

          AlertDialog.dismiss();
        }
      }, false);
    }
  }

  /**
   * 타입변경 확인창
   */
  private void confirmSwitchType(final GatherWriteNameSignType fromType, final GatherWriteNameSignType switchType, int resId) {
    // Pressing the button of the type already active does nothing.
    if (currentType == switchType) {
      return;
    }

    // Content is checked on the field being left. For example, pressing the seal button while in
    // sign mode with strokes drawn asks first, and answering "no" keeps sign mode and its strokes.
    if (hasContent(fromType)) {
      // 데이터가 존재한다면 클리어 여부 확인 메시지 노출
      AlertDialog.showCustomDialog(activity, 0, resId, R.string.no, R.string.yes, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v.getId() == R.id.btn_dialog_common_right) {
            clearSignData(fromType);
            switchType(switchType);

            // The listener hears about the switch only after it has happened.
            if (listener != null) {
              listener.onSwitchType(switchType);
            }
          }

          AlertDialog.dismiss();
        }
      }, false);
    } else {
      // 타입 변경
      switchType(switchType);

      if (listener != null) {
        listener.onSwitchType(switchType);
      }
    }
  }

  /**
   * 전체 동의안함 체크
   */
  private void disagreeAll() {
    boolean checked = disagreeAllCheckBox.isChecked();

    for (GatherWriteData item : dataList) {
      GatherWriteType type = item.getType();
      if (type == GatherWriteType.CHECK || type == GatherWriteType.RADIO) {
        item.setAgreeState(checked ? AgreeState.DISAGREE : AgreeState.NONE);
      }
    }

    adapter.notifyDataSetChanged();
    updateSelectAllStates();
  }

  /**
   * 데이터 입력 타입별 도큐먼트 데이터 유무 확인
   */
  private boolean hasContent(GatherWriteNameSignType type) {
    boolean hasContent = false;

    switch (type) {
    case TYPE_NAMESIGN:
      // A pen field counts as filled once its vertex list holds at least one point; the seal
      // counts as filled once a bitmap is set.
      hasContent = (nameSignView.getArrVertex().size() > 0);
      break;

    case TYPE_SIGN:
      hasContent = (signView.getArrVertex().size() > 0);
      break;

    case TYPE_SEAL:
      hasContent = (sealBitmap != null);
      break;

    default:
      break;
    }

    return hasContent;
  }

  /**
   * 전체 서명 체크
   */
  private void signAll() {
    // PEN and SIGN items become AGREE or DISAGREE, never NONE, because these items are treated as
    // two-state.
    boolean checked = signAllCheckBox.isChecked();

    for (GatherWriteData item : dataList) {
      GatherWriteType type = item.getType();
      if (type == GatherWriteType.PEN || type == GatherWriteType.SIGN) {
        item.setAgreeState(checked ? AgreeState.AGREE : AgreeState.DISAGREE);
      }
    }

    adapter.notifyDataSetChanged();
    updateSelectAllStates();
  }

  /**
   * 데이터 입력 타입을 변경
   */
  private void switchType(GatherWriteNameSignType type) {
    if (currentType == type) {
      return;
    }

    // Both type buttons and both panels are reset before the chosen one is turned on, and the sign
    // view goes back to pen mode.
    signTypeButton.setSelected(false);
    sealTypeButton.setSelected(false);
    sealPanel.setVisibility(View.GONE);
    signPanel.setVisibility(View.GONE);
    setDisableEraseMode(signPenButton, signEraserButton, signView);

    switch (type) {
    case TYPE_SIGN:
      // 서명 타입
      ViewGroup.LayoutParams layoutParams1 = signTypeButton.getLayoutParams();
      // The selected type button is set to 46dp, converted to pixels for the current screen.
      layoutParams1.height = (int) CommUtils.convertDpToPixel(46f, activity);
      signTypeButton.setLayoutParams(layoutParams1);
      signTypeButton.setSelected(true);
      signPanel.setVisibility(View.VISIBLE);
      signClearButton.setEnabled(true);
      signEraserButton.setEnabled(true);
      signPenButton.setEnabled(true);
      break;

    case TYPE_SEAL:
      // 도장 타입
      ViewGroup.LayoutParams layoutParams2 = sealTypeButton.getLayoutParams();
      layoutParams2.height = (int) CommUtils.convertDpToPixel(46f, activity);
      sealTypeButton.setLayoutParams(layoutParams2);
      sealTypeButton.setSelected(true);
      sealPanel.setVisibility(View.VISIBLE);
      // Eraser and pen act on the sign view, so they are turned off while the seal panel is shown.
      signEraserButton.setEnabled(false);
      signPenButton.setEnabled(false);
      break;

    default:
      break;
    }

    // Stored last so the early return at the top can compare with it on the next call.
    currentType = type;
  }

  /**
   * 다이얼로그 레이아웃의 View들 초기화
   */
  private void setupViews() {
    // Posting waits until the panel has been laid out, so its width and height are real sizes.
    // Until these runnables run, nameSignView and signView are null.
    nameSignPanel.post(new Runnable() {
      @Override
      public void run() {
        nameSignView = createSignView(nameSignPanel.getWidth(), nameSignPanel.getHeight(), "");
        nameSignPanel.addView(nameSignView, nameSignPanel.getLayoutParams().width, nameSignPanel.getLayoutParams().height);
      }
    });

    signPanel.post(new Runnable() {
      @Override
      public void run() {
        signView = createSignView(signPanel.getWidth(), signPanel.getHeight(), "");
        signPanel.addView(signView, signPanel.getLayoutParams().width, signPanel.getLayoutParams().height);
      }
    });

    // The adapter gets the same list instance, so changes made by the click listeners show up
    // after notifyDataSetChanged.
    adapter = new GatherWriteListAdapter(activity);
    adapter.setGatherWriteList(dataList);
    adapter.setCheckClickListener(itemAgreeClickListener, itemDisagreeClickListener, itemToggleClickListener);
    listView.setAdapter(adapter);
    listView.setDrawingCacheEnabled(false);
    listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
  }

  /**
   * 전체 동의, 불동의, 서명 체크상태 업데이트
   */
  private void updateSelectAllStates() {
    // TEXT, CHECK and RADIO items count toward agree and disagree; PEN and SIGN items count toward
    // sign.
    int agreeCount = 0;
    int sumCount = 0;
    int disagreeCount = 0;
    int signSumCount = 0;
    int signCount = 0;

    for (GatherWriteData item : dataList) {
      AgreeState agreeState = item.getAgreeState();

      switch (item.getType()) {
      case PEN:
      case SIGN:
        signSumCount++;

        if (agreeState != AgreeState.NONE && agreeState == AgreeState.AGREE) {
          signCount++;
        }
        break;

      case TEXT:
      case CHECK:
      case RADIO:
        sumCount++;

        if (agreeState != AgreeState.NONE && agreeState == AgreeState.AGREE) {
          agreeCount++;
        } else if (agreeState != AgreeState.NONE && agreeState == AgreeState.DISAGREE) {
          disagreeCount++;
        }
        break;
      }
    }

    // The agree and disagree boxes change only when every counted item agrees, or every one
    // disagrees. Example: three CHECK items, two AGREE and one DISAGREE, give agreeCount 2,
    // disagreeCount 1 and sumCount 3, so both boxes keep their previous state. An empty list also
    // leaves them unchanged.
    if (agreeCount > 0 && agreeCount == sumCount) {
      agreeAllCheckBox.setChecked(true);
      disagreeAllCheckBox.setChecked(false);
    } else if (disagreeCount > 0 && disagreeCount == sumCount) {
      agreeAllCheckBox.setChecked(false);
      disagreeAllCheckBox.setChecked(true);
    }

    // The sign box is always rewritten; with no PEN or SIGN items signCount is 0, so it is
    // unchecked.
    if (signCount > 0 && signCount == signSumCount) {
      signAllCheckBox.setChecked(true);
    } else {
      signAllCheckBox.setChecked(false);
    }
  }

  @Override
  public void dismiss() {
    // The list and seal references are dropped here, so each use needs a new call to show.
    MemoryUtils.recycleView(sealImageView);

    // The null checks cover a dismiss that runs before the posted runnables have created the pen
    // views.
    if (nameSignView != null) {
      nameSignView.destroyPen();
    }

    if (signView != null) {
      signView.destroyPen();
    }

    nameSignPanel.removeAllViews();
    nameSignPanel.removeAllViews();
    dataList = null;
    sealBitmap = null;
    sealData = null;

    // Also closes any confirmation popup still open.
    AlertDialog.dismiss();
    SlideDialog.dismiss();
  }

  @Override
  public boolean isShowing() {
    // Visibility depends only on the slide dialog.
    return SlideDialog.isShowing();
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();

    if (viewId == R.id.custom_gatherwrite_cb_agree_all) {
      // 전체 동의함 체크
      agreeAll();
    } else if (viewId == R.id.custom_gatherwrite_cb_disagree_all) {
      // 전체 동의안함 체크
      disagreeAll();
    } else if (viewId == R.id.custom_gatherwrite_cb_sign_all) {
      // 전체 서명 체크
      signAll();
    } else if (viewId == R.id.custom_gatherwrite_btn_signType) {
      // 서명 타입 선택
      confirmSwitchType(GatherWriteNameSignType.TYPE_SEAL, GatherWriteNameSignType.TYPE_SIGN, R.string.dialog_msg_change_seal_to_sign);
    } else if (viewId == R.id.custom_gatherwrite_btn_sealType) {
      // 도장 타입 선택
      confirmSwitchType(GatherWriteNameSignType.TYPE_SIGN, GatherWriteNameSignType.TYPE_SEAL, R.string.dialog_msg_change_sign_to_seal);
    } else if (viewId == R.id.custom_gatherwrite_btn_name_clear) {
      // 성명 필드 클리어
      confirmClear(GatherWriteNameSignType.TYPE_NAMESIGN, R.string.dialog_msg_name_clear);
    } else if (viewId == R.id.custom_gatherwrite_btn_sign_clear) {
      // 서명 || 도장 필드 클리어
      if (currentType == GatherWriteNameSignType.TYPE_SIGN) {
        // The clear button targets whichever field is active: strokes in sign mode, the image in
        // seal mode.
        confirmClear(GatherWriteNameSignType.TYPE_SIGN, R.string.dialog_msg_sign_clear);
      } else if (currentType == GatherWriteNameSignType.TYPE_SEAL) {
        confirmClear(GatherWriteNameSignType.TYPE_SEAL, R.string.dialog_msg_seal_clear);
      }
    } else if (viewId == R.id.custom_gatherwrite_btn_name_eraser) {
      // 성명 필드 지우기 전환
      setEraseMode(namePenButton, nameEraserButton, nameSignView, true);
    } else if (viewId == R.id.custom_gatherwrite_btn_sign_eraser) {
      // 서명 지우기 전환
      setEraseMode(signPenButton, signEraserButton, signView, true);
    } else if (viewId == R.id.custom_gatherwrite_btn_name_pen) {
      // 성명 필드 펜으로 전환
      setEraseMode(namePenButton, nameEraserButton, nameSignView, false);
    } else if (viewId == R.id.custom_gatherwrite_btn_sign_pen) {
      // 서명 펜으로 전환
      setEraseMode(signPenButton, signEraserButton, signView, false);
    } else if (viewId == R.id.slide_dialog_btn_left) {
      // 취소버튼
      if (listener != null) {
        // Cancel notifies onClose and closes without calling onResult.
        listener.onClose();
      }

      dismiss();
    } else if (viewId == R.id.slide_dialog_btn_right) {
      // 확인버튼
      int strokeCount = nameSignView.getStrokeCount();
      // Zero strokes passes, so an empty name is accepted. A count from 1 up to one below
      // getStrokeCountMinLimit() shows a warning and returns, which keeps the dialog open for more
      // strokes.
      if (strokeCount > 0 && strokeCount < getStrokeCountMinLimit()) {
        // 성명필드 최소 획수 미만 경고창
        AlertDialog.showCustomDialog(activity, 0, activity.getString(R.string.dialog_msg_name_stroke_limit_confirm, InputMethodConstants.STROKE_COUNT_MIN_LIMIT), null, activity.getString(R.string.yes), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            AlertDialog.dismiss();
          }
        }, false);

        return;
      }

      Object signObj = null;
      Bitmap signBitmap = null;
      boolean isSeal = false;
      // The raw vertex list of the name field, passed to onResult as an ArrayList of PenPoint.
      Object nameObj = nameSignView.getArrVertex();
      Bitmap nameBitmap = nameSignView.capture(true);

      if (currentType == GatherWriteNameSignType.TYPE_SIGN) {
        // 타입에 따른 서명데이터 변환
        signObj = signView.getArrVertex();
        signBitmap = signView.capture(true);
      } else if (currentType == GatherWriteNameSignType.TYPE_SEAL) {
        // 타입에 따른 도장데이터 변환
        signBitmap = (sealBitmap != null) ? sealBitmap.copy(sealBitmap.getConfig(), false) : null;
        signObj = sealData;
        isSeal = true;
      }

      if (listener != null) {
        // dataList carries the agree states changed in place while the dialog was open.
        listener.onResult(dataList, nameBitmap, (ArrayList<PenPoint>) nameObj, signBitmap, signObj, isSeal);
      }

      // Closing comes after onResult so the captured data is taken before the views are released.
      dismiss();
    }
  }

  /**
   * 도장 데이터 설정
   */
  public void setSealImageData(Bitmap germBitmap, Object data) {
    // A null bitmap is ignored. Otherwise sign strokes are cleared and the type changes to seal
    // without a confirmation popup and without calling onSwitchType.
    if (germBitmap != null) {
      // 서명이미지필드 클리어 후 도장으로 교체
      clearSignData(GatherWriteNameSignType.TYPE_SIGN);
      switchType(GatherWriteNameSignType.TYPE_SEAL);
      sealGuideline.setVisibility(View.INVISIBLE);
      sealImageView.setImageBitmap(germBitmap);
      sealBitmap = germBitmap;
      sealData = data;
    }
  }

  @Override
  public void setValueToDialog(Object value, Object data) {
    // Only Bitmap values are used; anything else is ignored.
    if (value instanceof Bitmap) {
      setSealImageData((Bitmap) value, data);
    }
  }

  /**
   * 수집 작성 다이얼로그 표시
   */
  public void show(Activity activity, ArrayList<GatherWriteData> list, GatherWriteListener listener) {
    // These fields are overwritten on every show, replacing whatever an earlier showing left.
    this.activity = activity;
    this.dataList = list;
    this.listener = listener;

    // 레이아웃 뷰 생성 및 초기화
    rootView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.paperless_layout_gatherwrite, null);
    rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    bindViews(rootView);
    setupViews();

    // 슬라이드다이얼로그 표시
    SlideDialog.show(activity, "", this.activity.getString(R.string.dialog_title_gather_write), rootView, GatherWriteDialog.this, InputMethodType.GATHERWRITE_NAME_SIGN);

    // Checking the box first makes signAll set every PEN and SIGN item to AGREE, and then the
    // "all" boxes are recomputed.
    signAllCheckBox.setChecked(true);
    signAll();
  }
}
