/*
 * Holds one multi-voice record (uid, status, action, optTime) read from a JSON object; toString
 * goes through PatchProxy first and returns its result when supported.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiVoiceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String uid;
    private String status;
    private int action;
    private long optTime;

    /**
     * Each field is set only when its key exists, so an absent key leaves uid or status null and
     * action or optTime 0.
     */
    public MultiVoiceInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("uid"))
            uid = jsonObject.optString("uid");
        if (jsonObject.has("status"))
            status = jsonObject.optString("status");
        if (jsonObject.has("action"))
            action = jsonObject.optInt("action");
        if (jsonObject.has("optTime"))
            optTime = jsonObject.optLong("optTime");
    }

    public int getAction() {
        return action;
    }

    public long getOptTime() {
        return optTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setOptTime(long optTime) {
        this.optTime = optTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        // A supported proxy result takes the place of the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 280, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "MultiVoiceInfo{" +
                "uid='" + uid + '\'' +
                ", status='" + status + '\'' +
                ", action=" + action +
                ", optTime=" + optTime +
                '}';
    }

}
