/*
 * Fetches the invite ranking as a list, sent as a GET on construction.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 邀请排行榜
 */
public class CardRankListRequest extends CardRequest<List<InvitationCardRankBean>> {

    public CardRankListRequest(String interactToken, InteractRequestCallback<List<InvitationCardRankBean>> callback) {
        super(interactToken, "/interact/card/rank", null, callback);
    }

    @Override
    public Type type() {
        // The TypeToken subclass records List<InvitationCardRankBean>, so each item parses as
        // InvitationCardRankBean.
        return new TypeToken<List<InvitationCardRankBean>>() {
        }.getType();
    }
}
