/*
 * Fetches the card config as a GET, since no body is passed, and starts on construction; a plain
 * class is enough as the type because the result is not generic.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;

import java.lang.reflect.Type;

/**
 * 邀请卡配置
 */
public class CardConfigRequest extends CardRequest<InvitationCardConfigBean> {

    public CardConfigRequest(String interactToken, InteractRequestCallback<InvitationCardConfigBean> callback) {
        super(interactToken, "/interact/card/config", null, callback);
    }

    @Override
    public Type type() {
        return InvitationCardConfigBean.class;
    }
}
