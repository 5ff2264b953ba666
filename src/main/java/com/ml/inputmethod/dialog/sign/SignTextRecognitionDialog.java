/*
 * Shows a shared handwriting dialog: the user writes on a pen canvas, runs text recognition, edits
 * the recognized text, and then confirms or cancels it for one input field. show() stores the
 * field's data and inflates the layout, and bindViews attaches the canvas only after layout so the
 * panel has real dimensions. show() then fills in the guide text and any saved value, opens the
 * dialog through SlideDialog, and connects the input method 300 ms later. Every click goes through
 * onClick, and both confirm and cancel set resultCode before calling dismiss(). dismiss() destroys
 * the canvas and reports resultCode through disconnectInput.
 */
package com.ml.inputmethod.dialog.sign;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.SlideDialog;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.inputmethod.tools.InputToolProvider;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.tools.pen.spen.SpenRecognitionView;
import com.ml.inputmethod.util.AlertDialog;
import com.ml.inputmethod.util.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SignTextRecognitionDialog extends BaseDialog implements View.OnClickListener,
        View.OnTouchListener {

    public static SignTextRecognitionDialog instance;

    /**
     * Creates the single instance lazily on the first call and returns that same object
     * afterwards, so fields such as prevVertexList and resultCode carry over between shows until
     * show() or dismiss() resets them.
     */
    public static SignTextRecognitionDialog getInstance() {
        if (null == instance) {
            instance = new SignTextRecognitionDialog();
        }
        return instance;
    }

    private Activity activity;

    private int resultCode;
    private RelativeLayout signPanel;
    private Button clearButton;
    private Button penButton;
    private Button eraserButton;
    private View dialogView;
    private String fieldId;
    private String fieldDescription;
    private ArrayList<String> fieldDescriptionEx;
    private InputMethodConstants.InputMethodType inputMethodType;
    private KeyboardEventListener keyboardListener;
    private ArrayList<PenPoint> prevVertexList;
    /**
     * Used only to clear touchBusy after the scroll throttle delay.
     */
    private Timer timer = new Timer();
    private Button rightScrollButton;
    private Button leftScrollButton;
    private View leftScrollArea;
    private View rightScrollArea;
    private int leftScrollWidth;
    private int rightScrollWidth;
    private boolean hasScrollButtons;

    /**
     * Restores strokes from the prevVertexList field, not from the parameter, so setPrevVertexList
     * must run before this is called. The cast to SpenRecognitionView means the provider must
     * return that subtype, or a ClassCastException is thrown. The recognition callback writes its
     * result straight into recognitionField, replacing any text the user typed.
     */
    private SignInputView createSignInputView(int width, int height, String description,
                                              ArrayList<PenPoint> prevVertexList) {
        SignInputView signInputView = InputToolProvider.getRecognitionSignInputView(activity,
                width, height, description, true, true, null);
        signInputView.setArrVertex(this.prevVertexList);

        ((SpenRecognitionView)signInputView).setTextRecognition(new SpenRecognitionView.SpenTextRecognitionListener() {
            @Override
            public void onCompleteTextRecognition(String result) {
                recognitionField.setText(result);
            }
        });

        signInputView.setPenColor(Color.BLACK);
        signInputView.setAntiAlias(true);
        signInputView.setPenEnable(true);
        return signInputView;
    }

    private SignInputView signInputView;
    private AutoResizeTextView firstGuide;
    private AutoResizeTextView secondGuide;
    private EditText recognitionField;
    private Button recognitionButton;

    /**
     * Posting defers creation until signPanel has been laid out, so getWidth and getHeight are no
     * longer zero. The guide line is then drawn in a second post, after the new canvas has had its
     * own layout pass.
     */
    private void attachSignInputView() {
        signPanel.post(new Runnable() {
            @Override
            public void run() {
                signInputView = createSignInputView(
                        signPanel.getWidth(), signPanel.getHeight(), "", prevVertexList);
                signPanel.addView(signInputView, signPanel.getLayoutParams().width,
                        signPanel.getLayoutParams().height);
                signInputView.post(new Runnable() {
                    @Override
                    public void run() {
                        signInputView.displayGuideLine();
                    }
                });
            }
        });
    }

    /**
     * Enables both buttons in the middle of the range and disables one button at each end. The far
     * limit is the panel width times (EXPANSION_RATIO - 1). For example, with a width of 1000 and
     * a ratio of 3, any scrollX of 2000 or more disables the right button.
     */
    private SignInputView.OnScrollChangedListener scrollChangedListener = new SignInputView.OnScrollChangedListener() {

        @Override
        public void onScrollChanged(int scrollX) {
            boolean enableLeft;
            boolean enableRight;

            if (scrollX <= 0) {
                enableLeft = false;
                enableRight = true;
            } else if (scrollX >= signPanel.getWidth() * (InputMethodConstants.EXPANSION_RATIO - 1)) {
                enableLeft = true;
                enableRight = false;
            } else {
                enableLeft = enableRight = true;
            }

            leftScrollButton.setEnabled(enableLeft);
            // The scroll area is only shown or hidden when its measured width is positive, so an
            // area that measured zero is never toggled here.
            if (leftScrollWidth > 0) {
                leftScrollArea.setVisibility(enableLeft ? View.VISIBLE : View.GONE);
            }
            rightScrollButton.setEnabled(enableRight);

            if (rightScrollWidth > 0) {
                rightScrollArea.setVisibility(enableRight ? View.VISIBLE : View.GONE);
            }
        }
    };


    /**
     * Passes the final resultCode and fieldId to the dialog listener; does nothing if no listener
     * is set.
     */
    private void disconnectInput(int resultCode) {
        IBaseDialog baseDialogListener = getIBaseDialogListener();
        if (baseDialogListener != null) {
            baseDialogListener.disconnectInputMethod(this, resultCode, fieldId);
        }
    }


    /**
     * 메인 다이얼로그에 바인딩
     */
    private void bindViews(View view) {
        signPanel = view.findViewById(R.id.dialog_single_sign_frame_sign_panel);
        penButton = view.findViewById(R.id.dialog_single_sign_btn_pen);
        eraserButton = view.findViewById(R.id.dialog_single_sign_btn_eraser);
        clearButton = view.findViewById(R.id.dialog_single_sign_btn_clear);
        firstGuide = view.findViewById(R.id.dialog_single_sign_guide1);
        secondGuide = view.findViewById(R.id.dialog_single_sign_guide2);


        penButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        // Pen mode is the initial state, and it matches the canvas created with the pen enabled.
        penButton.setSelected(true);

        // scroll buttons
        leftScrollButton = view.findViewById(R.id.dialog_single_sign_scroll_button_left);
        rightScrollButton = view.findViewById(R.id.dialog_single_sign_scroll_button_right);

        // With scroll buttons, the scroll areas are measured after layout, and 100 is used as the
        // width when an area is missing. The canvas is attached inside the same post, so it is
        // created after those measurements.
        if (hasScrollButtons) {
            leftScrollButton.setVisibility(View.VISIBLE);
            rightScrollButton.setVisibility(View.VISIBLE);
            // Scrolling starts at the left edge, so the left button begins disabled.
            leftScrollButton.setEnabled(false);
            leftScrollButton.setOnTouchListener(this);
            rightScrollButton.setOnTouchListener(this);
            leftScrollButton.setFocusableInTouchMode(true);
            rightScrollButton.setFocusableInTouchMode(true);
            view.post(new Runnable() {
                @Override
                public void run() {
                    leftScrollArea = view.findViewById(R.id.scroll_area_rect_left);
                    rightScrollArea = view.findViewById(R.id.scroll_area_rect_right);
                    if (rightScrollArea != null) {
                        rightScrollWidth = rightScrollArea.getWidth();
                    } else {
                        rightScrollWidth = 100;
                    }
                    if (leftScrollArea != null) {
                        leftScrollWidth = leftScrollArea.getWidth();
                    } else {
                        leftScrollWidth = 100;
                    }
                    // Hidden at the start for the same reason the left button starts disabled: the
                    // view is already at the far left.
                    leftScrollArea.setVisibility(View.GONE);
                    attachSignInputView();
                }
            });
        } else {
            leftScrollButton.setVisibility(View.GONE);
            rightScrollButton.setVisibility(View.GONE);

            // Without scroll buttons, both areas stay hidden and the canvas is attached right
            // away.
            leftScrollArea = view.findViewById(R.id.scroll_area_rect_left);
            rightScrollArea = view.findViewById(R.id.scroll_area_rect_right);
            leftScrollArea.setVisibility(View.GONE);
            rightScrollArea.setVisibility(View.GONE);

            attachSignInputView();
        }


        recognitionField = view.findViewById(R.id.recognitionView);
        recognitionButton = view.findViewById(R.id.btn_recognition);

        recognitionButton.setOnClickListener(this);
    }


    /**
     * Only the right button clears the strokes and the recognized text and switches back to pen
     * mode. Either button closes the alert.
     */
    private void showClearConfirm() {
        AlertDialog.showCustomDialog(activity, 0, R.string.dialog_msg_sign_clear,
                R.string.no, R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_dialog_common_right) {
                    signInputView.clearPenData();
                    recognitionField.setText("");
                    setDisableEraseMode(penButton, eraserButton, signInputView);
                }
                AlertDialog.dismiss();
            }
        }, false);
    }

    private void showMessage(int messageStringId) {
        AlertDialog.showCustomDialog(activity, 0, messageStringId,
                0, R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.dismiss();

                    }
                }, false);
    }

    /**
     * Connects only when a listener exists and SlideDialog has a decor view; the decor view's
     * height is passed along.
     */
    private void connectInput() {
        // connect input method
        IBaseDialog baseDialogListener = getIBaseDialogListener();
        if (baseDialogListener != null) {
            View decorView = SlideDialog.getDecorView();
            if (decorView != null) {
                baseDialogListener.connectInputMethod(this, fieldId, decorView.getHeight());
            }
        }
    }

    /**
     * The pen is destroyed before the canvas is removed from the panel. Clearing prevVertexList
     * means the next show starts with a blank canvas unless setPrevVertexList is called again.
     */
    @Override
    public void dismiss() {
        if (signInputView != null) {
            signInputView.destroyPen();
        }
        signInputView = null;
        if (signPanel != null) {
            signPanel.removeAllViews();
        }
        prevVertexList = null;
        fieldDescriptionEx = null;

        // Reports -1 after a confirm and -2 otherwise, since show() sets -2 as the default.
        disconnectInput(resultCode);
        AlertDialog.dismiss();
        SlideDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return SlideDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == clearButton.getId()) {
            // The confirmation is shown only when strokes exist, so pressing clear on an empty
            // canvas does nothing.
            if(signInputView.getArrVertex().size() > 0) {
                showClearConfirm();
            }
        } else if (id == penButton.getId()) {
            setEraseMode(penButton, eraserButton, signInputView, false);
        } else if (id == eraserButton.getId()) {
            setEraseMode(penButton, eraserButton, signInputView, true);
        }
        else if (v.getId() == R.id.slide_dialog_btn_right) {
            String result = recognitionField.getText().toString();
            // Blocks confirming strokes that were never recognized. With no strokes, an empty
            // result can still be confirmed, and so can text that was only typed.
            if ((signInputView.getStrokeCount() > 0) && TextUtils.isEmpty(result)) {
                showMessage(R.string.recognize_before_confirm);
                return;
            }
            if(keyboardListener != null) {
                keyboardListener.onConfirm(inputMethodType, fieldId, recognitionField.getText().toString());
            }
            resultCode = -1; // confirmed
            dismiss();
        } else if (v.getId() == R.id.slide_dialog_btn_left) {
            if(keyboardListener != null) {
                keyboardListener.onCancel(fieldId);
            }
            resultCode = -2; // cancelled
            dismiss();
        } else if (v.getId() == R.id.btn_recognition) {
            ((SpenRecognitionView)signInputView).textRecognize(); // text recognition
        }


    }

    /**
     * Set on the UI thread and cleared on the Timer thread 100 ms later. Every touch event that
     * arrives while it is set is ignored.
     */
    private boolean touchBusy;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each accepted event, whether down, move or up, scrolls by 300. So a press that produces
        // several events more than 100 ms apart scrolls more than once.
        if(!touchBusy) {
            touchBusy = true;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    touchBusy = false;
                }
            }, 100);

            if (v == leftScrollButton) {
                signInputView.moveScrollToLeft(300);
            } else if (v == rightScrollButton) {
                signInputView.moveScrollToRight(300);
            }
        }
        // Returning true consumes every touch, so the scroll buttons never get a normal click.
        return true;
    }

    /**
     * Must be called before the canvas is attached, which happens in the posted runnables started
     * by show(); otherwise the strokes are not restored.
     */
    public void setPrevVertexList(ArrayList<PenPoint> prevList) {
        prevVertexList = prevList;
    }

    /**
     * Resets the per-field state on the shared instance before it inflates a fresh view. The views
     * must be bound before the saved text and guide labels are set.
     */
    public void show(Activity activity, TextInputData textInputData, KeyboardEventListener listener) {
        this.activity = activity;
        fieldId = textInputData.getFieldId();

        inputMethodType = textInputData.getInputMethodType();

        fieldDescription = textInputData.getFieldDescription();
        fieldDescriptionEx = textInputData.getFieldDescriptionEx();
        keyboardListener = listener;
        resultCode = -2; // cancelled unless confirmed

        LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext());
        dialogView = inflater.inflate(R.layout.paperless_layout_sign_text_recognition, null);
        dialogView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bindViews(dialogView);

        // Field data must be a String or null; null is shown as empty text.
        String savedData = (String) textInputData.getFieldData();
        if (savedData == null) {
            savedData = "";
        }
        recognitionField.setText(savedData);

        // With one extra description, only the second guide is shown. With two or more, index 1
        // goes to the first guide and index 0 to the second guide at 90sp, and any later entries
        // are ignored.
        if (fieldDescriptionEx != null && !fieldDescriptionEx.isEmpty()) {
            if (fieldDescriptionEx.size() == 1) {
                secondGuide.setText(fieldDescriptionEx.get(0));
                firstGuide.setVisibility(View.GONE);
            } else if (fieldDescriptionEx.size() > 1) {
                firstGuide.setText(fieldDescriptionEx.get(1));
                secondGuide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
                secondGuide.setText(fieldDescriptionEx.get(0));
            }
        } else {
            // With no extra descriptions, only the second guide is shown, using the plain field
            // description.
            firstGuide.setVisibility(View.GONE);
            secondGuide.setText(fieldDescription);
        }


        SlideDialog.show(activity, activity.getResources().getString(R.string.popup_sign_and_press_ok_button),
                activity.getResources().getString(R.string.popup_title_sign), dialogView, this);
        if(dialogView != null) {
            // The input method connects 300 ms after SlideDialog.show, and connectInput is skipped
            // if no decor view is available at that point.
            dialogView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectInput();
                }
            }, 300);
        }
    }
}
