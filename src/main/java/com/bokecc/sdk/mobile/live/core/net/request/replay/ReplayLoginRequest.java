/*
 * Uses the four-argument base constructor with no query parameters and every login field in the
 * body, which makes the call a POST.
 */
package com.bokecc.sdk.mobile.live.core.net.request.replay;

import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import org.json.JSONObject;

/**
 * 回放登录：POST 登录信息，应答里的观看者带着之后各请求要带的会话 key
 */
public class ReplayLoginRequest extends ReplayRequest<CCReplayLoginInfo> {

    public ReplayLoginRequest(ReplayLoginInfo loginInfo, RequestCallback<CCReplayLoginInfo> callback) {
        // getBaseUrl is added here because this constructor takes a full url. Null fields are
        // dropped from the body, and secondaryVerify goes as its decimal string, e.g. 0 becomes
        // "0".
        super(getBaseUrl() + "/api/replay/login", null, params("recordid", loginInfo.getRecordId(),
                "userid", loginInfo.getUserId(), "roomid", loginInfo.getRoomId(),
                "viewername", loginInfo.getViewerName(), "viewertoken", loginInfo.getViewerToken(),
                "groupid", loginInfo.getGroupId(), "viewercustomua", loginInfo.getViewerCustomUa(),
                "viewercustominfo", loginInfo.getViewerCustomInfo(),
                "secondaryverify", String.valueOf(loginInfo.getSecondaryVerify())), callback);
    }

    @Override
    protected CCReplayLoginInfo parse(JSONObject json) throws Exception {
        return new CCReplayLoginInfo(json);
    }
}
