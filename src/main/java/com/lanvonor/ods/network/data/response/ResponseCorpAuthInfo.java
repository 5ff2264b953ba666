/*
 * Wraps the result list of CorpAutuInfoByDate items that Gson decodes; the list has no setter and
 * is rendered for logging.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.lanvonor.ods.network.data.CorpAutuInfoByDate;

import java.util.List;

public class ResponseCorpAuthInfo {

    @SerializedName("result")
    @NonNull
    private List<CorpAutuInfoByDate> result;

    @NonNull
    public List<CorpAutuInfoByDate> getResult() {
        return result;
    }

    /**
     * Builds "result : " followed by each item's toString and a newline, so items A and B give
     * "result : A\nB\n" and an empty list gives "result : "; result must be non-null because the
     * loop reads it.
     */
    @Override
    public String toString() {
        String str = "";
        str += "result : ";
        for (CorpAutuInfoByDate item : result) {
            str = str + item.toString() + "\n";
        }

        return str;
    }
}
