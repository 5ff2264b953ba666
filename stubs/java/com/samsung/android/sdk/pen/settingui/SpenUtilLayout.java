// Stand-in for the pen SDK's setting-UI layout helper (com.samsung.android.sdk.pen.settingui.SpenUtilLayout):
// app layouts, dimensions and integers by name; a missing one gives null or 0.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class SpenUtilLayout {
    private final Context mContext;

    public SpenUtilLayout(Context context) {
        mContext = context;
    }

    private int id(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public View getLayout(String name) {
        int id = id(name, "layout");
        return id == 0 ? null : LayoutInflater.from(mContext).inflate(id, null);
    }

    public int getDimensionPixelSize(String name) {
        int id = id(name, "dimen");
        return id == 0 ? 0 : mContext.getResources().getDimensionPixelSize(id);
    }

    public int getInteger(String name) {
        int id = id(name, "integer");
        return id == 0 ? 0 : mContext.getResources().getInteger(id);
    }
}
