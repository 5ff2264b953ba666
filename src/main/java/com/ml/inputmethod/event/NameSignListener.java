/*
 * Callback contract for a name-sign, sign or seal screen: a single result object, switch and clear
 * events keyed by NameSignType, and cancel with a finish flag.
 */
package com.ml.inputmethod.event;

import com.ml.inputmethod.data.result.NameSignResultData;

public interface NameSignListener {
    enum NameSignType {
        TYPE_NAMESIGN,
        TYPE_SIGN,
        TYPE_SEAL
    }

    void onResult(NameSignResultData resultData);

    void onSwitchType(NameSignType type);

    void onClear(NameSignType type);

    void onCancel(boolean isfinish);
}
