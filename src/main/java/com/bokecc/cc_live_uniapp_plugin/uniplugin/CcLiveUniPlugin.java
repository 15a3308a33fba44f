/*
 * Exposes three uni-app JavaScript methods: two log a viewer into the live or replay SDK and open
 * the matching play screen, and one opens the offline replay list. The login methods read their
 * options from a JSON object and reject missing ids. They store the values in the instance fields
 * and capture the hosting Activity from the uni-app instance. Then they run a storage permission
 * request before contacting the SDK. The permission helpers hand control back through the small
 * PermissionCallback interface, and results reach JavaScript as JSON text built by getReturnData.
 */
package com.bokecc.cc_live_uniapp_plugin.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bokecc.dwlivedemo.activity.DownloadListActivity;
import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.dwlivedemo.activity.ReplayPlayActivity;
import com.bokecc.dwlivedemo.utils.LoginUtils;
import com.bokecc.dwlivedemo.utils.Permissions;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Extending UniModule supplies mUniSDKInstance, whose context is the only source of the Activity
 * used by every flow below.
 */
public class CcLiveUniPlugin extends UniModule {
    String TAG = "CcLiveUniPlugin";

    /**
     * Hosting Activity, refreshed by each entry point only when the uni-app context is an
     * Activity; the permission helpers and page launches read this field, not the context.
     */
    private  Activity activity;
    private  Context appContext;
    /**
     * Room, account, name and password of the latest login call; each login method clears them
     * before parsing and refills them only after validation passes, so a rejected call leaves them
     * empty.
     */
    private  String mRoomId;
    private  String mAccountId;
    /**
     * Written only by loginReplay; loginLive neither clears nor sets it.
     */
    private  String mRecordId;
    private  String mUsername;
    private  String mPassword;

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    /**
     * 直播登录并跳转到播放页面
     * @param options {"roomId":"","accountId":"","userName":"","password":""}
     */
    @UniJSMethod(uiThread = true)
    public void loginLive(JSONObject options, UniJSCallback uniJSCallback) {
        // Only the option keys are logged here; the values are logged after validation, with the
        // password masked.
        Log.i(TAG, "loginLive?options=" + options.keySet());
        String roomId = "";
        String accountId = "";
        String userName = "";
        String password = "";
        // Clearing first means a call that fails validation cannot leave ids from an earlier call
        // in the fields.
        mRoomId = "";
        mAccountId = "";
        mUsername = "";
        mPassword = "";

        //roomId 必须字符串格式
        if (options.containsKey("roomId")) {
            roomId = options.getString("roomId");
        }
        //accountId 必须字符串格式
        if (options.containsKey("accountId")) {
            accountId = options.getString("accountId");
        }

        if (options.containsKey("userName")) {
            userName = options.getString("userName");
        }

        if (options.containsKey("password")) {
            password = options.getString("password");
        }

        // Screenshots stay allowed unless disAllowCapture is exactly "1"; for example "1" makes
        // allowScreenShot false, and the play page later receives the negation, true, as its
        // capture-blocking flag.
        boolean allowScreenShot = true;
        if (options.containsKey("disAllowCapture")) {
            String disAllowCapture = options.getString("disAllowCapture");
            if (!TextUtils.isEmpty(disAllowCapture) && "1".equals(disAllowCapture)) {
                allowScreenShot = false;
            }
        }

        // Missing key keeps "0", so secondaryVerify is false; "1" gives true, and any other text
        // such as "true" or a null value gives false.
        String secondaryVerifyValue = "0";
        if (options.containsKey("secondaryVerify")) {
            secondaryVerifyValue = options.getString("secondaryVerify");
        }
        boolean secondaryVerify = "1".equals(secondaryVerifyValue);

        String viewerCustomUa = "";
        if (options.containsKey("viewerCustomUa")) {
            viewerCustomUa = options.getString("viewerCustomUa");
        }

        String viewerCustomInfo = "";
        if (options.containsKey("viewerCustomInfo")) {
            viewerCustomInfo = options.getString("viewerCustomInfo");
        }

        String groupId="";
        if (options.containsKey("groupId")) {
            groupId = options.getString("groupId");
        }

        // Room id and account id are the only required options, and a missing or empty one is
        // answered with code -1; with no JS callback the call returns silently, because every
        // later result is reported through that callback.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(accountId) || uniJSCallback == null) {
            if (uniJSCallback != null) {
                uniJSCallback.invoke(getReturnData(-1, "请检查参数"));
            }
            return;
        }

