/*
 * Common parcelable row type; isHeader picks the row layout.
 */
package com.lanvonor.ods.ui.main.cert;

import android.os.Parcelable;

public interface CertNotiItem extends Parcelable {
    boolean isHeader();
}
