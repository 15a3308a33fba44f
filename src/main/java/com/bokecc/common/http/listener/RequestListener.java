package com.bokecc.common.http.listener;

import org.json.JSONObject;

/**
 * Hears one request's result. {@link #onParserBody} runs on the worker thread; the others on the
 * main thread.
 */
public interface RequestListener {

    /** Turns a 200 answer's JSON into the request's model. */
    Object onParserBody(JSONObject jsonObject) throws Exception;

    /** Gets a non-200 answer first; true means it was handled and no failure is reported. */
    default boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    /**
     * result is the object onParserBody returned.
     */
    void onRequestSuccess(Object result);

    /**
     * code is the HTTP status, the code from the error body, or NETWORK_ERROR.
     */
    void onRequestFailed(int code, String message);

    /**
     * Does nothing by default; BaseRequest posts it at most once per request.
     */
    default void onRequestCancel() {
    }
}
