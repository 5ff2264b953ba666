/*
 * Builds the login failure text: a generic localized message when there is no error detail,
 * otherwise the detail's message with its code appended, e.g. "Denied(401)".
 */
package com.lanvonor.ods.ui.login;

import android.content.res.Resources;

import com.lanvonor.ods.R;
import com.lanvonor.ods.repository.resource.ErrorDetail;

public class LoginErrorMsgHelper {
    public static String getLoginErrorMsgByVan(Resources res, String vanCode, ErrorDetail errorDetail){
        if(errorDetail == null) {
            return res.getString(R.string.login_failed);
        }

        return errorDetail.message + "(" + errorDetail.code + ")";
    }
}
