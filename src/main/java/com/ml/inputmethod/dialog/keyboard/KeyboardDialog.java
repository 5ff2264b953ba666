/*
 * A custom on-screen keyboard dialog with Korean, English and special-character layouts that edits
 * one text field and returns the result to a KeyboardEventListener. show() resets the per-call
 * state (field id, length limit, validation flag, listener, a fresh AutomataKoEn), inflates the
 * layout, wires the keys through initViews and hands the view to SlideDialog; 300 ms later it
 * reports the keyboard height through the base dialog listener. Every key press goes through
 * keyClickListener, which edits inputText directly or, in Korean mode, through the automata, with
 * the composing flag deciding whether a jamo joins the character before the cursor. Confirm and
 * cancel both end in dismiss(), which animates out, then reports resultCode and closes
 * SlideDialog. One shared instance is reused, so each show call overwrites the previous call's
 * state.
 */
package com.ml.inputmethod.dialog.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.inputmethod.event.ValidCheckResultCallback;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.AutomataKoEn;

/**
 * 메뉴얼 키보드를 다이얼로그 형태로 표출합니다.
 */
public class KeyboardDialog extends BaseDialog {

	private static final String LOG_TAG = "CustomKeyboardDialog";

	/**
	 * Layout modes held in mode and applied by setKeyboardMode; MODE_SPECIAL hides the B, N and M
	 * keys and both shift keys.
	 */
	private static final int MODE_KOREAN = 0;
	private static final int MODE_ENGLISH = 1;
	private static final int MODE_SPECIAL = 2;

	/**
	 * Created on the first getInstance call and reused afterwards, so its fields keep their values
	 * between dialogs until show() overwrites them.
	 */
	private static KeyboardDialog instance;

	private EditText inputText;
	private TextView dimTitle;

	/**
	 * Current layout, changed only in setKeyboardMode; it decides whether character keys are
	 * inserted as-is or fed to the automata.
	 */
	private int mode;
	private String fieldId;
	private InputMethodConstants.InputMethodType inputMethodType;
	private RelativeLayout keyboardLayout;

	private TextView keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ;
	private TextView keyK, keyL, keyM, keyN, keyO, keyP, keyQ, keyR, keyS, keyT;
	private TextView keyU, keyV, keyW, keyX, keyY, keyZ;

	private TextView keyNum1, keyNum2, keyNum3, keyNum4, keyNum5;
	private TextView keyNum6, keyNum7, keyNum8, keyNum9, keyNum0;
	private TextView keyNumDot, keyNumDash;

	private TextView keyBackspace, keyClear;
	private TextView keyShiftLeft, keyShiftRight;
	private TextView keySpace;
	private TextView keyLangKor, keyLangEng, keySpecialChar;
	private Button confirmButton;
	private Button cancelButton;

	private Context context;

	/**
	 * -2 is set by show() and by cancel, -1 by confirmInput; dismiss() passes the value to
	 * disconnectInput once the exit animation ends.
	 */
	private int resultCode;
	/**
	 * True while shifted labels are shown; setKeyboardMode resets it and toggleShift flips it.
	 */
	private boolean shifted = false;

	/**
	 * Set from the popup data on each show; confirm asks the listener to validate non-empty text
	 * only when this is true.
	 */
	private boolean needValidCheck;
	/**
	 * Zero or less means no limit: show() then adds no length filter and the click handler does
	 * not clamp the cursor.
	 */
	private int maxLength;
	/**
	 * When true, the next Korean jamo is inserted as a new character instead of replacing the one
	 * before the cursor; it is set by show(), by touching the field, and by backspace, space,
	 * clear and English or special keys.
	 */
	private boolean composing;
	private KeyboardEventListener listener;
	/**
	 * Bound to the main looper so validation results are applied on the UI thread, whichever
	 * thread calls the callback.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private AutomataKoEn automata;

	public static KeyboardDialog getInstance() {
		if (instance == null) {
			instance = new KeyboardDialog();
		}
		return instance;
	}

	/**
	 * Does nothing when no base dialog listener is registered; otherwise reports the result code
	 * with the dialog and field id.
	 */
	private void disconnectInput(int code) {
		BaseDialog.IBaseDialog iBaseDialog = getIBaseDialogListener();
		if (null == iBaseDialog) {
			return;
		}
		iBaseDialog.disconnectInputMethod(KeyboardDialog.this, code, fieldId);
	}

