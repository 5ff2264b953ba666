/*
 * Adds left and right padding to every grid cell so that adjacent cells are separated by the
 * resource's dimension. Top and bottom offsets are not set.
 */
package com.selberia.paperless.supportpen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given dimension of space between the columns of a grid: half on each side of a cell.
 */
public class ColSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public ColSpaceItemDecoration(Context context, @DimenRes int spaceResId) {
        // Integer division truncates: a 9 px dimension gives 4 px per side, an 8 px gap between
        // cells and 4 px at the outer edges.
        halfSpace = context.getResources().getDimensionPixelSize(spaceResId) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = halfSpace;
        outRect.right = halfSpace;
    }
}
