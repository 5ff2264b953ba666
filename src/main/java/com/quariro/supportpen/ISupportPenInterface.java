/*
 * Callbacks the pen popup uses to report a close or the user's chosen pen settings.
 */
package com.quariro.supportpen;

public interface ISupportPenInterface {
	public void closeSupportPenView();
	public void completeSupportPen(SupportPenData data);
}
