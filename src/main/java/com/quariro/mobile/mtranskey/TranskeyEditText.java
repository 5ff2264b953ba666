/*
 * An EditText that hands all secure-keypad work to a TranskeyManager it creates in init. The host
 * builds a keypad Intent through it, starts that activity, passes the result to onActivityResult,
 * and then reads the encrypted value or the leading plain digits. init must run before any other
 * delegating method, because manager stays null until then. Click handling goes through one fixed
 * internal listener, which forwards to whatever listener was set last.
 */
package com.quariro.mobile.mtranskey;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

public class TranskeyEditText extends EditText {

    private TranskeyManager manager;
    private OnClickListener userClickListener;

    /**
     * Registered once in the constructor. It forwards each click to userClickListener when one is
     * set; while that is null, the click is simply dropped.
     */
    private OnClickListener internalClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(userClickListener != null){
                userClickListener.onClick(view);
            }
        }
    };

    /**
     * <P>
     * TranskeyEditText 생성자 메소드 입니다.
     * </p>
     *
     * @param context Context: context
     */
    public TranskeyEditText(Context context) {
        // Delegates so that the internal click listener is registered on both construction paths.
        this(context, null);
    }

    /**
     * <p>
     * TranskeyEditText 생성자 메소드 입니다.
     * </p>
     *
     * @param context Context: context
     * @param attrs   AttributeSet: attrs
     */
    public TranskeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because the override below only stores the listener and never
        // registers it with the view.
        super.setOnClickListener(internalClickListener);
    }

    public void clear() {
        manager.clear();
    }



    public String getRSAEncryptedPwd() {
        return manager.getRSAEncryptedPwd();
    }

    public String getSubPlainData() {
        return manager.getSubPlainData();
    }

    public Intent getTranskeyFullNumberViewIntent(String helpInfoMessage, String hotkeyMessage, int maxLengthExceptEmoji) {
        return manager.getTranskeyFullNumberViewIntent(helpInfoMessage, hotkeyMessage, maxLengthExceptEmoji);
    }

    public Intent getTranskeyFullViewIntent(String helpInfoMessage, String hotkeyMessage, int maxLengthExceptEmoji) {
        return manager.getTranskeyFullViewIntent(helpInfoMessage, hotkeyMessage, maxLengthExceptEmoji);
    }

    public void init(@Nullable TranskeyManager.OnKeboardDoneCallback callback) {
        // Creates a fresh manager on each call, which discards earlier state such as a stored
        // encrypted value. This view is passed in so that results are written back into it.
        manager = new TranskeyManager();
        manager.init(getContext(), this, callback);
    }

    public boolean isShowKeypad() {
        return manager.isShowKeypad();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Replaces rather than adds: only the last listener set receives clicks, and passing null
        // stops forwarding.
        userClickListener = l;
    }

    public void setSubPlainDataDigit(int subPlainDataDigit) {
        manager.setSubPlainDataDigit(subPlainDataDigit);
    }

}
