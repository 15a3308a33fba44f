/*
 * Turns a long URL into a short-link request: the URL becomes a one-entry body that CardRequest
 * sends with the token and endpoint path, and type() has the reply read as a String.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.interact.common.InteractRequestCallback;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 长链接转短链接
 */
public class ShortLinkRequest extends CardRequest<String> {

    public ShortLinkRequest(String interactToken, String url, InteractRequestCallback<String> callback) {
        super(interactToken, "/interact/card/shortlink", urlBody(url), callback);
    }

    /**
     * Static because it runs inside the super(...) call, where no instance method may be used yet.
     */
    private static HashMap<String, Object> urlBody(String url) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("url", url);
        return body;
    }

    @Override
    public Type type() {
        return String.class;
    }
}
