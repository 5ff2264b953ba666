/*
 * Callbacks for a finished SupportPenData result and for closing the support pen view.
 */
package com.selberia.paperless.supportpen;

public interface ISupportPenInterface {
    public void completeSupportPen(SupportPenData data);

    public void closeSupportPenView();
}
