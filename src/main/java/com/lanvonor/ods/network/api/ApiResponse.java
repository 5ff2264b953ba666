/*
 * Wraps either a Retrofit Response or a thrown error in one immutable value holding the HTTP code,
 * the parsed body, the error text and the headers. Body and headers are filled only for 2xx
 * responses; otherwise errorMessage carries the error body text, or the HTTP status message when
 * that text is blank.
 */
package com.lanvonor.ods.network.api;

import androidx.annotation.Nullable;

import com.lanvonor.ods.utils.VanLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ApiResponse<T> {
    /**
     * Marks a failure that produced no HTTP response; isSuccessful is false for it because it lies
     * outside 200–299.
     */
    public static final int ERROR_UNHANDLED       = -99999;

    public final int code;

    @Nullable
    public final T body;

    @Nullable
    public final String errorMessage;

    @Nullable
    public final Map<String, List<String>> headers;

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public ApiResponse(Throwable error) {
        code = ERROR_UNHANDLED;
        headers = null;
        body    = null;
        // This can be null for a throwable created without a message.
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        String errorMsg = null;
        code = response.code();
        if(response.isSuccessful()) {
            headers      = response.headers().toMultimap();
            body         = response.body();
            errorMessage = null;
        } else {
            if (response.errorBody() != null) {
                try {
                    // OkHttp's error body can be read only once, so its text is captured here.
                    errorMsg = response.errorBody().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    VanLog.log("e", "error while parsing response");
                }
            }
            // Example: a 500 response whose error body is "  " is blank after trim, so the status
            // message is used instead.
            if(errorMsg == null || errorMsg.trim().length() == 0) {
                errorMsg = response.message();
            }
            headers      = null;
            body         = null;
            errorMessage = errorMsg;
        }
    }
}