	/**
	 * Skipped unless both the base listener and a slide dialog exist; it passes the keyboard's
	 * measured height, which is 0 before layout, so show() calls this after a delay.
	 */
	private void showInputMethod() {

		BaseDialog.IBaseDialog iBaseDialog = getIBaseDialogListener();

		if (null == iBaseDialog || null == SlideDialog.getSlideDialog())
			return;

		iBaseDialog.connectInputMethod(KeyboardDialog.this, fieldId, keyboardLayout.getHeight());
	}

	private void initViews(InputMethodConstants.InputMethodType inputMethodType, View rootView) {

		// The root's touch listener consumes every touch; on ACTION_UP it cancels only when
		// outside-touch cancelling is on and the cancel button is still enabled, which dismiss()
		// turns off while animating.
		View keyboardDimLayout = rootView.findViewById(R.id.keyboard_root);

		dimTitle = rootView.findViewById(R.id.keyboard_dim_title);
		inputText = rootView.findViewById(R.id.inputView);
		confirmButton = rootView.findViewById(R.id.keyboard_dim_button_confirm);
		cancelButton = rootView.findViewById(R.id.keyboard_dim_button_cancel);
		keyboardLayout = rootView.findViewById(R.id.layout_keyboard);

		keyboardDimLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(InputMethodConstants.CANCELED_ON_TOUCH_OUTSIDE){
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if(cancelButton!=null && cancelButton.isEnabled()){
							cancelButton.performClick();
						}
					}
				}

