/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen;

public class SpenSettingPenInfo {
	public String name;
	public int color;
	public float size;
	public boolean isCurvable;
	public String advancedSetting;
}
