/*
 * Shows a slide dialog for one input field where the user either draws a signature or supplies a
 * seal image, then reports the result to a SelectSignSealListener. show stores the parent, field
 * data, listener and mode, inflates the layout and binds views. bindViews picks the visible type
 * from the mode and, in seal mode, may load an existing image; only then is the SlideDialog
 * opened, and 300 ms later the input is connected to the host dialog listener. The sign canvas is
 * built inside posted runnables so that layout sizes are known, and in pen-expansion mode the
 * scroll-area widths are measured first. currentOcrType, the type buttons and the panel
 * visibilities are switched together, and dismiss releases views, disconnects with the stored
 * result code and clears the field, seal and controller state.
 */
package com.selberia.paperless.ods.view.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.NameSignListener;
import com.ml.inputmethod.event.SelectSignSealListener;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.MemoryUtils;
import com.ml.view.controlview.data.ControlViewType;
import com.selberia.paperless.ods.utils.ImageLoadTask;
import com.selberia.paperless.ods.utils.ODSIntentUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as click listener for its own buttons, touch listener for the scroll buttons, and popup
 * contract so a controller and preset values can be pushed in from outside.
 */
public class ODSSelectSignSealDialog extends BaseDialog implements View.OnClickListener,
		View.OnTouchListener, ODSInputPopupHelper.ODSInputPopupContract {

	/**
	 * Set through setODSInputPopupController and cleared on dismiss; it is asked whether only
	 * seals are allowed and for a seal image when none is loaded.
	 */
	private ODSInputPopupHelper.ODSInputPopupController m_mPopupHelper;

	/**
	 * Used for resources, dialogs and sign view creation; it is nulled on dismiss, which is why
	 * updateSignState checks it first.
	 */
	private Activity m_AST_Parent;

	// seal, sign 기존 데이터 반환.
	private Object m_RES_Seal_OriImgInfo;

	/**
	 * Inflated anew on each show; its post calls defer work until after layout, and
	 * initScrollAreas looks up views in it.
	 */
	private View m_INC_Rootlayout;

	/**
	 * Holds the mode passed to show, and bindViews may turn ALL into SEAL. It is compared with ==,
	 * so a combined value such as PEN | SEAL (6) falls to the default branches and behaves like
	 * ALL.
	 */
	private int m_INT_SupportInputMethod;

	/**
	 * Bit-shaped values, but the code only ever compares them for equality, never masks them.
	 */
	public static final int ALL  = 1;
	public static final int PEN  = 1 << 1;
	public static final int SEAL = 1 << 2;

	@Retention(RetentionPolicy.SOURCE)
	@interface SourceOnlyMarker{};

	/**
	 * Created lazily by getInstance and reused by every later show, so per-show fields must be
	 * reset in show or dismiss.
	 */
	public static ODSSelectSignSealDialog instance;

	/**
	 * Starts as TYPE_SIGN, so the first switchNameSignType(TYPE_SIGN) returns at once and the
	 * layout's default visibilities stay in force; dismiss resets it to TYPE_SIGN.
	 */
	private NameSignListener.NameSignType currentOcrType = NameSignListener.NameSignType.TYPE_SIGN;// 현재 OCR 인식 타입

    private RelativeLayout subSignLayout;					// 서명 샌드박스 영역

	private FrameLayout subSealLayout;
	private SignInputView signInputView;					// 다된 싸인
	private Button gatheringAllErase;						// 전체 삭제
	private Button gatheringCamera;						// 카메라 입력
	private Button btnTypeSign;							// 서명 타입
	private Button btnTypeSeal;							// 인감 타입
	private ImageView subSealImageView;					// 인감 뷰

	private TextView txtSealGuidline;						// 인감 설명글

    private TextView txtSignGuidlineTop;					// 서명 설명글 - 상
    private TextView txtSignGuidlineCenter; 				// 서명 설명글 - 중

	private BaseInputData inputData;

	private SelectSignSealListener listener;
	/**
	 * Together with timer, this throttles onTouch to one scroll step per 100 ms window.
	 */
	private boolean isTouched;
	private Timer timer = new Timer();
	private Button btnErase;
	private Button btnPen;

	private Button btnScrollLeft;
	private Button btnScrollRight;

	/**
	 * Both scroll areas are looked up in bindViews and again in initScrollAreas; they are shown or
	 * hidden in step with the scroll buttons.
	 */
	private View scrollAreaLeft;						// 스크롤 감지 영억
	private View scrollAreaRight;						// 스크롤 감지 영억
	/**
	 * Measured in initScrollAreas, with 100 as the fallback, and passed to the expandable sign
	 * view; a width of 0 stops onScrollChanged from toggling that area.
	 */
	private int leftScrollWidth;				// 스크롤 감지 영억
	private int rightScrollWidth;				// 스크롤 감지 영억
	/**
	 * A non-null value counts as seal content for hasContent, and it makes loadSealFromController
	 * skip fetching.
	 */
	private Bitmap SealImage;

	// 선타입 입력 모드
	private boolean m_BOO_IsPenExpansionMode;

	/**
	 * Result code passed to disconnectInputMethod on dismiss: show sets -2, the right button sets
	 * RESULT_OK and the left button sets -2.
	 */
	private int m_INT_SubDialogResultPos;

	// 인감이미지 로드 asynctask
	private ImageLoadTask m_AST_ImagaeLoadTask;

	/**
	 * Runs 300 ms after show, once the slide dialog has a height to report.
	 */
	private void onSlideShown() {
		connectInputToDialog();
	}

	/**
	 * Only fills the center guideline when the extended description list is non-empty, and it
	 * shows the plain description, not the list.
	 */
	private void showFieldDescription() {
        String fieldName = inputData.getFieldDescription();
        ArrayList<String> fieldNameEx = inputData.getFieldDescriptionEx();

        if(fieldNameEx != null && !fieldNameEx.isEmpty()) {
	        txtSignGuidlineCenter.setVisibility(View.VISIBLE);
	        txtSignGuidlineCenter.setText(fieldName);
        }
	 }

	 // 이미지타입의 필드정보의 이미지를 얻는다.
	 private boolean loadImageField() {
        // 인감 타입인 경우 이미지 넣어주고 서명 뷰 비노출처리 - 인감,이미지만 타입만 이미지 나오게
		 if(ControlViewType.IMAGE.getTypeString().equals(inputData.getFieldType())) {
			// Works on an immutable copy rather than the field's own bitmap.
			Bitmap storedSeal = (Bitmap) inputData.getFieldData();
			SealImage = storedSeal != null ? storedSeal.copy(storedSeal.getConfig(), false) : null;
			//인감,도장 기존정보 로드 리커버리.
			m_RES_Seal_OriImgInfo = inputData.getExtraValue();
			 if (SealImage != null)
			 {
				subSealImageView.setImageBitmap(SealImage);
				txtSealGuidline.setVisibility(View.INVISIBLE);
				return true;
			 }
        }
		// Returns false for non-image fields or a missing bitmap; callers then ask the controller
		// instead.
		return false;
	}


	/**
	 * Hides both panels and the two corner buttons, then shows only the ones for the requested
	 * type. Sign enables pen and eraser; seal disables them.
	 */
	private void switchNameSignType(NameSignListener.NameSignType ocrType) {
		// 변경하려는 타입이 현재 타입과 같을경우 무시
		if(currentOcrType == ocrType) return;

		btnTypeSign.setSelected(false);
		btnTypeSeal.setSelected(false);

		gatheringAllErase.setVisibility(View.INVISIBLE);
		gatheringCamera.setVisibility(View.INVISIBLE);
		subSealLayout.setVisibility(View.GONE);

		subSignLayout.setVisibility(View.GONE);

		switch(ocrType) {
			case TYPE_SIGN:
			    // 서명 관련뷰 노출처리
				gatheringAllErase.setVisibility(View.VISIBLE);

				btnTypeSign.setSelected(true);

				subSignLayout.setVisibility(View.VISIBLE);
				btnPen.setEnabled(true);
				btnErase.setEnabled(true);
				break;
			case TYPE_SEAL:
                // 인감 관련뷰 노출처리
				gatheringCamera.setVisibility(View.VISIBLE);

				btnTypeSeal.setSelected(true);
				subSealLayout.setVisibility(View.VISIBLE);

				// 펜 비활성화
				btnPen.setEnabled(false);
				btnErase.setEnabled(false);
				break;
		}

		this.currentOcrType = ocrType;
	}

	/**
	 * When the source type already has content, a confirm dialog appears. Only the right button
	 * (yes) clears the source, switches the type and, for seal, fetches an image from the
	 * controller, while any button closes the alert. With no content, the switch happens at once.
	 */
	private  void switchNameForceType(final NameSignListener.NameSignType fromOcrType, final NameSignListener.NameSignType toOcrType, int messageResId) {
		if(this.currentOcrType == toOcrType) return;

		if(hasContent(fromOcrType)) {
			AlertDialog.showCustomDialog(m_AST_Parent, 0, messageResId, R.string.no, R.string.yes,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getId() == R.id.btn_dialog_common_right) {
								clearNameSignType(fromOcrType);
								switchNameSignType(toOcrType);

								if(toOcrType == NameSignListener.NameSignType.TYPE_SEAL) {
									loadSealFromController();
								}
							}

							AlertDialog.dismiss();
						}
					}, false);
		}
		else {
			switchNameSignType(toOcrType);
			if(toOcrType == NameSignListener.NameSignType.TYPE_SEAL)
				loadSealFromController();
		}
	}

	/**
	 * Sign content means at least one stored vertex; seal content means a loaded bitmap.
	 */
	private boolean hasContent(NameSignListener.NameSignType ocrType) {
		boolean result = false;

		switch(ocrType) {

			case TYPE_SIGN:
				result = signInputView.getArrVertex().size() > 0;
				break;
			case TYPE_SEAL:
				result = SealImage != null;
				break;
		}

		return result;
	}

	/**
	 * Does nothing if a seal is already shown; a null image from the controller is ignored by
	 * setSealImageData.
	 */
	private void loadSealFromController() {
		if(SealImage != null) return;

		if(m_mPopupHelper != null) {
			this.setSealImageData(m_mPopupHelper.requestSealImage(), null);
		}
	}

	// ODSSelectSignSealDialog를 싱글톤으로 사용한다
	public static ODSSelectSignSealDialog getInstance() {
		if (instance == null)
			instance = new ODSSelectSignSealDialog();
		return instance;
	}

	// SIGN_INPUTVIEW
	private void initSignPanel() {

		// Without field data no panel is built; the post defers initSignView until subSignLayout
		// has a measured size.
		if(inputData != null) {
			// 사이즈 재조정 이슈로 post 사용.
			subSignLayout.post(new Runnable() {
				@Override
				public void run() {
					initSignView();
				}
			});
		}
	}

	// 서명 및 입력 필드 초기화 메소드
	private void clearNameSignType(NameSignListener.NameSignType signType) {
		switch(signType) {
			case TYPE_SIGN:
				// Exceptions from clearPenData are printed and swallowed, so the clear button
				// cannot crash the dialog.
				try {
					signInputView.clearPenData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TYPE_SEAL:
				MemoryUtils.recycleView(subSealImageView);
				txtSealGuidline.setVisibility(View.VISIBLE);
				SealImage = null;
				m_RES_Seal_OriImgInfo = null;
				break;
		}
	}

	/**
	 * Hands this dialog, the field id and the slide dialog's current height to the host listener;
	 * nothing happens if the listener, slide view or field data is missing.
	 */
	private void connectInputToDialog() {
		IBaseDialog dlgListner = getIBaseDialogListener();
		if (dlgListner != null) {
			View dialog = SlideDialog.getSlideDialog();
			if (dialog != null && inputData != null) {
				dlgListner.connectInputMethod(this, inputData.getFieldId(), dialog.getHeight());
			}
		}
	}

	/**
	 * Expansion mode builds a scrollable canvas that gets the measured scroll-area widths and
	 * scrollChangedListener; otherwise a plain canvas of the given size is built.
	 */
	private SignInputView createSignInputView(int width, int height, String text) {
		SignInputView signInputView = null;

		if(m_BOO_IsPenExpansionMode) {
			signInputView = InputToolProvider.getExpendableSignInputView(
					m_AST_Parent, width, height,
					text,
					InputMethodConstants.USE_SPEN,
					InputMethodConstants.USE_SPEN_ONLY,
					InputMethodConstants.EXPANSION_RATIO
					,leftScrollWidth
					,rightScrollWidth
					,400
					,500L
					,scrollChangedListener
					, null
					, null);
		} else {
			signInputView = InputToolProvider.getSignInputView(
					m_AST_Parent,
					width,
					height,
					text,
					null);
		}

		// 검은색 펜
		signInputView.setPenColor(0xFF000000);
		// The 2.5 dp stroke is rounded up to whole pixels, so a conversion result of 7.5 px
		// becomes 8.
		signInputView.setPenStrokeWidth((int) Math.ceil(CommUtils.convertDpToPixel(2.5f, m_AST_Parent)));
		signInputView.setAntiAlias(true);
		signInputView.setPenEnable(true);

		return signInputView;
	}

	/**
	 * In expansion mode the panel is built only after initScrollAreas measures the areas;
	 * otherwise the scroll controls are removed and the panel is built directly.
	 */
	private void setupScrollButtons() {
		if(m_BOO_IsPenExpansionMode) {

			txtSignGuidlineCenter.setVisibility(View.INVISIBLE);
			txtSignGuidlineTop.setText(m_AST_Parent.getResources().getString(R.string.autogrph_gatherWrite_guide5));

			// 좌우 스크롤 버튼 노출
			btnScrollLeft.setVisibility(View.VISIBLE);
			btnScrollRight.setVisibility(View.VISIBLE);

			// Starts disabled because the canvas opens at position 0; onScrollChanged enables it
			// once the position moves past 0.
			btnScrollLeft.setEnabled(false);
			// Scroll buttons use onTouch rather than onClick, so the canvas scrolls on the first
			// touch event.
			btnScrollLeft.setOnTouchListener(this);
			btnScrollRight.setOnTouchListener(this);

			btnScrollLeft.setFocusableInTouchMode(true);
			btnScrollRight.setFocusableInTouchMode(true);

			// 레이아웃이 확정된 후 실제 사이즈를 얻기 위해 post 사용.
			m_INC_Rootlayout.post(new Runnable() {
				@Override
				public void run() {
					initScrollAreas();
				}
			});

		} else {
			btnScrollLeft.setVisibility(View.GONE);
			btnScrollRight.setVisibility(View.GONE);
			scrollAreaLeft.setVisibility(View.GONE);
			scrollAreaRight.setVisibility(View.GONE);

			initSignPanel();
		}
	}


	/**
	 * 다이얼로그 위치 이동시 뷰 사이즈를 구하기 위하여 레이아웃 좌우 스크롤 감지용 뷰의 사이즈를 구한다.
	 */
	private void initScrollAreas() {
		// Looked up again from the root view so the widths come from the laid-out views.
		scrollAreaLeft = m_INC_Rootlayout.findViewById(com.selberia.paperless.ods.R.id.scroll_area_rect_left);
		scrollAreaRight = m_INC_Rootlayout.findViewById(com.selberia.paperless.ods.R.id.scroll_area_rect_right);

		if(scrollAreaRight != null) {
			rightScrollWidth = scrollAreaRight.getWidth();
		} else {
			// Falls back to 100 px when the view is not in the layout.
			rightScrollWidth  =100;
		}

		if(scrollAreaLeft != null) {
			leftScrollWidth = scrollAreaLeft.getWidth();
			// The left area starts hidden to match the disabled left button.
			scrollAreaLeft.setVisibility(View.GONE);
		} else {
			leftScrollWidth  =100;
		}

		initSignPanel();
	}

	/**
	 * The left button is disabled at position 0 or below, and the right one at the end of the
	 * expanded canvas, width × (EXPANSION_RATIO − 1). For example, an 800 px panel with ratio 3
	 * stops at 1600. Area visibility follows each button only when that area's width is above 0.
	 */
	private SignInputView.OnScrollChangedListener scrollChangedListener = new SignInputView.OnScrollChangedListener() {

		@Override
		public void onScrollChanged(int hScrollPos) {
			boolean btnScrollLeftEnabled = true;
			boolean btnScrollRightEnabled = true;

			if(hScrollPos <= 0) {
				btnScrollLeftEnabled = false;
			} else if(hScrollPos >= subSignLayout.getWidth() * (InputMethodConstants.EXPANSION_RATIO - 1)) {
				btnScrollRightEnabled = false;
			}

			btnScrollLeft.setEnabled(btnScrollLeftEnabled);
			if(leftScrollWidth > 0) scrollAreaLeft.setVisibility(btnScrollLeftEnabled ? View.VISIBLE : View.GONE);
			btnScrollRight.setEnabled(btnScrollRightEnabled);
			if(rightScrollWidth > 0) scrollAreaRight.setVisibility(btnScrollRightEnabled ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * Must run while inputData is still set, because it needs the field id.
	 */
	private void disconnectInputFromDialog(int returnValue) {
		IBaseDialog dlgListner = getIBaseDialogListener();
		if (dlgListner != null) {
			if (inputData != null) {
				dlgListner.disconnectInputMethod(this, returnValue, inputData.getFieldId());
			}
		}
	}

	/**
	 * 입력 형태에 따라 다이얼로그 타이틀 결정
	 */
	private String getDialogTitle() {
		String title;

		switch(m_INT_SupportInputMethod) {
		case PEN:
			title = m_AST_Parent.getResources().getString(com.selberia.paperless.ods.R.string.sign_title);
			break;
		case SEAL:
			title = m_AST_Parent.getResources().getString(com.selberia.paperless.ods.R.string.seal_title);
			break;
		default :
			title = m_AST_Parent.getResources().getString(com.selberia.paperless.ods.R.string.sign_seal_title);
			break;
		}

		return title;
	}

	/**
	 * Binds views and listeners, marks pen and sign as selected, and disables clear until strokes
	 * exist. The seal-only override is applied next, then the mode-specific setup. In SEAL mode no
	 * sign panel is built.
	 */
	private void bindViews(final View view) {
		// 서명 타입, 인감 타입 선택 버튼
        btnTypeSign = (Button)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_signType);
        btnTypeSeal = (Button)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sealType);

		/**
		 *	선택된 타입의 입력뷰
         */

		// 인감 이미지 뷰
		subSealImageView = (ImageView)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_img_seal);

		// 서명 샌드박스 뷰
		subSignLayout = (RelativeLayout)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_relative_sign_panel);

		/**
		 *	선택된 타입에 따라 비활성화되는 버튼들
         */
		// 좌측 상단 - 지우기,카메라
		gatheringAllErase = (Button)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sign_clear);
		gatheringCamera = (Button)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_camera);

		// 우측 하단 - 펜,지우개
		btnErase = (Button)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sign_eraser);
		btnPen = (Button)view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sign_pen);

		// 인감 프레임뷰, 서명 프레임뷰
		subSealLayout = (FrameLayout) view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_frame_seal_panel);
		txtSealGuidline = (TextView) view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_txt_seal_guideline);	// 인감도장 설명글

		txtSignGuidlineTop = (TextView) view
				.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_sign_guidelineTop);
		txtSignGuidlineCenter = (TextView) view
				.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_sign_guidelineCenter);

		btnScrollLeft = (Button) view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_scroll_button_left);
		btnScrollRight = (Button) view.findViewById(com.selberia.paperless.ods.R.id.dialog_sign_seal_scroll_button_right);

		scrollAreaLeft = view.findViewById(com.selberia.paperless.ods.R.id.scroll_area_rect_left);
		scrollAreaRight = view.findViewById(com.selberia.paperless.ods.R.id.scroll_area_rect_right);

		// 이벤트 할당
		gatheringAllErase.setOnClickListener(this);
        btnErase.setOnClickListener(this);
		btnPen.setOnClickListener(this);
		btnTypeSign.setOnClickListener(this);
		btnTypeSeal.setOnClickListener(this);
		gatheringCamera.setOnClickListener(this);

		btnPen.setSelected(true);
		btnTypeSign.setSelected(true);

		// 서명 버튼의 활성화 상태 지정!
		gatheringAllErase.setEnabled(false);

		// 스탬프 단일 인식 옵션 처리.
		if(m_INT_SupportInputMethod == ALL
				&& m_mPopupHelper != null
				&& m_mPopupHelper.isSealOnly())
		{
			m_INT_SupportInputMethod = SEAL;
		}

		if (m_INT_SupportInputMethod == PEN) {
			btnTypeSeal.setVisibility(View.GONE);
			switchNameSignType(NameSignListener.NameSignType.TYPE_SIGN);

			// Sub Display 교정
			showFieldDescription();

			setupScrollButtons();
		} else if (m_INT_SupportInputMethod == SEAL) {
			// 서명타입 버튼 비활성화
			btnTypeSign.setVisibility(View.GONE);

			// 타입변경 없이 인감탬으로 처리
			switchNameSignType(NameSignListener.NameSignType.TYPE_SEAL);

			// The field's own image takes precedence; the controller is asked only when there is
			// none.
			if(!loadImageField()) {
				loadSealFromController();
			}

		} else {
			switchNameSignType(NameSignListener.NameSignType.TYPE_SIGN);
			setupScrollButtons();
		}
	}

	/**
	 * Sizes the canvas to the measured panel and registers the stroke callback before adding the
	 * view. An image field then switches to seal only if its bitmap loads; any other field
	 * restores the previous strokes from the extra value.
	 */
	private void initSignView() {
		signInputView = createSignInputView(subSignLayout.getWidth(), subSignLayout.getHeight(), "");

		// 펜이 놓였을 때와 뗏을 때 상태 갱신
		signInputView.setStrokeChangeListener(() -> updateSignState(), false);

		subSignLayout.addView(signInputView, subSignLayout.getLayoutParams().width, subSignLayout.getLayoutParams().height);

		// 이미지타입의 필드인 경우 이미지 얻어오기
		if(ControlViewType.IMAGE.getTypeString().equals(inputData.getFieldType())) {
			if(loadImageField())
			// 인감 타입으로 전환.
			switchNameSignType(NameSignListener.NameSignType.TYPE_SEAL);
		} else {
			// 팝업에서 기존 데이터를 취득하여 처리
			switchNameSignType(NameSignListener.NameSignType.TYPE_SIGN);

			// The extra value is used as a raw vertex list for the canvas.
			signInputView.setArrVertex((ArrayList) inputData.getExtraValue());
		}
	}

	/**
	 * Enables clear and hides the center guideline once at least one stroke exists, and reverses
	 * both when the count is 0.
	 */
	private void updateSignState() {
		if(m_AST_Parent != null) {
			int strokeCount = signInputView.getStrokeCount();
			gatheringAllErase.setEnabled(strokeCount > 0);
			txtSignGuidlineCenter.setVisibility((strokeCount <= 0) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Detaches the stroke listener before destroying the pen, then empties the panel. The input is
	 * disconnected before inputData is nulled, since that step reads the field id. Any pending
	 * image load is cancelled so it cannot set a seal on the closed dialog.
	 */
	@Override
	public void dismiss() {
		MemoryUtils.recycleView(subSealImageView);

		if (signInputView != null) {
			signInputView.setStrokeChangeListener(null);
			signInputView.destroyPen();
		}

		if (subSignLayout != null) {
			subSignLayout.removeAllViews();
		}

		disconnectInputFromDialog(m_INT_SubDialogResultPos);

		currentOcrType = NameSignListener.NameSignType.TYPE_SIGN;
		inputData = null;

		// 전송하는 변수는 null로 초기화
		SealImage = null;
		m_RES_Seal_OriImgInfo = null;
		m_AST_Parent = null;
		if(m_AST_ImagaeLoadTask != null
				&& !m_AST_ImagaeLoadTask.isCancelled())
		{
			m_AST_ImagaeLoadTask.cancel(true);
			m_AST_ImagaeLoadTask = null;
		}

		m_mPopupHelper = null;

		AlertDialog.dismiss();
		SlideDialog.dismiss();
	}

	/**
	 * Reflects the shared SlideDialog, not this object's own fields.
	 */
	@Override
	public boolean isShowing() {
		return SlideDialog.isShowing();
	}

	/**
	 * Routes each button id: type buttons go through the confirm flow, clear acts on the current
	 * type, camera starts seal scanning, and the right and left slide buttons confirm or cancel.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		if(id == com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_signType) {
			// 인감 타입 -> 서명타입으로
			switchNameForceType(NameSignListener.NameSignType.TYPE_SEAL, NameSignListener.NameSignType.TYPE_SIGN, R.string.dialog_msg_change_seal_to_sign);
		}
        else if(id == com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sealType) {
			// 서명 타입 -> 인감타입으로
			switchNameForceType(NameSignListener.NameSignType.TYPE_SIGN, NameSignListener.NameSignType.TYPE_SEAL, R.string.dialog_msg_change_sign_to_seal);
        }
        else if(id == com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sign_clear) {
			clearNameSignType(currentOcrType);
        }
        else if(id == com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_camera) {
			// ODS 카메라 호출
			ODSIntentUtil.startOcrSealScanActivity(m_AST_Parent);
        }
        else if(id == com.selberia.paperless.ods.R.id.slide_dialog_btn_right) {

            // 인감도장 이미지 처리
			if(listener != null) {
				// Only the current type is reported. The seal is sent as an immutable copy,
				// because dismiss right after recycles the image view and drops SealImage.
				if(currentOcrType == NameSignListener.NameSignType.TYPE_SEAL) {
					// 전달용 이미지 복사본 생성
					Bitmap tmpCopySealimage = null;
					if(SealImage != null)
						tmpCopySealimage = SealImage.copy(SealImage.getConfig(),false);

					listener.onSeal(inputData.getFieldId(), tmpCopySealimage , m_RES_Seal_OriImgInfo);
				}
				// 서명 처리
				else if(currentOcrType == NameSignListener.NameSignType.TYPE_SIGN) {
					// Sends the raw vertices together with a captured bitmap of the canvas.
					listener.onSign(inputData.getFieldId(), signInputView.getArrVertex(), signInputView.capture(true));
				}
			}

			// Set before dismiss, which passes it to disconnectInputFromDialog.
			m_INT_SubDialogResultPos = Activity.RESULT_OK;
            dismiss();
        }
        else if(id == com.selberia.paperless.ods.R.id.slide_dialog_btn_left) {
			if(listener != null) {
				listener.onCancel();
			}

			// Same code as the default set in show, so cancelling and closing by other means
			// report alike.
			m_INT_SubDialogResultPos = -2;
            dismiss();
        }
		else if(id == com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sign_pen) {
			setEraseMode(this.btnPen, this.btnErase, this.signInputView, false);
		}
		else if(id == com.selberia.paperless.ods.R.id.dialog_sign_seal_btn_sign_eraser) {
			setEraseMode(this.btnPen, this.btnErase, this.signInputView, true);
		}
	}

	/**
	 * The first event in each 100 ms window scrolls 300 toward the touched side, and later events
	 * in that window are ignored. The timer thread resets the flag. Returning true consumes every
	 * event on these buttons.
	 */
	@Override
	public boolean onTouch(final View v, MotionEvent ev) {

		if(!isTouched) {
			isTouched = true;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isTouched = false;
				}
			}, 100);

			if(v == btnScrollLeft) {
				signInputView.moveScrollToLeft(300);
			}
			else if(v == btnScrollRight) {
				signInputView.moveScrollToRight(300);
			}
		}

		return true;
	}

	@Override
	public void setODSInputPopupController(ODSInputPopupHelper.ODSInputPopupController paramController) {
		m_mPopupHelper = paramController;
	}

	/**
	 * Read when the sign view and scroll buttons are set up, so it must be set before show.
	 */
	public void setPenExpandEnabled(boolean enabled) {
		m_BOO_IsPenExpansionMode = enabled;
	}

	/**
	 * A null bitmap changes nothing. Otherwise sign strokes are cleared, the type is forced to
	 * seal, and the given bitmap itself (not a copy) becomes SealImage.
	 */
	public void setSealImageData(Bitmap paramDataImageBitmap , Object paramOriImageData){

		if(paramDataImageBitmap != null){
			clearNameSignType(NameSignListener.NameSignType.TYPE_SIGN);
			switchNameSignType(NameSignListener.NameSignType.TYPE_SEAL);

			txtSealGuidline.setVisibility(View.INVISIBLE);
			SealImage = paramDataImageBitmap;
			subSealImageView.setImageBitmap(paramDataImageBitmap);
			m_RES_Seal_OriImgInfo = paramOriImageData;
		}
	}
	/**
	 * A Bitmap is applied at once and a String is loaded asynchronously, while other types are
	 * ignored. The task reference is cleared on load or cancel, so dismiss only cancels a load
	 * still pending.
	 */
	@Override
	public void setValueToDialog(Object paramDataObject , Object paramOriImageData) {
		// 값이 있는 경우 표시해준다. Bitmap은 바로, 문자열은 이미지 로드 후 설정.
		if (paramDataObject instanceof Bitmap) {
			setSealImageData((Bitmap) paramDataObject, paramOriImageData);
		}
		else if(paramDataObject instanceof String) {
			m_AST_ImagaeLoadTask = new ImageLoadTask() {
				@Override
				protected void onCancelled() {
					super.onCancelled();
					m_AST_ImagaeLoadTask = null;
				}

				@Override
				protected void onImageLoad(Bitmap loadImage) {
					setSealImageData(loadImage, paramOriImageData);
					m_AST_ImagaeLoadTask = null;
				}
			};

			m_AST_ImagaeLoadTask.execute((String)paramDataObject);
		}
	}

	// 멤버변수 다이얼로그 생성
	public void show(Activity parent, BaseInputData inputData, SelectSignSealListener listener) {
		// Defaults to ALL, which offers both sign and seal.
		show(parent, inputData, listener, ALL);
	}

	public void show(Activity parent, BaseInputData inputData, SelectSignSealListener listener, int mode) {

		this.m_AST_Parent = parent;
		this.inputData = inputData;
		this.listener = listener;
		// -2 is the default result, so closing without the right button reports the same code as
		// cancel.
		this.m_INT_SubDialogResultPos = -2;
		this.m_INT_SupportInputMethod = mode;
		// 레이아웃 생성할때 컨텍스트를 인자로 넣어줌.
	    m_INC_Rootlayout = LayoutInflater.from(parent.getBaseContext()).inflate(
				com.selberia.paperless.ods.R.layout.paperless_layout_select_sign_seal, null);
	    // Layout params are set by hand because the view was inflated with no parent.
	    m_INC_Rootlayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Views are bound before the title is chosen, so a seal-only override already shows in the
		// title.
		bindViews(m_INC_Rootlayout);

		SlideDialog.show(parent, "", getDialogTitle(), m_INC_Rootlayout, this, InputMethodConstants.InputMethodType.SIGN);

		// 뷰가 구성된 후 약간의 딜레이 후 입력 연결 수행.
		if (m_INC_Rootlayout != null) {
			// The 300 ms delay lets the slide dialog lay out before its height is sent in
			// onSlideShown.
			m_INC_Rootlayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					onSlideShown();
				}
			} , 300);
		}
	}
}
