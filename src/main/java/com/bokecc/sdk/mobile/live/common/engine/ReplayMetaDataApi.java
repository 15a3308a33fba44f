/*
 * Loads replay metadata in two steps: acquireReplayMetaRule fetches the rule, and the rule then
 * names the file for each kind (page, draw, animation, broadcast, chat, qa, practice). The
 * constructor fixes the source once: online files come from the rule URL's directory, with the
 * address key sent as "sessionid"; offline files are read and parsed on a shared background thread
 * and delivered on the main thread. Parsed items are appended to per-kind lists read through the
 * getters. A pending counter and a failed flag track each round of kind requests, and
 * cancelRequest stops the network requests and drops later local results.
 */
package com.bokecc.sdk.mobile.live.common.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.common.util.JsonStream;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayRequest;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 回放元数据：先取规则（rule），再按规则取各类元数据文件。在线时规则地址由服务端给出，各文件与规则
 * 文件同目录、带地址里的 key 去取；离线时从本地回放目录读 rule.json 和同样的文件。每个文件形如
 * {"list":[...]}，在工作线程解析，结果在主线程存入并回调。
 */
public class ReplayMetaDataApi {

    private static final String LOG_TAG = "ReplayMetaDataApi";
    private static final String LOCAL_RULE_FILE = "rule.json";
    /**
     * Static and single-threaded, so local files from every instance are read and parsed one at a
     * time, off the main thread, in the order submitted.
     */
    private static final ExecutorService LOCAL_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Gets a result for each kind, then onMetaLoadSuccess once a round ends with no failure.
     */
    public interface RequestCallBack {
        void onResult(int type, boolean isSuccess);

        /** 已请求的各类元数据都取成功了 */
        void onMetaLoadSuccess();
    }

    private final CCReplayMetaDataRuleAddress ruleAddress;
    private final String localPath;
    private CCRePlayMetaDataRule dataRule;
    private RequestCallBack requestCallBack;

    private final ArrayList<ReplayStaticBroadCastMsg> broadCastMsgs = new ArrayList<>();
    private final ArrayList<ReplayStaticChatMsg> chatMsgs = new ArrayList<>();
    private final ArrayList<ReplayStaticQAMsg> qaMsgs = new ArrayList<>();
    private final ArrayList<ReplayStaticPracticeMsg> practiceMsgs = new ArrayList<>();
    private final ArrayList<ReplayStaticPageInfo> pages = new ArrayList<>();
    private final ArrayList<ReplayDrawData> draws = new ArrayList<>();
    private final ArrayList<ReplayDrawData> globalDraws = new ArrayList<>();
    private final ArrayList<ReplayStaticPageAnimation> animations = new ArrayList<>();

    /**
     * Holds only online requests so cancelRequest can cancel them; local reads are not listed and
     * are suppressed through canceled instead.
     */
    private final List<BaseRequest> requests = new ArrayList<>();
    /**
     * Set by cancelRequest and never cleared, so from then on every local result reaching the main
     * thread is dropped.
     */
    private boolean canceled;
    /**
     * Kind requests started but not yet finished; a round ends when this returns to zero.
     */
    private int pending;
    /**
     * Set by any kind failure and never reset, so after one failure this instance no longer
     * reports onMetaLoadSuccess.
     */
    private boolean failed;

    /**
     * A null localPath makes load() use the network.
     */
    public ReplayMetaDataApi(ReplayLoginInfo loginInfo, Context context, CCReplayMetaDataRuleAddress ruleAddress) {
        this.ruleAddress = ruleAddress;
        this.localPath = null;
    }

    /**
     * A non-null localPath makes load() read files from this directory.
     */
    public ReplayMetaDataApi(String localCcrPath) {
        this.ruleAddress = null;
        this.localPath = localCcrPath;
    }

    public void setRequestCallBack(RequestCallBack requestCallBack) {
        this.requestCallBack = requestCallBack;
    }

    /**
     * Queued local results are checked against canceled when they reach the main thread.
     */
    public void cancelRequest() {
        canceled = true;
        for (BaseRequest request : requests) {
            request.cancleRequest();
        }
        requests.clear();
    }

