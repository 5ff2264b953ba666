/*
 * Builds the whole keypad at construction: the character keys of its key table in rows, then one
 * row of function keys chosen by type, with every click sent to one IKeypadActionListener. Each
 * character key holds its key-table index as keyCode, and its label is the decoded character at
 * that index. reArrangeKey shuffles those indices over the existing key views without rebuilding
 * them, and getKeyInfoByCode maps a decoded character back to its key view. Function keys hold the
 * function codes of TransKeyActivity instead of an index.
 */
package com.quarira.transkey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarira.transkey.util.RandomSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A keypad: the keys of one key table (TransKeyActivity.keyset) in rows, then a row of function
 * keys. Each press goes to the IKeypadActionListener as its KeyInput.
 */
public class KeypadView extends LinearLayout implements View.OnClickListener {
    private static final int KEY_COLOR = 0xFFECEFF1;
    private static final int FUNCTION_KEY_COLOR = 0xFF90A4AE;
    private static final int TEXT_COLOR = Color.BLACK;

    public int keyPadType;
    public ViewGroup.LayoutParams layoutInfo;
    public View contentView;
    /** The rows of keys. */
    public LinearLayout keypadLayout;

    protected final KeypadSettings settings;
    /**
     * Holds only the character keys, in build order; both the shuffle and the lookup by code walk
     * this list.
     */
    private final List<KeyInput> charKeys = new ArrayList<>();
    /**
     * Keys that setCompleteBtnHide hides or shows together; only the done key is added to it.
     */
    private final List<View> completeKeys = new ArrayList<>();
    private ImageView spaceKey;
    private IKeypadActionListener listener;
    private float scaleRate = 1.0f;

    public KeypadView(Context context, KeypadSettings settings, boolean reopening, View anchor) {
        this(context, settings, settings.currentKeypadType);
    }

