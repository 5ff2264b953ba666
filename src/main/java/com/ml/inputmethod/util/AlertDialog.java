/*
 * Builds and shows modal dialogs from an Activity, keeping at most one of them in a static field
 * so that each new dialog first closes the one before it. showCustomDialog picks a default or
 * error layout with a fixed title, while showGatherwriteDialog takes its own title. Both fill in
 * the title, the scrollable content and two buttons, and they hand every button the same listener.
 * Callers close the current dialog through dismiss().
 */
package com.ml.inputmethod.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ml.inputmethod.R;

public class AlertDialog {
    public static final int ALERT_TYPE_NORMAL = 0;
    public static final int ALERT_TYPE_ERROR = 1;
    /**
     * Shared by every call; null whenever no dialog has been created since the last successful
     * dismiss().
     */
    private static Dialog dialog;

    protected AlertDialog(){
        dismiss();
    }

    public static void dismiss(){
        // Dismissing can throw IllegalArgumentException when the window is no longer attached, and
        // that is ignored here; the field then stays set because the null assignment is skipped.
        try {
            if(dialog != null){
                dialog.dismiss();
                dialog = null;
            }
        }catch (IllegalArgumentException ie){
        }
    }

    public static void showCustomDialog(Activity activity, int alertType, int contentResId, int leftResId, int rightResId
            , View.OnClickListener listener
            , boolean cancelable){
        String content = activity.getResources().getString(contentResId);
        // A left resource id of 0 yields null text, which hides the left button. The content and
        // right ids are always looked up, so they must name real strings.
        String leftText = leftResId == 0?null:activity.getResources().getString(leftResId);
        String rightText = activity.getResources().getString(rightResId);
        showCustomDialog(activity, alertType, content, leftText, rightText, listener, cancelable);
    }

    public static void showCustomDialog(Activity activity, int alertType, String content, String leftText, String rightText
            , View.OnClickListener listener
            , boolean cancelable){
        // Nothing is shown for a null, destroyed or finishing Activity, and any previous dialog is
        // then left as it was.
        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            dismiss();
            dialog = new Dialog(activity);
            dialog.setCancelable(cancelable);
            // requestWindowFeature must run before setContentView, which Android rejects
            // otherwise.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            String dialogTitle;
            // Any type other than ALERT_TYPE_ERROR, not just ALERT_TYPE_NORMAL, gets the default
            // layout and the confirm title.
            if(alertType != ALERT_TYPE_ERROR){
                dialog.setContentView(R.layout.paperless_layout_alert_default);
                dialogTitle = activity.getResources().getString(R.string.confirm);
            }else{
                // Clears the window background so only the error layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.paperless_layout_alert_error);
                dialogTitle = activity.getResources().getString(R.string.notice);
            }
            // Both layouts must contain these four ids; findViewById returns null for a missing
            // one, and the calls below would then fail.
            TextView title = dialog.findViewById(R.id.tv_dialog_common_title);
            TextView contents = dialog.findViewById(R.id.tv_dialog_common_contents);
            Button left = dialog.findViewById(R.id.btn_dialog_common_left);
            Button right = dialog.findViewById(R.id.btn_dialog_common_right);

            title.setText(dialogTitle);
            contents.setText(content);
            contents.setMovementMethod(new ScrollingMovementMethod());
            // Null left text removes the left button from the layout with GONE, leaving only the
            // right one.
            if(leftText != null){
                left.setText(leftText);
                left.setOnClickListener(listener);
            }else{
                left.setVisibility(View.GONE);
            }
            right.setText(rightText);
            // Neither button closes the dialog on its own. The shared listener receives the
            // clicked Button, must tell the two apart, and must call dismiss() itself.
            right.setOnClickListener(listener);

            dialog.show();
        }
    }

    public static void showGatherwriteDialog(Activity activity, String titleString, String contents, String leftText, String rightText
            , View.OnClickListener listener
            , boolean cancelable){
        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // Unlike dismiss(), this closes only a dialog that is showing. An
            // IllegalArgumentException from dismiss() is swallowed.
            if(dialog != null && dialog.isShowing()){
                try {
                    dialog.dismiss();
                }catch (IllegalArgumentException ie){
                }
                dialog = null;
            }
            dialog = new Dialog(activity);
            dialog.setCancelable(cancelable);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.paperless_dialog_gatherwrite);
            FrameLayout titleLayout = dialog.findViewById(R.id.dialog_title_layout);
            titleLayout.setBackgroundColor(Color.parseColor("#041d36"));

            TextView title = dialog.findViewById(R.id.tv_dialog_common_title);
            title.setText(titleString);
            TextView contentsTextView = dialog.findViewById(R.id.tv_dialog_common_contents);
            contentsTextView.setText(contents);
            contentsTextView.setMovementMethod(new ScrollingMovementMethod());

            Button leftButton = dialog.findViewById(R.id.btn_dialog_common_left);
            if(leftText != null){
                leftButton.setText(leftText);
                leftButton.setOnClickListener(listener);
            }else{
                leftButton.setVisibility(View.GONE);
            }

            Button rightButton = dialog.findViewById(R.id.btn_dialog_common_right);
            rightButton.setText(rightText);
            rightButton.setOnClickListener(listener);

            dialog.show();
        }
    }
}
