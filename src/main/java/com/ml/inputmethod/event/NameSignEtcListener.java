/*
 * Callback contract for a name-sign, sign, seal or other-type screen: one result object, switch
 * and clear events keyed by NameSignEtcType, and cancel with a finish flag.
 */
package com.ml.inputmethod.event;

import com.ml.inputmethod.data.result.NameSignEtcResultData;

public interface NameSignEtcListener {
    enum NameSignEtcType {
        TYPE_NAMESIGN,
        TYPE_SIGN,
        TYPE_SEAL,
        TYPE_ETC
    }

    void onResult(NameSignEtcResultData resultData);

    void onSwitchType(NameSignEtcType type);

    void onClear(NameSignEtcType type);

    void onCancel(boolean isfinish);
}
