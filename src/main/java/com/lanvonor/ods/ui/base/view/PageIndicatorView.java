/*
 * Shows page numbers in fixed-size groups beside first, previous, next and last buttons. Every tap
 * goes through selectPageNumber(int), which checks the number against totalPageCount, rebuilds the
 * number row only when the number falls in another group, marks the matching number view selected,
 * enables the buttons by position, stores the number and tells the listener.
 * setTotalPageNumberCount only stores the count, so a page must be selected afterward for the row
 * and buttons to reflect it.
 */
package com.lanvonor.ods.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.lanvonor.ods.R;

/**
 * Display page/list number for nexted page.
 */
public class PageIndicatorView extends FrameLayout {
    /**
     * How many page numbers are displayed maximum.
     */
    private int displayPageCount;

    /**
     * Total page number count.
     */
    private int totalPageCount;

    /**
     * Current page number.
     */
    private int currentPageNumber;

    /**
     * {@link OnPageSelectionListener}.
     */
    private OnPageSelectionListener pageSelectionListener;

    /**
     * Page range of page numbers are now displayed.
     * start page position and end page position.
     */
    private Pair<Integer, Integer> pageRange;

    /**
     * Container holding page numbers.
     */
    private LinearLayout pageNumberContainer;

    /**
     * Page navigation buttons.
     */
    private View firstPageButton;
    private View lastPageButton;
    private View nextPageButton;
    private View prevPageButton;

