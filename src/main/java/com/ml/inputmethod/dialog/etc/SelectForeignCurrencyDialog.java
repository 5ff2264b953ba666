/*
 * Shows a slide-up panel where the user types an amount on an on-screen number pad and picks a
 * foreign currency from a spinner, then reports both to a SelectForeignCurrencyListener. show
 * inflates the layout, builds the currency adapter and wires every key through bindViews. 300 ms
 * after display it asks the base dialog listener to connect input. Key taps edit the EditText at
 * its cursor. Confirm and cancel set resultCode before calling dismiss, which plays an exit
 * animation and only then disconnects input with that code and closes SlideDialog. One shared
 * instance comes from getInstance, and each show overwrites its state.
 */
package com.ml.inputmethod.dialog.etc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.TextSelectForeignCurrencyData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.SelectForeignCurrencyListener;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.ThousandFormatTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SelectForeignCurrencyDialog extends BaseDialog {
    private static final String TAG = SelectForeignCurrencyDialog.class.getCanonicalName();

    /**
     * Lazily created by getInstance and never reset, so fields keep the previous show's values
     * until the next show replaces them.
     */
    private static SelectForeignCurrencyDialog instance = null;

    private Context context;
    private Resources resources;
    private SelectForeignCurrencyListener listener;

    /**
     * Passed unchanged to connectInputMethod and disconnectInputMethod so the host can tell which
     * field this panel edits.
     */
    private String fieldId;

    private InputMethodConstants.InputMethodType inputMethodType;

    private FrameLayout inputLayout;
    private EditText inputView;

    private Spinner currencySpinner;
    private CurrencyAdapter adapter;

    /**
     * @field 닫기 버튼
     * <pre>
     * 1) 편집 내용 반영 제거, 2) 입력키 이벤트 감지 해제 3) 화면 감추기
     * </pre>
     */
    private Button cancelButton;

    /**
     * @field 확인 버튼
     * <pre>
     * 편집 내용을 반영하고 입력 기능 해제하고 화면을 감춘다.
     * </pre>
     */
    private Button confirmButton;

    /**
     * @field resultCode 팝업 결과 코드
     */
    private int resultCode;

    /**
     * Bottom panel that the enter and exit animations run on. Its height is sent with the input
     * connection request, and it consumes touches so they don't reach the root's outside-tap
     * handler.
     */
    private ViewGroup numKeyboardBottom;

    /**
     * @field titleView 타이틀을 표시한다.
     */
    private TextView titleView;

    private LinearLayout numLayout;

    /**
     * @field key0 0을 입력한다.
     */
    private TextView key0;

    /**
     * @field key1 1을 입력한다.
     */
    private TextView key1;

    /**
     * @field key2 2를 입력한다.
     */
    private TextView key2;

    /**
     * @field key3 3을 입력한다.
     */
    private TextView key3;

    /**
     * @field key4 4을 입력한다.
     */
    private TextView key4;

    /**
     * @field key5 5을 입력한다.
     */
    private TextView key5;

    /**
     * @field key6 6을 입력한다.
     */
    private TextView key6;

    /**
     * @field key7 7을 입력한다.
     */
    private TextView key7;

    /**
     * @field key8 8을 입력한다.
     */
    private TextView key8;

    /**
     * @field key9 9를 입력한다.
     */
    private TextView key9;

    /**
     * @field dotKey .을 입력한다. 이 화면에서는 비활성화된다.
     */
    private TextView dotKey;

    /**
     * @field dashKey -을 입력한다. 이 화면에서는 비활성화된다.
     */
    private TextView dashKey;

    /**
     * @field unitMoneyLayout 금액단위 버튼들 레이아웃
     * <pre>
     * 1. 금액 단위 버튼들이 있고, 레이아웃 가시성을 설정한다.
     * </pre>
     */
    private LinearLayout unitMoneyLayout;

    /**
     * @field hundredMillionKey 억 단위를 입력한다.
     */
    private TextView hundredMillionKey;

    /**
     * @field tenThousandKey 만 단위를 입력한다.
     */
    private TextView tenThousandKey;

    /**
     * @field thousandKey 천 단위를 입력한다.
     */
    private TextView thousandKey;

    /**
     * @field eraseLayout 텍스트 수정키 레이아웃 묶음.
     */
    private LinearLayout eraseLayout;

    /**
     * @field eraseKey 지움 버튼
     * <pre>
     * 입력 텍스트에서 한 글자를 지운다.
     * </pre>
     */
    private TextView eraseKey;

    /**
     * @field clearKey 전체 지움 버튼
     * <pre>
     * 입력 텍스트를 모두 지운다.
     * </pre>
     */
    private TextView clearKey;

    /**
     * @field todayKey 오늘 버튼. 이 화면에서는 감춘다.
     */
    private TextView todayKey;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @field keyClickListener 이 클래스에서는 키 입력 이벤트가 발생시
     * 버튼을 터치하면, 앞글자 영역에 추가한다.
     */
    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves every key and branches on the view id, so a new key needs both a
            // setOnClickListener call in bindViews and a branch here.
            int id = view.getId();
            // Cancel stores -2 before dismiss because dismiss reads resultCode when its animation
            // ends and passes it to disconnectInput.
            if (id == R.id.keyboard_num_dim_button_cancel) {
                resultCode = -2;
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (id == R.id.keyboard_num_dim_button_confirm) {
                // Confirm does nothing when no listener is set; otherwise the field text as
                // currently shown goes to confirm.
                if (listener != null) {
                    String result = inputView.getText().toString();
                    confirm(result);
                }
            } else if (id == R.id.key_num_0) {
                // Digit keys insert their own label at the selection end, so the value typed comes
                // from the key's text in the layout, not from its id. The inserted text then
                // passes through digitFilter.
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_1) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_2) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_3) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_4) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_5) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_6) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_7) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_8) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_9) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_dot) {
                // Dot and dash are disabled in bindViews, so these branches run only if those keys
                // are re-enabled; a "." or "-" label would also be dropped by digitFilter.
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_num_dash) {
                TextView key = (TextView) view;
                int idx = inputView.getSelectionEnd();
                inputView.getText().insert(idx, key.getText().toString());
            } else if (id == R.id.key_hundred_million) {

                // Unit keys always append at the end, whatever the cursor position. With text
                // present they multiply it: "12" becomes "1200000000" (12 hundred million). On an
                // empty field they enter the unit itself, 100000000.
                if (inputView.length() > 0) {
                    inputView.append("00000000");
                } else {
                    inputView.append("100000000");
                }

            } else if (id == R.id.key_ten_thousand) {

                // Same rule for ten thousand: "5" becomes "50000", and an empty field becomes
                // "10000".
                if (inputView.length() > 0) {
                    inputView.append("0000");
                } else {
                    inputView.append("10000");
                }

            } else if (id == R.id.key_thousand) {

                // Same rule for thousand: "7" becomes "7000", and an empty field becomes "1000".
                if (inputView.length() > 0) {
                    inputView.append("000");
                } else {
                    inputView.append("1000");
                }

            } else if (id == R.id.key_erase) {
                // Deletes the character just before the cursor; with the cursor at 0 nothing is
                // removed. After deleting, setText reapplies the text and the cursor moves to the
                // end, not to the point of deletion.
                if (inputView.length() > 0) {

                    int idx = inputView.getSelectionEnd();
                    Editable editable = inputView.getText();
                    String str = inputView.getText().toString();

                    if (idx > 0 && editable.length() > 0) {
                        editable.delete(idx - 1, idx);
                        inputView.setText(editable);
                        inputView.setSelection(inputView.getText().length());
                    }
                }
            } else if (id == R.id.key_clear) {
                inputView.setText("");
            }
        }
    };

    /**
     * @method connectInput 입력 연결을 요청한다.
     */
    private void connectInput() {
        // Requests the input connection only when a base dialog listener exists and SlideDialog
        // currently holds a dialog, passing the bottom panel's measured height. If either is
        // missing, the call is skipped without notice.
        IBaseDialog iResult = getIBaseDialogListener();
        if (iResult != null && SlideDialog.getSlideDialog() != null) {
            iResult.connectInputMethod(this, fieldId, numKeyboardBottom.getHeight());
        }
    }

    /**
     * @method disconnectInput 입력 연결을 해제한다.
     *
     * @param resultCode 팝업 결과 코드
     */
    private void disconnectInput(int resultCode) {
        // Reports the final resultCode and fieldId to the base dialog listener. Called from
        // dismiss, after the exit animation when a context is set.
        IBaseDialog iResult = getIBaseDialogListener();
        if (iResult != null) {
            iResult.disconnectInputMethod(this, resultCode, fieldId);
        }
    }

    /**
     * Must run after show creates the adapter, because its last step attaches that adapter to the
     * spinner. It looks up every view, routes all key clicks to keyClickListener, shows the key
     * groups and sets the starting text.
     */
    private void bindViews(View view, String inputString) {
        View defaultKeyboard = view.findViewById(R.id.keyboard_num_root);
        View defaultKeyboard2 = view.findViewById(R.id.layout_number_keyboard_top);

        currencySpinner = view.findViewById(R.id.spinner_foreign_currency);
        inputLayout = view.findViewById(R.id.layout_input);
        numKeyboardBottom = view.findViewById(R.id.layout_num_keyboard_bottom);
        cancelButton = view.findViewById(R.id.keyboard_num_dim_button_cancel);
        confirmButton = view.findViewById(R.id.keyboard_num_dim_button_confirm);
        titleView = view.findViewById(R.id.keyboard_num_dim_title);
        inputView = view.findViewById(R.id.inputView_num);
        numLayout = view.findViewById(R.id.layout_num);
        key0 = view.findViewById(R.id.key_num_0);
        key1 = view.findViewById(R.id.key_num_1);
        key2 = view.findViewById(R.id.key_num_2);
        key3 = view.findViewById(R.id.key_num_3);
        key4 = view.findViewById(R.id.key_num_4);
        key5 = view.findViewById(R.id.key_num_5);
        key6 = view.findViewById(R.id.key_num_6);
        key7 = view.findViewById(R.id.key_num_7);
        key8 = view.findViewById(R.id.key_num_8);
        key9 = view.findViewById(R.id.key_num_9);
        dotKey = view.findViewById(R.id.key_num_dot);
        dashKey = view.findViewById(R.id.key_num_dash);
        unitMoneyLayout = view.findViewById(R.id.layout_unit_money);
        hundredMillionKey = view.findViewById(R.id.key_hundred_million);
        tenThousandKey = view.findViewById(R.id.key_ten_thousand);
        thousandKey = view.findViewById(R.id.key_thousand);

        eraseLayout = view.findViewById(R.id.layout_erase);
        eraseKey = view.findViewById(R.id.key_erase);
        clearKey = view.findViewById(R.id.key_clear);
        todayKey = view.findViewById(R.id.key_today);

        // The thousand-format watcher is attached before the setText below, so the starting value
        // goes through it as well.
        inputView.addTextChangedListener(new ThousandFormatTextWatcher(inputView, context));

        // Keeps the system keyboard from opening on focus, since input comes from the keys in this
        // layout.
        configureSoftInput(inputView);

        cancelButton.setOnClickListener(keyClickListener);
        confirmButton.setOnClickListener(keyClickListener);

        key0.setOnClickListener(keyClickListener);
        key1.setOnClickListener(keyClickListener);
        key2.setOnClickListener(keyClickListener);
        key3.setOnClickListener(keyClickListener);
        key4.setOnClickListener(keyClickListener);
        key5.setOnClickListener(keyClickListener);
        key6.setOnClickListener(keyClickListener);
        key7.setOnClickListener(keyClickListener);
        key8.setOnClickListener(keyClickListener);
        key9.setOnClickListener(keyClickListener);
        dotKey.setOnClickListener(keyClickListener);
        dashKey.setOnClickListener(keyClickListener);

        hundredMillionKey.setOnClickListener(keyClickListener);
        tenThousandKey.setOnClickListener(keyClickListener);
        thousandKey.setOnClickListener(keyClickListener);

        eraseKey.setOnClickListener(keyClickListener);
        clearKey.setOnClickListener(keyClickListener);
        todayKey.setOnClickListener(keyClickListener);

        inputLayout.setVisibility(View.VISIBLE);
        numLayout.setVisibility(View.VISIBLE);
        unitMoneyLayout.setVisibility(View.VISIBLE);
        eraseLayout.setVisibility(View.VISIBLE);

        // Dot, dash and today keys are not used for amounts: dot and dash are disabled and today
        // is hidden.
        dotKey.setEnabled(false);
        dashKey.setEnabled(false);
        todayKey.setVisibility(View.GONE);

        // setText runs before setFilters, so the starting value is placed without passing
        // digitFilter; only later edits are filtered. The cursor then goes to the end, e.g. "3000"
        // leaves it at 4.
        inputView.setText(inputString);
        inputView.setSelection(inputView.getText().toString().length());
        inputView.setFilters(new InputFilter[] {digitFilter});

        // The bottom panel and the top bar consume every touch, so taps inside them never reach
        // the root's outside-tap handler below.
        numKeyboardBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        defaultKeyboard2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The root covers the area outside the panel. When CANCELED_ON_TOUCH_OUTSIDE is on,
        // lifting a finger there acts as a cancel tap. The isEnabled check stops this once dismiss
        // has disabled the buttons at the start of its animation. Touches are always consumed.
        defaultKeyboard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (InputMethodConstants.CANCELED_ON_TOUCH_OUTSIDE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (cancelButton != null && cancelButton.isEnabled()) {
                            cancelButton.performClick();
                        }
                    }
                }
                return true;
            }
        });

        currencySpinner.setAdapter(adapter);
    }

    /**
     * 뒷 글자 범위 1개 지운다.
     */
    private void eraseLastChar(EditText inputView) {
        // Unlike the erase key, this treats a cursor at 0 as the end: with "123" and the cursor at
        // 0, "3" is removed and the cursor lands at 2. Otherwise the character before the cursor
        // goes and the cursor steps back one.
        Editable editable = inputView.getText();
        int start = inputView.getSelectionEnd();
        if (start == 0) {
            start = editable.length();
        }
        if (start > 0 && editable.length() > 0) {
            editable.delete(start - 1, start);
            inputView.setText(editable);
            inputView.setSelection(start - 1);
        }
    }

    /**
     * 앞 글자 위치에 텍스트를 추가한다.
     */
    private void insertText(EditText inputView, String text) {
        // Inserts at the selection end, so with a range selected the text goes after it and
        // nothing is replaced.
        int start = inputView.getSelectionEnd();
        inputView.getText().insert(start, text);
    }

    /**
     * The first call creates the shared instance; later calls return the same object.
     */
    public static SelectForeignCurrencyDialog getInstance() {
        if (instance == null) {
            instance = new SelectForeignCurrencyDialog();
        }
        return instance;
    }

    private void confirm(String result) {
        // RESULT_OK is set before dismiss, which passes resultCode to disconnectInput when the
        // exit animation ends. The listener receives the spinner's selected currency text and the
        // amount. An empty option list leaves no selected item, and toString would then throw.
        resultCode = Activity.RESULT_OK;
        dismiss();
        if (listener != null) {
            listener.onConfirm(currencySpinner.getSelectedItem().toString(), result);
        }
    }

    private void configureSoftInput(EditText editText) {
        // On API 21 and later the field keeps focus and cursor but no system keyboard opens on
        // focus. Older versions lack that call, so the field is made selectable with a visible
        // cursor and focus is cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setTextIsSelectable(true);
            editText.setLongClickable(true);
            editText.setCursorVisible(true);
            editText.clearFocus();
        }
    }

    private InputFilter digitFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted chunk must consist only of digits and commas. Anything else, e.g. a
            // pasted "1.5" or a "-", is replaced by an empty string, so nothing is inserted.
            // Returning null keeps the chunk as given. Deletions still happen because their
            // replacement is already empty.
            Pattern ps = Pattern.compile("^[0-9,]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    private void showAlert(String result) {
        // context must be an Activity for this cast. The alert shows the given message with one
        // confirm button that only closes the alert.
        AlertDialog.showCustomDialog((Activity) context,
                1, // message type
                result,
                null,
                context.getResources().getString(R.string.confirm), // buttonText
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.dismiss();
                    }
                }, false);
    }

    /**
     * dismiss Dialog
     */
    @Override
    public void dismiss() {
        // With a context, the panel slides out first, and input is disconnected and SlideDialog
        // closed only when the animation ends. Without a context both happen at once. Either way,
        // resultCode must already hold the outcome.
        if (context != null) {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.paperless_dialog_out_down);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Disabling both buttons when the animation starts stops a second confirm or
                    // cancel, including the outside-tap path, while it runs.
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

            numKeyboardBottom.startAnimation(animation);
        } else {
            disconnectInput(resultCode);
            SlideDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    /**
     * @method show 외화 선택 화면을 띄운다.
     */
    public void show(InputMethodConstants.InputMethodType type, Context con, TextSelectForeignCurrencyData data, SelectForeignCurrencyListener listener) {

        // A null data object aborts before any state changes, so the previous show's listener and
        // fieldId stay in place.
        if (data == null) {
            Log.e(TAG, "popupData is null");
            return;
        }

        this.context = con;
        if (this.context != null) {
            resources = con.getResources();
        }

        this.inputMethodType = type;
        this.listener = listener;
        this.fieldId = data.getFieldId();

        // Defaults to -2 so that any dismiss not made through confirm reports the same code as the
        // cancel button.
        resultCode = -2;

        // The field data, cast to String, becomes the starting amount text, and null becomes an
        // empty field. Field data of any other type makes the cast throw.
        String title = (String) data.getFieldData();
        String description = data.getFieldDescription();
        LayoutInflater mInflate = LayoutInflater.from(con);
        View view = mInflate.inflate(R.layout.paperless_layout_foreign_currency, null);

        String defValueTxt = title;
        if (defValueTxt == null) {
            defValueTxt = "";
        }

        // Built before bindViews because bindViews attaches it to the spinner. The option list
        // must not be null, since addAll would throw.
        adapter = new CurrencyAdapter(con);
        adapter.setOptions(data.getOptionList());

        bindViews(view, defValueTxt);

        titleView.setText("테스트 코드입니다");

        // The enter animation is attached before SlideDialog.show so it starts when the panel is
        // first drawn.
        Animation animation = AnimationUtils.loadAnimation(con, R.anim.paperless_dialog_in_up);
        numKeyboardBottom.setAnimation(animation);

        SlideDialog.show(con, "", "테스트 코드입니다", view, null, type);

        // 입력 연결은 300ms 뒤에 요청한다.
        if (view != null) {
            // The delay lets the panel be laid out before connectInput reads
            // numKeyboardBottom.getHeight, which is 0 before layout.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectInput();
                }
            }, 300);
        }
    }

    /**
     * Spinner adapter over plain strings. setOptions rebuilds the list, putting the header first
     * when one is set. This dialog never calls setHeader, so the list equals the option list.
     * Every item id is 0.
     */
    private class CurrencyAdapter extends BaseAdapter {
        private Context context;
        private String header;
        private List<String> items;

        public CurrencyAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setOptions(List<String> items) {
            this.items.clear();
            if (!TextUtils.isEmpty(header)) {
                this.items.add(0, header);
            }
            this.items.addAll(items);
        }

        @Override
        public String getItem(int position) {
            if (items == null) {
                return "";
            }
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView when one is given and may wrap onto several lines. Row 0 is
            // drawn with the CC666666 color resource and every other row in black, whether or not
            // row 0 is a header.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView tvItem = convertView.findViewById(android.R.id.text1);
            tvItem.setText(getItem(position));
            tvItem.setSingleLine(false);
            tvItem.setTextColor(position == 0 ? context.getResources().getColor(R.color.CC666666) : context.getResources().getColor(android.R.color.black));

            return convertView;
        }
    }
}
