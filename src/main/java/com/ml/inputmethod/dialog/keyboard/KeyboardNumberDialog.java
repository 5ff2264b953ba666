/*
 * A singleton keypad dialog that collects a plain number, a money amount, a period with a unit, a
 * three-part date or a year and month for one field, and hands the result to a
 * KeyboardEventListener. show stores the type, field data and listener, inflates a new layout and
 * calls initViews, which wires every key to one shared click listener and picks the visible
 * sections for the type. It then opens the layout through SlideDialog and connects the input
 * method 300 ms later. Keys edit numberInput or the year, month and day inputs. Confirming builds
 * a result for the type, optionally waits for the listener's validity callback, then calls
 * confirm. confirm and cancel both go through dismiss, which plays a slide-out animation before it
 * disconnects and closes, and resultCode tells the host which one happened.
 */
package com.ml.inputmethod.dialog.keyboard;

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
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.MultiPartDate;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.inputmethod.event.ValidCheckResultCallback;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.ThousandFormatTextWatcher;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * One instance is reused for every show. Each show overwrites the type, field, listener and
 * limits, and rebinds all view fields to the newly inflated layout. Nothing from an earlier show
 * carries over except the instance itself and isMultipartDate, which dismissal resets.
 */
public class KeyboardNumberDialog extends BaseDialog {

    private static final String TAG = KeyboardNumberDialog.class.getCanonicalName();

    /**
     * Created lazily by getInstance without locking, so every caller shares the same object and
     * its fields.
     */
    private static KeyboardNumberDialog instance;

    /**
     * The panel that slides in and out. Its height is passed to connectInputMethod, and it
     * consumes its own touches so they never reach the root's close-on-outside handler.
     */
    private ViewGroup keyboardBottom;

    private Button cancelButton;
    private Button confirmButton;
    private TextView titleView;
    /**
     * Unit suffix shown beside the number. For KEYBOARD_PERIOD the year, month and day keys set
     * it, and confirm appends it to the number. For KEYBOARD_NUMBER_TEN it is given the
     * ten-thousand label when there is no initial data.
     */
    private EditText unitInput;
    private FrameLayout inputLayout;
    /**
     * Main input for every type except DATE and DATE_YYMM, where it is hidden. Its text is still
     * the value sent to checkDataValidation on confirm.
     */
    private EditText numberInput;

    /**
     * Shown only for KEYBOARD_WITHDRAWAL. Each of these keys confirms at once with a fixed string
     * resource instead of a typed number.
     */
    private TextView divideTerminationKey;
    private TextView terminationKey;
    private TextView payInterestKey;

    private TextView key0;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    /**
     * The dot and dash keys are disabled for the money, ten-thousand, withdrawal, period and date
     * types. They stay enabled for the native, number and account types and for the default case.
     */
    private TextView dotKey;
    private TextView dashKey;
    private LinearLayout numLayout;

    /**
     * Month grid used only by DATE_YYMM. The click handler keeps at most one key activated, and
     * getMonthCode reads the chosen month back from that activated state rather than from a
     * separate field.
     */
    private TextView month1Key;
    private TextView month2Key;
    private TextView month3Key;
    private TextView month4Key;
    private TextView month5Key;
    private TextView month6Key;
    private TextView month7Key;
    private TextView month8Key;
    private TextView month9Key;
    private TextView month10Key;
    private TextView month11Key;
    private TextView month12Key;
    private LinearLayout monthLayout;

    /**
     * Money unit keys. The first three append zeros to numberInput, and the won key confirms the
     * current number.
     */
    private TextView hundredMillionKey;
    private TextView tenThousandKey;
    private TextView thousandKey;
    private TextView wonKey;
    private LinearLayout moneyUnitLayout;

    private TextView yearKey;
    private TextView monthKey;
    private TextView dayKey;
    private LinearLayout timeUnitLayout;

    /**
     * Three-part date entry for DATE. The year is limited to maxLength characters (2 or 4), and
     * the month and day to 2 each. Text watchers added in initViews move focus forward as each
     * part fills.
     */
    private EditText yearInput;
    private EditText monthInput;
    private EditText dayInput;
    private LinearLayout dateLayout;
    /**
     * True when the year, month and day come from and return to separate fields (yearField,
     * monthField, dayField) instead of one field holding the whole date. show sets it and
     * dismissal resets it to false.
     */
    private boolean isMultipartDate; //멀티파트날짜처리
    private TextInputData yearField;
    private TextInputData monthField;
    private TextInputData dayField;

    private LinearLayout specialFuncLayout;

    private TextView eraseKey;
    private TextView clearKey;
    private TextView todayKey;

    private LinearLayout eraseLayout;

    /**
     * Displayed year for DATE_YYMM. The year buttons and confirm parse its text as an integer, so
     * it must always hold plain digits.
     */
    private TextView selectedYear;
    private Button prev10YearsButton;
    private Button prev1YearButton;
    private Button next10YearsButton;
    private Button next1YearButton;
    private LinearLayout periodLayout;

