/*
 * Draws separator lines over a RecyclerView's attached children with one drawable. Each child gets
 * a horizontal line under it across the list's padded width. When the layout is a grid with more
 * than one span, each child also gets a vertical line to its right across the padded height.
 * Because this runs in onDrawOver, the lines are painted above the item content.
 */
package com.lanvonor.ods.ui.login;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoginRvItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public LoginRvItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any layout manager that is not a GridLayoutManager, including none, keeps one span, so
        // only horizontal lines are drawn.
        int spanCount = 1;

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //가로선 그리기.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // The line starts just past the child's bottom margin and is as thick as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            //세로선 그리기
            if (spanCount > 1) {
                // Placed past the child's right margin; its width is the drawable's intrinsic
                // width.
                left = child.getRight() + params.rightMargin;
                right = left + divider.getIntrinsicWidth();
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
