/*
 * GET logout carrying session, user and replay ids.
 */
package com.bokecc.sdk.mobile.live.core.net.request.replay;

import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;

import org.json.JSONObject;

/**
 * 退出回放登录，会话随之失效
 */
public class ReplayLogoutRequest extends ReplayRequest<Object> {

    public ReplayLogoutRequest(String sessionId, String userId, String recordId, RequestCallback<Object> callback) {
        super("/api/replay/logout", sessionId, userId, recordId, callback);
    }

    @Override
    protected Object parse(JSONObject json) throws Exception {
        // No model is built; the raw response JSON is passed to onSuccess.
        return json;
    }
}
