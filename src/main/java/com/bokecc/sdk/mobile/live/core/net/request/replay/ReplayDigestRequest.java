/*
 * GET for a replay's digest, sent from the constructor; the response object is parsed whole into
 * ReplayDigestInfo.
 */
package com.bokecc.sdk.mobile.live.core.net.request.replay;

import com.bokecc.sdk.mobile.live.common.network.model.ReplayDigestInfo;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;

import org.json.JSONObject;

/**
 * 回放摘要：设置、模板与直播时间
 */
public class ReplayDigestRequest extends ReplayRequest<ReplayDigestInfo> {

    public ReplayDigestRequest(String sessionId, String userId, String recordId, RequestCallback<ReplayDigestInfo> callback) {
        // Session, user and replay ids become query parameters; any that is null is left out.
        super("/api/replay/digest", sessionId, userId, recordId, callback);
    }

    @Override
    protected ReplayDigestInfo parse(JSONObject json) throws Exception {
        return new ReplayDigestInfo(json);
    }
}
