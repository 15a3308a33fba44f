/*
 * Init success carries the loaded config; the other three methods carry no data.
 */
package com.bokecc.invitationcard.callback;

import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;

/**
 * 邀请卡初始化与连接状态监听
 */
public interface BaseInvitationCardListener {

    void onInitSuccess(InvitationCardConfigBean invitationCardConfigBean);

    void onInitFailure();

    void onConnect();

    void onConnectFailure();
}