    public interface OnPageSelectionListener {
        /**
         * Called when page is selected.
         *
         * @param currentPageNo Current selected page number.
         */
        void onPageSelected(int currentPageNo);
    }

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyle, 0);
        // Group size comes from the styleable's first attribute and is 3 when unset; calcPageRange
        // divides by it, so it must be at least 1.
        int displayPageCount = array.getInt(0, 3);
        array.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_task_list_navi_page, this, true);
        this.displayPageCount = displayPageCount;
        totalPageCount = 0;
        currentPageNumber = 0;
        // calcPageRange never returns a start below 1, so this sentinel differs from any real
        // range and the first valid selection always builds the row.
        pageRange = Pair.create(0, 0);

        pageNumberContainer = findViewById(R.id.task_list_linear_page_number);
        firstPageButton = findViewById(R.id.task_list_btn_first_page);
        lastPageButton = findViewById(R.id.task_list_btn_last_page);
        nextPageButton = findViewById(R.id.task_list_btn_next_page);
        prevPageButton = findViewById(R.id.task_list_btn_prev_page);

        firstPageButton.setOnClickListener(this::onFirstPageClick);
        lastPageButton.setOnClickListener(this::onLastPageClick);
        nextPageButton.setOnClickListener(this::onNextPageClick);
        prevPageButton.setOnClickListener(this::onPrevPageClick);
    }

    private void addPageNumbers(int startPage, int endPage) {
        // Adds one view per page, both ends included, reusing startPage as the counter.
        for (; startPage <= endPage; startPage++) {
            View view = createPageNumberView(startPage);
            pageNumberContainer.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        pageNumberContainer.requestLayout();
    }

    private void removePageNumbers() {
        pageNumberContainer.removeAllViews();
    }

    private View createPageNumberView(int pageNumber) {
        // Inflated against this view for layout params but not attached. The Integer tag lets
        // setPageNumberSelection find the view, and the click listener sits on the inner text
        // view.
        View pageNumberView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_task_list_navi_page_number, this, false);
        pageNumberView.setTag(pageNumber);
        TextView tv_page_number = pageNumberView.findViewById(R.id.tv_page_number);
        tv_page_number.setText(String.valueOf(pageNumber));
        tv_page_number.setOnClickListener(v -> onPageNumberClick(pageNumber, v));

        return pageNumberView;
    }

    private Pair<Integer, Integer> calcPageRange(int pageNumber) {
        // Pages fall into groups of displayPageCount, and the end is clipped to the total. With a
        // group size of 3 and 7 pages, page 5 gives group 4/3+1 = 2, end 6, start 4, so 4 to 6;
        // page 7 gives group 3, end 9 clipped to 7, start 7, so 7 to 7.
        int displayGroupCount = (pageNumber - 1) / displayPageCount + 1;
        int endPage = displayGroupCount * displayPageCount;
        int startPage = endPage - displayPageCount + 1;
        endPage = Math.min(endPage, totalPageCount);
        return Pair.create(startPage, endPage);
    }

    private void onPageNumberClick(int pageNumber, View view) {
        selectPageNumber(pageNumber);
    }

    private void onFirstPageClick(View view) {
        selectPageNumber(1);
    }

    private void onLastPageClick(View view) {
        selectPageNumber(totalPageCount);
    }

    /**
     * On the last page this asks for total+1, and on the first page onPrevPageClick asks for 0;
     * selectPageNumber ignores both, and updateButtonStates disables these buttons there.
     */
    private void onNextPageClick(View view) {
        selectPageNumber(currentPageNumber + 1);
    }

    private void onPrevPageClick(View view) {
        selectPageNumber(currentPageNumber - 1);
    }

    private void notifyPageSelected() {
        if (pageSelectionListener != null) {
            pageSelectionListener.onPageSelected(currentPageNumber);
        }
    }

    private void updateButtonStates(int selectedPageNumber) {
        boolean isPageAllDisplayed = false;

        // Out-of-range numbers, such as the -1 passed when there are no pages, and a single-page
        // list all disable every button.
        if (selectedPageNumber <= 0
                || selectedPageNumber > totalPageCount
                || totalPageCount == 1) {
            isPageAllDisplayed = true;
        }

        // Disable all button when no page number displayed or there is only one page.
        if (isPageAllDisplayed) {
            firstPageButton.setEnabled(false);
            prevPageButton.setEnabled(false);
            nextPageButton.setEnabled(false);
            lastPageButton.setEnabled(false);
            return;
        }

        // Disable first, prev button when the first page is selected.
        if (selectedPageNumber == 1) {
            firstPageButton.setEnabled(false);
            prevPageButton.setEnabled(false);
            nextPageButton.setEnabled(true);
            lastPageButton.setEnabled(true);
        } else if (selectedPageNumber == totalPageCount) {
            // Disable next, last button when the last page is selected.
            firstPageButton.setEnabled(true);
            prevPageButton.setEnabled(true);
            nextPageButton.setEnabled(false);
            lastPageButton.setEnabled(false);
        } else {
            // Enable all button when the page is not first or last one.
            firstPageButton.setEnabled(true);
            prevPageButton.setEnabled(true);
            nextPageButton.setEnabled(true);
            lastPageButton.setEnabled(true);
        }
    }

    private void setPageNumberSelection(int newPageNumber) {
        // Clears every selection first, so at most one number view stays selected; findViewWithTag
        // matches the boxed page number by equals.
        for (int index = 0; index < pageNumberContainer.getChildCount(); index++) {
            pageNumberContainer.getChildAt(index).setSelected(false);
        }

        View selectedPageNumberView = pageNumberContainer.findViewWithTag(newPageNumber);
        if (selectedPageNumberView != null) {
            selectedPageNumberView.setSelected(true);
        }
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public int getDisplayPageCount() {
        return displayPageCount;
    }

    /**
     * Select the given page number and notify the listener.
     *
     * @param pageNumber The new page number need to select.
     */
    public void selectPageNumber(int pageNumber) {
        selectPageNumber(pageNumber, true);
    }

    public void setOnPageSelectionListener(OnPageSelectionListener pageSelectionListener) {
        this.pageSelectionListener = pageSelectionListener;
    }


    public void setTotalPageNumberCount(int totalPageNumberCount) {
        this.totalPageCount = totalPageNumberCount;
    }

    public void selectPageNumber(int newPageNumber, boolean notifyChange) {
        // With no pages the row and range are cleared and every button disabled; currentPageNumber
        // keeps its last value and no listener is told.
        if (totalPageCount <= 0) {
            removePageNumbers();
            pageRange = Pair.create(0, 0);
            updateButtonStates(-1);
            return;
        }

        // Out-of-range numbers return without changing state or notifying.
        if (newPageNumber <= 0 || newPageNumber > totalPageCount) {
            return;
        }

        Pair<Integer, Integer> newRange = calcPageRange(newPageNumber);
        // Pair.equals compares both ends, so the row is rebuilt only when the group or its clipped
        // end changes.
        if (!newRange.equals(pageRange)) {
            // Displayed range changed,
            // remove all and add new page numbers to container.
            removePageNumbers();
            addPageNumbers(newRange.first, newRange.second);
            pageRange = newRange;
        }

        // The row is rebuilt before selection so the tag lookup finds the new views;
        // currentPageNumber is stored before notifyPageSelected reads it.
        setPageNumberSelection(newPageNumber);
        updateButtonStates(newPageNumber);
        currentPageNumber = newPageNumber;

        if (notifyChange) {
            notifyPageSelected();
        }
    }
}
