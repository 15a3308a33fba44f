package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

/**
 * 回放登录结果（主线程回调）
 */
public interface DWLiveReplayLoginListener {

    /** 登录成功：回放模板与跑马灯（未开启时为 null） */
    void onLogin(TemplateInfo templateInfo, Marquee marquee);

    /** 服务端拒绝登录：错误码与说明 */
    void onLoginFailed(int errorCode, String msg);

    /** 网络异常（连不上服务端或应答无法解析） */
    void onException(DWLiveException e);
}
