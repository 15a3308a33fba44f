/*
 * GET for a replay's dot markers; the whole response object goes to CCReplayDotListData, which
 * requires a dots array.
 */
package com.bokecc.sdk.mobile.live.core.net.request.replay;

import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;

import org.json.JSONObject;

/**
 * 回放打点
 */
public class ReplayDotRequest extends ReplayRequest<CCReplayDotListData> {

    public ReplayDotRequest(String sessionId, String userId, String recordId, RequestCallback<CCReplayDotListData> callback) {
        // Null ids are dropped from the query by ReplayRequest.params.
        super("/api/replay/dots", sessionId, userId, recordId, callback);
    }

    @Override
    protected CCReplayDotListData parse(JSONObject json) throws Exception {
        // A missing dots array makes this throw JSONException.
        return new CCReplayDotListData(json);
    }
}
