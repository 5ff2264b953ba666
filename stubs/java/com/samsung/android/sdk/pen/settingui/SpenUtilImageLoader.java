// Stand-in for the pen SDK's setting-UI image loader (com.samsung.android.sdk.pen.settingui.SpenUtilImageLoader).
// The seek bar only takes one in its constructors; images are looked up through SPenUtilImage.
package com.samsung.android.sdk.pen.settingui;

public class SpenUtilImageLoader {
}
