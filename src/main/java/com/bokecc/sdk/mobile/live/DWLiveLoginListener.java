/*
 * Result of startLogin with three outcomes: success with template, viewer, room and publish info,
 * a refusal with code and message, or an exception.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/**
 * 直播登录结果（主线程回调）
 */
public interface DWLiveLoginListener {

    /**
     * DWLive takes viewer.getKey() as the session key before passing these on.
     */
    void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo);

    /** 服务端拒绝登录：错误码与说明 */
    void onLoginFailed(int errorCode, String msg);

    /** 网络异常（连不上服务端或应答无法解析） */
    void onException(DWLiveException e);
}
