/*
 * An EditText that shrinks its font so the current text fits the padded view area, and that can
 * return the text with the line breaks it would show. Size, text, line-limit and text-size changes
 * all lead to resetImeAction, which sets availableRect and textWidth and then calls applyTextSize.
 * applyTextSize takes a size from a cache keyed by text length, or binary-searches between
 * minTextSize and originalTextSize, probing each candidate with sizeTester. Nothing is resized
 * until the constructor sets initialized.
 */
package com.ml.util.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * AutoResizeEditText Class 
 * 
 * 외부 텍스트에 의해 text의 사이즈를 자동으로 관리해주는 editText 클래스이다.
 */
public class AutoResizeEditText extends IMEEditText {
    // Maximum limit used as a default value for max lines
    private static final int noLimit = -1;

    /**
     * Tracked here because getMaxLines is overridden to read it; noLimit (-1) means no line cap.
     */
    private int maxLines;

    // Lower bound for the optimal size
    private float minTextSize = 3.0F;

    // Text size that is set from code
    private float textOriginalPixelSize;

    // Upper bound for the text size search
    private float originalTextSize = getTextSize();

    // Text and view dimensions
    private int textWidth;

    /**
     * Only right and bottom are ever set, so the rectangle spans from the origin to the padded
     * width and height.
     */
    private final RectF availableRect = new RectF();

    // Cache to store previously calculated sizes
    private final SparseIntArray sizeCache = new SparseIntArray();

    /**
     * Created in setTypeface as a copy of the view's paint, so checkFit can change its size
     * without touching the paint used for drawing.
     */
    private TextPaint textPaint;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private boolean sizeCacheEnabled = true;

    private final SizeTester sizeTester;

    public AutoResizeEditText(final Context context) {
        this(context, null);
    }

    public AutoResizeEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Fields without initializers keep whatever the superclass constructor set through the
        // overridden setters, so 0 here means none of those setters ran.
        if (this.maxLines == 0) {
            // no value was assigned during construction
            this.maxLines = noLimit;
        }

