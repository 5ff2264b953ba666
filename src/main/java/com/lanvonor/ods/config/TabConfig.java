/*
 * Parcelable type shared by WorkConfig's tab sections, exposing a class name.
 */
package com.lanvonor.ods.config;

import android.os.Parcelable;

public interface TabConfig extends Parcelable {

    String getClassName();
}
