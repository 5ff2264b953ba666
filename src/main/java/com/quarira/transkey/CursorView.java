/*
 * An ImageView painted dark grey when it is created, shown as the cursor after the typed
 * characters.
 */
package com.quarira.transkey;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * The cursor bar shown after the typed characters.
 */
public class CursorView extends ImageView {
    /** Whether the cursor is drawn from an image rather than as a bar. */
    public boolean useImage;

    public CursorView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