    /**
     * -1 after a confirm and -2 after a cancel; show also resets it to -2. dismiss passes it to
     * disconnectInputMethod once the slide-out finishes, so it must be set before dismiss is
     * called.
     */
    private int resultCode;
    private String fieldId;
    private InputMethodConstants.InputMethodType inputType;
    private Context context;
    private Resources resources;
    /**
     * Taken from the field data, but for DATE and DATE_YYMM it is overridden to the year part's
     * length, or 4 when that is unknown. A value of 2 switches the year hint, the today key and
     * validation to two-digit years.
     */
    private int maxLength;
    private boolean needValidCheck;
    private KeyboardEventListener listener;
    /**
     * Bound to the main looper, so the validation callback's outcome is always handled on the UI
     * thread, whichever thread the listener calls back on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One click handler for every key and button, which branches on the view id. Adding a key
     * needs both a branch here and a setOnClickListener call in initViews.
     */
    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.keyboard_num_dim_button_cancel) {
                // resultCode is set before dismiss so that the disconnect after the animation
                // reports a cancel. onCancel runs right after dismiss returns, before the
                // animation has ended.
                resultCode = -2;
                dismiss();
                if (listener != null) {
                    listener.onCancel(fieldId);
                }
            } else if (id == R.id.keyboard_num_dim_button_confirm) {

                // With no listener there is nobody to receive a result, so confirm does nothing
                // and the dialog stays open.
                if (listener == null) {
                    return;
                }

                // The result defaults to the empty string. For KEYBOARD_PERIOD with no number it
                // stays empty rather than becoming the bare unit text.
                Object result = "";
                if (inputType == InputMethodConstants.InputMethodType.KEYBOARD_PERIOD) {
                    if (numberInput.length() != 0) {
                        // The number and the unit are joined with no separator, for example "3"
                        // followed by the current unit text.
                        result = numberInput.getText().toString() + unitInput.getText().toString();
                    }
                } else if (inputType == InputMethodConstants.InputMethodType.DATE) {

                    // The year is checked on its own first, with the pattern chosen by maxLength:
                    // "yy" for 2, otherwise "yyyy". An empty year skips this check.
                    if (yearInput.length() > 0) {
                        boolean isValid = CommUtils.isValidDate(yearInput.getText().toString(), maxLength == 2 ? "yy" : "yyyy");
                        if (!isValid) {
                            showAlert(context.getResources().getString(R.string.msg_invalid_date));
                            return;
                        }
                    }

                    // The typed parts are joined as raw digits here only so the whole date can be
                    // checked below. The result sent on confirm is built separately with padding.
                    String date = "";

                    if (yearInput.length() > 0) {
                        date += yearInput.getText().toString();
                    }

                    if (monthInput.length() > 0) {
                        boolean isValid = CommUtils.isValidDate(monthInput.getText().toString(), "MM");
                        if (!isValid) {
                            showAlert(context.getResources().getString(R.string.msg_invalid_date));
                            return;
                        }
                        date += monthInput.getText().toString();
                    } else if (yearInput.length() > 0) {
                        showAlert(context.getResources().getString(R.string.msg_invalid_date_month));
                        return;
                    }

                    // The same rule applies to the day: it is checked as "dd" when present, and it
                    // is required only when a year was typed.
                    if (dayInput.length() > 0) {
                        boolean isValid = CommUtils.isValidDate(dayInput.getText().toString(), "dd");
                        if (!isValid) {
                            showAlert(context.getResources().getString(R.string.msg_invalid_date));
                            return;
                        }
                        date += dayInput.getText().toString();
                    } else if (yearInput.length() > 0) {
                        showAlert(context.getResources().getString(R.string.msg_invalid_date_day));
                        return;
                    } else if (yearInput.length() > 0) {
                        showAlert(context.getResources().getString(R.string.msg_invalid_date_day));
                        return;
                    }

                    // Only lengths of 8 (yyyyMMdd) and 6 (yyMMdd) get a whole-date check. For
                    // example, 2024, 02 and 30 give "20240230", which is checked as a full date. A
                    // one-digit month or day changes the length, so "2024" + "1" + "05" is 7
                    // characters and skips this step.
                    if (date.length() == 8) {
                        boolean isValid = CommUtils.isValidDate(date, "yyyyMMdd");
                        if (!isValid) {
                            showAlert(context.getResources().getString(R.string.msg_invalid_date));
                            return;
                        }
                    } else if (date.length() == 6) {
                        boolean isValid = CommUtils.isValidDate(date, "yyMMdd");
                        if (!isValid) {
                            showAlert(context.getResources().getString(R.string.msg_invalid_date));
                            return;
                        }
                    }

                    // From here the result is a map from field id to text, not a string, so the
                    // listener must handle both shapes depending on inputType.
                    HashMap<String, String> resultMap = new HashMap<>();
                    result = resultMap;

                    if (isMultipartDate) {

                        // Each part goes to its own field id, and a part whose field is null is
                        // left out of the map. The year is sent as typed, while the month and day
                        // are zero-padded, so a month of "5" becomes "05". Empty parts map to
                        // empty strings.
                        if (yearField != null) {
                            String fieldValue = yearInput.length() > 0 ? yearInput.getText().toString() : "";
                            resultMap.put(yearField.getFieldId(), fieldValue);
                        }

                        if (monthField != null) {
                            String monthText = monthInput.length() > 0 ? String.format("%02d", Integer.parseInt(monthInput.getText().toString())) : "";
                            resultMap.put(monthField.getFieldId(), monthText);
                        }

                        if (dayField != null) {
                            String dayText = dayInput.length() > 0 ? String.format("%02d", Integer.parseInt(dayInput.getText().toString())) : "";
                            resultMap.put(dayField.getFieldId(), dayText);
                        }
                    } else {
                        // A single field gets the padded parts joined under fieldId. For example,
                        // year "2024", month "5" and day "7" become "20240507". Empty parts add
                        // nothing, so a date with no parts yields an empty string.
                        String yearText = yearInput.length() > 0 ? String.format("%04d", Integer.parseInt(yearInput.getText().toString())) : "";
                        String monthText = monthInput.length() > 0 ? String.format("%02d", Integer.parseInt(monthInput.getText().toString())) : "";
                        String dayText = dayInput.length() > 0 ? String.format("%02d", Integer.parseInt(dayInput.getText().toString())) : "";
                        resultMap.put(fieldId, yearText + monthText + dayText);
                    }
                } else if (inputType == InputMethodConstants.InputMethodType.DATE_YYMM) {

                    // The year comes from selectedYear padded to four digits, and the month from
                    // the activated month key. For example, 2024 with the March key gives
                    // "202403", or the two separate values in multipart mode.
                    HashMap<String, String> resultMap = new HashMap<>();
                    result = resultMap;

                    if (isMultipartDate) {

                        if (yearField != null) {
                            String yearText = String.format("%04d", Integer.parseInt(selectedYear.getText().toString()));
                            resultMap.put(yearField.getFieldId(), yearText);
                        }

                        if (monthField != null) {
                            String monthText = getMonthCode();
                            resultMap.put(monthField.getFieldId(), monthText);
                        }
                    } else {
                        String yearText = String.format("%04d", Integer.parseInt(selectedYear.getText().toString()));
                        String monthText = getMonthCode();
                        resultMap.put(fieldId, yearText + monthText);
                    }
                } else {
                    result = numberInput.getText().toString();
                }

                // Copied into a final local so the anonymous validation callback can capture it.
                final Object resultValue = result;
                // Validation always checks numberInput's text, whatever the type. When that text
                // is empty, or no check is required, the built result is confirmed at once.
                String value = numberInput.getText().toString();
                if (needValidCheck && !TextUtils.isEmpty(value)) {

                    final String inputValue = value;
                    listener.checkDataValidation(inputValue, new ValidCheckResultCallback() {
                        @Override
                        public void onValidCheckResult(boolean isValid, String result) {
                            // The callback can return a replacement string. onValidationResult
                            // sends it instead of resultValue when it is not empty.
                            onValidationResult(isValid, result, resultValue);
                        }
                    });
                } else {
                    confirm(result);
                }
            } else if (id == R.id.btn_prev_10_years) {
                // The four year buttons move the displayed year by 1 or 10 either way. No lower or
                // upper bound is applied.
                int year = Integer.parseInt(selectedYear.getText().toString());
                selectedYear.setText((year - 10) + "");
            } else if (id == R.id.btn_prev_1_year) {
                int year = Integer.parseInt(selectedYear.getText().toString());
                selectedYear.setText((year - 1) + "");
            } else if (id == R.id.btn_next_10_years) {
                int year = Integer.parseInt(selectedYear.getText().toString());
                selectedYear.setText((year + 10) + "");
            } else if (id == R.id.btn_next_1_year) {
                int year = Integer.parseInt(selectedYear.getText().toString());
                selectedYear.setText((year + 1) + "");
            } else if (id == R.id.key_divide_termination) {
                // The withdrawal shortcuts confirm a fixed resource string straight away, with no
                // validation and no check of numberInput.
                confirm(context.getString(R.string.keyboard_func_divide_termination));
            } else if (id == R.id.key_termination) {
                confirm(context.getString(R.string.keyboard_func_termination));
            } else if (id == R.id.key_pay_interest) {
                confirm(context.getString(R.string.keyboard_func_pay_interest));
            } else if (id == R.id.key_num_0 || id == R.id.key_num_1 || id == R.id.key_num_2 || id == R.id.key_num_3 ||
                    id == R.id.key_num_4 || id == R.id.key_num_5 || id == R.id.key_num_6 || id == R.id.key_num_7 ||
                    id == R.id.key_num_8 || id == R.id.key_num_9 || id == R.id.key_num_dot || id == R.id.key_num_dash) {

                // For DATE, a digit goes to the first part still being filled. That is the year
                // while it has focus or is shorter than maxLength, then the month while it has
                // focus or has fewer than 2 characters, then the day. With maxLength 4, a year of
                // "2024" and a month of "1" with no focus send the next digit to the month.
                TextView key = (TextView) view;
                if (inputType == InputMethodConstants.InputMethodType.DATE) {
                    EditText target;
                    if (!yearInput.hasFocus() && yearInput.length() >= maxLength) {
                        if (!monthInput.hasFocus() && monthInput.length() >= 2) {
                            target = dayInput;
                        } else {
                            target = monthInput;
                        }
                    } else {
                        target = yearInput;
                    }

                    insertText(target, key.getText().toString());
                } else {
                    // Other types insert at numberInput's cursor. The key text therefore passes
                    // through that input's filters and any formatting watcher, and a filter can
                    // drop it.
                    int cursor = numberInput.getSelectionEnd();

                    Editable editable = numberInput.getText();
                    editable.insert(cursor, key.getText().toString());
                }
            } else if (id == R.id.key_month_1) {
                // The month keys act as a radio group: all twelve are cleared and then only the
                // tapped key is activated. Every month branch below does the same.
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_2) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_3) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_4) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_5) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_6) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_7) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_8) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_9) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_10) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_11) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_month_12) {
                month1Key.setActivated(false);
                month2Key.setActivated(false);
                month3Key.setActivated(false);
                month4Key.setActivated(false);
                month5Key.setActivated(false);
                month6Key.setActivated(false);
                month7Key.setActivated(false);
                month8Key.setActivated(false);
                month9Key.setActivated(false);
                month10Key.setActivated(false);
                month11Key.setActivated(false);
                month12Key.setActivated(false);
                view.setActivated(true);
            } else if (id == R.id.key_hundred_million) {
                // Unit keys append zeros, and on an empty input they add a leading 1 so the key
                // alone means one of that unit. For example, an empty input and the ten-thousand
                // key give "10000", while "3" and the same key give "30000". The text still passes
                // through the input's filters.
                if (numberInput.length() > 0) {
                    numberInput.append("00000000");
                } else {
                    numberInput.append("100000000");
                }
            } else if (id == R.id.key_ten_thousand) {
                if (numberInput.length() > 0) {
                    numberInput.append("0000");
                } else {
                    numberInput.append("10000");
                }
            } else if (id == R.id.key_thousand) {
                if (numberInput.length() > 0) {
                    numberInput.append("000");
                } else {
                    numberInput.append("1000");
                }
            } else if (id == R.id.key_won) {
                // The won key follows the same path as the confirm button for plain numbers: it
                // validates the text when that is required and the text is not empty, and
                // otherwise confirms numberInput's text.
                String value = numberInput.getText().toString();
                if (needValidCheck && !TextUtils.isEmpty(value)) {

                    final String inputValue = value;
                    listener.checkDataValidation(inputValue, new ValidCheckResultCallback() {
                        @Override
                        public void onValidCheckResult(boolean isValid, String result) {
                            onValidationResult(isValid, result, inputValue);
                        }
                    });
                } else {
                    confirm(numberInput.getText().toString());
                }
            } else if (id == R.id.key_year) {
                // The period unit keys replace the unit text. They change no digits, and confirm
                // appends whichever unit is showing.
                unitInput.setText(R.string.keyboard_period_year);
            } else if (id == R.id.key_month) {
                unitInput.setText(R.string.keyboard_period_month);
            } else if (id == R.id.key_day) {
                unitInput.setText(R.string.keyboard_period_day);
            } else if (id == R.id.key_erase) {
                // For DATE, erase acts on the year or month if that part has focus. Otherwise it
                // acts on the last non-empty part, checking the day first, and it does nothing
                // when all three are empty.
                if (inputType == InputMethodConstants.InputMethodType.DATE) {
                    EditText target;
                    if (!yearInput.hasFocus()) {
                        if (!monthInput.hasFocus()) {
                            if (dayInput.length() > 0) {
                                target = dayInput;
                            } else if (monthInput.length() > 0) {
                                target = monthInput;
                            } else if (yearInput.length() > 0) {
                                target = yearInput;
                            } else {
                                return;
                            }
                        } else {
                            target = monthInput;
                        }
                    } else {
                        target = yearInput;
                    }
                    deleteLastChar(target);
                } else {
                    // Erasing from an empty number input does nothing.
                    if (numberInput.length() <= 0) {
                        return;
                    }

                    int cursor = numberInput.getSelectionEnd();
                    EditText findText = numberInput;

                    Editable editable = findText.getText();
                    String withdrawalText = numberInput.getText().toString();
                    // When the whole withdrawal text equals one of the three shortcut labels,
                    // erase clears it entirely and re-enables the number keys, instead of removing
                    // a single character from the label.
                    if(inputType == InputMethodConstants.InputMethodType.KEYBOARD_WITHDRAWAL
                            && (resources.getString(R.string.keyboard_money_withdrawal_split_termination).equalsIgnoreCase(withdrawalText)
                                || resources.getString(R.string.keyboard_money_withdrawal_termination).equalsIgnoreCase(withdrawalText)
                                || resources.getString(R.string.keyboard_money_withdrawal_interest_payments).equalsIgnoreCase(withdrawalText))) {
                        numberInput.setText("");
                        setNumberKeysEnabled(true);
                    } else if(inputType == InputMethodConstants.InputMethodType.KEYBOARD_MONEY || inputType == InputMethodConstants.InputMethodType.KEYBOARD_NUMBER_TEN || inputType == InputMethodConstants.InputMethodType.KEYBOARD_WITHDRAWAL) {
                        // The character before the cursor is removed, then the text is reset and
                        // the cursor moved to the end so later keys append. Resetting the text
                        // lets a formatting watcher reformat the shorter value. A cursor at 0
                        // deletes nothing.
                        if (cursor > 0 && editable.length() > 0) {
                            editable.delete(cursor - 1, cursor);
                            findText.setText(editable);
                            findText.setSelection(findText.getText().length());
                        }
                    } else {
                        if (cursor > 0 && editable.length() > 0) {
                            editable.delete(cursor - 1, cursor);
                            findText.setText(editable);
                            findText.setSelection(findText.getText().length());
                        }
                    }
                }
            } else if (id == R.id.key_clear) {
                // numberInput is always emptied. WITHDRAWAL also re-enables the number keys, and
                // DATE also empties all three parts, restores their hints (a two-digit hint when
                // maxLength is 2) and marks only the year as selected.
                numberInput.setText("");
                if(inputType == InputMethodConstants.InputMethodType.KEYBOARD_WITHDRAWAL) {
                    setNumberKeysEnabled(true);
                } else if (inputType == InputMethodConstants.InputMethodType.DATE) {
                    yearInput.setText("");
                    monthInput.setText("");
                    dayInput.setText("");
                    yearInput.setHint(maxLength == 2 ? R.string.keyboard_period_hint_year_2y : R.string.keyboard_period_hint_year);
                    monthInput.setHint(R.string.keyboard_period_hint_month);
                    dayInput.setHint(R.string.keyboard_period_hint_day);
                    yearInput.setSelected(true);
                    monthInput.setSelected(false);
                    dayInput.setSelected(false);
                }
            } else if (id == R.id.key_today) {
                setToday();
            }
        }
    };

    /**
     * Fills the three date parts from the device clock. Calendar.MONTH counts from zero, so 1 is
     * added. With maxLength 2 only the last two year digits are kept, so 2024 becomes "24". The
     * month and day are zero-padded, for example "03". Setting these texts fires the part
     * watchers, which move focus from year to month to day.
     */
    private void setToday() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int date = now.get(Calendar.DATE);
        String yearText = String.valueOf(year);
        if (maxLength == 2) {
            yearText = yearText.substring(2);
        }
        String monthText = String.format("%02d", month);
        String dateText = String.format("%02d", date);

        yearInput.setText(yearText);
        monthInput.setText(monthText);
        dayInput.setText(dateText);
        yearInput.setActivated(true);
        monthInput.setActivated(true);
        dayInput.setSelected(true);
    }

    /**
     * Returning "" drops the insertion and returning null keeps it, so anything other than digits,
     * dots and dashes is refused. The whole inserted chunk is tested, so one bad character drops
     * all of it. A deletion passes an empty source, which fails the pattern and returns "", the
     * same as the deletion itself.
     */
    private InputFilter numberFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[0-9.\\-]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Uses the same scheme, but allows only digits and commas, so thousand separators pass while
     * dots and dashes do not.
     */
    private InputFilter commaFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[0-9,]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Accepts digits and commas, or an insertion exactly equal to one of the three withdrawal
     * shortcut labels. Anything else is dropped. Only the inserted text is tested, not the text it
     * joins.
     */
    private InputFilter withdrawalFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[0-9,]+$");
            if (ps.matcher(source).matches()) {
                return null;
            }
            if (source.toString().equals(resources.getString(R.string.keyboard_money_withdrawal_split_termination))
            || source.toString().equals(resources.getString(R.string.keyboard_money_withdrawal_termination))
            || source.toString().equals(resources.getString(R.string.keyboard_money_withdrawal_interest_payments))) {
                return null;
            } else {
                return "";
            }
        }
    };

    /**
     * Returns the two-digit code of the first activated month key, checking January first, and
     * "01" when no key is activated.
     */
    private String getMonthCode() {
        if (month1Key.isActivated()) {
            return "01";
        } else if (month2Key.isActivated()) {
            return "02";
        } else if (month3Key.isActivated()) {
            return "03";
        } else if (month4Key.isActivated()) {
            return "04";
        } else if (month5Key.isActivated()) {
            return "05";
        } else if (month6Key.isActivated()) {
            return "06";
        } else if (month7Key.isActivated()) {
            return "07";
        } else if (month8Key.isActivated()) {
            return "08";
        } else if (month9Key.isActivated()) {
            return "09";
        } else if (month10Key.isActivated()) {
            return "10";
        } else if (month11Key.isActivated()) {
            return "11";
        } else if (month12Key.isActivated()) {
            return "12";
        } else {
            return "01";
        }
    }

    /**
     * Stops the system soft keyboard from opening when the field gains focus, because this dialog
     * supplies its own keys. API 21 and later use setShowSoftInputOnFocus; older versions keep
     * selection and the cursor available and clear focus instead.
     */
    private void disableSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setTextIsSelectable(true);
            editText.setLongClickable(true);
            editText.setCursorVisible(true);
            editText.clearFocus();
        }
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static KeyboardNumberDialog getInstance() {
        if (instance == null) {
            instance = new KeyboardNumberDialog();
        }

        return instance;
    }

    /**
     * Asks the host dialog listener to attach this keyboard to fieldId, passing the bottom panel's
     * height, and only while a SlideDialog exists. show calls it 300 ms after opening so the panel
     * has been laid out and reports a real height.
     */
    private void connectInput() {
        BaseDialog.IBaseDialog listener = getIBaseDialogListener();
        if (listener != null) {
            if (SlideDialog.getSlideDialog() != null) {
                listener.connectInputMethod(KeyboardNumberDialog.this, fieldId, keyboardBottom.getHeight());
            }
        }
    }

    /**
     * Reports to the host dialog listener that this keyboard is detaching from fieldId, passing
     * resultCode so the host knows whether it was a confirm (-1) or a cancel (-2).
     */
    private void disconnectInput(int resultCode) {
        BaseDialog.IBaseDialog listener = getIBaseDialogListener();
        if (listener != null) {
            listener.disconnectInputMethod(KeyboardNumberDialog.this, resultCode, fieldId);
        }
    }

    /**
     * Deletes the character before the cursor. A cursor at 0 is treated as the end, so erase still
     * works when no cursor has been placed in the part. For example, "202" with the cursor at 0
     * becomes "20" with the cursor at 2.
     */
    private void deleteLastChar(EditText editText) {
        Editable editable = editText.getText();
        int cursor = editText.getSelectionEnd();

        if (cursor == 0) {
            cursor = editable.length();
        }

        if (cursor > 0 && editable.length() > 0) {
            editable.delete(cursor - 1, cursor);
            editText.setText(editable);
            editText.setSelection(cursor - 1);
        }
    }

    /**
     * Inserts at the selection end, so with a selection the text goes after it rather than
     * replacing it.
     */
    private void insertText(EditText editText, String text) {
        int cursor = editText.getSelectionEnd();
        Editable editable = editText.getText();
        editable.insert(cursor, text);
    }

    /**
     * Binds every view field to the newly inflated layout, sets filters, hooks every key to
     * keyClickListener, then shows the sections for the type and loads initData. It must run
     * before anything touches a view field, since those fields point into this layout.
     */
    private void initViews(InputMethodConstants.InputMethodType inputType, View view, String initData) {

        View root = view.findViewById(R.id.keyboard_num_root);
        View contentView = view.findViewById(R.id.layout_number_keyboard_top);
        inputLayout = view.findViewById(R.id.layout_input);
        keyboardBottom = view.findViewById(R.id.layout_num_keyboard_bottom);
        cancelButton = view.findViewById(R.id.keyboard_num_dim_button_cancel);
        confirmButton = view.findViewById(R.id.keyboard_num_dim_button_confirm);
        titleView = view.findViewById(R.id.keyboard_num_dim_title);
        numberInput = view.findViewById(R.id.inputView_num);
        unitInput = view.findViewById(R.id.inputView_unit);

        dateLayout = view.findViewById(R.id.layout_date);
        yearInput = view.findViewById(R.id.date_year);
        monthInput = view.findViewById(R.id.date_month);
        dayInput = view.findViewById(R.id.date_day);

        periodLayout = view.findViewById(R.id.layout_period);
        selectedYear = view.findViewById(R.id.tv_selected_year);
        prev10YearsButton = view.findViewById(R.id.btn_prev_10_years);
        prev1YearButton = view.findViewById(R.id.btn_prev_1_year);
        next10YearsButton = view.findViewById(R.id.btn_next_10_years);
        next1YearButton = view.findViewById(R.id.btn_next_1_year);

        specialFuncLayout = view.findViewById(R.id.layout_special_func);
        divideTerminationKey = view.findViewById(R.id.key_divide_termination);
        terminationKey = view.findViewById(R.id.key_termination);
        payInterestKey = view.findViewById(R.id.key_pay_interest);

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

        monthLayout = view.findViewById(R.id.layout_month);
        month1Key = view.findViewById(R.id.key_month_1);
        month2Key = view.findViewById(R.id.key_month_2);
        month3Key = view.findViewById(R.id.key_month_3);
        month4Key = view.findViewById(R.id.key_month_4);
        month5Key = view.findViewById(R.id.key_month_5);
        month6Key = view.findViewById(R.id.key_month_6);
        month7Key = view.findViewById(R.id.key_month_7);
        month8Key = view.findViewById(R.id.key_month_8);
        month9Key = view.findViewById(R.id.key_month_9);
        month10Key = view.findViewById(R.id.key_month_10);
        month11Key = view.findViewById(R.id.key_month_11);
        month12Key = view.findViewById(R.id.key_month_12);

        moneyUnitLayout = view.findViewById(R.id.layout_unit_money);
        hundredMillionKey = view.findViewById(R.id.key_hundred_million);
        tenThousandKey = view.findViewById(R.id.key_ten_thousand);
        thousandKey = view.findViewById(R.id.key_thousand);
        wonKey = view.findViewById(R.id.key_won);

        timeUnitLayout = view.findViewById(R.id.layout_unit_time);
        yearKey = view.findViewById(R.id.key_year);
        monthKey = view.findViewById(R.id.key_month);
        dayKey = view.findViewById(R.id.key_day);

        eraseLayout = view.findViewById(R.id.layout_erase);
        eraseKey = view.findViewById(R.id.key_erase);
        clearKey = view.findViewById(R.id.key_clear);
        todayKey = view.findViewById(R.id.key_today);

        // The length limit goes to the year part for the date types and to numberInput otherwise.
        // setFilters replaces the whole filter array, so the cases below that set their own
        // filters decide whether this limit is kept.
        if (maxLength > 0) {
            InputFilter[] maxLengthFilter = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            if (inputType == InputMethodConstants.InputMethodType.DATE || inputType == InputMethodConstants.InputMethodType.DATE_YYMM) {
                yearInput.setFilters(maxLengthFilter);
                yearInput.setHint(maxLength == 2 ? R.string.keyboard_period_hint_year_2y : R.string.keyboard_period_hint_year);
            } else {
                numberInput.setFilters(maxLengthFilter);
            }
        }

        // The month and day parts are capped at two characters for every type, so the watchers
        // only ever see one- or two-digit text.
        InputFilter[] maxLength2Filter = new InputFilter[]{new InputFilter.LengthFilter(2)};
        monthInput.setFilters(maxLength2Filter);
        dayInput.setFilters(maxLength2Filter);

        disableSoftInput(yearInput);
        disableSoftInput(monthInput);
        disableSoftInput(dayInput);

        // The money-style types get a thousand-separator watcher. This is why commaFilter and
        // withdrawalFilter accept commas.
        if(inputType == InputMethodConstants.InputMethodType.KEYBOARD_MONEY || inputType == InputMethodConstants.InputMethodType.KEYBOARD_NUMBER_TEN || inputType == InputMethodConstants.InputMethodType.KEYBOARD_WITHDRAWAL) {
            numberInput.addTextChangedListener(new ThousandFormatTextWatcher(numberInput, context));
        }
        disableSoftInput(numberInput);

        cancelButton.setOnClickListener(keyClickListener);
        confirmButton.setOnClickListener(keyClickListener);

        prev10YearsButton.setOnClickListener(keyClickListener);
        prev1YearButton.setOnClickListener(keyClickListener);
        next10YearsButton.setOnClickListener(keyClickListener);
        next1YearButton.setOnClickListener(keyClickListener);

        divideTerminationKey.setOnClickListener(keyClickListener);
        terminationKey.setOnClickListener(keyClickListener);
        payInterestKey.setOnClickListener(keyClickListener);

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

        month1Key.setOnClickListener(keyClickListener);
        month2Key.setOnClickListener(keyClickListener);
        month3Key.setOnClickListener(keyClickListener);
        month4Key.setOnClickListener(keyClickListener);
        month5Key.setOnClickListener(keyClickListener);
        month6Key.setOnClickListener(keyClickListener);
        month7Key.setOnClickListener(keyClickListener);
        month8Key.setOnClickListener(keyClickListener);
        month9Key.setOnClickListener(keyClickListener);
        month10Key.setOnClickListener(keyClickListener);
        month11Key.setOnClickListener(keyClickListener);
        month12Key.setOnClickListener(keyClickListener);

        hundredMillionKey.setOnClickListener(keyClickListener);
        tenThousandKey.setOnClickListener(keyClickListener);
        thousandKey.setOnClickListener(keyClickListener);
        wonKey.setOnClickListener(keyClickListener);

        yearKey.setOnClickListener(keyClickListener);
        monthKey.setOnClickListener(keyClickListener);
        dayKey.setOnClickListener(keyClickListener);

        eraseKey.setOnClickListener(keyClickListener);
        clearKey.setOnClickListener(keyClickListener);

        todayKey.setOnClickListener(keyClickListener);

        // Each case sets the visibility of every section and then loads initData into the inputs
        // it shows.
        switch(inputType) {
            case KEYBOARD_NATIVE:
            case KEYBOARD_NUMBER:
            case KEYBOARD_ACCOUNT:
                inputLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                periodLayout.setVisibility(View.GONE);
                specialFuncLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                moneyUnitLayout.setVisibility(View.GONE);
                timeUnitLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.VISIBLE);
                todayKey.setVisibility(View.GONE);

                // The cursor is put at the end so that number keys append to the initial value.
                numberInput.setText(initData);
                numberInput.setSelection(numberInput.getText().toString().length());
                // The digit filter is applied here together with the length limit, because
                // setFilters would otherwise discard the limit set earlier.
                if (maxLength > 0) {
                    numberInput.setFilters(new InputFilter[]{numberFilter, new InputFilter.LengthFilter(maxLength)});
                } else {
                    numberInput.setFilters(new InputFilter[]{numberFilter});
                }
                break;
            case KEYBOARD_MONEY:
                inputLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                periodLayout.setVisibility(View.GONE);
                specialFuncLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                moneyUnitLayout.setVisibility(View.VISIBLE);
                timeUnitLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.VISIBLE);

                dotKey.setEnabled(false);
                dashKey.setEnabled(false);
                todayKey.setVisibility(View.GONE);

                numberInput.setText(initData);
                numberInput.setSelection(numberInput.getText().toString().length());
                numberInput.setFilters(new InputFilter[]{commaFilter});
                break;
            case KEYBOARD_NUMBER_TEN:
                unitInput.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                periodLayout.setVisibility(View.GONE);
                specialFuncLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                moneyUnitLayout.setVisibility(View.GONE);
                timeUnitLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.VISIBLE);

                dotKey.setEnabled(false);
                dashKey.setEnabled(false);
                todayKey.setVisibility(View.GONE);

                // The ten-thousand label is set only when there is no initial data; otherwise the
                // unit keeps its layout value.
                if (TextUtils.isEmpty(initData)) {
                    unitInput.setText(R.string.keyboard_ten_thousand);
                }
                numberInput.setText(initData);
                numberInput.setSelection(numberInput.getText().toString().length());
                numberInput.setFilters(new InputFilter[]{commaFilter});
                break;
            case KEYBOARD_WITHDRAWAL:
                inputLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                periodLayout.setVisibility(View.GONE);
                specialFuncLayout.setVisibility(View.VISIBLE);
                numLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                moneyUnitLayout.setVisibility(View.VISIBLE);
                timeUnitLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.VISIBLE);

                dotKey.setEnabled(false);
                dashKey.setEnabled(false);
                todayKey.setVisibility(View.GONE);

               // When the initial value is one of the shortcut labels, the digit, unit and won
               // keys start disabled so nothing can be appended to the label. Erase or clear turns
               // them back on.
               if (resources.getString(R.string.keyboard_money_withdrawal_split_termination).equalsIgnoreCase(initData)
                       || resources.getString(R.string.keyboard_money_withdrawal_termination).equalsIgnoreCase(initData)
                       || resources.getString(R.string.keyboard_money_withdrawal_interest_payments).equalsIgnoreCase(initData)) {
                    setNumberKeysEnabled(false);
               }

                // The initial text is set before this case installs withdrawalFilter, so a label
                // or a formatted amount is not checked by that filter.
                numberInput.setText(initData);
                numberInput.setSelection(numberInput.getText().toString().length());
                numberInput.setFilters(new InputFilter[]{withdrawalFilter});
                break;
            case KEYBOARD_PERIOD:
                unitInput.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                periodLayout.setVisibility(View.GONE);
                specialFuncLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                moneyUnitLayout.setVisibility(View.GONE);
                timeUnitLayout.setVisibility(View.VISIBLE);
                eraseLayout.setVisibility(View.VISIBLE);

                dotKey.setEnabled(false);
                dashKey.setEnabled(false);
                todayKey.setVisibility(View.GONE);

                // a trailing Hangul character is the period unit
                if (initData.matches(".*[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]+.*") && initData.length() > 1) {
                    // The last character is moved into the unit and the rest becomes the number,
                    // so a value made of "3" and one unit character shows "3" with that unit. Only
                    // values carrying such a character are loaded into numberInput.
                    unitInput.setText(initData.substring(initData.length() - 1));
                    initData = initData.substring(0, initData.length() - 1);
                    numberInput.setText(initData);
                    numberInput.setSelection(numberInput.getText().toString().length());
                }

                // Month is the default unit when there is no number.
                if (TextUtils.isEmpty(initData)) {
                    unitInput.setText(R.string.keyboard_period_month);
                }
                break;
            case DATE:
                inputLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
                periodLayout.setVisibility(View.GONE);
                specialFuncLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                moneyUnitLayout.setVisibility(View.GONE);
                timeUnitLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.VISIBLE);

                dotKey.setEnabled(false);
                dashKey.setEnabled(false);
                todayKey.setVisibility(View.VISIBLE);

                // In multipart mode each part is loaded from its own field's data, which must be a
                // String. A null field or null data leaves that part empty.
                if (isMultipartDate) {

                    if (yearField != null && yearField.getFieldData() != null) {
                        String yearData = (String) yearField.getFieldData();
                        yearInput.setText(yearData);
                    }

                    if (monthField != null && monthField.getFieldData() != null) {
                        String monthData = (String) monthField.getFieldData();
                        monthInput.setText(monthData);
                    }

                    if (dayField != null && dayField.getFieldData() != null) {
                        String dayData = (String) dayField.getFieldData();
                        dayInput.setText(dayData);
                    }
                } else {
                    // Eight characters split as yyyy, MM and dd; six as yyyy and MM; four or fewer
                    // go to the year only; other lengths load nothing. For example, "20240507"
                    // gives 2024, 05 and 07. Setting these texts fires the watchers added below
                    // only if they are already attached, and they are not yet.
                    if (!TextUtils.isEmpty(initData)) {
                        if (initData.length() == 8) {
                            yearInput.setText(initData.substring(0, 4));
                            monthInput.setText(initData.substring(4, 6));
                            dayInput.setText(initData.substring(6));
                        } else if (initData.length() == 6) {
                            yearInput.setText(initData.substring(0, 4));
                            monthInput.setText(initData.substring(4));
                        } else {
                            if (initData.length() <= 4) {
                                yearInput.setText(initData);
                            }
                        }
                    }
                }

                // Focus goes to the last filled part, the day first, so the digit routing and
                // erase continue from where the loaded date stops.
                EditText target = dayInput.length() > 0 ? dayInput : (monthInput.length() > 0 ? monthInput : yearInput);
                target.requestFocus();
                break;
            case DATE_YYMM:
                inputLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.GONE);
                periodLayout.setVisibility(View.VISIBLE);
                specialFuncLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.GONE);
                monthLayout.setVisibility(View.VISIBLE);
                moneyUnitLayout.setVisibility(View.GONE);
                timeUnitLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.GONE);

                // Starts at the current year and month from CommUtils, and does not use initData.
                selectedYear.setText(CommUtils.getCurrentTime("yyyy"));
                String currentMonth = CommUtils.getCurrentTime("MM");
                if ("01".equalsIgnoreCase(currentMonth)) {
                    month1Key.setActivated(true);
                } else if ("02".equalsIgnoreCase(currentMonth)) {
                    month2Key.setActivated(true);
                } else if ("03".equalsIgnoreCase(currentMonth)) {
                    month3Key.setActivated(true);
                } else if ("04".equalsIgnoreCase(currentMonth)) {
                    month4Key.setActivated(true);
                } else if ("05".equalsIgnoreCase(currentMonth)) {
                    month5Key.setActivated(true);
                } else if ("06".equalsIgnoreCase(currentMonth)) {
                    month6Key.setActivated(true);
                } else if ("07".equalsIgnoreCase(currentMonth)) {
                    month7Key.setActivated(true);
                } else if ("08".equalsIgnoreCase(currentMonth)) {
                    month8Key.setActivated(true);
                } else if ("09".equalsIgnoreCase(currentMonth)) {
                    month9Key.setActivated(true);
                } else if ("10".equalsIgnoreCase(currentMonth)) {
                    month10Key.setActivated(true);
                } else if ("11".equalsIgnoreCase(currentMonth)) {
                    month11Key.setActivated(true);
                } else if ("12".equalsIgnoreCase(currentMonth)) {
                    month12Key.setActivated(true);
                }
                break;
            default:
                inputLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                periodLayout.setVisibility(View.GONE);
                specialFuncLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.GONE);
                moneyUnitLayout.setVisibility(View.GONE);
                timeUnitLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.VISIBLE);
                todayKey.setVisibility(View.GONE);
                break;
        }

        // Filling the year to maxLength moves focus to the month, so the routing in the click
        // handler then sends digits there.
        yearInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }

                if (s.length() == maxLength) {
                    monthInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        monthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }

                // A value over 12 is replaced with "12". That setText re-enters this watcher with
                // a two-character value, which moves focus to the day.
                String text = s.toString();
                if (Integer.parseInt(text) > 12) {
                    monthInput.setText("12");
                    return;
                }

                // A single typed digit from 2 to 9 cannot start a valid two-digit month, so it is
                // padded, for example "5" becomes "05", which re-enters and moves focus. "0" and
                // "1" wait for a second digit.
                if (text.length() == 2) {
                    dayInput.requestFocus();
                } else if (count == 1 && ("2".equals(text) || "3".equals(text) || "4".equals(text) ||
                        "5".equals(text) || "6".equals(text) || "7".equals(text) ||
                        "8".equals(text) || "9".equals(text))) {
                    monthInput.setText("0" + text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dayInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }

                // A day over 31 is cleared rather than capped, so typing "4" and then "5" leaves
                // the day empty.
                if (Integer.parseInt(s.toString()) > 31) {
                    dayInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Consuming touches on the panel and the top content keeps taps there from reaching the
        // root's close-on-outside handler.
        keyboardBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The root reacts only on ACTION_UP and only while the cancel button is enabled. dismiss
        // disables it when the slide-out starts, so repeated taps cannot cancel twice.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 외곽 그림자 영역 터치시 닫기로 동작하도록 함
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
    }

    /**
     * resultCode -1 is set before dismiss so that the later disconnect reports a confirm. The
     * listener receives inputType, fieldId and the result immediately, before the slide-out ends.
     */
    private void confirm(Object result) {
        resultCode = -1;
        dismiss();
        if (listener != null) {
            listener.onConfirm(inputType, fieldId, result);
        }
    }

    /**
     * Shows a one-button alert with the message while the keypad stays open. The context is cast
     * to Activity, so show must have been given an Activity.
     */
    private void showAlert(String message) {
        AlertDialog.showCustomDialog((Activity) context, 1,
                message, null,
                context.getResources().getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.dismiss();
                    }
                }, false);
    }

    /**
     * Toggles the ten digit keys, the three unit keys and the won key together. The dot, dash and
     * shortcut keys are left as they are.
     */
    private void setNumberKeysEnabled(boolean enable) {
        key0.setEnabled(enable);
        key1.setEnabled(enable);
        key2.setEnabled(enable);
        key3.setEnabled(enable);
        key4.setEnabled(enable);
        key5.setEnabled(enable);
        key6.setEnabled(enable);
        key7.setEnabled(enable);
        key8.setEnabled(enable);
        key9.setEnabled(enable);
        hundredMillionKey.setEnabled(enable);
        tenThousandKey.setEnabled(enable);
        thousandKey.setEnabled(enable);
        wonKey.setEnabled(enable);
    }

    /**
     * Runs on the main thread through handler. If the input is valid, a non-empty validator string
     * replaces the built result before confirm. If it is invalid, the validator's message is
     * shown, or a generic one when it is empty, and the dialog stays open for correction.
     */
    private void onValidationResult(final boolean isValid, final String result, final Object resultValue) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isValid) {
                    confirm(TextUtils.isEmpty(result) ? resultValue : result);
                } else {
                    if (TextUtils.isEmpty(result)) {
                        String message = context.getResources().getString(R.string.msg_invalid_input);
                        showAlert(message);
                    } else {
                        showAlert(result);
                    }
                }
            }
        });
    }

    /**
     * With a context, the slide-out plays first. Both buttons are disabled as it starts, which
     * blocks a second confirm or cancel. When it ends, the multipart flag is reset, the host is
     * disconnected with resultCode and SlideDialog is closed. Without a context, the same cleanup
     * runs at once.
     */
    @Override
    public void dismiss() {
        if (context != null) {
            Animation slideAnim = AnimationUtils.loadAnimation(context, R.anim.paperless_dialog_out_down);
            slideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    confirmButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isMultipartDate = false;

                    disconnectInput(resultCode);
                    SlideDialog.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            keyboardBottom.startAnimation(slideAnim);
        } else {
            isMultipartDate = false;

            disconnectInput(resultCode);
            SlideDialog.dismiss();
        }
    }

    /**
     * Reports the shared SlideDialog's state, not a flag of this object.
     */
    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    /**
     * A null popupData logs an error and returns without changing any state or showing anything.
     */
    public void show(InputMethodConstants.InputMethodType type, Context context, TextInputData popupData, KeyboardEventListener listener) {

        if (popupData == null) {
            Log.e(TAG, "popupData is null");
            return;
        }

        this.inputType = type;
        this.context = context;

        if (context != null) {
            this.resources = context.getResources();
        }

        this.listener = listener;

        TextInputData data = popupData;
        String fieldId = data.getFieldId();
        this.fieldId = fieldId;

        String initData = (String) data.getFieldData();
        String fieldDesc = data.getFieldDescription();

        this.needValidCheck = data.isNeedValidCheck();

        this.maxLength = data.getMaxLength();
        // resultCode is reset to -2 so that a dismissal without a confirm reports a cancel.
        resultCode = -2;

        // For the date types, the field's own maximum length is replaced. Multipart dates use the
        // year part's length (0 becomes 4), and single-field dates always use 4.
        if (this.inputType == InputMethodConstants.InputMethodType.DATE || this.inputType == InputMethodConstants.InputMethodType.DATE_YYMM) {

            if (data.isMultipartDate()) {
                this.isMultipartDate = true;

                MultiPartDate multiPartDate = data.getMultipartDate();
                this.maxLength = multiPartDate.getDateFieldLength(MultiPartDate.DateField.YEAR);
                if (this.maxLength == 0) {
                    this.maxLength = 4;
                }

                this.yearField = multiPartDate.getDateField(MultiPartDate.DateField.YEAR);
                this.monthField = multiPartDate.getDateField(MultiPartDate.DateField.MONTH);
                this.dayField = multiPartDate.getDateField(MultiPartDate.DateField.DAY);
            } else {
                this.isMultipartDate = false;
                this.maxLength = 4;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.paperless_layout_keyboard_number, null);

        // A null field value is passed as "" so that initViews can call string methods on it.
        initViews(inputType, view, initData == null ? "" : initData);

        titleView.setText(fieldDesc);

        // The slide-in animation is attached to the panel before the dialog is shown, so it plays
        // when the view first appears.
        keyboardBottom.setAnimation(AnimationUtils.loadAnimation(context, R.anim.paperless_dialog_in_up));

        SlideDialog.show(context, "", fieldDesc, view, null, inputType);

        if (view != null) {
            // connectInput is delayed by 300 ms so the panel's height is available. If the dialog
            // is dismissed first, it still runs but only connects while a SlideDialog exists.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectInput();
                }
            }, 300);
        }

    }
}
