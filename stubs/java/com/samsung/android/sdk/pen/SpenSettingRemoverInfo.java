// Stand-in for the pen SDK's remover settings (com.samsung.android.sdk.pen.SpenSettingRemoverInfo).
package com.samsung.android.sdk.pen;

public class SpenSettingRemoverInfo {
    public int type;
}
