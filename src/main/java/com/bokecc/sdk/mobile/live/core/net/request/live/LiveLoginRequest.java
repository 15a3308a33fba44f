/*
 * Posts the live login from its constructor. onParserBody stores four parsed models in fields and
 * returns the request itself; onRequestSuccess ignores its argument and hands those fields to the
 * listener. A network error reaches the listener as an exception, any other failure as a login
 * failure.
 */
package com.bokecc.sdk.mobile.live.core.net.request.live;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播登录请求（构造即发送）：应答含模板、观看者（key 为会话）、直播间与推流信息
 */
public class LiveLoginRequest extends BaseRequest implements RequestListener {

    private final DWLiveLoginListener listener;
    /**
     * These four are written only by onParserBody and read in onRequestSuccess; they are null
     * until a response has been parsed.
     */
    private TemplateInfo templateInfo;
    private Viewer viewer;
    private RoomInfo roomInfo;
    private PublishInfo publishInfo;

    public LiveLoginRequest(LoginInfo loginInfo, DWLiveLoginListener listener) {
        this.listener = listener;
        // Every LoginInfo field goes into the body as is, null strings included; secondaryVerify
        // is boxed to Integer.
        Map<String, Object> body = new HashMap<>();
        body.put("roomid", loginInfo.getRoomId());
        body.put("userid", loginInfo.getUserId());
        body.put("viewername", loginInfo.getViewerName());
        body.put("viewertoken", loginInfo.getViewerToken());
        body.put("viewercustomua", loginInfo.getViewerCustomUa());
        body.put("viewercustominfo", loginInfo.getViewerCustomInfo());
        body.put("groupid", loginInfo.getGroupId());
        body.put("secondaryverify", loginInfo.getSecondaryVerify());
        // No query parameters; everything travels in the body.
        onPost(getBaseUrl() + "/api/live/login", null, body, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        // room, template, viewer and publish are all required: getJSONObject throws JSONException
        // if any is missing or not an object.
        JSONObject room = json.getJSONObject("room");
        // Only four RoomInfo fields are copied; the others keep their defaults.
        roomInfo = new RoomInfo();
        roomInfo.setId(room.optString("id"));
        roomInfo.setName(room.optString("name"));
        roomInfo.setDesc(room.optString("desc"));
        roomInfo.setPrivateChatSwitch(room.optInt("privateChatSwitch"));
        templateInfo = new TemplateInfo(json.getJSONObject("template"));
        viewer = new Viewer(json.getJSONObject("viewer"));
        publishInfo = new PublishInfo(json.getJSONObject("publish"));
        return this;
    }

    @Override
    public void onRequestSuccess(Object result) {
        listener.onLogin(templateInfo, viewer, roomInfo, publishInfo);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // The inherited NETWORK_ERROR code is mapped to the SDK's ErrorCode.NETWORK_ERROR, keeping
        // the message.
        if (code == NETWORK_ERROR) {
            listener.onException(new DWLiveException(ErrorCode.NETWORK_ERROR, message));
        } else {
            listener.onLoginFailed(code, message);
        }
    }
}
