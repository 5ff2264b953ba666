/*
 * Base for the input dialogs. A host registers an IBaseDialog listener, which subclasses read back
 * through getIBaseDialogListener. Shared helpers keep a draw button, an erase button and a
 * SignInputView in step. Subclasses supply dismiss and isShowing and may override
 * setValueToDialog.
 */
package com.ml.inputmethod.dialog;

import android.graphics.Bitmap;
import android.widget.Button;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.R;
import com.ml.inputmethod.tools.pen.SignInputView;

public abstract class BaseDialog {

    private Bitmap bitmap;

    private IBaseDialog iBaseDialogListener;

    public void setIBaseDialogListener(IBaseDialog iBaseDialogListener) {
        this.iBaseDialogListener = iBaseDialogListener;
    }

    /**
     * Does nothing unless btnErase and signView are present, while btnDraw is optional. The two
     * buttons take opposite selected states, and the view gets the eraser drawable id in erase
     * mode or -1 otherwise.
     */
    protected void setEraseMode(Button btnDraw, Button btnErase, SignInputView signView, boolean isEraseMode) {
        if (btnErase == null || signView == null) {
            return;
        }

        if (btnDraw != null) {
            btnDraw.setSelected(!isEraseMode);
        }

        btnErase.setSelected(isEraseMode);
        signView.setEraseMode(isEraseMode, isEraseMode ? R.drawable.paperless_ico_img_eraser : -1);
    }

    /**
     * Forces draw mode; unlike setEraseMode it checks nothing, so all three arguments must be
     * non-null.
     */
    protected void setDisableEraseMode(Button btnDraw, Button btnErase, SignInputView signInputView) {
        btnDraw.setSelected(true);
        btnErase.setSelected(false);

        signInputView.setEraseMode(false, -1);
    }

    protected IBaseDialog getIBaseDialogListener() {
        return iBaseDialogListener;
    }

    protected int getStrokeCountMinLimit() {
        return InputMethodConstants.STROKE_COUNT_MIN_LIMIT;
    }

    public abstract void dismiss();

    public abstract boolean isShowing();

    public void setValueToDialog(Object data, Object extraValue) {

    }

    public interface IBaseDialog {
        public void connectInputMethod(BaseDialog baseDialog, String fieldId, int inputMethodType);
        public void disconnectInputMethod(BaseDialog baseDialog, int inputMethodType, String... fieldIds);
    }
}
