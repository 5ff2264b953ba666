// Stand-in for the pen SDK's setting-UI text helper (com.samsung.android.sdk.pen.settingui.SPenUtilText):
// the app string of a name, or "" when there is none.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;

public class SPenUtilText {
    private final Context mContext;

    public SPenUtilText(Context context) {
        mContext = context;
    }

    public String setString(String name) {
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        return id == 0 ? "" : mContext.getString(id);
    }
}
