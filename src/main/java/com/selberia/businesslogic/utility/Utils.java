/*
 * Null-tolerant helpers: checkNullString maps null or empty text to "", and isEmpty treats a null
 * list as empty.
 */
package com.selberia.businesslogic.utility;

import android.text.TextUtils;

import java.util.List;

public class Utils {

  public static String checkNullString(String s) {
    if (TextUtils.isEmpty(s)) {
      return "";
    }
    return s;
  }

  public static boolean isEmpty(List<?> list) {
    if (list == null || list.size() == 0) {
      return true;
    }
    return false;
  }
}
