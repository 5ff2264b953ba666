/*
 * Walks a view tree depth first and detaches backgrounds, image drawables, click listeners and
 * children from every view, so the views no longer hold these references.
 */
package com.quarira.transkey;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Releases a view tree that is taken off the screen: listeners, backgrounds, images and children.
 */
public class RecycleUtils {
    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }
        root.setBackground(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are recycled before removeAllViews, because getChildAt can no longer reach
            // them once they are removed.
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            // AdapterView rejects removeAllViews and setOnClickListener by throwing, so both calls
            // are skipped for it here and below.
            if (!(root instanceof android.widget.AdapterView)) {
                group.removeAllViews();
            }
        }
        if (root instanceof ImageView) {
            Drawable drawable = ((ImageView) root).getDrawable();
            ((ImageView) root).setImageDrawable(null);
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                // Only a drawable that holds a bitmap has its callback cleared; the bitmap itself
                // is not recycled here.
                drawable.setCallback(null);
            }
        }
        if (!(root instanceof android.widget.AdapterView)) {
            root.setOnClickListener(null);
        }
    }
}
