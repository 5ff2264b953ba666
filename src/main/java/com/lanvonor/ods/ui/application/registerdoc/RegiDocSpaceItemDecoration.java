/*
 * Adds a top gap of space pixels above every row except layout positions 0 and 1, which get none,
 * and leaves the other sides at zero.
 */
package com.lanvonor.ods.ui.application.registerdoc;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RegiDocSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public RegiDocSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect
            , @NonNull View view
            , @NonNull RecyclerView parent
            , @NonNull RecyclerView.State state) {
        outRect.top = space;

        // The branch overrides the first assignment; with space 16, positions 0 and 1 get top 0
        // and position 2 gets top 16.
        if(parent.getChildLayoutPosition(view) == 0
                || parent.getChildLayoutPosition(view) == 1){
            outRect.top = 0;
        }else{
            outRect.top = space;
        }
    }
}