    protected KeypadView(Context context, KeypadSettings settings, int keypadType) {
        super(context);
        this.settings = settings;
        this.keyPadType = keypadType;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.DKGRAY);
        contentView = this;
        keypadLayout = this;
        layoutInfo = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buildKeys();
        // Shuffling runs only after every key exists, and is skipped when sequentialKey is set.
        if (Utils.isReArrangeKeypad() && !settings.sequentialKey) {
            reArrangeKey();
        }
    }

    private void buildKeys() {
        int[] keyset = TransKeyActivity.keyset(keyPadType);
        // Type 4 gets rows of five and every other type rows of ten, so 26 characters fill rows of
        // 10, 10 and 6.
        int perRow = keyPadType == 4 ? 5 : 10;
        LinearLayout row = null;
        // A null key table builds no character keys, only the function row.
        for (int index = 0; keyset != null && index < keyset.length; index++) {
            // Whitespace entries get no key. The column comes from charKeys.size() rather than
            // from index, so skipped entries leave no gap in the grid.
            if (Character.isWhitespace(TransKeyCipher.DEC_WORD(keyset[index]))) {
                continue;
            }
            if (charKeys.size() % perRow == 0) {
                row = addRow();
            }
            // keyCode is the table index, not the character, which is decoded only when it is
            // shown or looked up.
            KeyInput key = new KeyInput(getContext(), index);
            key.keyType = keyPadType;
            key.column = charKeys.size() % perRow;
            key.setText(String.valueOf((char) TransKeyCipher.DEC_WORD(keyset[index])));
            addKey(row, key, KEY_COLOR);
            charKeys.add(key);
        }
        LinearLayout functions = addRow();
        // Types 5 to 8 get shift and symbol keys, type 9 gets a KEY_SYMBOL_BACK key, and the other
        // types get neither.
        if (keyPadType == 5 || keyPadType == 6 || keyPadType == 7 || keyPadType == 8) {
            addKey(functions, functionKey(TransKeyActivity.KEY_SHIFT, "\u21e7"), FUNCTION_KEY_COLOR);
            addKey(functions, functionKey(TransKeyActivity.KEY_SYMBOL, "#+="), FUNCTION_KEY_COLOR);
        } else if (keyPadType == 9) {
            addKey(functions, functionKey(TransKeyActivity.KEY_SYMBOL_BACK, "abc"), FUNCTION_KEY_COLOR);
        }
        // Type 4 has no space key. On other types the space key is an ImageView with twice a key's
        // weight, and its handler wraps the click in a new KeyInput carrying KEY_SPACE because
        // onClick forwards only KeyInput views.
        if (keyPadType != 4) {
            spaceKey = new ImageView(getContext());
            spaceKey.setBackgroundColor(KEY_COLOR);
            spaceKey.setOnClickListener(v -> onClick(new KeyInput(getContext(), TransKeyActivity.KEY_SPACE)));
            functions.addView(spaceKey, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
        }
        addKey(functions, functionKey(TransKeyActivity.KEY_DELETE, "\u232b"), FUNCTION_KEY_COLOR);
        addKey(functions, functionKey(TransKeyActivity.KEY_CANCEL, "\u2715"), FUNCTION_KEY_COLOR);
        KeyInput done = functionKey(TransKeyActivity.KEY_DONE, "\u2713");
        addKey(functions, done, FUNCTION_KEY_COLOR);
        completeKeys.add(done);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private KeyInput functionKey(int code, String label) {
        KeyInput key = new KeyInput(getContext(), code);
        key.keyType = keyPadType;
        key.setText(label);
        return key;
    }

    private void addKey(LinearLayout row, KeyInput key, int color) {
        key.setBackgroundColor(color);
        key.setTextColor(TEXT_COLOR);
        key.setMinHeight((int) Utils.convertDpToPixel(40, getContext()));
        key.setOnClickListener(this);
        // Zero width with weight 1 splits each row evenly, so ten keys each take a tenth of the
        // row, less their 1 px margins.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(1, 1, 1, 1);
        row.addView(key, params);
    }

    @Override
    public void onClick(View view) {
        // Clicks made before a listener is set are dropped.
        if (listener != null && view instanceof KeyInput) {
            listener.onKey((KeyInput) view);
        }
    }

    public void setKeypadActionListener(IKeypadActionListener listener) {
        this.listener = listener;
    }

    /** Deals the character keys out in a random order. */
    public void reArrangeKey() {
        int[] keyset = TransKeyActivity.keyset(keyPadType);
        if (keyset == null) {
            return;
        }
        RandomSource random = RandomSource.getInstance();
        // Copies the keys' table indices, then walks from the last slot down, swapping slot i with
        // slot nextInt(i + 1). Each key keeps its view but receives a new index and label.
        int[] order = new int[charKeys.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = charKeys.get(i).keyCode;
        }
        for (int i = order.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = order[i];
            order[i] = order[j];
            order[j] = swap;
        }
        for (int i = 0; i < order.length; i++) {
            KeyInput key = charKeys.get(i);
            key.keyCode = order[i];
            key.setText(String.valueOf((char) TransKeyCipher.DEC_WORD(keyset[order[i]])));
        }
    }

    /** The character key that types code, or null. */
    public KeyInput getKeyInfoByCode(int code) {
        int[] keyset = TransKeyActivity.keyset(keyPadType);
        for (KeyInput key : charKeys) {
            // Compares the decoded character with code; with a null table nothing matches, so the
            // result is null.
            if (keyset != null && TransKeyCipher.DEC_WORD(keyset[key.keyCode]) == code) {
                return key;
            }
        }
        return null;
    }

    public ImageView getSpaceKey() {
        return spaceKey;
    }

    public float getScaleRate() {
        return scaleRate;
    }

    public void setCompleteBtnHide(boolean hide) {
        for (View key : completeKeys) {
            key.setVisibility(hide ? INVISIBLE : VISIBLE);
        }
    }
}