        // Returns -1 when the text at suggestedSize fits availableSpace and 1 when it does not; it
        // never returns 0.
        sizeTester = new SizeTester() {
            final RectF bounds = new RectF();

            @Override
            @TargetApi(16)
            public int checkFit(final int suggestedSize, final RectF availableSpace){
                textPaint.setTextSize(suggestedSize);
                String text = getText().toString();
                boolean singleLine = (getMaxLines() == 1);
                if (singleLine) {
                    bounds.bottom = textPaint.getFontSpacing();
                    bounds.right = textPaint.measureText(text);
                } else {
                    // Wraps at textWidth, the padded width from the last resize pass, using the
                    // spacing captured by setLineSpacing.
                    StaticLayout layout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                            lineSpacingExtra, true);
                    // Exceeding a real line cap counts as too big, even if the height would fit.
                    if (getMaxLines() != noLimit && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }
                    bounds.bottom = layout.getHeight();
                    int maxWidth = -1;

                    // Each line's width is truncated to whole pixels, and the widest line becomes
                    // the measured width.
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }
                    bounds.right = maxWidth;
                }
                // Moving the bounds to the origin lets contains compare them against
                // availableRect, which also starts at (0, 0).
                bounds.offsetTo(0, 0);
                if (availableSpace.contains(bounds)) {
                    // may be too small, don't worry we will find the best match
                    return -1;
                }
                // else, too big
                return 1;
            }
        };

        // Set last because field initializers run only after the superclass constructor. Callbacks
        // such as onTextChanged that fire during it see false and return before sizeTester exists.
        this.initialized = true;
    }

    /**
     * Recalculates the available space from the measured size and applies a fitting text size.
     */
    private void resetImeAction() {
        // do not resize the text if the view has not been initialized
        if (!initialized) {
            return;
        }

        // The float minimum is truncated, so the default of 3.0 starts the search at 3.
        final int startSize = (int) minTextSize;
        final int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        final int widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        this.textWidth = widthLimit;
        // Height is not checked; only a zero or negative width skips the pass, as happens before
        // the first layout.
        if (widthLimit <= 0) {
            return;
        }

        availableRect.right = widthLimit;
        availableRect.bottom = heightLimit;

        applyTextSize(startSize);
    }

    /**
     * Performs a binary search to find the largest text size that will still fit within the size
     * available to this view.
     */
    private int findFittingSize(final int start, final int end, final SizeTester sizeTester, final RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid;
        while (lo <= hi) {
            // The unsigned shift halves the sum without going negative on int overflow.
            mid = (lo + hi) >>> 1;
            int midValCmp = sizeTester.checkFit(mid, availableSpace);
            // On a fit, lastBest takes the old lo; on a miss, it takes mid - 1. Searching 3 to 19
            // where sizes up to 14 fit: 11 fits (lo 12), 15 misses (hi and lastBest 14), 13 fits
            // (lastBest 12, lo 14), 14 fits (lastBest 14), so 14 is returned. end itself is never
            // tried.
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // make sure to return last best
        // this is what should always be returned
        return lastBest;
    }

    private String wrapText(int width, int height, String str) {
        float checkWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float checkHeight = height - getCompoundPaddingBottom() - getCompoundPaddingTop();
        // A padded area smaller than one pixel yields an empty string.
        if (checkWidth < 1 || checkHeight < 1) {
            return "";
        }

        int charCount = str.length();
        TextPaint paint = this.getPaint();
        ArrayList<Integer> arrEnter = new ArrayList<>(10);
        int startpos = 0;
        int count = 0;
        // breakText returns how many characters from startpos fit in checkWidth. Each break
        // position is offset by count, because every newline inserted before it shifts the later
        // text right.
        while(startpos < charCount){
            int ret = paint.breakText(str, startpos, charCount, true, checkWidth, null);
            startpos +=  ret;
            arrEnter.add(startpos+count);
            count++;
        }

        // With three characters per line, abcdef records 3 and 7 and becomes abc, newline, def,
        // newline, so every segment ends in a newline, the last included.
        StringBuilder strBuilder = new StringBuilder(str);
        for(int idx : arrEnter){
            strBuilder.insert(idx, '\n');
        }
        return strBuilder.toString();
    }

    private void applyTextSize(final int startSize) {
        // The size is applied in pixels through the superclass setter, so the overridden
        // setTextSize and its cache clearing are bypassed and originalTextSize stays the upper
        // bound.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findCachedSize(startSize, (int) originalTextSize, sizeTester, availableRect));
    }

    private int findCachedSize(final int startSize, final int endSize, final SizeTester sizeTester, final RectF availableRect) {
        if(!sizeCacheEnabled) {
            return findFittingSize(startSize, endSize, sizeTester, availableRect);
        }

        final String text = getText().toString();

        int len = (text == null) ? 0 : text.length();
        // SparseIntArray returns 0 for a missing key, so 0 means not cached. Because the key is
        // only the text length, texts of equal length reuse one result until the cache is cleared.
        int value = sizeCache.get(len);

        if (value != 0) {
            return value;
        } else {
            value = findFittingSize(startSize, endSize, sizeTester, availableRect);
            sizeCache.put(len, value);
        }

        return value;
    }

    private void refresh() {
        resetImeAction();
    }

    private boolean initialized = false;

    public String getDisplayText(){
        int width = getWidth();
        int height = getHeight();
        // Before layout the size comes from the layout params. MATCH_PARENT and WRAP_CONTENT are
        // negative and clamp to 0, which returns the unwrapped text.
        if (width == 0 || height == 0) {
            ViewGroup.LayoutParams param = getLayoutParams();
            if(param != null){
                width = Math.max(param.width, 0);
                height = Math.max(param.height, 0);
            }
        }
        return getDisplayText(width, height);
    }

    public String getDisplayText(int width, int height){
        if(width == 0 || height == 0){
            return getText().toString();
        }

        // Applying the fitted size first means wrapText measures with the paint at the size
        // actually shown.
        if(this.initialized){
            final int startSize = (int) minTextSize;
            final int heightLimit = height - getCompoundPaddingBottom() - getCompoundPaddingTop();
            final int widthLimit = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
            this.textWidth = widthLimit;
            if (widthLimit > 0) {
                availableRect.right = widthLimit;
                availableRect.bottom = heightLimit;

                applyTextSize(startSize);
            }
        }

        // The -1 limit keeps trailing empty pieces, so blank lines survive the split, a final one
        // included.
        String[] split = getText().toString().split("\\r?\\n", -1);

        StringBuilder builder = new StringBuilder();
        for(int i = 0 ; i < split.length ; i++){
            String str = split[i];
            // Empty pieces become one newline and the others end in one from wrapText. The final
            // character of the result is then dropped, so a single-line text keeps no trailing
            // break.
            builder.append(TextUtils.isEmpty(str) ? "\n" : wrapText(width, height, str));
            if(i == split.length-1 && builder.length() > 0){
                builder.delete(builder.length() - 1, builder.length());
            }
        }
        return builder.toString();
    }

    @Override
    @TargetApi(16)
    public int getMaxLines() {
        return maxLines;
    }

    public float getTextOriginalPixelSize() {
        return textOriginalPixelSize;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Cached sizes depend on the old dimensions, so they are cleared on every call, while the
        // search reruns only when a dimension actually changed.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            refresh();
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refresh();
    }

    public void setEnableSizeCache(final boolean enable) {
        sizeCacheEnabled = enable;
        sizeCache.clear();
        resetImeAction();
    }

    @Override
    public void setLineSpacing(float add, float multi) {
        super.setLineSpacing(add, multi);

        lineSpacingMultiplier = multi;
        lineSpacingExtra = add;
    }

    /**
     * Set the lower text size limit and invalidate the view
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        refresh();
    }

    @Override
    public void setLines(final int lines) {
        super.setLines(lines);
        maxLines = lines;
        refresh();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        refresh();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refresh();
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single line off removes the cap entirely rather than restoring an earlier limit.
        maxLines = singleLine ? 1 : noLimit;
        refresh();
    }

    @Override
    public void setTextSize(final float size) {
        // The value is used directly as the pixel upper bound, with no unit conversion.
        originalTextSize = size;
        textOriginalPixelSize = size;
        sizeCache.clear();
        resetImeAction();
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        final Context context = getContext();
        final Resources r;

        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        // Converted to pixels with the display metrics; for example, 20 sp at a scale of 2 gives a
        // 40 px upper bound.
        originalTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        textOriginalPixelSize = originalTextSize;
        sizeCache.clear();
        resetImeAction();
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }
        textPaint.setTypeface(tf);
        super.setTypeface(tf);
    }

    private interface SizeTester {
        int checkFit(final int suggestedSize, final RectF availableSpace);
    }
}
