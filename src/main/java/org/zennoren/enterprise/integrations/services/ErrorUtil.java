package org.zennoren.enterprise.integrations.services;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class ErrorUtil {
    private ErrorUtil() {
    }

    /**
     * The text of a failed response's body, or an empty text when there is none or it cannot be read.
     */
    public static String getError(ResponseBody errorBody) {
        if (errorBody == null) {
            return "";
        }
        try {
            return errorBody.string();
        } catch (IOException e) {
            return "";
        }
    }
}
