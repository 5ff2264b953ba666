/*
 * Shows a clear icon at the right edge of the field only while it holds text, has focus and is
 * enabled; updateClearDrawable applies that rule and runs on each text change, focus change,
 * enable change and explicit clear. An ACTION_UP touch inside the icon strip calls the
 * clear-button listener if one is set, or else empties the field. The platform focus listener is
 * kept for internal use and forwards to the one given through setOnFocusChangeListener, while
 * added text watchers are recorded so clearTextChangedListeners can drop them together.
 */
package com.lanvonor.ods.ui.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvonor.ods.R;

import java.util.ArrayList;

public class EditTextWithClear extends VansEditText {
    private Drawable clearDrawable = getResources().getDrawable(R.drawable.selector_btn_del_text);
    private View.OnFocusChangeListener focusChangeListener;
    private OnTouchClearButtonListener touchClearListener;
    private ArrayList<TextWatcher> textWatchers;

    public interface OnTouchClearButtonListener {
        void onTouchClearButton();
    }

    public EditTextWithClear(Context context) {
        this(context, null);
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public void clearTextView() {
        setText("");
        updateClearDrawable();
    }

    void updateClearDrawable() {
        // Any text, even spaces, counts as non-empty. Slots 0 to 3 are left, top, right and
        // bottom; only the right slot is swapped, and the touch handler reads a null there as the
        // icon being hidden.
        if (!getText().toString().equals("") && hasFocus() && isEnabled()) {
            // Show clear Drawable.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);
        } else {
            // Remove clear Drawable, touch listener will not work.
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set first. Each call
     * adds another internal text watcher, while the touch and focus listeners are replaced.
     */
    void initListeners() {
        // initialize clearDrawable bounds to its intrinsic bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());

        updateClearDrawable();
        setOnTouchListener(new OnTouchListener() {
            // Acts only on ACTION_UP while the icon is shown, and tests x alone: with width 300,
            // right padding 10 and a 24-pixel icon, any release past x = 266 counts as a clear
            // tap.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // There is no clear Drawable.
                if (getCompoundDrawables()[2] == null)
                    return false;

                // Only handle UP event action.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // If clear Drawable's bounds contains touch point.
                if (event.getX() > getWidth() - getPaddingRight()
                        - clearDrawable.getIntrinsicWidth()) {
                    if (touchClearListener != null) {
                        touchClearListener.onTouchClearButton();
                    } else {
                        clearTextView();
                    }
                }
                // Always false, so the field's own touch handling still runs.
                return false;
            }
        });

        // Registered through super so the watcher is not recorded in textWatchers and
        // clearTextChangedListeners cannot remove it.
        super.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateClearDrawable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set through super because the override below only stores the caller's listener.
        super.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearDrawable();
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public void addTextChangedListener(final TextWatcher watcher) {
        if (textWatchers == null)
            textWatchers = new ArrayList<>();
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * Removes only watchers added through the override; the internal watcher stays.
     */
    public void clearTextChangedListeners() {
        if (textWatchers != null) {
            for (TextWatcher watcher : textWatchers) {
                super.removeTextChangedListener(watcher);
            }
            textWatchers.clear();
            textWatchers = null;
        }
    }

    @Override
    public void removeTextChangedListener(final TextWatcher watcher) {
        // Drops the first equal entry from the record, then removes the watcher from the view even
        // if it was never recorded.
        if (textWatchers != null) {
            int index = textWatchers.indexOf(watcher);
            if (index >= 0) {
                textWatchers.remove(index);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * initListeners reruns to size the new icon and redraw it under the current state.
     */
    public void setClearButtonResId(int resId) {
        clearDrawable = getResources().getDrawable(resId);
        initListeners();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearDrawable();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        focusChangeListener = onFocusChangeListener;
    }

    public void setOnTouchClearButtonListener(
            OnTouchClearButtonListener listener) {
        this.touchClearListener = listener;
    }

}
