/*
 * GET for a replay's media addresses, parsed into ReplayUrlInfo for the callback.
 */
package com.bokecc.sdk.mobile.live.core.net.request.replay;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;

import org.json.JSONObject;

/**
 * 回放视频地址
 */
public class ReplayMediaRequest extends ReplayRequest<ReplayUrlInfo> {

    public ReplayMediaRequest(String sessionId, String userId, String recordId, RequestCallback<ReplayUrlInfo> callback) {
        // Null ids are left out of the query rather than sent empty.
        super("/api/replay/media", sessionId, userId, recordId, callback);
    }

    @Override
    protected ReplayUrlInfo parse(JSONObject json) throws Exception {
        return new ReplayUrlInfo(json);
    }
}
