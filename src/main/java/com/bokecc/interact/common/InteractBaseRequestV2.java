/*
 * T ties each subclass's callback to the data it delivers; the callback is fixed once constructed.
 */
package com.bokecc.interact.common;

import com.bokecc.common.http.BaseRequest;

/**
 * 互动请求基类：发送、解析与取消都由 {@link BaseRequest} 完成，这里只保存请求的回调
 */
public abstract class InteractBaseRequestV2<T> extends BaseRequest {

    protected final InteractRequestCallbackV2<T> callback;

    public InteractBaseRequestV2(InteractRequestCallbackV2<T> callback) {
        this.callback = callback;
    }
}
