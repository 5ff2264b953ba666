/*
 * Hosts tooltip views over other content. Each show call builds a new ToolTipView from this
 * layout's context, binds it to a ToolTip and a target view, and adds it as a child. The view is
 * returned so the caller can attach listeners or remove it later.
 */
package com.ml.view.tooltip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ToolTipRelativeLayout extends RelativeLayout {

    public ToolTipRelativeLayout(final Context context) {
        super(context);
    }

    public ToolTipRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolTipRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolTipView showToolTipForView(final ToolTip toolTip, final View view) {
        final ToolTipView toolTipView = new ToolTipView(getContext());
        toolTipView.setToolTip(toolTip, view);
        addView(toolTipView);
        return toolTipView;
    }

    public ToolTipView showToolTipForViewResId(final Activity activity, final ToolTip toolTip, final int viewResId) {
        final ToolTipView toolTipView = new ToolTipView(getContext());
        // The target is looked up in the activity's whole decor view, so it can lie outside this
        // layout. An id that is not found gives null, which is passed on to setToolTip.
        toolTipView.setToolTip(toolTip, activity.getWindow().getDecorView().findViewById(viewResId));
        addView(toolTipView);
        return toolTipView;
    }
}
