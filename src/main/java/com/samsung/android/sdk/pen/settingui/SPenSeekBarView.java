/*
 * Builds a slider row for one pen setting chosen by the type constant: pen size, opacity, eraser
 * or remover size, or one of four beautify parameters. The row has minus and plus buttons and a
 * value label that floats above the thumb. The constructor runs initView, which loads dimensions,
 * inflates and styles the row, wires the listeners and then sets the range for the type. Every
 * progress change, whether from a drag, a key, a button click or the auto-repeat of a held button,
 * goes through mSeekBarChangeListener. That listener rewrites the label, moves it over the thumb,
 * updates the buttons and forwards the change to the registered SPenSeekBarChangeListner.
 * setPenInfo maps a pen's size or alpha onto the progress, and close releases the views.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class SPenSeekBarView extends RelativeLayout {
    // Control type
    protected static final int SPEN_SEEKBAR_TYPE_ALPHA = 0;
    /**
     * The four beautify types have positive values, ALPHA is 0 and the rest are negative;
     * seekbarLayout relies on this when it tests "greater than ALPHA" to give only the beautify
     * types the wider label.
     */
    protected static final int SPEN_SEEKBAR_TYPE_SIZE = -1;
    protected static final int SPEN_SEEKBAR_TYPE_REMOVER = -3;
    protected static final int SPEN_SEEKBAR_TYPE_ERASER = -4;
    protected static final int SPEN_SEEKBAR_TYPE_CURSIVE = 2;
    protected static final int SPEN_SEEKBAR_TYPE_SUSTENANCE = 3;
    protected static final int SPEN_SEEKBAR_TYPE_DUMMY = 4;
    protected static final int SPEN_SEEKBAR_TYPE_MODULATION = 6;

    // Repeat delay of the handler while a button is held
    private static final int REP_DELAY = 20;
    /**
     * Pen sizes are stored relative to the canvas width and are rescaled to this unit for display.
     * For example, size 8 on a 1440 canvas gives 8 * 360 / 1440 = 2.0.
     */
    private static final float SCREEN_UNIT = 360;

    // Max Alpha
    private static final int PEN_ALPHA_MAX = 99;
    // Max Eraser
    private static final int ERASER_PROGRESS_MAX = 99;
    // Max Remover
    private static final int REMOVER_PROGRESS_MAX = 9;

    // Beautify pen max value
    private static final int BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE = 12;
    private static final int BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE = 16;
    private static final int BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE = 20;
    private static final int BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE = 100;

    // Color values
    private static final int BUTTON_COLOR_DIM = 0x66888888;
    /**
     * setButtonColorState compares its argument against BUTTON_COLOR_DIM by value, so these two
     * constants are the only colours it maps correctly on devices older than Lollipop.
     */
    private static final int BUTTON_COLOR_NORMAL = 0xFF888888;
    private static final int SEEKBAR_COLOR_DIM = 0xFFC9C9C9;
    private static final int SEEKBAR_COLOR = 0xFF00A0CE;

    // SeekBar
    private static int SEEKBAR_LAYOUT_HEIGHT;
    /**
     * These statics are assigned from resources in every initView call, so all instances share the
     * values loaded by the most recently constructed one.
     */
    private static int SEEKBAR_PROGRESS_WIDTH;
    private static int SEEKBAR_PROGRESS_HEIGHT_ALPHA;
    private static int SEEKBAR_PROGRESS_HEIGHT_SIZE;
    private static int PROGRESS_TEXT_WIDTH_BEAUTIFY;
    private static int PROGRESS_TEXT_WIDTH_NORMAL;
    private static int PROGRESS_TEXT_HEIGHT;
    private static int PROGRESS_TEXT_MARGIN_TOP;
    private static int PROGRESS_TEXT_SIZE;
    private static int RIPPLE_EFFECT_OPACITY;

    private static int SEEKBAR_PADDING_SIDE;
    private static int SEEKBAR_PADDING_TOP;
    private static int SEEKBAR_PADDING_BOTTOM;
    private static int SEEKBAR_HEIGHT;
    private static int SEEKBAR_THUMB_INSET;
    private static int SEEKBAR_THUMB_OFFSET;

    private static int BUTTON_SIZE;
    private static int PROGRESS_BAR_TEXT_CHECK_WIDTH;
    private static int PROGRESS_BAR_TEXT_DELTA_POSITION_X;

    // String
    protected static String mDefaultPath = "";
    // Plus Button
    private static final String plusBgPath = mDefaultPath + "snote_popup_progress_btn_plus_normal";
    private static final String plusBgPressPath = mDefaultPath + "snote_popup_progress_btn_plus_press";
    private static final String plusBgFocusPath = mDefaultPath + "snote_popup_progress_btn_plus_focus";
    private static final String plusBgDimPath = mDefaultPath + "snote_popup_progress_btn_plus_dim";
    // Minus Button
    private static final String minusBgPath = mDefaultPath + "snote_popup_progress_btn_minus_normal";
    private static final String minusBgPressPath = mDefaultPath + "snote_popup_progress_btn_minus_press";
    private static final String minusBgFocusPath = mDefaultPath + "snote_popup_progress_btn_minus_focus";
    private static final String minusBgDimPath = mDefaultPath + "snote_popup_progress_btn_minus_dim";

    // Magic pen
    private static final String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";

    // Highlight pen
    private static final String HIGHLIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";

    // Thumb Drawable
    private InsetDrawable thumbColorDrawable;
    private LayerDrawable mThumbDrawable = null;
    private GradientDrawable mSeekBarColor;

    // Textview
    private TextView mPenSeekbarTextView;

    // SeekBar
    protected SeekBar mSeekBar;
    // Local vareables
    protected Context mContext;

    /**
     * While either flag is true, RptUpdater keeps stepping the progress, and
     * mSeekBarChangeListener reports onUpdate(false) and only fades a button at its limit instead
     * of disabling it.
     */
    private boolean mAutoDecrement = false;
    private boolean mAutoIncrement = false;

    /**
     * Set only by setEnableSeekbar; when false, onProgressChanged leaves the buttons disabled
     * instead of re-enabling them away from the limits.
     */
    private boolean isSeekbarEnable = true;
    // Pen Info
    private float mMaxPensize = 1.0f;
    private float mMinPensize = 10.0f;
    private int mCanvasSize = 1440;
    private String mPenName = "";
    /**
     * Alpha in the 0..255 range, applied to the track background. It is taken from the pen colour
     * in setPenInfo and recomputed from the progress on every change.
     */
    private int mPenAlpha = 100;
    // Control type
    private int mSeekbarType = SPEN_SEEKBAR_TYPE_ALPHA;
    /**
     * Mirror of the last progress value delivered to onProgressChanged.
     */
    protected int mCurrentProcess = 0;
    // local classes
    private SPenUtilImage mUtilImage;
    protected SPenUtilText mStringUtil;
    private SpenUtilLayout mSpenUtilLayout;
    // Layouts
    private RelativeLayout seekbarLayout;
    private RelativeLayout mDividerLineLayout1;
    private final int mSdkVersion = Build.VERSION.SDK_INT;
    // Seekbar progress backgound bitmap name
    private String progressBgPath = mDefaultPath + "pen_seekbar_bg_shape";
    private final String thumbBgLinePath = mDefaultPath + "snote_popup_progress_handler_line";
    private final String thumbBgPath = mDefaultPath + "snote_popup_progress_handler";
    private final String plusCtrlPath = mDefaultPath + "snote_popup_progress_btn_plus_mtrl";
    private final String minusCtrlPath = mDefaultPath + "snote_popup_progress_btn_minus_mtrl";

    private Drawable bgDrawable;
    private int mSeekbarHeight;
    /**
     * Horizontal correction added to the thumb centre when placing the label; initView replaces
     * the default with a type-specific value for the beautify types.
     */
    private int mSeekbar_Offset;

    /**
     * Handler built with no arguments uses the constructing thread's Looper, so RptUpdater runs on
     * that thread.
     */
    private final Handler repeatUpdateHandler = new Handler();
    private SPenSeekBarChangeListner mSPenSeekBarChangeListner;

    // Buttons
    private Button mMinusButton;
    private Button mPlusButton;
    private ImageView mMinusButtonImage;
    private ImageView mPlusButtonImage;

    // Thumb seekbar listener
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Replays the final progress with fromUser false so that, when no auto-repeat is
            // active, the listener receives onUpdate(true) with the settled value after a drag.
            mSeekBarChangeListener.onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);

            if (mSPenSeekBarChangeListner != null) {
                mSPenSeekBarChangeListner.onStopTrackingTouch(seekBar, mSeekbarType);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            if (mSPenSeekBarChangeListner != null) {
                mSPenSeekBarChangeListner.onStartTrackingTouch(seekBar, mSeekbarType);
            }

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label text depends on the type. For example, with size and mMinPensize 1.0,
            // progress 5 shows round(10) + 5 = "15". For alpha, progress 0..99 shows "1%".."100%",
            // and eraser and remover also show progress plus one.
            mCurrentProcess = progress;
            if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA || mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
                if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_SIZE) {
                    String text = String.format("%d", (int) (Math.round(mMinPensize * 10) + progress));
                    mPenSeekbarTextView.setText(text);
                } else if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_ALPHA) {
                    mPenSeekbarTextView.setText(String.format("%d", progress + 1) + "%");
                }
            } else {
                if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_CURSIVE) {
                    mPenSeekbarTextView.setText(mStringUtil.setString("string_cursive") + " " + progress);
                } else if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_SUSTENANCE) {
                    mPenSeekbarTextView.setText(mStringUtil.setString("string_sustenance") + " " + progress);
                } else if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_DUMMY) {
                    mPenSeekbarTextView.setText(mStringUtil.setString("string_dummy") + " " + progress);
                } else if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_MODULATION) {
                    mPenSeekbarTextView.setText(mStringUtil.setString("string_modulation") + " " + progress);
                } else if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_ERASER) {
                    mPenSeekbarTextView.setText(String.format("%d", progress + 1));
                } else if (mSeekbarType == SPenSeekBarView.SPEN_SEEKBAR_TYPE_REMOVER) {
                    mPenSeekbarTextView.setText(String.format("%d", progress + 1));
                }
            }

            // If the measured label width, scaled by density, exceeds
            // PROGRESS_BAR_TEXT_CHECK_WIDTH, the label is shifted left by
            // PROGRESS_BAR_TEXT_DELTA_POSITION_X so wide text stays centred over the thumb.
            Paint seekbarTestPaint = new Paint();
            int xOffset;
            float textWidth = seekbarTestPaint.measureText(mPenSeekbarTextView.getText().toString());
            textWidth = mUtilImage.getIntValueAppliedDensity(textWidth);
            if (textWidth > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
                xOffset = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
            } else {
                xOffset = 0;
            }

            mSeekBar.setContentDescription(mPenSeekbarTextView.getText().toString() + '\0');
            mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset - xOffset);
            mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);

            if (mSPenSeekBarChangeListner != null) {
                mSPenSeekBarChangeListner.onProgressChanged(seekBar, progress, fromUser, mSeekbarType);

                // onUpdate(true) marks a settled value, meaning a programmatic change or the
                // replay from onStopTrackingTouch. Drags and auto-repeat steps report false, and
                // the end of a repeat is reported separately by the button touch and key
                // listeners.
                if (!fromUser && !mAutoDecrement && !mAutoIncrement) {
                    mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());
                } else {
                    mSPenSeekBarChangeListner.onUpdate(false, mSeekBar.getProgress());
                }
            }
            // Maps progress 0..99 back to 0..255. For example, 99 gives 255 and 50 gives
            // round(128.79) = 129. This is computed for every type but only used for the alpha
            // track.
            mPenAlpha = (Math.round(progress * 255.0f / PEN_ALPHA_MAX));

            // At the maximum, a repeat in progress only fades the plus image so the held button
            // keeps receiving its touch stream; the touch or key listener disables it once the
            // repeat ends. Without a repeat it is disabled at once.
            if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                mPlusButtonImage.setSelected(false);
                mPlusButton.setSelected(false);

                if (!mAutoIncrement) {
                    mPlusButton.setEnabled(false);
                    setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
                } else {
                    mPlusButtonImage.setAlpha(0.45f);
                }
            } else if (isSeekbarEnable) {
                mPlusButtonImage.setAlpha(1.0f);
                mPlusButton.setEnabled(true);
                setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
            }

            // Mirror of the plus-button logic for the lower limit, progress 0.
            if (mSeekBar.getProgress() == 0) {
                mMinusButtonImage.setSelected(false);
                mMinusButton.setSelected(false);

                if (!mAutoDecrement) {
                    mMinusButton.setEnabled(false);
                    setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
                } else {
                    mMinusButtonImage.setAlpha(0.45f);
                }
            } else if (isSeekbarEnable) {
                mMinusButtonImage.setAlpha(1.0f);
                mMinusButton.setEnabled(true);
                setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
            }
        }
    };

    // Plus button listeners
    private final OnClickListener mPlusButtonClickListener = new OnClickListener() {
        public void onClick(View arg0) {
            // incrementProgressBy clamps to the range and fires onProgressChanged, which updates
            // the label and buttons.
            mSeekBar.incrementProgressBy(1);
        }
    };

    private final OnLongClickListener mPlusButtonLongClickListener = new OnLongClickListener() {
        public boolean onLongClick(View arg0) {
            // Starts the repeat chain: RptUpdater steps by one and reposts itself every REP_DELAY
            // ms until mAutoIncrement is cleared.
            mAutoIncrement = true;
            mPlusButtonImage.setSelected(true);
            mPlusButton.setSelected(true);
            repeatUpdateHandler.post(new RptUpdater());

            return false;
        }
    };

    private final OnTouchListener mPlusButtonOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            // The repeat ends on release, on cancel, or as soon as the finger moves outside the
            // button's bounds. This is the only place a touch-driven repeat is stopped, and it
            // reports the settled value with onUpdate(true).
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getX() < 0 || event.getY() < 0 || event.getX() > mPlusButton.getWidth()
                    || event.getY() > mPlusButton.getHeight()) {
                if (mAutoIncrement) {
                    mPlusButtonImage.setSelected(false);
                    mPlusButton.setSelected(false);
                    mAutoIncrement = false;
                    mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());

                    // Now that the repeat is over, the faded image from onProgressChanged is
                    // restored to full alpha, and the button is disabled and dimmed if the maximum
                    // was reached.
                    if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                        mPlusButtonImage.setAlpha(1.0f);
                        mPlusButton.setEnabled(false);
                        setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
                    }
                    mPlusButton.playSoundEffect(SoundEffectConstants.CLICK);
                }
            }
            // Returning false leaves normal click and long-click handling to the button.
            return false;
        }
    };

    private final OnKeyListener mPlusButtonOnKeyListener = new OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Ends a repeat started from the keyboard when Enter is released; it applies the same
            // limit check as the touch listener but plays no sound.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mAutoIncrement) {
                        mPlusButtonImage.setSelected(false);
                        mPlusButton.setSelected(false);
                        mAutoIncrement = false;
                        mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());

                        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                            mPlusButtonImage.setAlpha(1.0f);
                            mPlusButton.setEnabled(false);
                            setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
                        }
                    }
                }
                return false;
            }
            return false;
        }

    };

    // Minus Button listeners
    private final OnClickListener mMinusButtonClickListener = new OnClickListener() {
        public void onClick(View arg0) {
            // Same as the plus click with a step of -1; the SeekBar clamps at 0.
            mSeekBar.incrementProgressBy(-1);
        }
    };

    private final OnLongClickListener mMinusButtonLongClickListener = new OnLongClickListener() {
        public boolean onLongClick(View arg0) {
            // Mirror of the plus long press, stepping down until mAutoDecrement is cleared.
            mAutoDecrement = true;
            mMinusButtonImage.setSelected(true);
            mMinusButton.setSelected(true);
            repeatUpdateHandler.post(new RptUpdater());

            return false;
        }
    };

    private final OnTouchListener mMinusButtonOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            // Same stop conditions as the plus touch listener, checked against the minus button's
            // own bounds.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getX() < 0 || event.getY() < 0 || event.getX() > mMinusButton.getWidth()
                    || event.getY() > mMinusButton.getHeight()) {
                if (mAutoDecrement) {
                    mMinusButtonImage.setSelected(false);
                    mMinusButton.setSelected(false);
                    mAutoDecrement = false;
                    mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());

                    // At 0 the faded minus image is restored and the button is disabled and
                    // dimmed.
                    if (mSeekBar.getProgress() == 0) {
                        mMinusButtonImage.setAlpha(1.0f);
                        mMinusButton.setEnabled(false);
                        setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
                    }
                    mMinusButton.playSoundEffect(SoundEffectConstants.CLICK);
                }
            }
            return false;
        }
    };

    private final OnKeyListener mMinusButtonOnKeyListener = new OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Keyboard counterpart that ends a minus repeat when Enter is released.
                    if (mAutoDecrement) {
                        mMinusButtonImage.setSelected(false);
                        mMinusButton.setSelected(false);
                        mAutoDecrement = false;
                        mSPenSeekBarChangeListner.onUpdate(true, mSeekBar.getProgress());

                        if (mSeekBar.getProgress() == 0) {
                            mMinusButtonImage.setAlpha(1.0f);
                            mMinusButton.setEnabled(false);
                            setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
                        }
                    }
                }
                return false;
            }
            return false;
        }

    };

    // Seekbar Key Listener
    private final OnKeyListener mSeekbarKeyListner = new OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // DPAD left and right step the focused SeekBar by one on key down and consume the
            // event. At a limit the method returns false, so the key is passed on instead of being
            // swallowed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mSeekBar.isFocused()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mSeekBar.getProgress() == 0) {
                            return false;
                        }
                        mSeekBar.incrementProgressBy(-1);
                    }
                }

                // Consumes key-up events and events while unfocused as well, so the SeekBar's own
                // arrow handling never runs for these keys.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mSeekBar.isFocused()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                            return false;
                        }
                        mSeekBar.incrementProgressBy(1);
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * imageLoader is not used here. Both constructors create the helpers before initView, which
     * needs mSpenUtilLayout and mUtilImage.
     */
    public SPenSeekBarView(Context context, float screenRatio, SpenUtilImageLoader imageLoader, int seekBarType) {
        super(context);
        mContext = context;
        mUtilImage = new SPenUtilImage(mContext, "", screenRatio);
        mStringUtil = new SPenUtilText(mContext);
        mSpenUtilLayout = new SpenUtilLayout(mContext);
        mSeekbarType = seekBarType;
        initView();
    }

    public SPenSeekBarView(Context context, float screenRatio, SpenUtilImageLoader imageLoader, int seekBarType,
            String progressBgPath) {
        super(context);
        mContext = context;
        mUtilImage = new SPenUtilImage(mContext, "", screenRatio);
        mStringUtil = new SPenUtilText(mContext);
        mSpenUtilLayout = new SpenUtilLayout(mContext);
        mSeekbarType = seekBarType;
        // Replaces the default track background resource name; it must be set before initView
        // because penSeekbar reads it.
        this.progressBgPath = progressBgPath;
        initView();
    }

    /**
     * Returns the thumb's horizontal centre in the SeekBar's coordinates plus half the thumb
     * offset. Before penSeekbar has run, it returns 0.
     */
    private int getThumbCentralX() {
        int retVal = 0;
        if ((mSeekBar != null) && (mThumbDrawable != null)) {
            retVal = (int) (mThumbDrawable.getBounds().exactCenterX() + (mSeekBar.getThumbOffset() / 2));
        }
        return retVal;
    }

    private SeekBar penSeekbar(GradientDrawable backgroundColor) {
        // Child 3 of the inflated row layout is the SeekBar; seekbarLayout also reads children 0,
        // 1, 2, 4 and 5 by index.
        SeekBar slider = (SeekBar) seekbarLayout.getChildAt(3);

        slider.setMinimumHeight(SEEKBAR_HEIGHT);
        slider.setPadding(SEEKBAR_PADDING_SIDE, SEEKBAR_PADDING_TOP, SEEKBAR_PADDING_SIDE, SEEKBAR_PADDING_BOTTOM);

        thumbColorDrawable = new InsetDrawable(mUtilImage.setDrawableImg(thumbBgPath), SEEKBAR_THUMB_INSET,
                SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);
        Drawable lineView = new InsetDrawable(mUtilImage.setDrawableImg(thumbBgLinePath), SEEKBAR_THUMB_INSET,
                SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);

        // The thumb is a layered ring with a line on top. Below 5.1 a transparent oval of
        // SEEKBAR_HEIGHT is added as the first layer to give the thumb that size. On M and later
        // the ring's inset is applied as a layer inset, and in between both layers carry their own
        // inset.
        if (mSdkVersion < Build.VERSION_CODES.LOLLIPOP_MR1) {
            ShapeDrawable transparent = new ShapeDrawable(new OvalShape());

            transparent.setIntrinsicWidth(SEEKBAR_HEIGHT);
            transparent.setIntrinsicHeight(SEEKBAR_HEIGHT);

            InsetDrawable transparentInset = new InsetDrawable(transparent, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET,
                    SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET);

            mThumbDrawable = new LayerDrawable(new Drawable[] { transparentInset, thumbColorDrawable,
                    lineView });
        } else if (mSdkVersion >= Build.VERSION_CODES.M) {
            thumbColorDrawable = new InsetDrawable(mUtilImage.setDrawableImg(thumbBgPath), 0, 0, 0, 0);
            mThumbDrawable = new LayerDrawable(new Drawable[] { thumbColorDrawable, lineView });
            mThumbDrawable.setLayerInset(0, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET, SEEKBAR_THUMB_INSET,
                    SEEKBAR_THUMB_INSET);
        } else {
            mThumbDrawable = new LayerDrawable(new Drawable[] { thumbColorDrawable, lineView });
        }
        slider.setThumb(mThumbDrawable);
        slider.setThumbOffset(SEEKBAR_THUMB_OFFSET);

        // The filled part of the track is this GradientDrawable, wrapped in a ClipDrawable that
        // the ProgressBar clips from the left according to progress. It starts transparent with a
        // grey outline, and setColor fills it later.
        backgroundColor.setColor(Color.TRANSPARENT);
        backgroundColor.setStroke(1, Color.parseColor("#b4bcc0"));
        ClipDrawable color = new ClipDrawable(backgroundColor, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Only the alpha track gets a background image sized to SEEKBAR_PROGRESS_WIDTH by the
        // alpha height; other types use the image at its own size and the size-type height.
        if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
            bgDrawable = mUtilImage.setDrawableImg(progressBgPath, SEEKBAR_PROGRESS_WIDTH,
                    SEEKBAR_PROGRESS_HEIGHT_ALPHA);
            mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_ALPHA;
        } else {
            mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_SIZE;
            bgDrawable = mUtilImage.setDrawableImg(progressBgPath);
        }

        InsetDrawable bgInsetDrawable = new InsetDrawable(bgDrawable, 0, 0, 0, 0);

        // Force the progress bar height through the hidden ProgressBar fields
        try {
            final Field fieldMin = ProgressBar.class.getDeclaredField("mMinHeight");
            fieldMin.setAccessible(true);
            final Field fieldMax = ProgressBar.class.getDeclaredField("mMaxHeight");
            fieldMax.setAccessible(true);
            try {
                fieldMin.setInt(slider, mUtilImage.getIntValueAppliedDensity(mSeekbarHeight));
                fieldMax.setInt(slider, mUtilImage.getIntValueAppliedDensity(mSeekbarHeight));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        slider.setProgressDrawable(new LayerDrawable(new Drawable[] { bgInsetDrawable, color }));

        // On Lollipop and later, setSplitTrack(false) keeps the track drawn continuously under the
        // thumb, and a borderless ripple is set as the background with the shared opacity.
        if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class<?>[] paramTypes = { boolean.class };
                Method method = AbsSeekBar.class.getMethod("setSplitTrack", paramTypes);
                try {
                    method.invoke(slider, false);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            slider.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(RIPPLE_EFFECT_OPACITY, 0,
                    0, 0)), null, null));
        }

        slider.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN marks the slider selected and re-applies mPenAlpha to the track for
                // the alpha type unless the pen is the marker. Returning true consumes that DOWN
                // before the SeekBar's own onTouchEvent sees it, while later events return false
                // and reach it.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    slider.setSelected(true);
                    if (!mPenName.equals(HIGHLIGHT_PEN_NAME) && (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA)) {
                        setAlpha(mPenAlpha);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    slider.setSelected(false);
                    return false;
                }
                return false;
            }
        });
        return slider;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void seekbarLayout() {

        // Main Layout
        seekbarLayout = (RelativeLayout) mSpenUtilLayout.getLayout("setting_seekbar_layout_v40");
        // The row height comes from SEEKBAR_LAYOUT_HEIGHT, so initView must load the dimensions
        // before calling this method.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, SEEKBAR_LAYOUT_HEIGHT);
        seekbarLayout.setLayoutParams(layoutParams);

        // Plus Button
        RelativeLayout plusButtonLayout = (RelativeLayout) seekbarLayout.getChildAt(2);
        mPlusButtonImage = (ImageView) plusButtonLayout.getChildAt(0);
        mPlusButton = (Button) plusButtonLayout.getChildAt(1);

        // Ripple mask shared by both buttons
        ShapeDrawable mask = new ShapeDrawable(new OvalShape());

        // Buttons are drawn in one of three ways by API level. Before Jelly Bean a state-list
        // image set with the older background setter is used, and Jelly Bean to KitKat uses the
        // same image set as a background. On Lollipop and later, a single image is tinted by
        // setButtonColorState under an oval-masked ripple.
        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            mPlusButtonImage.setBackgroundDrawable(mUtilImage.setDrawableDimImg(plusBgPath, plusBgPressPath,
                    plusBgFocusPath, plusBgDimPath, BUTTON_SIZE, BUTTON_SIZE));
            mPlusButton.setBackgroundColor(Color.TRANSPARENT);
        } else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mPlusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(plusCtrlPath, BUTTON_SIZE, BUTTON_SIZE));
            mPlusButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(
                    RIPPLE_EFFECT_OPACITY, 0, 0, 0)), null, mask));
            setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
        } else {
            mPlusButtonImage.setBackground(mUtilImage.setDrawableDimImg(plusBgPath, plusBgPressPath, plusBgFocusPath,
                    plusBgDimPath, BUTTON_SIZE, BUTTON_SIZE));
            mPlusButton.setBackgroundColor(Color.TRANSPARENT);
        }

        // Minus Button
        RelativeLayout minusButtonLayout = (RelativeLayout) seekbarLayout.getChildAt(1);
        mMinusButtonImage = (ImageView) minusButtonLayout.getChildAt(0);
        mMinusButton = (Button) minusButtonLayout.getChildAt(1);

        // Accessibility labels depend on the type: thick/thin for size, opaque/transparent for
        // alpha, large/small for eraser and remover, and plus/minus for the beautify types.
        if ((mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE)) {
            mPlusButton.setContentDescription(mStringUtil.setString("string_thick"));
            mMinusButton.setContentDescription(mStringUtil.setString("string_thin"));
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
            mPlusButton.setContentDescription(mStringUtil.setString("string_opaque"));
            mMinusButton.setContentDescription(mStringUtil.setString("string_transparent"));
        } else if ((mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER) || (mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER)) {
            mPlusButton.setContentDescription(mStringUtil.setString("string_large"));
            mMinusButton.setContentDescription(mStringUtil.setString("string_small"));
        } else if ((mSeekbarType != SPEN_SEEKBAR_TYPE_REMOVER) && (mSeekbarType != SPEN_SEEKBAR_TYPE_ERASER)) {
            mPlusButton.setContentDescription(mStringUtil.setString("string_plus"));
            mMinusButton.setContentDescription(mStringUtil.setString("string_minus"));
        }

        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            mMinusButtonImage.setBackgroundDrawable(mUtilImage.setDrawableDimImg(minusBgPath, minusBgPressPath,
                    minusBgFocusPath, minusBgDimPath, BUTTON_SIZE, BUTTON_SIZE));
            mMinusButton.setBackgroundColor(Color.TRANSPARENT);
        } else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mMinusButtonImage.setImageDrawable(mUtilImage.setDrawableImg(minusCtrlPath, BUTTON_SIZE, BUTTON_SIZE));
            mMinusButton.setBackground(new RippleDrawable(mUtilImage.getColorStateList(Color.argb(
                    RIPPLE_EFFECT_OPACITY, 0, 0, 0)), null, mask));
            setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
        } else {
            mMinusButtonImage.setBackground(mUtilImage.setDrawableDimImg(minusBgPath, minusBgPressPath,
                    minusBgFocusPath, minusBgDimPath, BUTTON_SIZE, BUTTON_SIZE));
            mMinusButton.setBackgroundColor(Color.TRANSPARENT);
        }

        // SeekBar Mode
        mSeekBarColor = new GradientDrawable();
        // Builds the SeekBar after the buttons exist; the track colour drawable is kept so
        // setColor can repaint it.
        mSeekBar = penSeekbar(mSeekBarColor);

        // Text
        mPenSeekbarTextView = (TextView) seekbarLayout.getChildAt(0);
        mPenSeekbarTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mPenSeekbarTextView.setTextColor(Color.rgb(0x56, 0x57, 0x5B));
        mPenSeekbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PROGRESS_TEXT_SIZE);
        LayoutParams paramsText;

        // Beautify types get a wider label with wrap-content height, and the others get the normal
        // width and a fixed height. The size type also reveals child 5 of the row.
        if (mSeekbarType > SPEN_SEEKBAR_TYPE_ALPHA) {
            mPenSeekbarTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            paramsText = new LayoutParams(PROGRESS_TEXT_WIDTH_BEAUTIFY, LayoutParams.WRAP_CONTENT);
        } else {
            mPenSeekbarTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            paramsText = new LayoutParams(PROGRESS_TEXT_WIDTH_NORMAL, PROGRESS_TEXT_HEIGHT);

            if ((mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE)) {
                RelativeLayout removerTypeLayout = (RelativeLayout) seekbarLayout.getChildAt(5);
                removerTypeLayout.setVisibility(View.VISIBLE);
            }
        }

        // Divider Layout1
        mDividerLineLayout1 = (RelativeLayout) seekbarLayout.getChildAt(4);
        paramsText.addRule(RelativeLayout.ALIGN_BASELINE);
        mPenSeekbarTextView.setIncludeFontPadding(false);
        mPenSeekbarTextView.setLayoutParams(paramsText);
        addView(seekbarLayout);

    }

    // Set button color state
    private void setButtonColorState(ImageView button, int color) {
        // On Lollipop and later the colour is applied as a SRC_ATOP tint. Older versions only
        // distinguish dim (alpha 0.45) from anything else (alpha 1.0).
        if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            button.setAlpha(color == BUTTON_COLOR_DIM ? 0.45f : 1.0f);
        }
    }

    // Assign click listeners
    private void setSeekbarListener() {
        // The null checks let this run safely only after seekbarLayout has looked up the views;
        // listeners are attached once per view.
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
            mSeekBar.setOnKeyListener(mSeekbarKeyListner);
        }

        if (mPlusButton != null) {
            mPlusButton.setOnClickListener(mPlusButtonClickListener);
            mPlusButton.setOnLongClickListener(mPlusButtonLongClickListener);
            mPlusButton.setOnTouchListener(mPlusButtonOnTouchListener);
            mPlusButton.setOnKeyListener(mPlusButtonOnKeyListener);
        }

        if (mMinusButton != null) {
            mMinusButton.setOnClickListener(mMinusButtonClickListener);
            mMinusButton.setOnLongClickListener(mMinusButtonLongClickListener);
            mMinusButton.setOnTouchListener(mMinusButtonOnTouchListener);
            mMinusButton.setOnKeyListener(mMinusButtonOnKeyListener);
        }
    }

    protected void close() {
        // mUtilImage is cleared last, so a second call returns here. After close the views are
        // null, and methods that use them, such as setProgress, may no longer be called.
        if (mUtilImage == null) {
            return;
        }

        mUtilImage.unbindDrawables(mPenSeekbarTextView);
        mPenSeekbarTextView = null;
        mUtilImage.unbindDrawables(mMinusButtonImage);
        mMinusButtonImage = null;
        mUtilImage.unbindDrawables(mMinusButton);
        mMinusButton = null;
        mUtilImage.unbindDrawables(mPlusButtonImage);
        mPlusButtonImage = null;
        mUtilImage.unbindDrawables(mPlusButton);
        mPlusButton = null;
        mThumbDrawable = null;
        mUtilImage.unbindDrawables(mSeekBar);
        mSeekBar = null;
        mSeekBarColor = null;
        mStringUtil = null;
        mSpenUtilLayout = null;
        mUtilImage = null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initView() {
        // Dimensions must be read before seekbarLayout and penSeekbar use them, and the listeners
        // are attached only after the views exist.
        SEEKBAR_LAYOUT_HEIGHT = mSpenUtilLayout.getDimensionPixelSize("seekbar_layout_height");
        RIPPLE_EFFECT_OPACITY = mSpenUtilLayout.getInteger("common_ripple_effect_opacity");
        PROGRESS_TEXT_WIDTH_NORMAL = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_width_normal");
        PROGRESS_TEXT_WIDTH_BEAUTIFY = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_width_beautify");
        PROGRESS_TEXT_HEIGHT = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_height");
        PROGRESS_TEXT_MARGIN_TOP = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_margin_top");
        PROGRESS_TEXT_SIZE = mSpenUtilLayout.getDimensionPixelSize("seekbar_progress_text_size");
        BUTTON_SIZE = mSpenUtilLayout.getInteger("seekbar_button_size");

        SEEKBAR_HEIGHT = mSpenUtilLayout.getDimensionPixelSize("seekbar_height");

        SEEKBAR_PADDING_SIDE = mSpenUtilLayout.getDimensionPixelSize("seekbar_padding_side");
        SEEKBAR_PADDING_TOP = mSpenUtilLayout.getDimensionPixelSize("seekbar_padding_top");
        SEEKBAR_PADDING_BOTTOM = mSpenUtilLayout.getDimensionPixelSize("seekbar_padding_bottom");

        SEEKBAR_THUMB_INSET = mSpenUtilLayout.getDimensionPixelSize("seekbar_thumb_inset");
        SEEKBAR_THUMB_OFFSET = mSpenUtilLayout.getDimensionPixelSize("seekbar_thumb_offset");

        SEEKBAR_PROGRESS_WIDTH = mSpenUtilLayout.getInteger("seekbar_progress_width");
        SEEKBAR_PROGRESS_HEIGHT_SIZE = mSpenUtilLayout.getInteger("seekbar_progress_height_size");
        SEEKBAR_PROGRESS_HEIGHT_ALPHA = mSpenUtilLayout.getInteger("seekbar_progress_height_alpha");

        // Default track height, replaced in penSeekbar once the type is known.
        mSeekbarHeight = SEEKBAR_PROGRESS_HEIGHT_SIZE;

        mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_offset");

        PROGRESS_BAR_TEXT_CHECK_WIDTH = mSpenUtilLayout
                .getDimensionPixelSize("seekbar_progress_text_check_width");
        PROGRESS_BAR_TEXT_DELTA_POSITION_X = mSpenUtilLayout
                .getDimensionPixelSize("seekbar_progress_text_delta_position_x");

        seekbarLayout();
        setSeekbarListener();

        // Update the progress MAX value
        if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
            mSeekBar.setMax(PEN_ALPHA_MAX);
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_CURSIVE) {
            mSeekBar.setMax(BEAUTIFY_ADVANCE_CURSIVE_MAX_VALUE);
            mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_cursive_offset");
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_SUSTENANCE) {
            mSeekBar.setMax(BEAUTIFY_ADVANCE_SUSTENANCE_MAX_VALUE);
            mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_sustance_offset");
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_DUMMY) {
            mSeekBar.setMax(BEAUTIFY_ADVANCE_DUMMY_MAX_VALUE);
            mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_dummy_offset");
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_MODULATION) {
            mSeekBar.setMax(BEAUTIFY_ADVANCE_MODULATION_MAX_VALUE);
            mSeekbar_Offset = mSpenUtilLayout.getInteger("common_seekbar_text_modulation_offset");
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_REMOVER) {
            // Remover and eraser hide the divider, and the eraser starts with the active colour
            // because setPenInfo does not handle its type.
            mSeekBar.setMax(REMOVER_PROGRESS_MAX);
            mDividerLineLayout1.setVisibility(View.GONE);
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ERASER) {
            mSeekBar.setMax(ERASER_PROGRESS_MAX);
            setColor(SEEKBAR_COLOR);
            mDividerLineLayout1.setVisibility(View.GONE);
        }

        // Mirrors a right-to-left system layout onto this view on Jelly Bean MR1 and later.
        Configuration config = this.getResources().getConfiguration();
        if ((mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && (config.getLayoutDirection() == LAYOUT_DIRECTION_RTL)) {
            this.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The label is repositioned in a posted Runnable so that it runs after layout, when the
        // thumb bounds are known. The Runnable checks again for null because close may run before
        // it executes.
        if (visibility == View.VISIBLE) {
            try {
                if ((mPenSeekbarTextView != null) && (mSeekBar != null)) {

                    // Update the seekbar textview location
                    mPenSeekbarTextView.post(new Runnable() {

                        @Override
                        public void run() {
                            // The mthod calls to get the seekbar thumb and its
                            // location before it's drawn
                            if (mUtilImage != null && mPenSeekbarTextView != null) {
                                Paint seekbarTestPaint_1 = new Paint();
                                int xOffset_1;
                                float textWidth = seekbarTestPaint_1.measureText(mPenSeekbarTextView.getText()
                                        .toString());
                                textWidth = mUtilImage.getIntValueAppliedDensity(textWidth);
                                if (textWidth > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
                                    xOffset_1 = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
                                } else {
                                    xOffset_1 = 0;
                                }

                                mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset - xOffset_1);
                            }
                        }
                    });
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    // Set the alpha value of Progress bar
    protected void setAlpha(int alpha) {
        // Changes only the track background's alpha, not the view's alpha; the parameter is in the
        // 0..255 range.
        bgDrawable.setAlpha(alpha);
    }

    // Set the color of Progress bar
    protected void setColor(int color) {
        // Tints the thumb ring and fills the progress part of the track with the same colour.
        thumbColorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mSeekBarColor.setColor(color);
    }

    // Enable/Disable Seekbar
    protected void setEnableSeekbar(boolean enable) {
        // Enabling restores the active colour, shows and repositions the label, and recomputes
        // both buttons from the current progress. At a limit the button is disabled and any repeat
        // flag in that direction is cleared. Disabling dims the bar and both buttons and hides the
        // label.
        if (enable) {
            setColor(SEEKBAR_COLOR);
            mSeekBar.setEnabled(true);
            mPenSeekbarTextView.setVisibility(View.VISIBLE);

            // Update the seekbar textview location
            // The mthod calls to get the seekbar thumb and its location before
            // it's drawn
            Paint seekbarTestPaint = new Paint();
            int xOffset;
            float textWidth = seekbarTestPaint.measureText(mPenSeekbarTextView.getText().toString());
            textWidth = mUtilImage.getIntValueAppliedDensity(textWidth);
            if (textWidth > PROGRESS_BAR_TEXT_CHECK_WIDTH) {
                xOffset = PROGRESS_BAR_TEXT_DELTA_POSITION_X;
            } else {
                xOffset = 0;
            }

            mPenSeekbarTextView.setX(getThumbCentralX() + mSeekbar_Offset - xOffset);
            mPenSeekbarTextView.setY(PROGRESS_TEXT_MARGIN_TOP);

            if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                mPlusButton.setSelected(false);
                mPlusButtonImage.setSelected(false);
                mPlusButton.setEnabled(false);
                setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);

                if (mAutoIncrement) {
                    mAutoIncrement = false;
                }
            } else {
                mPlusButton.setEnabled(true);
                setButtonColorState(mPlusButtonImage, BUTTON_COLOR_NORMAL);
            }

            if (mSeekBar.getProgress() == 0) {
                mMinusButtonImage.setSelected(false);
                mMinusButton.setSelected(false);
                mMinusButton.setEnabled(false);
                setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);

                if (mAutoDecrement) {
                    mAutoDecrement = false;
                }
            } else {
                mMinusButton.setEnabled(true);
                setButtonColorState(mMinusButtonImage, BUTTON_COLOR_NORMAL);
            }
        } else {
            setColor(SEEKBAR_COLOR_DIM);
            mSeekBar.setEnabled(false);
            mPlusButton.setEnabled(false);
            setButtonColorState(mPlusButtonImage, BUTTON_COLOR_DIM);
            mMinusButton.setEnabled(false);
            setButtonColorState(mMinusButtonImage, BUTTON_COLOR_DIM);
            mPenSeekbarTextView.setVisibility(View.GONE);
        }
        // Stored last so that onProgressChanged does not re-enable the buttons while the bar is
        // disabled.
        isSeekbarEnable = enable;
    }

    /**
     * Only the size and alpha types act on the pen; for other types this method just stores the
     * fields.
     */
    public void setPenInfo(SpenSettingPenInfo penInfo, float maxSize, float minSize, int canvaSize) {
        mMaxPensize = maxSize;
        mMinPensize = minSize;
        mCanvasSize = canvaSize;
        mPenName = penInfo.name;
        int color = penInfo.color;
        float size = penInfo.size;

        // Sets the seekbar indicator
        if (mSeekbarType == SPEN_SEEKBAR_TYPE_SIZE) {
            // The range is the size span in tenths. For example, with minSize 1.0 and maxSize 5.0
            // the maximum is 40. Pen size 8 on a 1440 canvas gives round((8 * 360 / 1440 - 1.0) *
            // 10) = 10, shown as "20".
            mSeekBar.setMax(Math.round((mMaxPensize - mMinPensize) * 10));
            int progress = Math.round(((size * SCREEN_UNIT) / mCanvasSize - mMinPensize) * 10);
            mSeekBar.setProgress(progress);
            // Forces the size thumb and track to an opaque colour whatever the pen's alpha.
            color = color | 0xFF000000;
            setColor(color);
        } else if (mSeekbarType == SPEN_SEEKBAR_TYPE_ALPHA) {
            // Reads the alpha byte of the pen colour. For example, 128 maps to round(128 / 255 *
            // 99) = 50, shown as "51%".
            mPenAlpha = (color >> 24) & 0xFF;
            mSeekBar.setProgress(Math.round((mPenAlpha / 255.0f * PEN_ALPHA_MAX)));
            setColor(color);
            setAlpha(mPenAlpha);
            // The divider is hidden for the magic pen and shown for every other pen.
            if (MAGIC_PEN_NAME.equals(mPenName)) {
                mDividerLineLayout1.setVisibility(View.GONE);
            } else {
                mDividerLineLayout1.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    // Callbacks for seekbar changes
    protected interface SPenSeekBarChangeListner {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int seekbarType);

        void onStartTrackingTouch(SeekBar seekBar, int seekbarType);

        void onStopTrackingTouch(SeekBar seekBar, int seekbarType);

        /**
         * stopTracking is true when the value has settled (a programmatic change, the end of a
         * drag, or the end of a held-button repeat) and false for intermediate steps.
         */
        void onUpdate(boolean stopTracking, int progress);
    }

    /**
     * Listener calls in onProgressChanged and the tracking callbacks are null-checked, but the
     * button listeners that end a repeat call onUpdate without a check.
     */
    protected void setSPenSeekBarChangeListener(SPenSeekBarChangeListner listner) {
        mSPenSeekBarChangeListner = listner;
    }

    // Setting text in seekbar
    protected void setText(String text) {
        // Changing the text does not move the label; it is repositioned on the next progress
        // change or visibility change.
        mPenSeekbarTextView.setText(text);
    }

    class RptUpdater implements Runnable {

        @Override
        public void run() {
            try {
                // Each run steps once and posts a fresh instance after REP_DELAY ms; the chain
                // stops when both flags are false or the SeekBar has been released by close.
                // Stepping past a limit is clamped by the SeekBar.
                if (mSeekBar != null) {

                    if (mAutoIncrement) {
                        mSeekBar.incrementProgressBy(1);
                        repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
                    } else if (mAutoDecrement) {
                        mSeekBar.incrementProgressBy(-1);
                        repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
