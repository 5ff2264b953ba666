/*
 * Inflates its own toolbar layout and sets the title text, an optional logo and the back button's
 * visibility from XML attributes in the constructor. Back button visibility uses this class's own
 * values 1 to 3, not those of View.
 */
package com.lanvonor.ods.ui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvonor.ods.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Toolbar implementation.
 */
public class VanToolbar extends FrameLayout {
    /**
     * Definition for Toolbar Visibility.
     */
    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 2;
    public static final int GONE = 3;

    /**
     * The values differ from View.VISIBLE, INVISIBLE and GONE (0, 4 and 8), so
     * setBackButtonVisible maps them.
     */
    @IntDef({VISIBLE, INVISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {}

    public VanToolbar(@NonNull Context context) {
        this(context, null);
    }

    public VanToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VanToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context)
                .inflate(R.layout.layout_vans_toolbar, this, true);
        // The layout is inflated first so the setters below can find their views. Attributes are
        // read by index: 2 for the title, 1 for the logo flag and 0 for back button visibility,
        // which defaults to GONE.
        TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.VanToolbar, defStyleAttr, 0);
        String title = array.getString(2);
        boolean showLogo = array.getBoolean(1, false);
        int backButtonVisibility = array.getInt(0, GONE);
        array.recycle();

        setTitleText(title);
        setTitleLogoImg(showLogo);
        setBackButtonVisible(backButtonVisibility);
    }

    private void setBackButtonVisible(@Visibility int visibility) {
        ImageButton backButton = findViewById(R.id.toolbar_btn_back);
        View leftMargin = findViewById(R.id.toolbar_left_margin);
        // Only VISIBLE shows the left margin view; INVISIBLE keeps the button's space but drops
        // the margin. Values outside 1 to 3 leave both views as inflated.
        switch (visibility) {
            case VISIBLE:
                backButton.setVisibility(View.VISIBLE);
                leftMargin.setVisibility(View.VISIBLE);
                break;
            case INVISIBLE:
                backButton.setVisibility(View.INVISIBLE);
                leftMargin.setVisibility(View.GONE);
                break;
            case GONE:
                backButton.setVisibility(View.GONE);
                leftMargin.setVisibility(View.GONE);
                break;
            default:
        }
    }

    private void setTitleLogoImg(boolean show) {
        // False leaves the logo view as inflated rather than clearing it.
        if (show) {
            ImageView imageView = findViewById(R.id.toolbar_imgview_logo);
            imageView.setImageResource(R.drawable.title_dash_logo);
        }
    }

    private void setTitleText(String text) {
        TextView textView = findViewById(R.id.toolbar_tv_title);
        // A missing title attribute gives null, which TextView shows as empty text.
        textView.setText(text);
    }
}
