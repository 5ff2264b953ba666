// Stand-in for the OCR engine's crop view (com.quariro.mobile.view.CardPointView): an empty view
// here, as the recogniser it frames does not run without the engine's licence.
package com.quariro.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CardPointView extends View {
    public CardPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropDotImage(int normalResId, int pressedResId) { }
    public void setCropLineColor(int style, int a, int r, int g, int b, float width) { }
}
