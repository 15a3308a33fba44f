/*
 * GET for where the metadata rule file lives; the response becomes the url and key object.
 */
package com.bokecc.sdk.mobile.live.core.net.request.replay;

import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;

import org.json.JSONObject;

/**
 * 元数据规则的地址
 */
public class ReplayRuleAddressRequest extends ReplayRequest<CCReplayMetaDataRuleAddress> {

    public ReplayRuleAddressRequest(String sessionId, String recordId, RequestCallback<CCReplayMetaDataRuleAddress> callback) {
        // No user id is sent: null is passed and params leaves it out of the query.
        super("/api/replay/rule-address", sessionId, null, recordId, callback);
    }

    @Override
    protected CCReplayMetaDataRuleAddress parse(JSONObject json) throws Exception {
        return new CCReplayMetaDataRuleAddress(json);
    }
}
