/*
 * Fetches the card list as a GET as soon as it is constructed.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 邀请卡列表
 */
public class CardListRequest extends CardRequest<List<InvitationCardDataBean>> {

    public CardListRequest(String interactToken, InteractRequestCallback<List<InvitationCardDataBean>> callback) {
        super(interactToken, "/interact/card/list", null, callback);
    }

    @Override
    public Type type() {
        // An anonymous TypeToken keeps the List element type that a class literal loses to
        // erasure.
        return new TypeToken<List<InvitationCardDataBean>>() {
        }.getType();
    }
}
