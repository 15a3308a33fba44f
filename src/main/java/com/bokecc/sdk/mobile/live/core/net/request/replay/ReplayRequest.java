/*
 * Base for replay calls: subclasses give a path or full url plus a parse method, and the request
 * is sent from within the constructor. Whatever parse returns comes back through onRequestSuccess
 * and reaches the callback as T, so parse must return that type; failures reach onFailure with
 * code and message untouched.
 */
package com.bokecc.sdk.mobile.live.core.net.request.replay;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 回放请求的公共部分：构造时即发出请求，在工作线程把应答解析成模型（{@link #parse}），
 * 在主线程回调 RequestCallback；cancleRequest 之后不再回调。
 */
public abstract class ReplayRequest<T> extends BaseRequest implements RequestListener {

    private final RequestCallback<T> callback;

    /** GET 基础地址下的 path，带上会话、用户和回放 id（为 null 的不带） */
    protected ReplayRequest(String path, String sessionId, String userId, String recordId, RequestCallback<T> callback) {
        this(getBaseUrl() + path, params("sessionid", sessionId, "userid", userId, "recordid", recordId), null, callback);
    }

    /** body 为 null 时 GET，否则 POST */
    protected ReplayRequest(String url, Map<String, Object> params, Map<String, Object> body, RequestCallback<T> callback) {
        // Set before sending so the callback is in place whenever the response arrives.
        this.callback = callback;
        if (body == null) {
            onGet(url, params, this);
        } else {
            onPost(url, params, body, this);
        }
    }

    /** 键值对（值为 null 的跳过） */
    protected static Map<String, Object> params(String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // i + 1 < length drops a trailing key with no value, e.g. ("a","1","b") gives {a=1}; a
        // null value skips its key, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    /** 工作线程：应答 JSON → 模型 */
    protected abstract T parse(JSONObject json) throws Exception;

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return parse(jsonObject);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess((T) result);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }
}
