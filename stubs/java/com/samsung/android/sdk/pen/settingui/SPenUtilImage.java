// Stand-in for the pen SDK's setting-UI image helper (com.samsung.android.sdk.pen.settingui.SPenUtilImage):
// app drawables by name, sized by the screen ratio and density; a missing one gives null.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public class SPenUtilImage {
    private final Context mContext;
    private final float mRatio;

    public SPenUtilImage(Context context, String customImagePath, float screenRatio) {
        mContext = context;
        mRatio = screenRatio;
    }

    public Drawable setDrawableImg(String name) {
        int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        return id == 0 ? null : mContext.getDrawable(id);
    }

    /** The drawable drawn at width by height dp, times the screen ratio. */
    public Drawable setDrawableImg(String name, int width, int height) {
        Drawable drawable = setDrawableImg(name);
        int w = Math.round(getIntValueAppliedDensity(width) * mRatio);
        int h = Math.round(getIntValueAppliedDensity(height) * mRatio);
        if (drawable == null || w <= 0 || h <= 0) {
            return drawable;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    /** Normal, pressed, focused and disabled images in one state list. */
    public Drawable setDrawableDimImg(String normal, String pressed, String focused, String dim, int width, int height) {
        StateListDrawable states = new StateListDrawable();
        addState(states, new int[]{-android.R.attr.state_enabled}, setDrawableImg(dim, width, height));
        addState(states, new int[]{android.R.attr.state_pressed}, setDrawableImg(pressed, width, height));
        addState(states, new int[]{android.R.attr.state_focused}, setDrawableImg(focused, width, height));
        addState(states, new int[0], setDrawableImg(normal, width, height));
        return states;
    }

    private static void addState(StateListDrawable states, int[] state, Drawable drawable) {
        if (drawable != null) {
            states.addState(state, drawable);
        }
    }

    public ColorStateList getColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    public int getIntValueAppliedDensity(float value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    public void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Drops the view's images so that their bitmaps can be freed. */
    public void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        view.setBackground(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