        Log.e(TAG, "roomId=" + roomId);
        Log.e(TAG, "accountId=" + accountId);
        Log.e(TAG, "userName=" + userName);
        // The password is logged only as "***" when present and as an empty string otherwise, so
        // the token itself never reaches the log.
        Log.e(TAG, "password=" + (TextUtils.isEmpty(password) ? "" : "***"));
        Log.e(TAG, "viewerCustomUa=" + viewerCustomUa);
        Log.e(TAG, "viewerCustomInfo=" + viewerCustomInfo);
        Log.e(TAG, "disAllowCapture=" + options.getString("disAllowCapture"));
        Log.e(TAG, "secondVerify=" + secondaryVerifyValue);
        Log.e(TAG, "groupId=" + groupId);

        // Fields are filled only now, after validation, so they hold values from a call that
        // passed the checks.
        mRoomId = roomId;
        mAccountId = accountId;
        mUsername = userName;
        mPassword = password;

        // When the context is not an Activity, the field keeps whatever an earlier call stored.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            this.activity = activity;
            appContext = mUniSDKInstance.getContext().getApplicationContext();
        }

        // Room and user id are always set, while the optional fields are set only when non-empty,
        // so empty strings are never handed to the SDK; secondary verification is set to 1 only
        // for the "1" option.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(mRoomId);
        loginInfo.setUserId(mAccountId);
        if (!TextUtils.isEmpty(mUsername)) {
            loginInfo.setViewerName(mUsername);
        }
        if (!TextUtils.isEmpty(mPassword)) {
            loginInfo.setViewerToken(mPassword);
        }
        if (secondaryVerify){
            loginInfo.setSecondaryVerify(1);
        }
        if(!TextUtils.isEmpty(viewerCustomUa)){
            loginInfo.setViewerCustomUa(viewerCustomUa);
        }
        if(!TextUtils.isEmpty(viewerCustomInfo)){
            loginInfo.setViewerCustomInfo(viewerCustomInfo);
        }
        if(!TextUtils.isEmpty(groupId)){
            loginInfo.setGroupId(groupId);
        }

        // Effectively final copies are needed for use inside the anonymous callbacks below.
        boolean finalAllowScreenShot = allowScreenShot;
        final String viewerName = mUsername;
        // checkoutLivePermission calls onSuccess whatever the permission result, so login proceeds
        // even when storage access is refused. When the Activity is finishing or destroyed it
        // calls nothing, and the JS callback then gets no answer.
        checkoutLivePermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {
                    @Override
                    public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                        uniJSCallback.invoke(getReturnData(200, "登录成功"));
                        // The JS callback is answered before the play page opens, with this call's
                        // room, account and name even when a newer login call came in between.
                        LivePlayActivity.openActivity(activity, false, loginInfo.getUserId(), viewerName, loginInfo.getRoomId(), !finalAllowScreenShot);
                    }

                    @Override
                    public void onLoginFailed(int errorCode, String s) {
                        // The SDK's error code is returned unchanged, with the message chosen by
                        // LoginUtils from that code and the SDK text.
                        uniJSCallback.invoke(getReturnData(errorCode, LoginUtils.getErrorMessage(errorCode, s)));
                    }

                    // An SDK exception (e.g. no network) is answered with its error code.
                    @Override
                    public void onException(DWLiveException e) {
                        onLoginFailed(e.getErrorCode().getCode(), e.getMessage());
                    }
                });
            }

            // checkoutLivePermission never calls onFailed, so nothing is needed here.
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 回放登录并跳转到播放页面
     * @param options {"roomId":"","accountId":"","recordId":"","userName":"","password":""}
     */
    @UniJSMethod(uiThread = true)
    public void loginReplay(JSONObject options, UniJSCallback uniJSCallback) {
        // Mirrors loginLive, with recordId as a third required option.
        Log.i(TAG, "loginReplay?options=" + options.keySet());
        String roomId = "";
        String accountId = "";
        String recordId = "";
        String userName = "";
        String password = "";
        // Unlike the live login, this also clears mRecordId.
        mRoomId = "";
        mAccountId = "";
        mRecordId = "";
        mUsername = "";
        mPassword = "";

        //roomId 必须字符串格式
        if (options.containsKey("roomId")) {
            roomId = options.getString("roomId");
        }
        //accountId 必须字符串格式
        if (options.containsKey("accountId")) {
            accountId = options.getString("accountId");
        }
        //recordId 必须字符串格式
        if (options.containsKey("recordId")) {
            recordId = options.getString("recordId");
        }

        if (options.containsKey("userName")) {
            userName = options.getString("userName");
        }

        if (options.containsKey("password")) {
            password = options.getString("password");
        }


        // Same rule as in loginLive: only "1" blocks screenshots.
        boolean allowScreenShot = true;
        if (options.containsKey("disAllowCapture")) {
            String disAllowCapture = options.getString("disAllowCapture");
            if (!TextUtils.isEmpty(disAllowCapture) && "1".equals(disAllowCapture)) {
                allowScreenShot = false;
            }
        }

        // Starts false rather than from a "0" default, with the same outcome as the live parsing:
        // only "1" turns verification on.
        boolean secondaryVerify = false;
        if (options.containsKey("secondaryVerify")) {
            String s = options.getString("secondaryVerify");
            if ("1".equals(s)) {
                secondaryVerify = true;
            }
        }

        String viewerCustomUa = "";
        if (options.containsKey("viewerCustomUa")) {
            viewerCustomUa = options.getString("viewerCustomUa");
        }

        String viewerCustomInfo = "";
        if (options.containsKey("viewerCustomInfo")) {
            viewerCustomInfo = options.getString("viewerCustomInfo");
        }

        String groupId="";
        if (options.containsKey("groupId")) {
            groupId = options.getString("groupId");
        }

        // A missing or empty recordId is rejected with -1 alongside the room and account ids.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(recordId) || uniJSCallback == null) {
            if (uniJSCallback != null) {
                uniJSCallback.invoke(getReturnData(-1, "请检查参数"));
            }
            return;
        }

        Log.e(TAG, "roomId=" + roomId);
        Log.e(TAG, "accountId=" + accountId);
        Log.e(TAG, "recordId=" + recordId);
        Log.e(TAG, "userName=" + userName);
        Log.e(TAG, "password=" + (TextUtils.isEmpty(password) ? "" : "***"));
        Log.e(TAG, "disAllowCapture=" + options.getString("disAllowCapture"));
        Log.e(TAG, "isSecondVerify=" + secondaryVerify);
        Log.e(TAG, "viewerCustomUa=" + viewerCustomUa);
        Log.e(TAG, "viewerCustomInfo=" + viewerCustomInfo);
        Log.e(TAG, "groupId=" + groupId);
        mRoomId = roomId;
        mAccountId = accountId;
        mRecordId = recordId;
        mUsername = userName;
        mPassword = password;

        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            this.activity = activity;
            appContext = mUniSDKInstance.getContext().getApplicationContext();
        }

        // Built like the live LoginInfo, plus the record id; optional fields are again set only
        // when non-empty.
        ReplayLoginInfo  loginInfo = new ReplayLoginInfo();
        loginInfo.setRoomId(mRoomId);
        loginInfo.setUserId(mAccountId);
        loginInfo.setRecordId(mRecordId);

        if (!TextUtils.isEmpty(mUsername)) {
            loginInfo.setViewerName(mUsername);
        }
        if (!TextUtils.isEmpty(mPassword)) {
            loginInfo.setViewerToken(mPassword);
        }
        if (secondaryVerify){
            loginInfo.setSecondaryVerify(1);
        }
        if(!TextUtils.isEmpty(viewerCustomUa)){
            loginInfo.setViewerCustomUa(viewerCustomUa);
        }
        if(!TextUtils.isEmpty(viewerCustomInfo)){
            loginInfo.setViewerCustomInfo(viewerCustomInfo);
        }
        if(!TextUtils.isEmpty(groupId)){
            loginInfo.setGroupId(groupId);
        }

        boolean finalAllowScreenShot = allowScreenShot;
        // As with the live check, onSuccess runs whatever permission result is returned.
        checkoutReplayPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                DWLiveReplay.getInstance().startLogin(loginInfo, new DWLiveReplayLoginListener() {
                    @Override
                    public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                        uniJSCallback.invoke(getReturnData(200, "登录成功"));
                        // Only the record id and the capture-blocking flag are passed to the
                        // replay screen; room, account and name are not.
                        ReplayPlayActivity.openActivity(activity, false, loginInfo.getRecordId(), !finalAllowScreenShot);
                    }

                    @Override
                    public void onLoginFailed(int errorCode, String s) {
                        uniJSCallback.invoke(getReturnData(errorCode, LoginUtils.getErrorMessage(errorCode, s)));
                    }

                    // As in live login, an exception is answered with its error code.
                    @Override
                    public void onException(DWLiveException e) {
                        onLoginFailed(e.getErrorCode().getCode(), e.getMessage());
                    }
                });
            }

            // Never invoked by checkoutReplayPermission.
            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 进入离线回放列表
     * @param options {}
     */
    @UniJSMethod(uiThread = true)
    public void enterLocalReplay(JSONObject options, UniJSCallback uniJSCallback) {
        // Unlike the login methods, the whole options object is logged, and no option is read
        // afterwards.
        Log.i(TAG, "enterLocalReplay?options=" + options.toString());
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            this.activity = activity;
            appContext = mUniSDKInstance.getContext().getApplicationContext();
        }
        // This is the only flow where a refused permission is reported, as code -10.
        checkoutLocalReplayPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                // JavaScript is told the jump succeeded before the download list is started.
                uniJSCallback.invoke(getReturnData(200, "跳转成功"));
                Intent intent = new Intent(activity, DownloadListActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onFailed() {
                uniJSCallback.invoke(getReturnData(-10, "离线回放功能需要设备存储权限，请前往设置中允许存储权限后进入"));
            }
        });
    }

    /**
     * Lets the three permission helpers return control to the entry points; only
     * checkoutLocalReplayPermission ever calls onFailed.
     */
    interface PermissionCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Requests read and write storage through Permissions.request, ignoring the returned integer.
     */
    private void checkoutReplayPermission(PermissionCallback callback) {
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Permissions.request(activity, permissions, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // Skipping the callback on a finishing or destroyed Activity keeps a late
                // permission answer from starting a login or a screen on a dead host.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Same request as the other helpers, but this one branches on the result.
     */
    private void checkoutLocalReplayPermission(PermissionCallback callback) {
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Permissions.request(activity, permissions, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // A result of 0 leads to onSuccess; any other value leads to onFailed, which
                    // enterLocalReplay answers with -10.
                    if (integer == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Same request as the replay helper; the result is ignored, so only a live Activity is
     * required before login starts.
     */
    private void checkoutLivePermission(PermissionCallback callback) {
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Permissions.request(activity, permissions, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Shows a short toast on the UI thread; nothing happens when no Activity has been stored, or
     * when the instance context is no longer an Activity by the time the runnable runs.
     */
    private void showMsg(final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                        Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the JSON text by concatenation; for example (200, "ok") yields
     * {"code":200,"msg":"ok"}, and the message is inserted exactly as given.
     */
    private String getReturnData(int errorCode, String message) {
        return "{\"code\":" + errorCode + ",\"msg\":\"" + message + "\"}";
    }
}