    /** 取规则，回调 DO_RULE */
    public void acquireReplayMetaRule(final DataEngine.Callback<DataEngine.Response> callback) {
        // Online, the name is the last segment of the rule URL: for a URL ending "/r/meta.json" it
        // is "meta.json", and load rebuilds the same URL from the directory part. Offline it is
        // rule.json in the local directory.
        String name = localPath != null ? LOCAL_RULE_FILE
                : ruleAddress.getUrl().substring(ruleAddress.getUrl().lastIndexOf('/') + 1);
        load(name, "rule", new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object rule) {
                // Must be set before any kind is requested, because acquire reads file names from
                // dataRule; calling one earlier throws NullPointerException.
                dataRule = (CCRePlayMetaDataRule) rule;
                callback.onResult(new DataEngine.Response(DataEngine.EventType.DO_RULE, true, ErrorCode.SUCCESS.getCode(), ""));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callback.onResult(new DataEngine.Response(DataEngine.EventType.DO_RULE, false, errorCode, msg));
            }
        });
    }

    /**
     * Same call as the online one; the constructor already chose the source.
     */
    public void acquireLocalReplayMetaRule(DataEngine.Callback<DataEngine.Response> callback) {
        acquireReplayMetaRule(callback);
    }

    /**
     * Pages are the only kind that takes a per-call callback.
     */
    public void acquireReplayPages(DataEngine.Callback<DataEngine.Response> callback) {
        acquire(DataEngine.EventType.DO_META_DATE_PAGE, "page", callback);
    }

    public void acquireReplayDraw() {
        acquire(DataEngine.EventType.DO_META_DATE_DRAW, "draw", null);
    }

    public void acquireReplayAnimation() {
        acquire(DataEngine.EventType.DO_META_DATE_ANIMATION, "animation", null);
    }

    public void acquireReplayBroadCasts() {
        acquire(DataEngine.EventType.DO_META_DATA_BROADCAST, "broadcast", null);
    }

    public void acquireReplayChats() {
        acquire(DataEngine.EventType.DO_META_DATA_CHAT, "chat", null);
    }

    public void acquireReplayQas() {
        acquire(DataEngine.EventType.DO_META_DATA_QA, "qa", null);
    }

    public void acquireReplayPractices() {
        acquire(DataEngine.EventType.DO_META_DATA_PRACTICE, "practice", null);
    }

    // 离线时读的是同样的文件，只是来源不同（构造时定下）
    public void acquireLocalReplayPages(DataEngine.Callback<DataEngine.Response> callback) {
        acquireReplayPages(callback);
    }

    public void acquireLocalReplayDraw() {
        acquireReplayDraw();
    }

    public void acquireLocalReplayAnimation() {
        acquireReplayAnimation();
    }

    public void acquireLocalReplayBroadCasts() {
        acquireReplayBroadCasts();
    }

    public void acquireLocalReplayChats() {
        acquireReplayChats();
    }

    public void acquireLocalReplayQas() {
        acquireReplayQas();
    }

    public void acquireLocalReplayPractices() {
        acquireReplayPractices();
    }

    public CCRePlayMetaDataRule getDataRule() {
        return dataRule;
    }

    public ArrayList<ReplayStaticBroadCastMsg> getStaticBroadCastMsgs() {
        return broadCastMsgs;
    }

    public ArrayList<ReplayStaticChatMsg> getStaticChatMsgs() {
        return chatMsgs;
    }

    public ArrayList<ReplayStaticQAMsg> getStaticQaMsgs() {
        return qaMsgs;
    }

    public ArrayList<ReplayStaticPracticeMsg> getStaticPracticeMsgs() {
        return practiceMsgs;
    }

    public ArrayList<ReplayStaticPageInfo> getPagesList() {
        return pages;
    }

    public ArrayList<ReplayStaticPageAnimation> getAnimationList() {
        return animations;
    }

    public ArrayList<ReplayDrawData> getGlobalList() {
        return globalDraws;
    }

    /** 某一页的画笔（新的列表，调用方可改动） */
    public List<ReplayDrawData> getDrawDatas(String docId, int pageIndex) {
        List<ReplayDrawData> list = Collections.synchronizedList(new ArrayList<ReplayDrawData>());
        for (ReplayDrawData draw : draws) {
            if (draw.getDocId().equals(docId) && draw.getPageNum() == pageIndex) {
                list.add(draw);
            }
        }
        return list;
    }

    /**
     * 取一类元数据。callback（可为 null）先于 RequestCallBack 得到结果，这样它在其中再请求的（翻页后的
     * 画笔）也算在这一轮里；全部结束且都成功时报 onMetaLoadSuccess。
     */
    private void acquire(final int type, final String kind, final DataEngine.Callback<DataEngine.Response> callback) {
        // Incremented before load so the count is already raised when any result arrives.
        pending++;
        // kind is both the rule's document key and the switch key in parse and store; a kind
        // neither switch lists is handled as draw data.
        load(dataRule.getDocument(kind), kind, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object items) {
                // Stored before the callbacks run, so a getter used inside them already sees the
                // new items.
                store(kind, (List<?>) items);
                finish(new DataEngine.Response(type, true, ErrorCode.SUCCESS.getCode(), ""), callback);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ELog.e(LOG_TAG, kind + " failed: " + errorCode + " " + msg);
                // Still goes through finish, so pending drops and the other kinds can end the
                // round.
                failed = true;
                finish(new DataEngine.Response(type, false, errorCode, msg), callback);
            }
        });
    }

    /**
     * With pages, draw and chats requested, pending is 3 and falls to 2, 1, 0; at 0 with no
     * failure onMetaLoadSuccess fires. If the page callback requests draw, pending rises before
     * the page's own decrement, so the round does not end early.
     */
    private void finish(DataEngine.Response response, DataEngine.Callback<DataEngine.Response> callback) {
        if (callback != null) {
            callback.onResult(response);
        }
        if (requestCallBack != null) {
            requestCallBack.onResult(response.type, response.isSuccess);
        }
        pending--;
        if (pending == 0 && !failed && requestCallBack != null) {
            requestCallBack.onMetaLoadSuccess();
        }
    }

    /** 主线程：存入一类元数据；没有 docId 的画笔归入全局画笔 */
    @SuppressWarnings("unchecked")
    private void store(String kind, List<?> items) {
        // Items are appended, not replaced, so requesting the same kind twice holds each entry
        // twice.
        switch (kind) {
            case "broadcast": broadCastMsgs.addAll((List<ReplayStaticBroadCastMsg>) items); break;
            case "chat": chatMsgs.addAll((List<ReplayStaticChatMsg>) items); break;
            case "qa": qaMsgs.addAll((List<ReplayStaticQAMsg>) items); break;
            case "practice": practiceMsgs.addAll((List<ReplayStaticPracticeMsg>) items); break;
            case "page": pages.addAll((List<ReplayStaticPageInfo>) items); break;
            case "animation": animations.addAll((List<ReplayStaticPageAnimation>) items); break;
            default:
                // TextUtils.isEmpty treats null and "" alike; such strokes go to globalDraws, the
                // rest to draws for getDrawDatas.
                for (ReplayDrawData draw : (List<ReplayDrawData>) items) {
                    (TextUtils.isEmpty(draw.getDocId()) ? globalDraws : draws).add(draw);
                }
        }
    }

    /** 工作线程：规则文件 → CCRePlayMetaDataRule，其余文件 → 其条目的列表 */
    private static Object parse(String kind, JSONObject json) throws JSONException {
        // The rule file is turned into one CCRePlayMetaDataRule instead of a list.
        if ("rule".equals(kind)) {
            return new CCRePlayMetaDataRule(json);
        }
        // Every other file must hold a "list" array; a missing key throws JSONException, which the
        // offline path reports through onFailure.
        JSONArray array = json.getJSONArray("list");
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            switch (kind) {
                case "broadcast": items.add(new ReplayStaticBroadCastMsg(item)); break;
                case "chat": items.add(new ReplayStaticChatMsg(item)); break;
                case "qa": items.add(new ReplayStaticQAMsg(item)); break;
                case "practice": items.add(new ReplayStaticPracticeMsg(item)); break;
                case "page": items.add(new ReplayStaticPageInfo(item)); break;
                case "animation": items.add(new ReplayStaticPageAnimation(item)); break;
                // Draw is the fallback, so any unlisted kind is parsed as ReplayDrawData.
                default: items.add(new ReplayDrawData(item));
            }
        }
        return items;
    }

    /** 取一个文件并解析：在线时 GET 规则目录下的 name，离线时读本地目录下的 name */
    private void load(String name, final String kind, final RequestCallback<Object> callback) {
        if (localPath == null) {
            // For a rule URL ending "/r/rule.json" and the name "chat.json", the request goes to
            // the same prefix ending "/r/chat.json".
            String url = ruleAddress.getUrl().substring(0, ruleAddress.getUrl().lastIndexOf('/') + 1) + name;
            // The anonymous subclass plugs this class's parser into the request and sends the
            // address key under "sessionid".
            requests.add(new ReplayRequest<Object>(url, Collections.<String, Object>singletonMap("sessionid", ruleAddress.getKey()), null, callback) {
                @Override
                protected Object parse(JSONObject json) throws Exception {
                    return ReplayMetaDataApi.parse(kind, json);
                }
            });
            // Returns so an online load never falls through to reading files.
            return;
        }
        // File joins the directory and name, so a trailing slash on localPath makes no difference.
        final String path = new File(localPath, name).getPath();
        // Bound to the main looper whichever thread calls load, so results are always delivered on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        LOCAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object parsed = null;
                String error = null;
                try {
                    // The file is read as a Gson JsonObject and re-serialised as text for
                    // org.json; if the read yields null, String.valueOf gives "null", which fails
                    // to parse and is reported as a failure.
                    JsonObject json = JsonStream.jsonFileToObject(path, JsonObject.class);
                    parsed = parse(kind, new JSONObject(String.valueOf(json)));
                } catch (Exception e) {
                    // Any read or parse exception is kept with the file path and reported through
                    // onFailure with BaseRequest.NETWORK_ERROR.
                    error = path + ": " + e;
                }
                // Copied into finals because the inner Runnable may capture only effectively final
                // locals, and parsed and error are reassigned.
                final Object result = parsed;
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time on the main thread, so a cancel made while the
                        // file was being read still drops the result.
                        if (canceled) {
                            return;
                        }
                        if (msg == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(BaseRequest.NETWORK_ERROR, msg);
                        }
                    }
                });
            }
        });
    }
}
