/*
 * Shows a two-page color palette of eight table colors per page, plus a gradient button, a
 * color-picker button, and previous and next arrows that switch pages. The constructor builds the
 * listeners, inflates the layout, reads the color tables and descriptions, attaches the listeners,
 * then selects the starting color through setColor. mCurrentTable is the page on screen, while
 * mSelectedTable and mSelectedItemIndex record where the chosen color lives. setColorTable
 * repaints the buttons from the shown page and compares these fields to show or hide the selection
 * cursor. Touch, keyboard focus and hover each place a separate focus cursor by copying a button's
 * margins.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class SpenColorPalleteView extends RelativeLayout {
    /**
     * Translucent gray for a disabled arrow icon; BUTTON_COLOR_NORMAL is the opaque gray for an
     * enabled one. Both are applied with SRC_ATOP, so only the icon's opaque pixels are tinted.
     */
    private static final int BUTTON_COLOR_DIM = 0x4d888888;
    private static final int BUTTON_COLOR_NORMAL = 0xff888888;
    /**
     * Buttons 0 to 7 show table colors (COLOR_ITEM_NUM_MAX), 8 is the gradient button and 9 the
     * color picker, ten in all.
     */
    private static final int COLOR_BUTTON_MAX = 10;
    private static final int COLOR_ITEM_NUM_MAX = 8;
    private static final String COLOR_PALETTE_LAYOUT_VERSION = "setting_color_palette_layout_v41";
    private static final int COLOR_TABLE_NUM = 2;
    /**
     * Color button idx gets IB_COLOR_BUTTON_ID + idx, so these ids run from 12071003 to 12071012
     * and stay clear of the two arrow ids. The focus links built in initView rely on this
     * arithmetic.
     */
    private static final int IB_COLOR_BUTTON_ID = 12071003;
    private static final int IB_NEXT_COLOR_BUTTON_ID = 12071002;
    private static final int IB_PREVIOUS_COLOR_BUTTON_ID = 12071001;
    /**
     * Static, so every new instance overwrites these with the layout integers before sizing the
     * arrow images.
     */
    private static int NEXT_BUTTON_HEIGHT = 0;
    private static int NEXT_BUTTON_WIDTH = 0;
    private static final int SDK_VERSION;
    /**
     * Static and shared by all instances: each initColorTable replaces it and close sets it to
     * null. Each page row has ten slots of string resource names, of which only the first eight
     * are read.
     */
    private static String[][] mColorTableSetStringName = null;
    private static final String mColorFocusStringPath = "snote_color_focus";
    private static final String mColorGradientStringPath = "snote_color_gradient_2";
    private static final String mColorSelectedStringPath = "snote_color_select";
    private static final String mColorSpoidDimStringPath = "snote_color_spoid_dim_sdk4";
    private static final String mColorSpoidStringPath = "snote_color_spoid_sdk4";
    private static final String mNextStringPath = "snote_color_palette_arrow_next";
    private static final String mPreviousStringPath = "snote_color_palette_arrow_previous";
    private Button mBackButton;
    private ImageView mBackButtonImage;
    private RelativeLayout[] mColorButtons;
    /**
     * For each page, the content description of each of the ten buttons, rebuilt in
     * initColorTable.
     */
    protected String[][] mColorContentDescritionTableSet;
    private View mColorFocusedCursor;
    private View mColorSelectedCursor;
    /**
     * COLOR_TABLE_NUM rows of COLOR_ITEM_NUM_MAX colors. setColor compares against these after
     * forcing full alpha, so a stored color only matches if it is opaque.
     */
    private int[][] mColorTableSet;
    private OnColorChangedListener mColorChangedListener;
    /**
     * Last chosen color. It changes only when a table color is tapped or setColor runs, so the
     * gradient and picker buttons report the previous color.
     */
    private int mCurrentColor;
    /**
     * Page on screen, from 0 to COLOR_TABLE_NUM - 1; the arrow listeners keep it in that range.
     */
    private int mCurrentTable;
    private final String mCustom_imagepath;
    private Button mNextButton;
    private ImageView mNextButtonImage;
    /**
     * Button index, 0 to 9, under the selection cursor. Together with mSelectedTable it lets
     * setColorTable decide whether the cursor belongs on the shown page.
     */
    private int mSelectedItemIndex;
    private int mSelectedTable;
    private RelativeLayout mTotalLayout;
    private SPenUtilImage mUtilImage;
    private SpenUtilLayout mUtilLayout;
    private SPenUtilText mUtilText;
    private SpenUtilTypedArray mUtilTypedArray;
    /**
     * Set by setColorFocusOnTalkback; the hover listener moves the focus cursor only while this is
     * true.
     */
    private boolean isTalkbackEnable;
    private final OnHoverListener mColorButtonHoverListener;
    private final OnFocusChangeListener mColorFocusChangeListener;
    private final OnTouchListener mColorTouchListener;
    private final OnClickListener mNextPalletButtonClickListenter;
    private final OnClickListener mBackPalletButtonClickListenter;

    static {
        SDK_VERSION = Build.VERSION.SDK_INT;
    }

    /**
     * The final listener fields are built first because setListener attaches them after initView.
     * initView must run before setColor, which reads mColorTableSet and the arrow buttons that
     * initView creates. color is the starting selection.
     */
    public SpenColorPalleteView(Context context, String picture_path, int color) {
        super(context);

        isTalkbackEnable = false;

        mColorButtonHoverListener = new OnHoverListener() {
            public boolean onHover(View v, MotionEvent event) {
                RelativeLayout.LayoutParams lp;
                RelativeLayout.LayoutParams cursor_lp;
                // Every path returns false, so the hover event is left to the view's default
                // handling.
                if (isTalkbackEnable) {
                    if (mColorFocusedCursor == null) {
                        return false;
                    } else if (event.getAction() == 9) {
                        // For one hover action value the focus cursor is moved onto the hovered
                        // button by copying its margins; for another it is hidden; other actions
                        // change nothing.
                        lp = (LayoutParams) v.getLayoutParams();
                        cursor_lp = (RelativeLayout.LayoutParams) mColorFocusedCursor
                                .getLayoutParams();
                        cursor_lp.leftMargin = lp.leftMargin;
                        cursor_lp.topMargin = lp.topMargin;
                        mColorFocusedCursor.setVisibility(View.VISIBLE);
                        mColorFocusedCursor.setLayoutParams(cursor_lp);
                    } else if (event.getAction() == 10) {
                        mColorFocusedCursor.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        };
        // Returns true for every event, so the button receives the whole gesture. The focus cursor
        // follows the finger, and selection happens only when the gesture ends inside the button.
        mColorTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int i = 0;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    RelativeLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) mColorFocusedCursor
                            .getLayoutParams();
                    fp.leftMargin = lp.leftMargin;
                    fp.topMargin = lp.topMargin;
                    mColorFocusedCursor.setVisibility(View.VISIBLE);
                    mColorFocusedCursor.setLayoutParams(fp);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Dragging outside the button's bounds hides the cursor but ends nothing; the
                    // end test below still decides by position.
                    if (event.getX() < 0 || event.getX() > view.getWidth()
                            || event.getY() < 0 || event.getY() > view.getHeight()) {
                        mColorFocusedCursor.setVisibility(View.GONE);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mColorFocusedCursor.setVisibility(View.GONE);
                    // Edges are excluded: a release at exactly x = 0 or x = width selects nothing.
                    if (event.getX() > 0 && event.getX() < view.getWidth() && event.getY() > 0
                            && event.getY() < view.getHeight()) {
                        for (i = 0; i < mColorButtons.length; ++i) {
                            if (view.equals(mColorButtons[i])) {
                                // The picker button (9) leaves the selection cursor where it is,
                                // while the gradient button (8) moves it. Table colors also record
                                // the page they came from.
                                if (i != 9) {
                                    setColorSelected(i);
                                }
                                if (i < COLOR_ITEM_NUM_MAX) {
                                    mSelectedTable = mCurrentTable;
                                    mCurrentColor = mColorTableSet[mCurrentTable][i];
                                }
                                if (mColorChangedListener != null) {
                                    // The index tells the listener the kind of button: 0 to 7 pass
                                    // the new table color, while 8 and 9 pass the unchanged
                                    // mCurrentColor.
                                    mColorChangedListener.colorChanged(mCurrentColor, i);
                                }
                                break;
                            }
                        }
                    }
                }
                return true;
            }
        };
        // Keyboard focus shows the same focus cursor as touch, placed by copying the focused
        // button's margins, and hides it when focus is lost.
        mColorFocusChangeListener = new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (mColorFocusedCursor == null) {
                    return;
                }
                if (hasFocus) {
                    LayoutParams lp = (LayoutParams) v.getLayoutParams();
                    RelativeLayout.LayoutParams cursor_lp = (RelativeLayout.LayoutParams) mColorFocusedCursor
                            .getLayoutParams();
                    cursor_lp.leftMargin = lp.leftMargin;
                    cursor_lp.topMargin = lp.topMargin;
                    mColorFocusedCursor.setVisibility(View.VISIBLE);
                    mColorFocusedCursor.setLayoutParams(cursor_lp);
                } else {
                    mColorFocusedCursor.setVisibility(View.GONE);
                }
            }
        };
        // With COLOR_TABLE_NUM = 2, a press on page 0 enables the previous arrow, dims and
        // disables the next arrow, moves to page 1 and repaints. On the last page a press does
        // nothing.
        mNextPalletButtonClickListenter = new OnClickListener() {
            public void onClick(View paramModeView) {
                if (mCurrentTable < COLOR_TABLE_NUM - 1) {
                    if (mCurrentTable == 0) {
                        mBackButton.setEnabled(true);
                        mBackButtonImage.setColorFilter(BUTTON_COLOR_NORMAL,
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    // COLOR_TABLE_NUM - 2 is the page before the last, from which this press
                    // reaches the last page.
                    if (mCurrentTable == COLOR_TABLE_NUM - 2) {
                        mNextButton.setEnabled(false);
                        mNextButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                    }
                    mCurrentTable++;
                    setColorTable();
                }
            }
        };
        // Mirrors the next listener: from page 1 it re-enables next, disables previous and returns
        // to page 0. On page 0 a press does nothing.
        mBackPalletButtonClickListenter = new OnClickListener() {
            public void onClick(View paramModeView) {
                if (mCurrentTable > 0) {
                    if (mCurrentTable == 1) {
                        mNextButton.setEnabled(true);
                        mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL,
                                PorterDuff.Mode.SRC_ATOP);
                    }
                    if (mCurrentTable == 1) {
                        mBackButton.setEnabled(false);
                        mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
                    }
                    mCurrentTable--;
                    setColorTable();
                }
            }
        };
        mColorTableSet = null;
        mColorContentDescritionTableSet = null;
        mCurrentTable = 0;
        mSelectedTable = 0;
        mSelectedItemIndex = 0;
        mCurrentColor = Color.BLACK;
        mCustom_imagepath = picture_path;
        // The same image helper, at scale 1.0f, loads every drawable used in initView.
        mUtilImage = new SPenUtilImage(context, mCustom_imagepath, 1.0f);
        mUtilLayout = new SpenUtilLayout(context);
        mUtilText = new SPenUtilText(context);
        mUtilTypedArray = new SpenUtilTypedArray(context);
        // The arrow icon size comes from layout integer resources and is shared by both arrows.
        NEXT_BUTTON_WIDTH = mUtilLayout.getInteger("color_pallete_next_image_width");
        NEXT_BUTTON_HEIGHT = mUtilLayout
                .getInteger("color_pallete_next_image_height");
        // initView calls initColorTable, so the color tables exist before setColor searches them.
        initView();
        setListener();
        setColor(color);
    }

    /**
     * Reads COLOR_TABLE_NUM color arrays whose names carry a 1-based suffix, so page 0 uses
     * "..._1" and page 1 uses "..._2". It then builds the descriptions and paints page
     * mCurrentTable.
     */
    private void initColorTable() {
        mColorTableSet = new int[COLOR_TABLE_NUM][COLOR_ITEM_NUM_MAX];
        for (int idx = 0; idx < mColorTableSet.length; idx++) {
            mUtilTypedArray.setColorArray(
                    mColorTableSet[idx],
                    "spen_setting_v40_color_table_".concat(new Integer(idx + 1).toString()));
        }
        // Each row has COLOR_BUTTON_MAX slots, one per button, but names are read only for the
        // eight color buttons.
        mColorTableSetStringName = new String[COLOR_TABLE_NUM][COLOR_BUTTON_MAX];
        mColorContentDescritionTableSet = new String[COLOR_TABLE_NUM][COLOR_BUTTON_MAX];
        for (int idx = 0; idx < mColorTableSetStringName.length; idx++) {
            mUtilTypedArray.setStringArray(
                    mColorTableSetStringName[idx],
                    "spen_setting_v40_color_table_string_".concat(new Integer(idx + 1).toString()));
        }
        // Periods are stripped from the apply hint so it can follow a color name as one phrase,
        // giving "<name> <hint>".
        String color_tap_to_apply = mUtilText.setString("string_color_tap_to_apply").replace(".",
                "");
        for (int i = 0; i < mColorContentDescritionTableSet.length; i++) {
            for (int j = 0; j < COLOR_BUTTON_MAX; j++) {
                // Slot 8 (gradient) and slot 9 (picker) get the same fixed labels on every page.
                // Slots 0 to 7 use each page's color name resources.
                if (j == COLOR_ITEM_NUM_MAX) {
                    mColorContentDescritionTableSet[i][j] = mUtilText
                            .setString("string_color_palette") + " " + color_tap_to_apply;
                } else if (j == COLOR_ITEM_NUM_MAX + 1) {
                    mColorContentDescritionTableSet[i][j] = mUtilText
                            .setString("string_color_picker_tts") + " " + color_tap_to_apply;
                } else {
                    mColorContentDescritionTableSet[i][j] = mUtilText
                            .setString(mColorTableSetStringName[i][j]) + " "
                            + color_tap_to_apply;
                }
            }
        }
        setColorTable();
    }

    /**
     * Takes children of the inflated layout by position: 0 holds the previous arrow (image,
     * button), 1 to 10 the color buttons, 11 the next arrow, 12 the selection cursor and 13 the
     * focus cursor. The layout resource must keep this order.
     */
    private void initView() {
        mTotalLayout = (RelativeLayout) mUtilLayout.getLayout(COLOR_PALETTE_LAYOUT_VERSION);
        mTotalLayout.setBackgroundColor(0);
        // Forces left-to-right on API levels that have setLayoutDirection, so the left/right focus
        // links below follow the on-screen order.
        if (SDK_VERSION >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        mColorButtons = new RelativeLayout[COLOR_BUTTON_MAX];
        // One oval mask serves as the ripple bound for both arrow buttons.
        ShapeDrawable mask = new ShapeDrawable(new OvalShape());
        mBackButtonImage = (ImageView) ((RelativeLayout) mTotalLayout.getChildAt(0))
                .getChildAt(0);
        mBackButton = (Button) ((RelativeLayout) mTotalLayout.getChildAt(0)).getChildAt(1);
        // Page 0 is shown first, so previous starts disabled and dimmed while next starts enabled;
        // setColor may change both.
        mBackButton.setEnabled(false);
        mBackButtonImage.setImageDrawable(mUtilImage.setDrawableImg(mPreviousStringPath,
                NEXT_BUTTON_WIDTH, NEXT_BUTTON_HEIGHT));
        // RippleDrawable exists only on newer API levels; older ones keep the layout's own
        // background.
        if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
            mBackButton.setBackground(new RippleDrawable(
                    mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null, mask));
        }
        mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
        mBackButton.setContentDescription(mUtilText.setString("string_previous"));
        mBackButton.setId(IB_PREVIOUS_COLOR_BUTTON_ID);
        // Focus moving right from previous lands on button 0, and focus moving left from next
        // lands on button 4, the last of the first row.
        mBackButton.setNextFocusRightId(IB_COLOR_BUTTON_ID);
        mNextButtonImage = (ImageView) ((RelativeLayout) mTotalLayout.getChildAt(11))
                .getChildAt(0);
        mNextButton = (Button) ((RelativeLayout) mTotalLayout.getChildAt(11)).getChildAt(1);
        mNextButtonImage.setImageDrawable(mUtilImage.setDrawableImg(mNextStringPath,
                NEXT_BUTTON_WIDTH, NEXT_BUTTON_HEIGHT));
        if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
            mNextButton.setBackground(new RippleDrawable(
                    mUtilImage.getColorStateList(Color.argb(41, 0, 0, 0)), null, mask));
        }
        mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
        mNextButton.setContentDescription(mUtilText.setString("string_next"));
        mNextButton.setId(IB_NEXT_COLOR_BUTTON_ID);
        mNextButton.setNextFocusLeftId(IB_COLOR_BUTTON_ID + 4);

        mColorSelectedCursor = mTotalLayout.getChildAt(COLOR_BUTTON_MAX + 2);
        mUtilImage.setViewBackground(mColorSelectedCursor,
                mUtilImage.setDrawableImg(mColorSelectedStringPath));
        mColorFocusedCursor = mTotalLayout.getChildAt(COLOR_BUTTON_MAX + 3);
        mUtilImage.setViewBackground(mColorFocusedCursor,
                mUtilImage.setDrawableImg(mColorFocusStringPath));
        // Buttons form two rows of five; focus at the row ends moves to the arrow buttons.
        for (int idx = 0; idx < COLOR_BUTTON_MAX; idx++) {
            // Color button idx is child idx + 1 because child 0 is the previous arrow.
            mColorButtons[idx] = (RelativeLayout) mTotalLayout.getChildAt(idx + 1);
            mColorButtons[idx].setId(IB_COLOR_BUTTON_ID + idx);
            // Row ends link sideways to the arrows: buttons 0 and 5 go left to previous, and 4 and
            // 9 go right to next. The others link to their neighbours.
            if (idx == 0 || idx == (COLOR_BUTTON_MAX / 2)) {
                mColorButtons[idx].setNextFocusLeftId(IB_PREVIOUS_COLOR_BUTTON_ID);
                mColorButtons[idx].setNextFocusRightId(IB_COLOR_BUTTON_ID + 1 + idx);
            } else if (idx == (COLOR_BUTTON_MAX / 2) - 1 || idx == (COLOR_BUTTON_MAX - 1)) {
                mColorButtons[idx].setNextFocusLeftId(IB_COLOR_BUTTON_ID + idx - 1);
                mColorButtons[idx].setNextFocusRightId(IB_NEXT_COLOR_BUTTON_ID);
            } else {
                mColorButtons[idx].setNextFocusLeftId(IB_COLOR_BUTTON_ID + idx - 1);
                mColorButtons[idx].setNextFocusRightId(IB_COLOR_BUTTON_ID + idx + 1);
            }
            // Vertical links pair columns across the two rows of five: button 2 goes down to 7,
            // and 7 goes up to 2.
            if (idx < COLOR_BUTTON_MAX / 2) {
                mColorButtons[idx].setNextFocusDownId(IB_COLOR_BUTTON_ID + 5 + idx);
            } else {
                mColorButtons[idx].setNextFocusUpId(IB_COLOR_BUTTON_ID - 5 + idx);
            }
            if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
                // The ripple's content layer 0 carries the button's drawable. setColorTable later
                // casts layer 0 of buttons 0 to 7 to GradientDrawable, so "color_circle_shape"
                // must load as one.
                if (idx == 8) {
                    mColorButtons[idx].getChildAt(0).setBackground(
                            new RippleDrawable(
                                    mUtilImage
                                            .getColorStateList(Color.argb(41, 0, 0, 0)),
                                    mUtilImage.setDrawableImg(mColorGradientStringPath),
                                    null));
                } else if (idx == 9) {
                    // A ColorStateList uses the first matching state set, so the ripple tint
                    // appears only when pressed. Focused and unpressed states map to transparent.
                    int[][] states = new int[][] {
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_focused},
                            new int[]{-android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_focused}
                    };
                    int[] colors = new int[]{
                            Color.argb(41, 0, 0, 0),
                            0,
                            0,
                            0
                    };
                    mColorButtons[idx].getChildAt(0).setBackground(
                            new RippleDrawable(new ColorStateList(states, colors),
                                    mUtilImage.setDrawableImg(mColorSpoidStringPath), null));
                } else {
                    mColorButtons[idx].getChildAt(0).setBackground(
                            new RippleDrawable(
                                    mUtilImage
                                            .getColorStateList(Color.argb(41, 0, 0, 0)),
                                    mUtilImage.setDrawableImg("color_circle_shape"),
                                    null));
                }
            } else {
                // Without ripples the background itself is the drawable, and setColorTable casts
                // it to GradientDrawable for buttons 0 to 7.
                if (idx == 8) {
                    mUtilImage.setViewBackground(mColorButtons[idx].getChildAt(0),
                            mUtilImage.setDrawableImg(mColorGradientStringPath));
                } else if (idx == 9) {
                    mUtilImage.setViewBackground(mColorButtons[idx].getChildAt(0),
                            mUtilImage.setDrawableImg(mColorSpoidStringPath));
                } else {
                    mUtilImage.setViewBackground(mColorButtons[idx].getChildAt(0),
                            mUtilImage.setDrawableImg("color_circle_shape"));
                }
            }
        }
        // Table setup ends by painting the buttons and toggling the cursor, so both must already
        // be set up above.
        initColorTable();
        addView(mTotalLayout);
    }

    /**
     * Places the selection cursor over button index by copying that button's left and top margins,
     * and records the index for setColorTable.
     */
    private void setColorSelected(int index) {
        mSelectedItemIndex = index;
        RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) mColorButtons[index]
                .getLayoutParams();
        RelativeLayout.LayoutParams sp = (RelativeLayout.LayoutParams) mColorSelectedCursor
                .getLayoutParams();
        sp.leftMargin = fp.leftMargin;
        sp.topMargin = fp.topMargin;
        mColorSelectedCursor.setVisibility(View.VISIBLE);
        mColorSelectedCursor.setLayoutParams(sp);
    }

    /**
     * Repaints the eight color buttons from page mCurrentTable and sets all ten descriptions for
     * it. For example, with index 3 selected on page 0 and page 1 on screen, the cursor is hidden;
     * with the gradient selected (index 8), it stays visible on either page.
     */
    private void setColorTable() {
        if (!(mSelectedItemIndex < COLOR_ITEM_NUM_MAX && mSelectedTable != mCurrentTable)) {
            mColorSelectedCursor.setVisibility(View.VISIBLE);
        } else {
            mColorSelectedCursor.setVisibility(View.GONE);
        }
        for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
            if (SDK_VERSION > Build.VERSION_CODES.KITKAT) {
                // Only layer 0 is recolored; GradientDrawable.setColor replaces its fill.
                RippleDrawable rippleDrawable = (RippleDrawable) mColorButtons[j].getChildAt(0)
                        .getBackground();
                ((GradientDrawable) rippleDrawable.getDrawable(0))
                        .setColor(mColorTableSet[mCurrentTable][j]);
            } else {
                GradientDrawable temp = (GradientDrawable) mColorButtons[j].getChildAt(0)
                        .getBackground();
                temp.setColor(mColorTableSet[mCurrentTable][j]);
            }
        }
        for (int j = 0; j < COLOR_BUTTON_MAX; j++) {
            mColorButtons[j].setContentDescription(mColorContentDescritionTableSet[mCurrentTable][j]);
        }
    }

    /**
     * All ten buttons share the same three listeners, which find the button index by identity in
     * mColorButtons.
     */
    private void setListener() {
        if (mNextButton != null) {
            mNextButton.setOnClickListener(mNextPalletButtonClickListenter);
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(mBackPalletButtonClickListenter);
        }
        for (int idx = 0; idx < COLOR_BUTTON_MAX; idx++) {
            if (mColorButtons[idx] != null) {
                mColorButtons[idx].setOnTouchListener(mColorTouchListener);
                mColorButtons[idx].setOnFocusChangeListener(mColorFocusChangeListener);
                mColorButtons[idx].setOnHoverListener(mColorButtonHoverListener);
            }
        }
    }

    /**
     * Returns early when mUtilImage is already null, so a second call does nothing. Otherwise it
     * drops references and asks the image helper to unbind drawables from this view tree.
     */
    protected void close() {
        if (mUtilImage == null)
            return;
        mColorTableSet = null;
        mColorTableSetStringName = null;
        mColorContentDescritionTableSet = null;
        mColorButtons = null;
        mUtilLayout = null;
        mUtilText = null;
        mUtilTypedArray = null;
        mColorChangedListener = null;
        mUtilImage.unbindDrawables(this);
        mUtilImage = null;
    }

    /**
     * Forces full alpha, so 0x00FF0000 becomes 0xFFFF0000, then searches every page.
     */
    public void setColor(int color) {
        mCurrentColor = color | 0xFF000000;
        int colorIndex = -1;
        for (int i = 0; i < COLOR_TABLE_NUM; i++) {
            for (int j = 0; j < COLOR_ITEM_NUM_MAX; j++) {
                if (mCurrentColor == mColorTableSet[i][j]) {
                    mCurrentTable = i;
                    colorIndex = j;
                    // This break leaves only the inner loop, so a color present on both pages
                    // resolves to the later page.
                    break;
                }
            }
        }
        // For a color in no table, the cursor goes on the gradient button (index 8), and the page,
        // arrows and mSelectedTable stay unchanged. mCurrentColor still holds the opaque color.
        if (colorIndex == -1) {
            setColorSelected(COLOR_ITEM_NUM_MAX);
        } else {
            // Arrow states are set here from the found page directly, without going through the
            // click listeners.
            if (mCurrentTable == 0) {
                mBackButton.setEnabled(false);
                mBackButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
            } else {
                mBackButton.setEnabled(true);
                mBackButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
            }
            if (mCurrentTable == COLOR_TABLE_NUM - 1) {
                mNextButton.setEnabled(false);
                mNextButtonImage.setColorFilter(BUTTON_COLOR_DIM, PorterDuff.Mode.SRC_ATOP);
            } else {
                mNextButton.setEnabled(true);
                mNextButtonImage.setColorFilter(BUTTON_COLOR_NORMAL, PorterDuff.Mode.SRC_ATOP);
            }
            setColorSelected(colorIndex);
            // mSelectedTable is set before setColorTable, so the cursor counts as belonging to the
            // shown page and stays visible.
            mSelectedTable = mCurrentTable;
            setColorTable();
        }
    }

    /**
     * Replaces any earlier listener; the touch listener skips notification while this is null.
     */
    public void setColorChangeListener(OnColorChangedListener paramColorChangedListener) {
        mColorChangedListener = paramColorChangedListener;
    }

    protected void setColorFocusOnTalkback(boolean enable) {
        isTalkbackEnable = enable;
    }

    /**
     * Affects only the picker button (9), swapping its normal and dim images and toggling its
     * enabled state.
     */
    public void setColorPickerEnable(boolean enable) {
        if (enable) {
            mUtilImage.setViewBackground(mColorButtons[9].getChildAt(0),
                    mUtilImage.setDrawableImg(mColorSpoidStringPath));
            mColorButtons[9].setEnabled(true);
        } else {
            mUtilImage.setViewBackground(mColorButtons[9].getChildAt(0),
                    mUtilImage.setDrawableImg(mColorSpoidDimStringPath));
            mColorButtons[9].setEnabled(false);
        }
    }

    public void setMontblancColorPalette(boolean enable) {
    }

    /**
     * Called from the touch listener with the color to apply and the button index, from 0 to 9.
     */
    interface OnColorChangedListener {
        void colorChanged(int color, int index);
    }
}
