/*
 * Sends one courseware GET per instance: the three public constructors pick an endpoint and extra
 * parameters and funnel into one private constructor, whose stored path later picks the parser.
 * Success passes the result on unchanged; on failure only the code reaches the callback.
 */
package com.bokecc.sdk.mobile.live.core.net.request.live;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.BaseLiveCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 课件请求（直播间或回放的课件，id 为房间或回放 id），构造即发出：
 * 列表 → CoursewareInfo，下载地址 → String，推送事件（长轮询）→ CoursewareInfo；失败回调错误码
 */
public class CoursewareRequest extends BaseRequest implements RequestListener {

    private static final String TAG = "CoursewareRequest";

    private final String path;
    private final BaseLiveCallback callback;

    /** 课件列表的第 page 页（每页 size 条） */
    public CoursewareRequest(String sessionId, String id, int page, int size, BaseLiveCallback callback) {
        // page and size are autoboxed into the parameter map as Integer values.
        this("/api/courseware/list", callback, sessionId, id, "page", page, "size", size);
    }

    /** 课件的下载地址 */
    public CoursewareRequest(String sessionId, String id, String docId, BaseLiveCallback callback) {
        this("/api/courseware/downurl", callback, sessionId, id, "docid", docId);
    }

    /** 等待直播间的下一批课件推送（无推送时服务端按时返回空列表） */
    public CoursewareRequest(String sessionId, String id, BaseLiveCallback callback) {
        this("/api/courseware/events", callback, sessionId, id);
    }

    /** extra: 其余的参数名、参数值成对给出 */
    private CoursewareRequest(String path, BaseLiveCallback callback, String sessionId, String id, Object... extra) {
        this.path = path;
        this.callback = callback;
        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", sessionId);
        params.put("id", id);
        // extra holds name, value pairs: for ("page", 2, "size", 20) this adds page=2 and size=20.
        // An odd count throws ArrayIndexOutOfBoundsException, and a non-String name throws
        // ClassCastException.
        for (int i = 0; i < extra.length; i += 2) {
            params.put((String) extra[i], extra[i + 1]);
        }
        // Sent last, once path and callback are set, since the response hooks read both.
        onGet(getBaseUrl() + path, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Only the download-url path ends with "downurl", so it yields the url string; list and
        // events responses become CoursewareInfo.
        return path.endsWith("downurl") ? jsonObject.getString("url") : new CoursewareInfo(jsonObject);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestFailed(int code, String message) {
        ELog.e(TAG, path + " failed: " + code + " " + message);
        callback.onError(code);
    }
}
