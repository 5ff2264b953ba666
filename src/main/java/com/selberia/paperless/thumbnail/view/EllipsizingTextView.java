/*
 * Adds no behaviour to TextView. Both constructors only forward; the attribute-set one is the one
 * layout inflation calls, so this class can be named in XML.
 */
package com.selberia.paperless.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The page-name label of a thumbnail cell: the callers set maxLines and TruncateAt.END, which the
 * platform TextView honours over several lines.
 */
public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
