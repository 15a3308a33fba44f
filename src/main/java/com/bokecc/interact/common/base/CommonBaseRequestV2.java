/*
 * Base for typed HTTP requests. A subclass supplies the URL, method, headers, query params, body
 * and target Type, then calls execute, which sends the request through onPost or onGet with itself
 * as the RequestListener. The raw response string passes unchanged through parserTask to
 * finishTask, which routes on httpCode: 200 goes to onRequestSuccess, where Gson turns the JSON
 * into T for onResponse, and any other code becomes an ErrorBean for onError. Transport failures
 * and cancels arrive at onRequestFailed and onRequestCancel and are forwarded to onError and
 * onCancel.
 */
package com.bokecc.interact.common.base;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequestV2;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 基础请求类
 *
 */
public abstract class CommonBaseRequestV2<T> extends InteractBaseRequestV2<T> implements RequestListener {

    /**
     * Each PatchProxy.proxy call below passes this hook; when the proxy reports the call as
     * supported, the method returns at once (with the proxy's result where one is returned) and
     * its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the values for method(). execute checks only for POST, so any other int, not just
     * GET, sends a GET request.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * Marker for method() that is kept in source only, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method{}

    public abstract void onResponse(T t);
    public abstract HashMap<String, Object> header();
    public abstract String url();
    public abstract HashMap<String, Object> params();
    public abstract HashMap<String, Object> body();
    @Method
    public abstract int method();
    public abstract Type type();


    public CommonBaseRequestV2(InteractRequestCallbackV2<T> callback) {
        super(callback);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }



    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Null params or body are replaced with empty maps, so onPost and onGet never receive
        // null.
        HashMap<String, Object> map = params();
        if (map == null) {
            map = new HashMap<>();
        }

        HashMap<String, Object> mapBody = body();
        if (mapBody == null) {
            mapBody = new HashMap<>();
        }

        String baseUrl = url();
        // A null or empty url fails fast with a RuntimeException before any request is sent.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new RuntimeException("url is empty");
        }
        
        if (method() == POST) {
            onPost(baseUrl, map, mapBody, this);
        } else {
            onGet(baseUrl, map, this);
        }

    }

    @Override
    public Object parserTask(String result) throws Exception {
        return result;
    }

    @Override
    public void finishTask(Object result) throws Exception {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        // On a non-200 code the body is read as a JSON error object. If it is neither a JSONObject
        // nor parseable JSON text, for example httpCode 500 with an HTML page, the error falls
        // back to code "500" and "http unknown error".
        if (httpCode == 200) {
            onRequestSuccess(result);
        } else {
            if (result instanceof JSONObject) {
                onError(new ErrorBean((JSONObject) result));
            } else {
                try {
                    JSONObject object = new JSONObject((String) result);
                    onError(new ErrorBean(object));
                } catch (Exception e) {
                    onError(new ErrorBean(httpCode + "", "http unknown error"));
                }
            }
        }
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        // A null from header() is replaced with an empty map.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        } else {
            HashMap<String, Object> map = header();
            return map != null ? map : new HashMap<>();
        }
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            String json = (String) result;
            // An empty or null body yields onResponse(null), so handlers of T must accept null.
            if (TextUtils.isEmpty(json)) {
                onResponse(null);
            } else {
                Type type = type();
                if (type == null) {
                    throw new IllegalArgumentException("please override type method and return correct type of data bean!!!");
                }
                // A new Gson converter is built for each response. A null type() or a parse error
                // lands in the catch and reaches onError with code "-1" and the exception message.
                onResponse((T) GsonConverterFactory.create().responseBodyConverter(type).convert(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(new ErrorBean("-1", e.getMessage()));
        }
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The numeric code becomes its decimal string, so 404 becomes "404".
        onError(new ErrorBean(code + "", message));
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        onCancel();
    }

    /**
     * 请求取消
     *
     */
    public abstract void onCancel();

    /**
     * 请求失败
     *
     */
    public abstract void onError(ErrorBean errorBean);

}
