/*
 * Contract for an invitation card service. init takes the user, room, token, two URLs, a context
 * and a listener. The fetch methods return cards, config, rankings or a shortened link through
 * typed callbacks, and reConnect and release are also part of it.
 */
package com.bokecc.invitationcard;

import android.content.Context;

import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;

import java.util.List;

/**
 * 邀请卡管理
 */
public interface IInvitationCardManager {

    void init(BaseInvitationCardListener listener, String userId, String roomId, String interactToken, String originUrl, String avatarUrl, Context context);

    void getCardList(IBaseCallBack<List<InvitationCardDataBean>> callBack);

    void getCardConfig(IBaseCallBack<InvitationCardConfigBean> callBack);

    void getCardRankList(IBaseCallBack<List<InvitationCardRankBean>> callBack);

    void getShortLink(String url, IBaseCallBack<String> callBack);

    void reConnect();

    void release();
}