				return true;
			}
		});

		// Consumes every touch on the keyboard area so it is not handled by anything beneath it.
		keyboardLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The field keeps a visible cursor and selection, but the system soft keyboard is
		// suppressed on API 21 and later so only these keys edit it.
		inputText.setTextIsSelectable(true);
		inputText.setLongClickable(true);
		inputText.setCursorVisible(true);
		inputText.clearFocus();

		if(Build.VERSION.SDK_INT>=21){
			inputText.setShowSoftInputOnFocus(false);
		}

		// Touching the field may move the cursor, so composing is set to stop the next jamo from
		// merging into the character at the new position; returning false lets the default cursor
		// handling run.
		inputText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					composing = true;
				}
				return false;
			}
		});

		keyA = rootView.findViewById(R.id.key_a);
		keyB = rootView.findViewById(R.id.key_b);
		keyC = rootView.findViewById(R.id.key_c);
		keyD = rootView.findViewById(R.id.key_d);
		keyE = rootView.findViewById(R.id.key_e);
		keyF = rootView.findViewById(R.id.key_f);
		keyG = rootView.findViewById(R.id.key_g);
		keyH = rootView.findViewById(R.id.key_h);
		keyI = rootView.findViewById(R.id.key_i);
		keyJ = rootView.findViewById(R.id.key_j);
		keyK = rootView.findViewById(R.id.key_k);
		keyL = rootView.findViewById(R.id.key_l);
		keyM = rootView.findViewById(R.id.key_m);
		keyN = rootView.findViewById(R.id.key_n);
		keyO = rootView.findViewById(R.id.key_o);
		keyP = rootView.findViewById(R.id.key_p);
		keyQ = rootView.findViewById(R.id.key_q);
		keyR = rootView.findViewById(R.id.key_r);
		keyS = rootView.findViewById(R.id.key_s);
		keyT = rootView.findViewById(R.id.key_t);
		keyU = rootView.findViewById(R.id.key_u);
		keyV = rootView.findViewById(R.id.key_v);
		keyW = rootView.findViewById(R.id.key_w);
		keyX = rootView.findViewById(R.id.key_x);
		keyY = rootView.findViewById(R.id.key_y);
		keyZ = rootView.findViewById(R.id.key_z);

		keyNum0 = rootView.findViewById(R.id.key_num_0);
		keyNum1 = rootView.findViewById(R.id.key_num_1);
		keyNum2 = rootView.findViewById(R.id.key_num_2);
		keyNum3 = rootView.findViewById(R.id.key_num_3);
		keyNum4 = rootView.findViewById(R.id.key_num_4);
		keyNum5 = rootView.findViewById(R.id.key_num_5);
		keyNum6 = rootView.findViewById(R.id.key_num_6);
		keyNum7 = rootView.findViewById(R.id.key_num_7);
		keyNum8 = rootView.findViewById(R.id.key_num_8);
		keyNum9 = rootView.findViewById(R.id.key_num_9);
		keyNumDot = rootView.findViewById(R.id.key_num_dot);
		keyNumDash = rootView.findViewById(R.id.key_num_dash);

		keyBackspace = rootView.findViewById(R.id.key_backspace);
		keyClear = rootView.findViewById(R.id.key_clear);
		keyShiftLeft = rootView.findViewById(R.id.key_shift_left);
		keyShiftRight = rootView.findViewById(R.id.key_shift_right);
		keySpace = rootView.findViewById(R.id.key_space);
		keyLangKor = rootView.findViewById(R.id.key_lang_kor);
		keyLangEng = rootView.findViewById(R.id.key_lang_eng);
		keySpecialChar = rootView.findViewById(R.id.key_special_char);

		// Both buttons and every key share one listener, which dispatches on the view id.
		confirmButton.setOnClickListener(keyClickListener);
		cancelButton.setOnClickListener(keyClickListener);

		keyQ.setOnClickListener(keyClickListener);
		keyW.setOnClickListener(keyClickListener);
		keyE.setOnClickListener(keyClickListener);
		keyR.setOnClickListener(keyClickListener);
		keyT.setOnClickListener(keyClickListener);
		keyY.setOnClickListener(keyClickListener);
		keyU.setOnClickListener(keyClickListener);
		keyI.setOnClickListener(keyClickListener);
		keyO.setOnClickListener(keyClickListener);
		keyP.setOnClickListener(keyClickListener);
		keyA.setOnClickListener(keyClickListener);
		keyS.setOnClickListener(keyClickListener);
		keyD.setOnClickListener(keyClickListener);
		keyF.setOnClickListener(keyClickListener);
		keyG.setOnClickListener(keyClickListener);
		keyH.setOnClickListener(keyClickListener);
		keyJ.setOnClickListener(keyClickListener);
		keyK.setOnClickListener(keyClickListener);
		keyL.setOnClickListener(keyClickListener);
		keyZ.setOnClickListener(keyClickListener);
		keyX.setOnClickListener(keyClickListener);
		keyC.setOnClickListener(keyClickListener);
		keyV.setOnClickListener(keyClickListener);
		keyB.setOnClickListener(keyClickListener);
		keyN.setOnClickListener(keyClickListener);
		keyM.setOnClickListener(keyClickListener);

		keyNum0.setOnClickListener(keyClickListener);
		keyNum1.setOnClickListener(keyClickListener);
		keyNum2.setOnClickListener(keyClickListener);
		keyNum3.setOnClickListener(keyClickListener);
		keyNum4.setOnClickListener(keyClickListener);
		keyNum5.setOnClickListener(keyClickListener);
		keyNum6.setOnClickListener(keyClickListener);
		keyNum7.setOnClickListener(keyClickListener);
		keyNum8.setOnClickListener(keyClickListener);
		keyNum9.setOnClickListener(keyClickListener);
		keyNumDot.setOnClickListener(keyClickListener);
		keyNumDash.setOnClickListener(keyClickListener);

		keyBackspace.setOnClickListener(keyClickListener);
		keyClear.setOnClickListener(keyClickListener);
		keyShiftLeft.setOnClickListener(keyClickListener);
		keyShiftRight.setOnClickListener(keyClickListener);
		keySpace.setOnClickListener(keyClickListener);
		keyLangKor.setOnClickListener(keyClickListener);
		keyLangEng.setOnClickListener(keyClickListener);
		keySpecialChar.setOnClickListener(keyClickListener);
		
		// Only KR and EN types set a mode here; for any other type the labels stay as inflated and
		// mode keeps its value from the previous show.
		if (inputMethodType == InputMethodConstants.InputMethodType.KEYBOARD_KR) {
			setKeyboardMode(MODE_KOREAN);
		} else if (inputMethodType == InputMethodConstants.InputMethodType.KEYBOARD_EN) {
			setKeyboardMode(MODE_ENGLISH);
		}
	}

	private View.OnClickListener keyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Read before dispatch; backspace and space edit relative to this position.
			int cursorPosition = inputText.getSelectionEnd();

			// Any exception is caught at the end and logged; for example backspace at cursor 0
			// asks to delete from -1 to 0, which throws, so the text stays unchanged.
			try {
				if (view.getId() == R.id.key_shift_left || view.getId() == R.id.key_shift_right) {
					toggleShift();
				} else if (view.getId() == R.id.key_lang_kor) {
					setKeyboardMode(MODE_KOREAN);
				} else if (view.getId() == R.id.key_lang_eng) {
					setKeyboardMode(MODE_ENGLISH);
				} else if (view.getId() == R.id.key_special_char) {
					setKeyboardMode(MODE_SPECIAL);
				} else if (view.getId() == R.id.key_backspace) {
					// Deletes the one character before the cursor and moves the cursor back by
					// one; the automata is not told, but composing makes the next jamo start a new
					// character.
					Editable text = inputText.getText();
					text.delete(cursorPosition - 1, cursorPosition);
					inputText.setText(text);
					inputText.setSelection(cursorPosition - 1);
					composing = true;
				} else if (view.getId() == R.id.key_space) {
					// Passes -1 with the space marker to the automata and inserts whatever it
					// returns, then advances the cursor by one.
					String composedStr = automata.setKeyCode(-1, "\\space");
					Editable text = inputText.getText();
					text.insert(cursorPosition, composedStr);
					inputText.setText(text);
					inputText.setSelection(cursorPosition + 1);
					composing = true;
				} else if (view.getId() == R.id.key_clear) {
					// Resets both the automata and the field so no pending composition survives
					// the clear.
					automata.clear();
					inputText.setText("");
					inputText.setSelection(0);
					composing = true;
				} else if (view.getId() == R.id.keyboard_dim_button_cancel) {
					// Cancel reports -2; the listener is told after dismiss() starts, while the
					// exit animation is still running.
					resultCode = -2;
					dismiss();

					if (listener != null) {
						listener.onCancel(fieldId);
					}
					return;
				} else if (view.getId() == R.id.keyboard_dim_button_confirm) {
					// With no listener the dialog just closes, and resultCode stays at the -2 set
					// by show().
					if (listener == null) {
						dismiss();
						return;
					}

					final String text = inputText.getText().toString();

					// Validation runs only when required and the text is non-empty, so empty text
					// always confirms directly; the callback gets the entered text as the fallback
					// value, and the dialog stays open until it answers.
					if (needValidCheck == true && !TextUtils.isEmpty(text)) {
						listener.checkDataValidation(text, new ValidCheckResultCallback() {
							@Override
							public void onValidCheckResult(boolean isValid, String convertText) {
								handleValidCheckResult(isValid, convertText, text);
							}
						});
						return;
					}

					confirmInput(inputText.getText().toString());
				} else {

					// Every remaining id is treated as a character key whose label is the
					// character to enter.
					int p = inputText.getSelectionEnd();
					TextView tv = (TextView) view;
					
					Editable text;

					// English and special labels are inserted as-is and mark composing, so a
					// following Korean jamo starts a new character.
					if (mode == MODE_ENGLISH || mode == MODE_SPECIAL) {
						text = inputText.getText();
						text.insert(p, ((TextView) view).getText().toString());
						p++;
						composing = true;
					} else {
						text = inputText.getText();
						
						// When composing is set, the automata's preComplete is called before the
						// new key is fed in.
						if(composing)
							automata.preComplete();
						
						// The first label character is looked up in the automata's sound table; -1
						// means it is not a jamo the automata composes.
						int modeIdx = AutomataKoEn.getSoundTableIndex(((TextView) view).getText().charAt(0));

						String composedStr = automata.setKeyCode(modeIdx, tv.getText().toString());

						// Example: cursor at 3 with composing false, the character at index 2 is
						// replaced by composedStr; if that string has length 2 the cursor moves to
						// 4. With composing true or cursor 0 it is inserted, the cursor moves by
						// one and composing is cleared so the next jamo merges.
						if (modeIdx != -1) {
							if (p != 0 && !composing){
								text.replace(p - 1, p, composedStr);
								p += (composedStr.length() - 1);
							}
							else {
								text.insert(p, composedStr);
								p++;
								composing = false;
							}
						} else {
							// A key outside the sound table is inserted as-is and ends composition
							// for the next key.
							text.insert(p, composedStr);
							p++;
							composing = true;
						}
						
					}
					
					// The length filter from show() keeps the text at maxLength or less, so the
					// cursor is clamped: with maxLength 5 and a full field, p becomes 6 and is
					// reset to 5.
					if (maxLength > 0 && p > maxLength) {
						p = maxLength;
					}
					
					// The edited Editable is set back and the cursor placed after the new input.
					inputText.setText(text);
					inputText.setSelection(p);
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e.toString());
			}
		}
	};

	/**
	 * Sets -1 before dismiss() so the later disconnectInput reports a confirm; convertText is
	 * either the entered text or the validator's converted value.
	 */
	private void confirmInput(Object convertText) {
		resultCode = -1;
		dismiss();

		if (listener != null) {
			listener.onConfirm(inputMethodType, fieldId, convertText);
		}
	}

	private void showErrorDialog(String message) {
		// The context must be an Activity, since it is cast here; the error dialog has a single
		// confirm button that only closes it.
		AlertDialog.showCustomDialog((Activity) context, 1, message, null,
				context.getResources().getString(R.string.confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.dismiss();
					}
				}, false);
	}

	/**
	 * Posted to the main thread. A valid result confirms with convertText, or with the entered
	 * text when convertText is empty; an invalid one shows convertText as the error, or a default
	 * message when it is empty, and leaves the keyboard open.
	 */
	private void handleValidCheckResult(final boolean isValid, final String convertText, final Object userData) {
		handler.post(new Runnable() {
			public void run() {
				if (isValid == true) {
					confirmInput(TextUtils.isEmpty(convertText) ? userData : convertText);
				} else {
					if (TextUtils.isEmpty(convertText)) {
						String str = context.getResources().getString(R.string.msg_invalid_input);
						showErrorDialog(str);
					} else {
						showErrorDialog(convertText);
					}
				}
			}
		});
	}

	private void updateLanguageKeys() {
		// Highlights the key of the current mode; shift keys are hidden in special mode, and an
		// unknown mode returns before anything changes.
		switch (mode) {
		case MODE_KOREAN:
			keyLangKor.setActivated(true);
			keyLangEng.setActivated(false);
			keySpecialChar.setActivated(false);
			keyShiftLeft.setVisibility(View.VISIBLE);
			keyShiftRight.setVisibility(View.VISIBLE);
			break;
		case MODE_ENGLISH:
			keyLangKor.setActivated(false);
			keyLangEng.setActivated(true);
			keySpecialChar.setActivated(false);
			keyShiftLeft.setVisibility(View.VISIBLE);
			keyShiftRight.setVisibility(View.VISIBLE);
			break;
		case MODE_SPECIAL:
			keyLangKor.setActivated(false);
			keyLangEng.setActivated(false);
			keySpecialChar.setActivated(true);
			keyShiftLeft.setVisibility(View.INVISIBLE);
			keyShiftRight.setVisibility(View.INVISIBLE);
			break;
		default:
			return;
		}

		// Labels were just reset to their unshifted forms, so both shift keys are shown as off.
		keyShiftLeft.setActivated(false);
		keyShiftRight.setActivated(false);
	}
	
	/**
	 * 키보드 매핑
	 */
	private void setKeyboardMode(int targetMode) {
		// Korean and English show all A to M row keys again, since special mode hides B, N and M;
		// special mode relabels Q to V and leaves the Q to P row visible.
		switch (targetMode) {
		case MODE_KOREAN:
			keyA.setVisibility(View.VISIBLE);
			keyS.setVisibility(View.VISIBLE);
			keyD.setVisibility(View.VISIBLE);
			keyF.setVisibility(View.VISIBLE);
			keyG.setVisibility(View.VISIBLE);
			keyH.setVisibility(View.VISIBLE);
			keyJ.setVisibility(View.VISIBLE);
			keyK.setVisibility(View.VISIBLE);
			keyL.setVisibility(View.VISIBLE);
			keyZ.setVisibility(View.VISIBLE);
			keyX.setVisibility(View.VISIBLE);
			keyC.setVisibility(View.VISIBLE);
			keyV.setVisibility(View.VISIBLE);
			keyB.setVisibility(View.VISIBLE);
			keyN.setVisibility(View.VISIBLE);
			keyM.setVisibility(View.VISIBLE);

			keyQ.setText("ㅂ");
			keyW.setText("ㅈ");
			keyE.setText("ㄷ");
			keyR.setText("ㄱ");
			keyT.setText("ㅅ");
			keyY.setText("ㅛ");
			keyU.setText("ㅕ");
			keyI.setText("ㅑ");
			keyO.setText("ㅐ");
			keyP.setText("ㅔ");
			keyA.setText("ㅁ");
			keyS.setText("ㄴ");
			keyD.setText("ㅇ");
			keyF.setText("ㄹ");
			keyG.setText("ㅎ");
			keyH.setText("ㅗ");
			keyJ.setText("ㅓ");
			keyK.setText("ㅏ");
			keyL.setText("ㅣ");
			keyZ.setText("ㅋ");
			keyX.setText("ㅌ");
			keyC.setText("ㅊ");
			keyV.setText("ㅍ");
			keyB.setText("ㅠ");
			keyN.setText("ㅜ");
			keyM.setText("ㅡ");

			mode = MODE_KOREAN;
			break;
		case MODE_ENGLISH:
			keyA.setVisibility(View.VISIBLE);
			keyS.setVisibility(View.VISIBLE);
			keyD.setVisibility(View.VISIBLE);
			keyF.setVisibility(View.VISIBLE);
			keyG.setVisibility(View.VISIBLE);
			keyH.setVisibility(View.VISIBLE);
			keyJ.setVisibility(View.VISIBLE);
			keyK.setVisibility(View.VISIBLE);
			keyL.setVisibility(View.VISIBLE);
			keyZ.setVisibility(View.VISIBLE);
			keyX.setVisibility(View.VISIBLE);
			keyC.setVisibility(View.VISIBLE);
			keyV.setVisibility(View.VISIBLE);
			keyB.setVisibility(View.VISIBLE);
			keyN.setVisibility(View.VISIBLE);
			keyM.setVisibility(View.VISIBLE);

			keyQ.setText("q");
			keyW.setText("w");
			keyE.setText("e");
			keyR.setText("r");
			keyT.setText("t");
			keyY.setText("y");
			keyU.setText("u");
			keyI.setText("i");
			keyO.setText("o");
			keyP.setText("p");
			keyA.setText("a");
			keyS.setText("s");
			keyD.setText("d");
			keyF.setText("f");
			keyG.setText("g");
			keyH.setText("h");
			keyJ.setText("j");
			keyK.setText("k");
			keyL.setText("l");
			keyZ.setText("z");
			keyX.setText("x");
			keyC.setText("c");
			keyV.setText("v");
			keyB.setText("b");
			keyN.setText("n");
			keyM.setText("m");

			mode = MODE_ENGLISH;
			break;
		case MODE_SPECIAL:
			keyQ.setText("#");
			keyW.setText("*");
			keyE.setText("%");
			keyR.setText("￦");
			keyT.setText("$");
			keyY.setText("/");
			keyU.setText(",");
			keyI.setText(".");
			keyO.setText("-");
			keyP.setText("@");
			keyA.setText("_");
			keyS.setText("(");
			keyD.setText(")");
			keyF.setText("!");
			keyG.setText("~");
			keyH.setText("^");
			keyJ.setText("&");
			keyK.setText("+");
			keyL.setText("=");
			keyZ.setText("?");
			keyX.setText("<");
			keyC.setText(">");
			keyV.setText(":");
			keyB.setVisibility(View.INVISIBLE);
			keyN.setVisibility(View.INVISIBLE);
			keyM.setVisibility(View.INVISIBLE);

			mode = MODE_SPECIAL;
			break;
		default:
			// An unknown target leaves labels and mode unchanged; updateLanguageKeys then returns
			// early for the old mode only if it is also unknown.
			Log.w(LOG_TAG, "unknown keyboard type");
			break;
		}

		// Every branch writes unshifted labels, so the shift state is cleared to match.
		shifted = false;
		updateLanguageKeys();
	}

	/**
	 * Shift > text change
	 */
	private void toggleShift() {
		// Korean shift swaps only Q, W, E, R, T to double consonants and O, P to ㅒ and ㅖ; English
		// shift swaps the case of all 26 letters; in special mode no labels change but shifted
		// still flips.
		if (mode == MODE_KOREAN) {

			if (shifted == false) {
				keyQ.setText("ㅃ");
				keyW.setText("ㅉ");
				keyE.setText("ㄸ");
				keyR.setText("ㄲ");
				keyT.setText("ㅆ");
				keyO.setText("ㅒ");
				keyP.setText("ㅖ");
				keyShiftLeft.setActivated(true);
				keyShiftRight.setActivated(true);
			} else {
				keyQ.setText("ㅂ");
				keyW.setText("ㅈ");
				keyE.setText("ㄷ");
				keyR.setText("ㄱ");
				keyT.setText("ㅅ");
				keyO.setText("ㅐ");
				keyP.setText("ㅔ");
				keyShiftLeft.setActivated(false);
				keyShiftRight.setActivated(false);
			}
		} else if (mode == MODE_ENGLISH) {

			if (shifted == false) {
				keyQ.setText("Q");
				keyW.setText("W");
				keyE.setText("E");
				keyR.setText("R");
				keyT.setText("T");
				keyY.setText("Y");
				keyU.setText("U");
				keyI.setText("I");
				keyO.setText("O");
				keyP.setText("P");
				keyA.setText("A");
				keyS.setText("S");
				keyD.setText("D");
				keyF.setText("F");
				keyG.setText("G");
				keyH.setText("H");
				keyJ.setText("J");
				keyK.setText("K");
				keyL.setText("L");
				keyZ.setText("Z");
				keyX.setText("X");
				keyC.setText("C");
				keyV.setText("V");
				keyB.setText("B");
				keyN.setText("N");
				keyM.setText("M");
				keyShiftLeft.setActivated(true);
				keyShiftRight.setActivated(true);
			} else {
				keyQ.setText("q");
				keyW.setText("w");
				keyE.setText("e");
				keyR.setText("r");
				keyT.setText("t");
				keyY.setText("y");
				keyU.setText("u");
				keyI.setText("i");
				keyO.setText("o");
				keyP.setText("p");
				keyA.setText("a");
				keyS.setText("s");
				keyD.setText("d");
				keyF.setText("f");
				keyG.setText("g");
				keyH.setText("h");
				keyJ.setText("j");
				keyK.setText("k");
				keyL.setText("l");
				keyZ.setText("z");
				keyX.setText("x");
				keyC.setText("c");
				keyV.setText("v");
				keyB.setText("b");
				keyN.setText("n");
				keyM.setText("m");
				keyShiftLeft.setActivated(false);
				keyShiftRight.setActivated(false);
			}
		}

		shifted = !shifted;
	}

	/**
	 * With a context, the buttons are disabled when the exit animation starts so a second tap or
	 * outside touch cannot cancel again, and the result is reported only when it ends; without a
	 * context, before any show() call, both steps run at once.
	 */
	@Override
	public void dismiss() {
		if(context != null){
			Animation animation;
			animation = AnimationUtils.loadAnimation(context, R.anim.paperless_dialog_out_down);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					confirmButton.setEnabled(false);
					cancelButton.setEnabled(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					disconnectInput(resultCode);
					SlideDialog.dismiss();
				}
			});
			keyboardLayout.startAnimation(animation);
		}else{
			disconnectInput(resultCode);
			SlideDialog.dismiss();
		}
	}

	/**
	 * Reports the slide dialog's state, so it reflects whichever dialog SlideDialog currently
	 * holds.
	 */
	@Override
	public boolean isShowing() {
		return SlideDialog.isShowing();
	}

	/**
	 * show keyboard dialog
	 */
	public void show(InputMethodConstants.InputMethodType inputMethodType, Context context, TextInputData popupData, KeyboardEventListener listener) {
		// Without popup data nothing is shown and all state from the previous show stays in place.
		if (popupData == null) {
			Log.e(LOG_TAG, "Custom keyboard popupData is null.");
			return;
		}

		// A new automata per show keeps an unfinished composition from carrying into the next
		// field.
		automata = new AutomataKoEn();
		this.inputMethodType = inputMethodType;
		this.context = context;
		fieldId = popupData.getFieldId();
		needValidCheck = popupData.isNeedValidCheck();
		this.listener = listener;
		maxLength = popupData.getMaxLength();
		// Defaults to the cancel code, so a dismissal without confirmInput reports -2.
		resultCode = -2;

		String fieldDescription = popupData.getFieldDescription();
		// The field data is cast to String; null becomes an empty string so setText and the cursor
		// math below work.
		String fieldData = (String) popupData.getFieldData();
		if(fieldData==null){
			fieldData="";
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.paperless_layout_keyboard, null);

		initViews(inputMethodType, rootView);

		// The filter is set on the freshly inflated field, so a limit from an earlier show does
		// not carry over.
		if (maxLength > 0) {
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(maxLength);
			inputText.setFilters(FilterArray);
		}

		dimTitle.setText(fieldDescription);
		inputText.setText(fieldData);
		// Cursor goes to the end, and composing keeps the first jamo from merging into the last
		// existing character.
		inputText.setSelection(inputText.getText().toString().length());
		composing = true;

		// SlideDialog receives the same click listener as the keys, along with the title and input
		// type.
		SlideDialog.show(context, "", fieldDescription, rootView, keyClickListener, inputMethodType);

		Animation animation;
		animation = AnimationUtils.loadAnimation(context, R.anim.paperless_dialog_in_up);
		// The entry animation is attached before layout so it plays when the keyboard is first
		// drawn.
		keyboardLayout.setAnimation(animation);

		if (rootView != null) {
			// Waits 300 ms so the keyboard has been laid out and has a real height before it is
			// reported.
			rootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					showInputMethod();
				}
			}, 300L);
		}

	}
}
