/*
 * Shared base for card calls that carry a token. Subclasses give a path and an optional body; this
 * class supplies the header, URL and method and forwards results to the callback.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.utils.LogUtils;

import java.util.HashMap;

/**
 * 邀请卡请求：带上互动 token，创建即发送（有 body 时 POST，否则 GET）
 */
abstract class CardRequest<T> extends CommonBaseRequestV2<T> {

    private static final String TAG = "CardRequest";
    private final String interactToken;
    private final String path;
    private final HashMap<String, Object> body;

    CardRequest(String interactToken, String path, HashMap<String, Object> body, InteractRequestCallback<T> callback) {
        super(callback);
        this.interactToken = interactToken;
        this.path = path;
        this.body = body;
        // Fields are set before execute because the request goes out right away and may read them;
        // a subclass's own fields would still be unset at this point.
        execute();
    }

    @Override
    public void onResponse(T t) {
        callback.onSuccess(t);
    }

    @Override
    public void onError(ErrorBean errorBean) {
        LogUtils.e(TAG, path + " failed: " + errorBean.getCode() + " " + errorBean.getMessage());
        callback.onFailure(errorBean.getCode(), errorBean.getMessage());
    }

    @Override
    public void onCancel() {
        // Cancel is only logged; the callback is not told.
        LogUtils.i(TAG, path + " canceled");
    }

    @Override
    public HashMap<String, Object> header() {
        HashMap<String, Object> header = new HashMap<>();
        header.put("token", interactToken);
        return header;
    }

    @Override
    public String url() {
        // The path is appended to the base URL, for example base plus /interact/card/list.
        return getBaseUrl() + path;
    }

    @Override
    public HashMap<String, Object> params() {
        return null;
    }

    @Override
    public HashMap<String, Object> body() {
        return body;
    }

    @Override
    public int method() {
        // The config, list and rank requests pass a null body, so they go out as GET.
        return body == null ? GET : POST;
    }
}
