/*
 * Adds no behaviour to ImageView. Both constructors forward unchanged, and the attribute-set one
 * lets layout XML inflate it like the platform view.
 */
package com.selberia.paperless.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of a thumbnail cell. Its bitmaps come from ImageFetcher, whose cache owns them, so
 * the view never recycles a bitmap itself; a reused cell simply gets the next page's image.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
