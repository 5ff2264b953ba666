/*
 * Shows one full-width, bottom-anchored dialog at a time, built from a shared slide layout into
 * which the caller's content view is inserted. All state is static: show stores the input method
 * type and the Dialog. setLayoutByType reads that type to decide whether the dim layer shows and
 * whether the slide-up animation runs, and dismiss reads it again to choose an animated slide-down
 * or an immediate close. A new show closes any dialog still showing before building the next one,
 * and the back key and touches outside the body are swallowed.
 */
package com.ml.inputmethod.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.InputMethodConstants.InputMethodType;
import com.ml.inputmethod.R;

public class SlideDialog {

    private static InputMethodType inputMethodType = null;

    /**
     * The parameter shadows the static field, and a null falls back to SIGN. Types with a dim
     * choice break out of the switch and play the slide-up animation; every other type returns
     * early with no animation, no title bar and no dim layer.
     */
    private static void setLayoutByType(InputMethodType inputMethodType) {
        if (inputMethodType == null) {
            //예외 처리.
            inputMethodType = InputMethodType.SIGN;
        }

        FrameLayout layoutFrameDim = dialog.findViewById(R.id.slide_dialog_dim_layout);
        RelativeLayout slideDialog = ((RelativeLayout) dialog.findViewById(R.id.slide_dialog));

        switch (inputMethodType) {
            case GATHERWRITE_NAME_SIGN:
            case ADDRESS:
                layoutFrameDim.setVisibility(View.GONE);
                break;
            case SEAL_SCAN:
            case SEAL_SIGN_SELECT:
            case GATHERWRITE_NAME_SIGN_ETC:
            case SIGN:
            case STATIC_HIDDEN_TEXT:
                layoutFrameDim.setVisibility(View.VISIBLE);
                break;
            // Makes the content fill the dialog, then falls through into default with no break, so
            // KEYBOARD_NATIVE also loses the title bar and dim layer and gets no animation.
            case KEYBOARD_NATIVE:
                LinearLayout contentLayout = dialog.findViewById(R.id.slide_dialog_content_layout);
                LayoutParams layoutParams = contentLayout.getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
            default:
                ((RelativeLayout) dialog.findViewById(R.id.slide_dialog_title_bar)).setVisibility(View.GONE);
                layoutFrameDim.setVisibility(View.GONE);
                return;
        }

        Animation startAnimation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.paperless_dialog_in_up);
        slideDialog.startAnimation(startAnimation);
    }

    private static Dialog dialog;

    public static void dismiss() {

        try {
            if (dialog != null && dialog.isShowing()) {
                // The six listed types slide down before closing; any other type, such as
                // STATIC_HIDDEN_TEXT or KEYBOARD_NATIVE, closes at once.
                switch (inputMethodType) {
                    case SEAL_SCAN:
                    case SEAL_SIGN_SELECT:
                    case GATHERWRITE_NAME_SIGN_ETC:
                    case SIGN:
                    case GATHERWRITE_NAME_SIGN:
                    case ADDRESS:
                        Animation endAnimation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.paperless_dialog_out_down);
                        endAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                //Event Disable
                                dialog.findViewById(R.id.slide_dialog_btn_right).setEnabled(false);
                                dialog.findViewById(R.id.slide_dialog_btn_left).setEnabled(false);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // The field is cleared only here, once the animation ends, so
                                // isShowing stays true and the buttons stay disabled while the
                                // panel slides out.
                                dialog.dismiss();
                                dialog = null;
                            }
                        });
                        ((RelativeLayout) dialog.findViewById(R.id.slide_dialog)).startAnimation(endAnimation);
                        break;
                    default:
                        dialog.dismiss();
                        dialog = null;
                        break;
                }
            }
        } catch (IllegalArgumentException e) {
            /* java.lang.IllegalArgumentException 예외처리 - 그냥 무시 */
        }
    }

    /**
     * Both accessors return null unless a dialog exists and is showing.
     */
    public static View getDecorView() {
        if (isShowing()) {

            return dialog.getWindow().getDecorView();
        } else {
            return null;
        }
    }

    public static View getSlideDialog() {
        if (isShowing()) {
            return ((RelativeLayout) dialog.findViewById(R.id.slide_dialog));
        } else {
            return null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void show(final Context context, String dimTitle, String contentTitle, View contentView, View.OnClickListener btnOnclickListener) {
        show(context, dimTitle, contentTitle, contentView, btnOnclickListener, null);
    }

    /**
     * A null context returns without touching any state. A null type is treated as SIGN and stored
     * before building, since dismiss later switches on the stored value.
     */
    public static void show(final Context context, String dimTitle, String contentTitle, View contentView, View.OnClickListener btnOnclickListener, InputMethodType inputMethodType) {
        if (context == null) {
            return;
        }

        if (inputMethodType == null) {
            inputMethodType = InputMethodType.SIGN;
        }
        SlideDialog.inputMethodType = inputMethodType;

        // Replaces a showing dialog without animation, so the static field holds only the new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);

        // KEYBOARD_NATIVE keeps the soft keyboard up and resizes the window around it; every other
        // type keeps it hidden.
        dialog.getWindow().setSoftInputMode(inputMethodType == InputMethodType.KEYBOARD_NATIVE
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.paperless_layout_slide);

        // With cancel and outside-cancel off, and the key listener returning true for BACK, only
        // the buttons or a call to dismiss can close the dialog. Other keys go on to default
        // handling.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });


        // Full width plus a transparent window background, so only the layout's own panels draw
        // over the activity.
        Window window = dialog.getWindow();
        LayoutParams paramsWindow = window.getAttributes();
        paramsWindow.width = LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Must run after setContentView, since it looks up views inside the inflated layout.
        setLayoutByType(inputMethodType);

        //Dim Title.
        TextView tvDimTitle = ((TextView) dialog.findViewById(R.id.slide_dialog_dim_title));

        // A null dim title keeps the text from the layout.
        if (dimTitle != null) {
            tvDimTitle.setText(dimTitle);
        }
        ((TextView) dialog.findViewById(R.id.slide_dialog_title)).setText(contentTitle);

        // One listener serves both buttons, so it has to tell them apart by view id.
        if (btnOnclickListener != null) {
            ((Button) dialog.findViewById(R.id.slide_dialog_btn_left)).setOnClickListener(btnOnclickListener);
            ((Button) dialog.findViewById(R.id.slide_dialog_btn_right)).setOnClickListener(btnOnclickListener);
        }

        dialog.findViewById(R.id.slide_dialog_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = true;

                // With the constant on, lifting a finger on the root outside the body clicks the
                // left button. The event is consumed in every case except a null dialog, which
                // returns false.
                if (InputMethodConstants.CANCELED_ON_TOUCH_OUTSIDE && event.getAction() == MotionEvent.ACTION_UP) {
                    if (dialog == null) {
                        return false;
                    } else {
                        View leftButton = dialog.findViewById(R.id.slide_dialog_btn_left);
                        if (leftButton != null) {
                            leftButton.performClick();
                        }
                    }
                }

                return consume;
            }
        });

        // Consume touches on the dialog body so they do not reach the root.
        dialog.findViewById(R.id.slide_dialog).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        LinearLayout layoutContent = dialog.findViewById(R.id.slide_dialog_content_layout);

        // Whatever child sits first in the content layout is swapped for the caller's view,
        // keeping any later children in place.
        layoutContent.removeViewAt(0);
        layoutContent.addView(contentView, 0);

        // Centers the content for the keyboard type, matching the fill size set in
        // setLayoutByType.
        if (inputMethodType == InputMethodType.KEYBOARD_NATIVE) {
            layoutContent.setGravity(Gravity.CENTER);
        }

        dialog.show();
    }
}
