// Stand-in for the pen SDK's setting-UI array helper (com.samsung.android.sdk.pen.settingui.SpenUtilTypedArray):
// copies an app array of a name into the given one, as far as both reach.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.TypedArray;

public class SpenUtilTypedArray {
    private final Context mContext;

    public SpenUtilTypedArray(Context context) {
        mContext = context;
    }

    private TypedArray array(String name) {
        int id = mContext.getResources().getIdentifier(name, "array", mContext.getPackageName());
        return id == 0 ? null : mContext.getResources().obtainTypedArray(id);
    }

    public void setColorArray(int[] colors, String name) {
        TypedArray array = array(name);
        if (array != null) {
            for (int i = 0; i < Math.min(colors.length, array.length()); i++) {
                colors[i] = array.getColor(i, 0);
            }
            array.recycle();
        }
    }

    public void setStringArray(String[] strings, String name) {
        TypedArray array = array(name);
        if (array != null) {
            for (int i = 0; i < Math.min(strings.length, array.length()); i++) {
                strings[i] = array.getString(i);
            }
            array.recycle();
        }
    }
}
