/*
 * Drives one playback session's data, either for an online replay or for a local recording
 * directory, and feeds page, animation and drawing events to the player as its clock moves. Online
 * setup is a chain. doLogin gets a session key and a digest. Media, dot and content requests
 * follow, and the content part runs rule address, then rule, then the metadata lists held by a
 * ReplayMetaDataApi. Each step reports a Response to user callbacks, and under
 * autoConfigureReplayAll it also counts down one shared CountDownLatch. The fetch and get methods
 * read what those steps stored, and dataEngineUpdatePlayTime walks the page, animation and draw
 * lists with resume indexes, so each tick scans forward from the last position.
 */
package com.bokecc.sdk.mobile.live.common.engine;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayRuleAddressRequest;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayDigestRequest;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayMediaRequest;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayLoginRequest;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayLogoutRequest;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayDotRequest;
import com.bokecc.sdk.mobile.live.common.chat.CustomEmojiManager;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCRePlayMetaDataRule;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.common.network.model.ReplayDigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.RoomSettingInfo;
import com.bokecc.sdk.mobile.live.common.util.JsonStream;
import com.bokecc.sdk.mobile.live.common.util.TypeCreator;
import com.bokecc.sdk.mobile.live.common.util.report.ReplayReportUtil;
import com.bokecc.sdk.mobile.live.pojo.BaseRecordInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DataEngine {

    private static final String LOG_TAG = "DataEngine";

    /**
     * Set to true only by localReplayPrepare, and only when the directory exists;
     * fireLocalContentRule refuses to run while it is false.
     */
    private boolean localMode = false;

    private Context context;
    /**
     * Set by replayPrepare; while null, checkReplayReady reports NOT_LOGIN and
     * autoConfigureReplayAll stops before logging in.
     */
    private ReplayLoginInfo loginInfo;
    /**
     * Stored only after both login stages succeed; its presence is the second condition
     * checkReplayReady tests, and replayPrepare clears it so a new login is required.
     */
    private CCReplayLoginInfo replayLoginResponse;
    /**
     * Digest from the second login stage; handleLoginSuccess builds the live, record and room info
     * from it, and fetchVideoLogo reads its settings.
     */
    private ReplayDigestInfo digestInfo;
    private ReplayUrlInfo mediaUrlInfo;
    private CCReplayDotListData dotListData;

    private RoomInfo roomInfo;
    private RecordInfo recordInfo;
    private ReplayLiveInfo liveInfo;

    /**
     * Holds the rule and all metadata lists. fireContentRule, fireLocalContentRule and
     * configureLocalContentData each replace it. While it is absent, every fetch method falls back
     * to an empty list or null.
     */
    private ReplayMetaDataApi metaDataApi;
    private CCReplayMetaDataRuleAddress ruleAddress;
    /**
     * Each field keeps only the latest request of its kind so releaseReplay can cancel it.
     */
    private ReplayDigestRequest digestRequest;
    private ReplayMediaRequest mediaRequest;
    private ReplayDotRequest dotRequest;
    private ReplayLoginRequest loginRequest;
    private ReplayRuleAddressRequest ruleAddressRequest;

    /**
     * Becomes true only after a successful dot response and after its callbacks have run; a failed
     * request sets it back to false.
     */
    private boolean dotFetched;

    /**
     * IDLE until a content setup starts, FETCHING while the chain runs, and FINISHED once the
     * metadata holder signals that all lists loaded; a failed rule-address or rule step returns it
     * to IDLE. Draws are shown only in FINISHED.
     */
    private DataFetchState metaDataState = DataFetchState.IDLE;
    /**
     * Lets doFetchMediaInfo ignore a call while a request is in flight; a failure returns it to
     * IDLE so the fetch can be started again.
     */
    private DataFetchState mediaState = DataFetchState.IDLE;

    /**
     * Viewer key taken from the login response; the digest, media, dot, rule-address and logout
     * requests and the custom emoji setup all send it.
     */
    private String sessionId;
    private String localCcrPath;

    // pages and animations are handled by the doc SDK
    private boolean useDocSdk = false;

    // local mode
    private String localMediaPath;

    private final Object lock = new Object();


    private List<ReplayDrawData> drawDataList;
    private List<ReplayStaticPageAnimation> animationList;
    private ArrayList<ReplayStaticPageInfo> pageInfoList;
    private ReplayStaticPageInfo currentPageInfo;
    /**
     * Starts at -1 so the first update, at any time of zero or more, is never taken for a backward
     * seek.
     */
    private long lastPlayTime = -1;
    /**
     * Resume positions into the page, animation and draw lists, so a tick continues where the
     * previous one stopped; a backward seek resets all three to zero.
     */
    private int pageListIndex;
    private int animationListIndex;
    private int drawListIndex;
    /**
     * True only after the page data loaded; while false, showDocPages does nothing, so no page is
     * shown and showDraws finds no current page.
     */
    private boolean pagesLoaded;
    /**
     * Starts true and turns false for good once the global draw list is found empty, so later page
     * loads skip the merge.
     */
    private boolean drawGlobalPending = true;
    /**
     * Created with a count of five by autoConfigureReplayAll once login succeeds. Each step's
     * result counts it down, and the AutoCallBack receives it so the caller can check how many
     * steps remain. While it is null, the steps skip the countdown.
     */
    private CountDownLatch latch;



    /**
     * Integer codes placed in Response.type; this class itself sets LOGIN, DO_MEDIA, DO_DOT,
     * DO_RULE_ADDRESS, DO_META_DATA and NOT_LOGIN.
     */
    public interface EventType {

        int DEFAULT = 0;

        /**
         * 1 ~ 100 common
         */
        int LOGIN = 1;
        int DO_MEDIA = 2;
        int DO_DOT = 3;

        /**
         * configure content data
         */
        int DO_RULE_ADDRESS = 4;
        int DO_RULE = 5;
        int DO_META_DATA = 6;
        int AUTO_CONFIGURE = 7;

        /**
         * 201 ~ 300 do fetch
         */
        int FETCH_MEDIA = 201;

        /**
         * 301 ~ 400 dot
         */
        int FETCH_DOT = 301;

        /**
         * 401 ~ 500 fire rule address
         */
        int FETCH_RULE_ADDRESS = 401;

        /**
         * 501 ~ 600 fire rule
         */
        int FETCH_RULE = 501;

        /**
         * 601 ~ 700 fire mete data
         */
        int FETCH_META_DATE_BROADCAST = 601;
        int FETCH_META_DATE_CHAT = 602;
        int FETCH_META_DATE_QA = 603;
        int FETCH_META_DATE_PRACTICE = 604;
        int FETCH_META_DATE_PAGE = 605;
        int FETCH_META_DATE_DRAW = 606;
        int FETCH_META_DATE_ANIMATION = 607;

        /**
         * meta data parts
         */
        int DO_META_DATA_BROADCAST = 61;
        int DO_META_DATA_CHAT = 62;
        int DO_META_DATA_QA = 63;
        int DO_META_DATA_PRACTICE = 64;
        int DO_META_DATE_PAGE = 65;
        int DO_META_DATE_DRAW = 66;
        int DO_META_DATE_ANIMATION = 66;

        /**
         * -1 not login
         */
        int NOT_LOGIN = -1;

    }


    /**
     * Outcome of one step, passed to callbacks. code holds an ErrorCode value or the request's own
     * error code. The two-argument constructor leaves code at 0 and msg empty.
     */
    public static class Response {

        public String msg = "";
        public int code;
        public int type;
        public boolean isSuccess;

        public Response(int type, boolean isSuccess, int code, String msg) {
            this.code = code;
            this.msg = msg;
            this.isSuccess = isSuccess;
            this.type = type;
        }

        public Response(int type, boolean isSuccess) {
            this.type = type;
            this.isSuccess = isSuccess;
        }

        @Override
        public String toString() {
            return " Response{" +
                    "type=" + type +
                    ", isSuccess=" + isSuccess +
                    ", code=" + code +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * User-facing result hook; one setup call can invoke it several times, once for each step that
     * ends.
     */
    public interface Callback<T> {
        void onResult(T t);
    }

    /**
     * Like Callback but also hands over the engine, so autoConfigureReplayAll can start its
     * follow-up fetches from inside the login result.
     */
    private interface InnerCallBack<T> {
        void onResult(DataEngine dataEngine, T t);
    }

    /**
     * Result hook that also receives the shared latch, which is null unless autoConfigureReplayAll
     * created it.
     */
    public interface AutoCallBack<T> {
        void onResult(CountDownLatch latch, T t);
    }

    /**
     * Switches to local playback only when the given directory exists; otherwise it logs and
     * leaves the mode and the path unchanged.
     */
    public void localReplayPrepare(String ccrPath) {
        File ccrDir = new File(ccrPath);
        if (!ccrDir.exists()) {
            ELog.e(LOG_TAG, "localReplayPrepare ccr dir is not exists");
            return;
        }
        localCcrPath = ccrPath;
        localMode = true;
        ELog.d(LOG_TAG, "localReplayPrepare" + "\uff1a" + ccrPath);
    }

    /**
     * Stores the login parameters and clears the previous login result, media URL and rule
     * address, so the online fetches report NOT_LOGIN until doLogin succeeds again. loginInfo must
     * be non-null, since its toString is logged. The session key and digest are not cleared here.
     */
    public void replayPrepare(Context context, ReplayLoginInfo loginInfo) {
        this.context = context;
        this.loginInfo = loginInfo;
        this.replayLoginResponse = null;
        this.mediaUrlInfo = null;
        this.ruleAddress = null;

        ELog.d(LOG_TAG, "replayPrepare:" + loginInfo.toString());
    }

    /**
     * Set the flag that the doc sdk is used
     */
    public void setUseDocSdk() {
        ELog.i(LOG_TAG, "[setUseDocSdk]  []");
        // Once set, fireMetaData requests neither pages nor animations, so pagesLoaded stays false
        // and showDocPages shows nothing.
        this.useDocSdk = true;
    }

    public void logout() {
        logInfo("logout", "5-1//?");
        // Logout needs the session key from a completed login and the viewer from the login
        // response; without them only an error is logged and nothing is sent.
        if (loginInfo == null || sessionId == null) {
            logError("logout", "5-2//?replayLoginInfo==null?:" + (loginInfo == null) +
                    "&sessionId==null?:" + (sessionId == null) + "");
            return;
        }
        if (replayLoginResponse == null || replayLoginResponse.getViewer() == null) {
            logError("logout", "5-3//?replayLoginResponse==null?:" + (replayLoginResponse == null));
            return;
        }
        // Taken into final locals so the anonymous callback can use them; userName is read now for
        // the result log lines.
        final String sessionId = this.sessionId;
        final String userId = loginInfo.getUserId();
        final String recordId = loginInfo.getRecordId();
        final String userName = replayLoginResponse.getViewer().getName();
        // The request is not stored in a field, so releaseReplay does not cancel it; its outcome
        // is only logged.
        new ReplayLogoutRequest(sessionId, userId, recordId, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                logInfo("logout", "6-1/CCReplayLogoutRequestForView2/onSuccess?user:" + userName
                        + " logout success");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                logError("logout", "6-2/CCReplayLogoutRequestForView2/onFailure?user:" + userName
                        + " logout failed");
            }
        });
    }

    public void releaseReplay() {
        // Cancels every pending request this engine keeps and drops the references. The metadata
        // holder is told to cancel but stays referenced, so the fetch methods still read from it.
        if (loginRequest != null) {
            loginRequest.cancleRequest();
            loginRequest = null;
        }

        if (digestRequest != null) {
            digestRequest.cancleRequest();
            digestRequest = null;
        }

        if (mediaRequest != null) {
            mediaRequest.cancleRequest();
            mediaRequest = null;
        }

        if (ruleAddressRequest != null) {
            ruleAddressRequest.cancleRequest();
            ruleAddressRequest = null;
        }

        if (dotRequest != null) {
            dotRequest.cancleRequest();
            dotRequest = null;
        }

        if (metaDataApi != null) {
            metaDataApi.cancelRequest();
        }
    }

    public void resetPage() {
        // Forgets the shown page and its draw list. The next showDocPages call then reports the
        // matching page again, and showDraws rebuilds that page's draws from the start. The page
        // resume index is left as it is.
        currentPageInfo = null;
        drawDataList = null;
        drawListIndex = 0;
    }

    /**
     * Obtain local video
     *
     * @return
     */
    public String fetchLocalReplayMedia() {
        // Path chosen by doFetchLocalMediaInfo; null before that call and empty when neither media
        // file exists.
        return localMediaPath;
    }

    /**
     * Obtain video data
     * ReplayUrlResponse
     *
     * @return
     */
    public ReplayUrlInfo fetchReplayMedia() {
        // Null until doFetchMediaInfo succeeds, and again after replayPrepare.
        return mediaUrlInfo;
    }

    public CCReplayDotListData fetchReplayDotInfo() {
        // Null until a dot request succeeds; a failed request leaves any earlier data in place.
        return dotListData;
    }

    /**
     * Obtain broadcast data
     *
     * @return
     */
    public ArrayList<ReplayStaticBroadCastMsg> fetchReplayBroadCastMsgs() {
        // Read once into a local so the null check and the call use the same holder even if a rule
        // step replaces the field meanwhile. The other list getters below follow the same pattern.
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            return metaDataApi.getStaticBroadCastMsgs();
        }
        // A new empty list rather than null, so callers can iterate before the metadata exists.
        return new ArrayList<>();
    }

    /**
     * Obtain broadcast data for users
     *
     * @return
     */
    public ArrayList<ReplayBroadCastMsg> fetchReplayBroadCastMsgsForUser() {
        // Converts the internal records into the user-facing message type; this yields an empty
        // list while no holder exists.
        return ReplayBroadCastMsg.toReplayBroadCastMsgList(fetchReplayBroadCastMsgs());
    }

    /**
     * Obtain chat data
     *
     * @return
     */
    public ArrayList<ReplayStaticChatMsg> fetchReplayChatMsgs() {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            return metaDataApi.getStaticChatMsgs();
        }
        return new ArrayList<>();
    }

    /**
     * Obtain chat data for user
     *
     * @return
     */
    public TreeSet<ReplayChatMsg> fetchReplayChatMsgsForUser() {
        List<ReplayChatMsg> list = ReplayChatMsg.toReplayChatMsgList(fetchReplayChatMsgs());
        // ReplayChatMsg serves as the comparator, so the set orders messages by its rule and, as
        // any TreeSet does, keeps only one of the messages it ranks equal.
        TreeSet<ReplayChatMsg> treeSet = new TreeSet<ReplayChatMsg>(new ReplayChatMsg());
        treeSet.addAll(list);

        return treeSet;
    }

    /**
     * Get QA data
     *
     * @return
     */
    public ArrayList<ReplayStaticQAMsg> fetchReplayQaMsgs() {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            return metaDataApi.getStaticQaMsgs();
        }
        return new ArrayList<>();
    }

    /**
     * Obtain QA data for users
     *
     * @return
     */
    public TreeSet<ReplayQAMsg> fetchReplayQaMsgForUser() {
        // The conversion itself builds and returns the sorted set.
        return ReplayQAMsg.toReplayQAMsgList(fetchReplayQaMsgs());
    }

    /**
     * Obtain the practice data
     *
     * @return
     */
    public ArrayList<ReplayStaticPracticeMsg> fetchReplayPracticeMsgs() {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            return metaDataApi.getStaticPracticeMsgs();
        }
        return new ArrayList<>();
    }

    /**
     * Obtain practice data for users
     *
     * @return
     */
    public ArrayList<ReplayPracticeInfo> fetchReplayPracticeMsgsForUser() {
        // Converts the internal practice records into the user-facing type.
        return ReplayPracticeInfo.toReplayPracticeList(fetchReplayPracticeMsgs());
    }

    /**
     * Obtain page data
     *
     * @return
     */
    public ArrayList<ReplayStaticPageInfo> fetchReplayPagesList() {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            return metaDataApi.getPagesList();
        }
        return new ArrayList<>();
    }


    /**
     * Obtain page data for users
     *
     * @param dataPageConfig
     * @return
     */
    public ArrayList<ReplayPageInfo> fetchReplayPagesListForUser(com.bokecc.sdk.mobile.live.replay.config.DataPageConfig dataPageConfig) {
        // The page config is passed through to the conversion untouched.
        return ReplayStaticPageInfo.toReplayPageInfoList(fetchReplayPagesList(), dataPageConfig);
    }

    /**
     * Obtain drawing data
     *
     * @return
     */
    public List<ReplayDrawData> fetchReplayDrawDatas(String docId, int pageIndex) {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            // Returns only the draws of the given document page; global draws come from
            // fetchReplayGlobalList and are merged by mergeGlobalDraws.
            return metaDataApi.getDrawDatas(docId, pageIndex);
        }
        // Without a holder this returns an empty synchronized list; showDraws stores the result in
        // drawDataList, and mergeGlobalDraws may add to it.
        return Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Obtain the global drawing
     *
     * @return
     */
    public ArrayList<ReplayDrawData> fetchReplayGlobalList() {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            return metaDataApi.getGlobalList();
        }
        return new ArrayList<>();
    }

    /**
     * Obtain animation data
     *
     * @return
     */
    public ArrayList<ReplayStaticPageAnimation> fetchReplayAnimation() {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            return metaDataApi.getAnimationList();
        }
        return new ArrayList<>();
    }

    /**
     * Obtain video Logo info
     *
     * @return
     */
    public VideoLogo fetchVideoLogo() {
        // Null until a digest with settings has arrived, that is before login completes.
        if (digestInfo != null
                && digestInfo.getReplay() != null
                && digestInfo.getReplay().getSettings() != null) {
            return digestInfo.getReplay().getSettings().getVideoLogo();
        }
        return null;
    }

    /**
     * Get metadata rules
     *
     * @return
     */
    public CCRePlayMetaDataRule fetchReplayMetaDataRule() {
        ReplayMetaDataApi metaDataApi = this.metaDataApi;
        if (metaDataApi != null) {
            // Null while no holder exists, not an empty rule.
            return metaDataApi.getDataRule();
        }
        return null;
    }


    public CCReplayMetaDataRuleAddress fetchReplayMetaDataRuleAddress() {
        // Null until fireContentRoleAddress succeeds, and again after replayPrepare.
        return ruleAddress;
    }


    public CCReplayLoginInfo getReplayLoginResponse() {
        // Also set by doFetchLocalMediaInfo in local mode when replay.json exists.
        return replayLoginResponse;
    }


    /**
     * Obtaining a playback summary
     *
     * @return
     */
    public ReplayDigestInfo getReplayDigestResponse() {
        return digestInfo;
    }


    /**
     * Get live broadcast information
     *
     * @return
     */
    public ReplayLiveInfo getReplayLiveInfo() {
        return liveInfo;
    }

    /**
     * Get recorded information
     *
     * @return
     */
    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    /**
     * Get room information
     *
     * @return
     */
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ReplayLoginInfo getReplayLoginInfo() {
        return loginInfo;
    }

    public boolean isMetaDataFetched() {
        // True only after the holder's onMetaLoadSuccess signal; per-list failures alone never
        // make it true.
        return metaDataState == DataFetchState.FINISHED;
    }

    public boolean isMediaFetched() {
        // True only after a successful media response and its callbacks; the media callbacks
        // themselves still see false.
        return mediaState == DataFetchState.FINISHED;
    }


    public boolean isDotFetched() {
        return dotFetched;
    }


    public void fireContentRoleAddress(final Callback<Response> callback,
                                       final AutoCallBack<Response> autoCallBack) {
        // checkReplayReady has already reported NOT_LOGIN to callback, so this only stops.
        if (checkReplayReady(callback)) {
            return;
        }
        // Start time for the request report, measured up to either outcome.
        final long startTime = System.currentTimeMillis();
        ruleAddressRequest = new ReplayRuleAddressRequest(sessionId, loginInfo.getRecordId(), new RequestCallback<CCReplayMetaDataRuleAddress>() {
            @Override
            public void onSuccess(CCReplayMetaDataRuleAddress ccReplayMetaDataRuleAddress) {
                ReplayReportUtil.reportRequest("https://api.replay.example/api/replay/rule",200,"success", System.currentTimeMillis() - startTime);
                // Stored before the callbacks run, so a callback that goes on to fireContentRule
                // finds it.
                ruleAddress = ccReplayMetaDataRuleAddress;

                // Counted down before the callbacks, so the latch given to autoCallBack already
                // reflects this step.
                if (latch != null) {
                    latch.countDown();
                }

                Response response = new Response(EventType.DO_RULE_ADDRESS, true,
                        ErrorCode.SUCCESS.getCode(), "");
                if (null != callback) {
                    callback.onResult(response);
                }
                if (null !=autoCallBack)  {
                    autoCallBack.onResult(latch, response);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ReplayReportUtil.reportRequest("https://api.replay.example/api/replay/rule",errorCode,"failed:" + msg, System.currentTimeMillis() - startTime);
                // On failure ruleAddress keeps any earlier value.
                Response response = new Response(EventType.DO_RULE_ADDRESS, false,
                        errorCode, msg);
                ELog.e(LOG_TAG, "fireContentRoleAddress:" + response.toString());

                if (latch != null) {
                    latch.countDown();
                }

                if (null != callback) {
                    callback.onResult(response);
                }
                if (null !=autoCallBack) {
                    autoCallBack.onResult(latch,response);
                }
            }
        });
    }

    public void fireContentRule(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (checkReplayReady(callback)) {
            ELog.e(LOG_TAG, "fireContentRule error, not login");
            return;
        }

        // Without a rule address nothing is requested and neither callback is called, so a chained
        // caller gets no result for this step.
        if (ruleAddress == null) {
            ELog.e(LOG_TAG, "fireContentRule error,not call fireContentRoleAddress ");
            return;
        }

        ELog.d(LOG_TAG, "fireContentRule");
        // A new holder replaces the previous one, so from here on all fetch methods read the new
        // lists, which are not loaded yet.
        metaDataApi = new ReplayMetaDataApi(loginInfo, context, ruleAddress);
        final long startTime = System.currentTimeMillis();
        metaDataApi.acquireReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                // Only a non-null response is reported; the latch and both callbacks run in any
                // case.
                if (null != response) {
                    ReplayReportUtil.reportMetaRule(response.code, response.msg, System.currentTimeMillis() - startTime);
                }
                if (latch != null) {
                    latch.countDown();
                }
                if (null != callback) {
                    callback.onResult(response);
                }
                if (null != autoCallBack) {
                    autoCallBack.onResult(latch,response);
                }
            }
        });
    }


    public void fireLocalContentRule(final Callback<Response> callback, final AutoCallBack<Response> autoCallBack) {
        if (!localMode) {
            ELog.e(LOG_TAG, "fireLocalContentRule mode is not local replay");
            return;
        }

        // Only localReplayPrepare sets this path, and only together with localMode.
        if (localCcrPath == null) {
            ELog.e(LOG_TAG, "fireLocalContentRule mLocalCcrPath is not exists");
            return;
        }

        ELog.d(LOG_TAG, "fireLocalContentRule");
        // Built from the local directory alone; no login data is involved.
        metaDataApi = new ReplayMetaDataApi(localCcrPath);
        metaDataApi.acquireReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (latch != null) {
                    latch.countDown();
                }
                if (null != callback) {
                    callback.onResult(response);
                }
                if (null != autoCallBack) {
                    autoCallBack.onResult(latch,response);
                }
            }
        });
    }


    public void fireMetaData(final Callback<Response> callback, final AutoCallBack<Response> autoCallback) {
        ELog.d(LOG_TAG, "fireMetaData");

        // Needs a holder from a rule step; otherwise it returns without calling any callback.
        if (metaDataApi == null) {
            ELog.e(LOG_TAG, "fireMetaData metaDataApi == null");
            return;
        }

        // Registered before the acquire calls start, because completion of the whole metadata load
        // is reported only through this callback.
        metaDataApi.setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {
            @Override
            public void onResult(int type, boolean isSuccess) {
                // A failure of a single list is only logged; it neither changes the state nor
                // reaches the user callbacks.
                if (!isSuccess) {
                    ELog.e(LOG_TAG, "fireMetaData error dataType:" + type);
                }
            }

            @Override
            public void onMetaLoadSuccess() {
                // Only this signal moves the state to FINISHED, which enables showDraws and makes
                // page switches clear the draw list.
                metaDataState = DataFetchState.FINISHED;
                ELog.i(LOG_TAG, "fireMetaData onMetaLoadSuccess...");

                if (latch != null) {
                    latch.countDown();
                }

                Response response = new Response(EventType.DO_META_DATA, true);
                if (null != callback) {
                    callback.onResult(response);
                }

                if (null !=autoCallback) {
                    autoCallback.onResult(latch, response);
                }
            }
        });

        metaDataState = DataFetchState.FETCHING;
        // With the doc SDK in charge, pages and animations are not requested here.
        if (!useDocSdk) {
            metaDataApi.acquireReplayPages(new Callback<Response>() {
                @Override
                public void onResult(Response response) {
                    // Draws are requested only after pages load, and pagesLoaded gates
                    // showDocPages.
                    if (response.isSuccess) {
                        pagesLoaded = true;
                        metaDataApi.acquireReplayDraw();
                    } else {
                        pagesLoaded = false;
                    }
                    // The page step's own response also goes to the user callback, so callback
                    // must be non-null on this path.
                    callback.onResult(response);
                }
            });
            metaDataApi.acquireReplayAnimation();
        }
        // These four lists are requested whether or not the doc SDK is used.
        metaDataApi.acquireReplayBroadCasts();

        metaDataApi.acquireReplayChats();
        metaDataApi.acquireReplayQas();
        metaDataApi.acquireReplayPractices();
    }

    /**
     * Local counterpart of fireMetaData. It has the same completion handling and the same
     * pages-then-draws order, reads from the directory, never checks the doc SDK flag and takes no
     * AutoCallBack.
     */
    public void fireLocalMetaData(final Callback<Response> callback) {
        ELog.d(LOG_TAG, "fireMetaData");

        if (metaDataApi == null) {
            ELog.e(LOG_TAG, "fireMetaData metaDataApi == null");
            return;
        }

        metaDataApi.setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {
            @Override
            public void onResult(int type, boolean isSuccess) {
                if (!isSuccess) {
                    ELog.e(LOG_TAG, "fireMetaData error dataType:" + type);
                }
            }

            @Override
            public void onMetaLoadSuccess() {
                metaDataState = DataFetchState.FINISHED;
                ELog.i(LOG_TAG, "fireMetaData onMetaLoadSuccess...");

                if (latch != null) {
                    latch.countDown();
                }

                Response response = new Response(EventType.DO_META_DATA, true);
                if (null != callback) {
                    callback.onResult(response);
                }

            }
        });

        metaDataState = DataFetchState.FETCHING;
        metaDataApi.acquireLocalReplayPages(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    pagesLoaded = true;
                    metaDataApi.acquireLocalReplayDraw();
                } else {
                    pagesLoaded = false;
                }
                // callback must be non-null here, as it is invoked directly with the page
                // response.
                callback.onResult(response);
            }
        });
        metaDataApi.acquireLocalReplayAnimation();
        metaDataApi.acquireLocalReplayBroadCasts();

        metaDataApi.acquireLocalReplayChats();
        metaDataApi.acquireLocalReplayQas();
        metaDataApi.acquireLocalReplayPractices();
    }

    /**
     * Log in to the replay
     * @param callback
     */
    public void doLogin(final Callback<Response> callback) {
        // Plain login without an inner follow-up.
        doLogin(callback, null);
    }

    /**
     * Two-stage login. The login request yields the viewer key, then requestReplayDigest fetches
     * the digest, and only both together count as success. Every outcome reaches callback first
     * and innerCallBack second; either may be null. The request is stored so releaseReplay can
     * cancel it.
     */
    public void doLogin(final Callback<Response> callback, final InnerCallBack<Response> innerCallBack) {

        logInfo("doLogin", "1-1?callback==null?:" + (callback == null)
                + "&innerCallback==null?:" + (innerCallBack == null) + "");
        loginRequest = new ReplayLoginRequest(loginInfo, new RequestCallback<CCReplayLoginInfo>() {
            @Override
            public void onSuccess(final CCReplayLoginInfo loginResponse) {
                logInfo("doLogin", "2-1/CCReplayLoginRequestTest/onSuccess?loginInfo==null?:"
                        + (loginResponse == null) + "");

                // A missing viewer counts as failure with code -2, since the session key comes
                // from it.
                if (loginResponse == null || loginResponse.getViewer()== null) {
                    notifyLoginFailed(-2, "login response is empty", callback, innerCallBack);
                } else {
                    // The key must be stored before the digest request, which sends it.
                    sessionId = loginResponse.getViewer().getKey();
                    requestReplayDigest(loginResponse, callback, innerCallBack);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                logError("doLogin", "2-2/CCReplayDigestRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + msg);
                notifyLoginFailed(errorCode, msg, callback, innerCallBack);
            }
        });
    }

    private void requestReplayDigest(final CCReplayLoginInfo loginResponse, final Callback<Response> callback, final InnerCallBack<Response> callBack) {
        logInfo("requestReplayDigest", "3-1//?loginInfo");
        // loginInfo comes from replayPrepare; doLogin itself does not check that it was set.
        String userId = loginInfo.getUserId();
        String recordId = loginInfo.getRecordId();

        digestRequest = new ReplayDigestRequest(sessionId, userId, recordId, new RequestCallback<ReplayDigestInfo>() {
            @Override
            public void onSuccess(ReplayDigestInfo response) {
                logInfo("requestReplayDigest", "4-1/CCReplayDigestRequest/onSuccess?response==null?:"
                        + (response == null) + "");
                // A digest without replay settings fails the login with -2, because the marquee
                // and room setup below read those settings.
                if (response == null || response.getReplay() == null || response.getReplay().getSettings() == null) {
                    notifyLoginFailed(-2, "digest response is empty", callback, callBack);
                } else {
                    // When the replay enables the marquee (value 1) and the viewer has none, a
                    // default built from the viewer name is attached. Any error here is only
                    // logged, and login still succeeds.
                    try {
                        if (response.getReplay().getSettings().getMarquee() == 1) {
                            if (loginResponse.getViewer().getMarquee() == null) {
                                String defaultMarquee = Marquee.getDefault(loginResponse.getViewer().getName());
                                loginResponse.getViewer().setMarquee(new Marquee(defaultMarquee));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        logError("requestReplayDigest", "4-2/CCReplayDigestRequest/onSuccess?marquee parse error:" + e.getMessage());
                    }
                    handleLoginSuccess(loginResponse, response, callback, callBack);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                logError("requestReplayDigest", "4-3/CCReplayDigestRequest/onFailure?" +
                        "errorCode=" + errorCode + "&errorMsg=" + msg);
                notifyLoginFailed(errorCode, msg, callback, callBack);
            }
        });
    }

    /**
     * Stores both responses and builds new live, record and room info from the digest, replacing
     * any from an earlier login, then reports success.
     */
    private void handleLoginSuccess(CCReplayLoginInfo loginResponse, ReplayDigestInfo response,
                                    Callback<Response> callback, InnerCallBack<Response> callBack) {
        logInfo("handleLoginSuccess", "5-1");
        replayLoginResponse = loginResponse;
        digestInfo = response;

        liveInfo = new ReplayLiveInfo();
        recordInfo = new RecordInfo();
        roomInfo = new RoomInfo();
        if (response.getReplay() != null) {
            ReplayDigestInfo.ReplayDTO replay = response.getReplay();

            liveInfo.setStartTime(replay.getStartTime());
            liveInfo.setEndTime(replay.getEndTime());

            recordInfo.setTitle(replay.getName());
            recordInfo.setDescription(replay.getDesc());

            // The room copies title and description from recordInfo, so recordInfo must be filled
            // first.
            roomInfo.setReCordInfo(recordInfo);
            roomInfo.setName(recordInfo.getTitle());
            roomInfo.setDesc(recordInfo.getDescription());
            BaseRecordInfo baseRecordInfo = new BaseRecordInfo(recordInfo.getTitle(), recordInfo.getDescription());
            roomInfo.setBaseRecordInfo(baseRecordInfo);

            // Without settings, barrage, marquee and display mode keep the RoomInfo defaults.
            if (replay.getSettings() != null) {
                RoomSettingInfo settingInfo = replay.getSettings();
                roomInfo.setBarrage(settingInfo.getBarrage());
                roomInfo.setOpenMarquee(settingInfo.getMarquee());
                roomInfo.setDocumentDisplayMode(settingInfo.getDocumentDisplayMode());
            }
        }

        // The user callback runs before innerCallBack, so under autoConfigureReplayAll the user
        // sees LOGIN success before the fetches start.
        Response result = new Response(EventType.LOGIN, true, ErrorCode.SUCCESS.getCode(), "");
        if (callback != null) {
            callback.onResult(result);
        }

        if (callBack != null) {
            callBack.onResult(this, result);
        }

        // Custom emojis are fetched only when enabled on the replay singleton, and only after the
        // callbacks, using the session key just stored.
        if (DWLiveReplay.getInstance().isOpenCustomEmoji()) {
            CustomEmojiManager.getInstance().init(sessionId, loginInfo.getUserId(), loginInfo.getRecordId());
            CustomEmojiManager.getInstance().fetchEmojis();
        }
    }

    private void notifyLoginFailed(int errorCode, String msg, Callback<Response> callback, InnerCallBack<Response> callBack) {
        // Failure report for either login stage, with type LOGIN; the stored login fields are left
        // as they were.
        Response response = new Response(EventType.LOGIN, false, errorCode, msg);
        ELog.e(LOG_TAG, "doLogin:" + response.toString());

        if (callback != null) {
            callback.onResult(response);
        }

        if (callBack != null) {
            callBack.onResult(this, response);
        }
    }

    /**
     * Local setup. It builds a holder from the directory, loads the rule and, on success, loads
     * all metadata through fireLocalMetaData. callback must be non-null: it gets the rule response
     * after the metadata loads have started, and their own responses later. Without a directory
     * path it returns silently.
     */
    public void configureLocalContentData(final Callback<Response> callback) {
        ELog.d(LOG_TAG, "configureLocalContentData");
        if (localCcrPath == null) {
            ELog.e(LOG_TAG, "configureLocalContentData mLocalCcrPath is null");
            return;
        }
        metaDataState = DataFetchState.FETCHING;
        metaDataApi = new ReplayMetaDataApi(localCcrPath);

        metaDataApi.acquireLocalReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    fireLocalMetaData(callback);
                } else {
                    // A failed rule returns the state to IDLE; no metadata load is started.
                    metaDataState = DataFetchState.IDLE;
                }
                callback.onResult(response);
            }
        });
    }

    public void configureContentData(Callback<Response> callback) {
        // Variant without a latch hook.
        configureContentData(callback, null);
    }

    /**
     * Online content setup: rule address, then the rule via configureFirstLevelData, then the
     * metadata. Each step's response reaches callback after the next step has started, so
     * callback, which must be non-null, sees several results of different types.
     */
    public void configureContentData(final Callback<Response> callback, final AutoCallBack<Response> autoCallback) {
        if (checkReplayReady(callback)) {
            return;
        }

        ELog.d(LOG_TAG, "configureContentData");
        metaDataState = DataFetchState.FETCHING;
        // Opens the configure report before the first request, whose times ReplayReportUtil
        // records.
        ReplayReportUtil.startConfigureReport();
        fireContentRoleAddress(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    configureFirstLevelData(callback, autoCallback);
                } else {
                    metaDataState = DataFetchState.IDLE;
                }
                callback.onResult(response);
            }
        }, autoCallback);
    }

    /**
     * Second link of the chain. It expects fireContentRoleAddress to have stored a rule address;
     * otherwise fireContentRule returns without calling back.
     */
    public void configureFirstLevelData(final Callback<Response> callback, final AutoCallBack<Response> autoCallback) {
        ELog.d(LOG_TAG, "configureFirstLevelData");
        fireContentRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    fireMetaData(callback, autoCallback);
                } else {
                    // A failed rule returns the state to IDLE and no metadata request starts.
                    metaDataState = DataFetchState.IDLE;
                }
                callback.onResult(response);
            }
        }, autoCallback);
    }

    public void doFetchMediaInfo(final Callback<Response> callback, final AutoCallBack<Response> autoCallback) {
        if (checkReplayReady(callback)) {
            return;
        }

        // While a request is in flight, this call does nothing, and no callback is invoked.
        if (mediaState == DataFetchState.FETCHING) {
            return;
        }

        ELog.d(LOG_TAG, "doFetchMediaInfo");
        mediaState = DataFetchState.FETCHING;
        mediaRequest = new ReplayMediaRequest(sessionId, loginInfo.getUserId(), loginInfo.getRecordId(), new RequestCallback<ReplayUrlInfo>() {

            @Override
            public void onSuccess(ReplayUrlInfo response) {
                // Stored before the callbacks so they can read it through fetchReplayMedia.
                mediaUrlInfo = response;

                if (latch != null) {
                    latch.countDown();
                }

                Response result = new Response(EventType.DO_MEDIA, true,
                        ErrorCode.SUCCESS.getCode(), "");
                if (null != callback) {
                    callback.onResult(result);
                }
                if (null != autoCallback) {
                    autoCallback.onResult(latch, result);
                }

                // Set only after the callbacks, so isMediaFetched() still returns false inside
                // them.
                mediaState = DataFetchState.FINISHED;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Response response = new Response(EventType.DO_MEDIA, false,
                        errorCode, msg);
                ELog.e(LOG_TAG, "doFetchMediaInfo:" + response.toString());

                if (latch != null) {
                    latch.countDown();
                }

                if (null != callback) {
                    callback.onResult(response);
                }

                if (autoCallback != null) {
                    autoCallback.onResult(latch, response);
                }

                // Back to IDLE, so a later call sends a new request.
                mediaState = DataFetchState.IDLE;
            }
        });
    }

    public void doFetchLocalMediaInfo(final Callback<Response> callback) {
        // Only localReplayPrepare sets the path; without it nothing is reported to callback.
        if (localCcrPath == null) {
            ELog.e(LOG_TAG, "doFetchLocalMediaInfo mLocalCcrPath is null");
            return;
        }

        // Lookup order is c.mp4, then c. When neither exists the path becomes empty, and the step
        // reports GET_PLAY_URL_FAILED.
        File cFile = new File(localCcrPath + "/c.mp4");
        if (cFile.exists()) {
            localMediaPath = cFile.getAbsolutePath();
        } else {
            cFile = new File(localCcrPath + "/c");
            if (cFile.exists()) {
                localMediaPath = cFile.getAbsolutePath();
            } else {
                localMediaPath = "";
            }
        }

        // replay.json is optional; when it is absent, no login response or room info is created,
        // and earlier values stay.
        File replayFile = new File(localCcrPath + File.separator + "replay.json");
        if (replayFile.exists()) {
            // A login response with template info is built so the rest of the code can read it in
            // local mode. The defaults set next stay whenever the file is empty or unreadable.
            replayLoginResponse = new CCReplayLoginInfo();
            String jsonString = readJsonFile(replayFile.getAbsolutePath());
            TemplateInfo templateInfo = new TemplateInfo();
            RoomInfo roomInfo = new RoomInfo();
            replayLoginResponse.setTemplateInfo(templateInfo);
            this.roomInfo = roomInfo;
            // chat view
            templateInfo.setChatView("0");
            // name
            templateInfo.setName("");
            // desc
            templateInfo.setDescription("");
            // pdf view
            templateInfo.setPdfView("0");
            // qa view
            templateInfo.setQaView("0");
            // status
            templateInfo.setStatus("1");
            // type
            templateInfo.setType("1");
            roomInfo.setName("");
            roomInfo.setBaseRecordInfo(new BaseRecordInfo());
            roomInfo.getBaseRecordInfo().setTitle("");
            roomInfo.getBaseRecordInfo().setDescription("");

            roomInfo.setReCordInfo(new RecordInfo());
            roomInfo.getRecordInfo().setTitle("");
            roomInfo.getRecordInfo().setDescription("");

            // readJsonFile returns null on any failure, which this check treats like empty text.
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject infoObject = new JSONObject(jsonString);
                    String title = infoObject.optString("title", "");
                    roomInfo.setName(title);
                    roomInfo.getBaseRecordInfo().setTitle(title);
                    roomInfo.getRecordInfo().setTitle(title);

                    String description = infoObject.optString("description", "");
                    roomInfo.getBaseRecordInfo().setDescription(description);
                    roomInfo.getRecordInfo().setDescription(description);
                    // The display mode defaults to 1 when the key is absent.
                    int displayMode = infoObject.optInt("documentDisplayMode", 1);
                    roomInfo.setDocumentDisplayMode(displayMode);
                    // When the template object is absent, optJSONObject returns null. The
                    // resulting exception is caught here, which keeps the template defaults while
                    // the title and description already read stay set.
                    try {
                        JSONObject template = infoObject.optJSONObject("template");
                        templateInfo.setChatView(template.optString("chat", "0"));
                        templateInfo.setQaView(template.optString("qa", "0"));
                        templateInfo.setPdfView(template.optString("dp", "0"));
                        templateInfo.setType(template.optString("type", "1"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Success depends only on a media file having been found, not on replay.json; callback
        // must be non-null.
        if (!TextUtils.isEmpty(localMediaPath)) {
            Response response = new Response(EventType.DO_MEDIA, true,
                    ErrorCode.SUCCESS.getCode(), "");
            callback.onResult(response);
        } else {
            Response response = new Response(EventType.DO_MEDIA, false,
                    ErrorCode.GET_PLAY_URL_FAILED.getCode(), "");
            callback.onResult(response);
        }
    }


    public void doFetchDotInfo(final Callback<Response> callback, final AutoCallBack<Response> autoCallback) {
        if (checkReplayReady(callback)) {
            return;
        }

        ELog.d(LOG_TAG, "doFetchDotInfo");
        // There is no in-flight check here; a second call replaces dotRequest with a new request.
        dotRequest = new ReplayDotRequest(sessionId, loginInfo.getUserId(), loginInfo.getRecordId(), new RequestCallback<CCReplayDotListData>() {
            @Override
            public void onSuccess(CCReplayDotListData response) {
                // Stored before the callbacks so they can read it through fetchReplayDotInfo.
                dotListData = response;

                if (latch != null) {
                    latch.countDown();
                }

                Response result = new Response(EventType.DO_DOT, true,
                        ErrorCode.SUCCESS.getCode(), "");

                if (null != callback) {
                    callback.onResult(result);
                }
                if (null != autoCallback) {
                    autoCallback.onResult(latch, result);
                }
                // Set after the callbacks, so isDotFetched() is still false inside them on a first
                // success.
                dotFetched = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Response response = new Response(EventType.DO_DOT, false,
                        errorCode, msg);
                ELog.e(LOG_TAG, "doFetchDotInfo:" + response.toString());

                if (latch != null) {
                    latch.countDown();
                }

                if (null != callback) {
                    callback.onResult(response);
                }
                if (null != autoCallback) {
                    autoCallback.onResult(latch, response);
                }
                dotFetched = false;
            }

        });
    }

    public void autoConfigureReplayAll(final Callback<Response> callback, final AutoCallBack<Response> autoCallback) {
        // callback is invoked directly here and later by the login chain, so it must be non-null.
        if (loginInfo == null) {
            ELog.e(LOG_TAG, "autoConfigureReplayAll error,not call replayPrepare ");
            Response response = new Response(EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login");
            callback.onResult(response);
            return;
        }

        // On login failure only the callbacks hear of it; no fetch starts and no latch is created.
        doLogin(callback, new InnerCallBack<Response>() {
            @Override
            public void onResult(DataEngine dataEngine, Response response) {
                if (response.isSuccess) {
                    // Five matches the steps that count down when everything succeeds: media, dot,
                    // rule address, rule and metadata.
                    latch = new CountDownLatch(5);
                    // The three branches are started one after another without waiting, and each
                    // reports through the same callbacks.
                    dataEngine.doFetchMediaInfo(callback, autoCallback);
                    dataEngine.doFetchDotInfo(callback, autoCallback);
                    dataEngine.configureContentData(callback, autoCallback);
                }
            }
        });


    }

    /**
     * Synchronized so two calls on this engine run one at a time. Pages go first because animation
     * filtering and draw lookup both depend on the currentPageInfo that showDocPages sets.
     */
    public synchronized void dataEngineUpdatePlayTime(long time, DataCallBack dataCallBack) {
        showDocPages(time, dataCallBack);
        showDocAnimation(time, dataCallBack);
        showDraws(time, dataCallBack);
    }


    /**
     * Finds the latest page whose time lies before time and reports it only when it differs from
     * the one shown. Example: with pages at 0, 10000 and 20000 and time 15000, the first two
     * match, so the page at 10000 is chosen and pageListIndex becomes 1; the page at 20000 is
     * passed over.
     */
    public void showDocPages(long time, DataCallBack dataCallBack) {
        if (!pagesLoaded) {
            return;
        }

        // A backward seek clears the shown page and all resume indexes, so the scan restarts at
        // the first page and the matching page is reported again.
        if (lastPlayTime > time) {
            currentPageInfo = null;
            pageListIndex = 0;
            animationListIndex = 0;
            drawListIndex = 0;
        }

        lastPlayTime = time;
        // Cached on first use and not reloaded by this class.
        if (pageInfoList == null) {
            pageInfoList = fetchReplayPagesList();
        }
        ListIterator<ReplayStaticPageInfo> iterator = pageInfoList.listIterator(pageListIndex);
        ReplayStaticPageInfo pageInfo = null;
        while (iterator.hasNext()) {
            ReplayStaticPageInfo element = iterator.next();
            // Time 0 takes the first page at or after the resume index, whatever its time.
            if (time == 0 || time > element.getTime()) {
                if (time == 0) {
                    pageInfo = element;
                    break;
                } else {
                    if (iterator.hasPrevious()) {
                        // Remember where to resume on the next update
                        pageListIndex = iterator.previousIndex();
                    }
                    pageInfo = element;
                }
            } else {
                // Pages after the point in time are skipped
                continue;
            }
        }
        // Compared by reference, so the same page object is not reported again on later ticks.
        if (pageInfo != null && pageInfo != currentPageInfo) {
            currentPageInfo = pageInfo;

            dataCallBack.dataEngineDidFetchPageDataAtTime(time, pageInfo);

            // Clearing the list makes showDraws load the new page's draws and deliver them from
            // index 0.
            if (metaDataState == DataFetchState.FINISHED) {
                // Currently, all drawn data is refreshed every time when pages are switched
                drawDataList = null;
                drawListIndex = 0;
            }
        }
    }

    /**
     * Reports the latest animation whose time lies strictly before time, scanning from the resume
     * index. Unlike pages, it is reported on every tick, even when unchanged, as long as it
     * belongs to the shown page.
     */
    public void showDocAnimation(long time, DataCallBack dataCallBack) {
        if (animationList == null) {
            // Cached on first use and not reloaded by this class.
            animationList = fetchReplayAnimation();
        }
        ListIterator<ReplayStaticPageAnimation> iterator = animationList.listIterator(animationListIndex);
        ReplayStaticPageAnimation item = null;
        while (iterator.hasNext()) {
            ReplayStaticPageAnimation element = iterator.next();
            if (time > element.getTime()) {
                if (iterator.hasPrevious()) {
                    // Remember where to resume on the next update
                    animationListIndex = iterator.previousIndex();
                }
                item = element;
            }
        }
        if (item != null) {
            // With no page shown yet, the animation is passed on unfiltered. Otherwise the current
            // page's docId must be non-null for the comparison.
            if (currentPageInfo != null) {
                String docId = currentPageInfo.getDocId();
                int pageIndex = currentPageInfo.getPageNum();
                if (docId.equals(item.getDocId()) && pageIndex == item.getPageNum()) {

                } else {
                    // Non-current page data, ignore
                    return;
                }
            }
            dataCallBack.dataEngineDidFetchAnimationDataAtTime(time, item);
        }
    }

    /**
     * Delivers in batches each draw of the current page with time at or before time that was not
     * delivered yet, resuming at drawListIndex. Example: with draws at 100, 200 and 300 and time
     * 250, the first two go out, and drawListIndex becomes 2, so the next tick starts at the draw
     * at 300.
     */
    public void showDraws(long time, DataCallBack dataCallBack) {
        if (metaDataState != DataFetchState.FINISHED) {
            return;
        }
        if (currentPageInfo == null) {
            ELog.i(LOG_TAG, "showDraws null,currentPageInfo is null");
            return;
        }
        // Null after a page switch, a backward seek to a new page or resetPage, so each page's
        // draws are loaded and merged with the global draws once.
        if (drawDataList == null) {
            String docId = currentPageInfo.getDocId();
            int pageIndex = currentPageInfo.getPageNum();
            drawDataList = fetchReplayDrawDatas(docId, pageIndex);

            mergeGlobalDraws(drawDataList);
        }
        ArrayList<ReplayDrawData> drawList = new ArrayList<ReplayDrawData>();
        // An index equal to the size means all draws were delivered, so nothing is scanned.
        if (drawDataList.size() > drawListIndex) {
            ListIterator<ReplayDrawData> iterator = drawDataList.listIterator(drawListIndex);
            while (iterator.hasNext()) {
                ReplayDrawData element = iterator.next();
                if (element.getTime() <= time) {
                    drawList.add(element);
                    // Once more than 3000 items are collected, hand them over
                    if (drawList.size() > 3000) {
                        // A full batch therefore holds 3001 draws; the remainder goes out after
                        // the loop with the same time.
                        dataCallBack.dataEngineDidFetchDrawDataAtTime(time, drawList);
                        drawList = new ArrayList<ReplayDrawData>();
                    }
                } else {
                    if (iterator.hasPrevious()) {
                        // Remember where to resume on the next update
                        drawListIndex = iterator.previousIndex();
                    }
                    break;
                }
            }
            // Only when the loop collected everything without a break does the whole list count as
            // delivered; a break on the last draw leaves it for next time.
            if (!iterator.hasNext() && drawDataList.get(drawDataList.size() - 1).getTime() <= time) {
                // It's the last one
                drawListIndex = drawDataList.size();
            }
        }
        // Empty ticks produce no callback.
        if (drawList.size() > 0) {
            dataCallBack.dataEngineDidFetchDrawDataAtTime(time, drawList);
        }
    }

    /**
     * Merge global drawn data based at the same cut-over point
     *
     * @param originalList
     */
    private void mergeGlobalDraws(List<ReplayDrawData> originalList) {
        // Mutates the page's draw list in place. The merge is tried on each page load until one
        // load finds the global list empty.
        if (drawGlobalPending) {
            if (originalList.size() == 0) {
                // Nothing to merge into an empty page
                return;
            }
            ArrayList<ReplayDrawData> globalList = fetchReplayGlobalList();
            int globalDrawSize = 0;
            if (globalList != null && globalList.size() > 0) {
                globalDrawSize = globalList.size();
                drawGlobalPending = true;
            } else {
                drawGlobalPending = false;
            }
            if (drawGlobalPending) {
                int originalLastIndex = originalList.size() - 1;
                // The page's own last draw time, read once before any global draw is appended.
                int lastTime = originalList.get(originalLastIndex).getTime();
                // When the page's last draw comes before the first global draw, nothing is merged.
                // Example for the prepend branch: page draws at 500 to 900 and global draws at 100
                // and 300 give 900 >= 100 and 500 > 300, so only the draw at 300 is put in front.
                if (lastTime >= globalList.get(0).getTime()) {
                    // The original data overlaps with the global data at the same roll-points
                    if (originalList.get(0).getTime() > globalList.get(globalDrawSize - 1).getTime()) {
                        // The page starts after all global data: prepend the latest global draw
                        originalList.add(0, globalList.get(globalDrawSize - 1));
                    } else {
                        // Adds only global draws strictly earlier than the page's last draw.
                        // Example: page times 100..900 and global times 50, 950 add only 50.
                        for (int i = 0; i < globalList.size(); i++) {
                            ReplayDrawData drawData = globalList.get(i);
                            if (drawData.getTime() < lastTime) {
                                originalList.add(drawData);
                            }
                        }
                        // Sorting by time puts the appended global draws among the page's own;
                        // Collections.sort is stable, so draws with equal times keep their order.
                        Collections.sort(originalList, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                                return lhs.getTime() - rhs.getTime();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns true when the engine is not ready, after reporting NOT_LOGIN to callback, which must
     * be non-null; callers stop on true. Ready means replayPrepare supplied loginInfo and a full
     * two-stage login stored its response.
     */
    private boolean checkReplayReady(Callback<Response> callback) {
        if (loginInfo == null) {
            ELog.e(LOG_TAG, "doGetMediaInfo error,not call replayPrepare ");
            Response response = new Response(EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login");
            callback.onResult(response);
            return true;
        }
        if (replayLoginResponse == null) {
            ELog.e(LOG_TAG, "doGetMediaInfo error,not call doLogin ");
            Response response = new Response(EventType.NOT_LOGIN, false, ErrorCode.NOT_LOGIN.getCode(), "replay not login");
            callback.onResult(response);
            return true;
        }
        return false;
    }

    /**
     * Parses the file through JsonStream into a Gson JsonObject and returns its JSON text; a null
     * result, empty text or any exception yields null.
     */
    private String readJsonFile(String filePath) {
        String jsonrResult = null;
        try {
            JsonObject jsonObject = JsonStream.jsonFileToObject(filePath, new TypeCreator<JsonObject>() {
            }.mType);
            if (null == jsonObject || TextUtils.isEmpty(jsonObject.toString())) {
                return jsonrResult;
            }
            jsonrResult = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonrResult;
    }

    /**
     * Progress of the metadata and media fetches, kept in metaDataState and mediaState.
     */
    enum DataFetchState {
        IDLE, FETCHING, FINISHED
    }

    /**
     * Receives the output of dataEngineUpdatePlayTime: the page to show, the latest animation on
     * it and batches of draws for it, each on the thread that called dataEngineUpdatePlayTime.
     */
    public interface DataCallBack {
        void dataEngineDidFetchPageDataAtTime(long time, ReplayStaticPageInfo item);

        void dataEngineDidFetchAnimationDataAtTime(long time, ReplayStaticPageAnimation item);

        void dataEngineDidFetchDrawDataAtTime(long time, List<ReplayDrawData> itemList);
    }

    /**
     * Both helpers attach the same three tags to every message from the login, digest and logout
     * flow.
     */
    private void logError(String methodDesc, String msg) {
        ELog.loge("DataEngine", methodDesc, new String[]{"tag_new_log", "tag_user_call",
                "tag_login"}, msg);
    }

    private void logInfo(String methodDesc, String msg) {
        ELog.logi("DataEngine", methodDesc, new String[]{"tag_new_log", "tag_user_call",
                "tag_login"}, msg);
    }
}
