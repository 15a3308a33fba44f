/*
 * Turns live-room JSON into one mutable DigestInfo that callers read through getters. The JSON can
 * come from three places: the constructor's full digest with multiplevoice, room and live blocks,
 * or one of two parse methods that read a reply wrapped in msg. The parse methods write into an
 * existing instance and return it, so they can be called on an object built with the no-argument
 * constructor. toString and both parse methods first ask PatchProxy and return its result when it
 * reports support. Each source fills a different set of fields.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigestInfo {
    /**
     * Static handle passed to every PatchProxy.proxy call in this class; the same instance is
     * shared by all DigestInfo objects.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isRTCOpen;
    private boolean isAuthOpen;
    private int resolution;
    private String scSessionId;
    private int scRole;
    private int type;
    private ArrayList<InterlocutorInfo> interlocutorInfos;
    private String liveId;
    private int viewMode;
    /**
     * Only ever 0 or 1: the constructor derives it from live.status, and both parse methods force
     * it to 1.
     */
    private int liveStatus;//直播室状态 默认是0.
    /**
     * Read only by parseJsonForStartPusher or set through its setter; the JSON constructor leaves
     * it 0.
     */
    private int seminarPreparation;

    public DigestInfo() {
    }

    /**
     * A field is assigned only when its key exists, so missing keys leave the defaults false, 0 or
     * null; liveId and seminarPreparation are never read here.
     */
    public DigestInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("multiplevoice")) {
            JSONObject jsonMulti = jsonObject.optJSONObject("multiplevoice");
            // Only the exact value 1 turns the flag on; 0, 2 or a missing number all give false.
            if (jsonMulti.has("flag"))
                isRTCOpen = jsonMulti.optInt("flag") == 1;
            if (jsonMulti.has("auth"))
                isAuthOpen = jsonMulti.optInt("auth") == 1;
            if (jsonMulti.has("resolution"))
                resolution = jsonMulti.optInt("resolution");

            if (jsonMulti.has("scSessionId"))
                scSessionId = jsonMulti.optString("scSessionId");

            if (jsonMulti.has("scRole"))
                scRole = jsonMulti.optInt("scRole");
            if (jsonMulti.has("type"))
                type = jsonMulti.optInt("type");

            // The list is created only when the key exists, so getInterlocutorInfos returns null
            // for a digest without interlocutors and an empty list for an empty array.
            if (jsonMulti.has("interlocutors")) {
                interlocutorInfos = new ArrayList<>();
                JSONArray jsonArray = jsonMulti.optJSONArray("interlocutors");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is cast to JSONObject and parsed by InterlocutorInfo in array
                    // order.
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    InterlocutorInfo interlocutorInfo = new InterlocutorInfo(jsonObject1);
                    interlocutorInfos.add(interlocutorInfo);
                }
            }
        }

        if (jsonObject.has("room")) {
            JSONObject roomJsonObject = jsonObject.optJSONObject("room");
            if (roomJsonObject.has("settings")) {
                JSONObject settingJsonObject = roomJsonObject.optJSONObject("settings");
                if (settingJsonObject.has("viewMode")) {
                    viewMode = settingJsonObject.optInt("viewMode");
                }
            }

        }

        if (jsonObject.has("live")) {
            JSONObject liveJsonObject = jsonObject.optJSONObject("live");
            if (liveJsonObject != null) {
                // optString gives "" for a missing status, so status "1" or numeric 1 gives 1,
                // while "0", "2" or no status give 0.
                liveStatus = liveJsonObject.optString("status").equals("1") ? 1 : 0;
            }
        }

    }

    /**
     * 获取是否开启连麦
     */
    public boolean isAuthOpen() {
        return isAuthOpen;
    }

    public void setAuthOpen(boolean authOpen) {
        isAuthOpen = authOpen;
    }

    public ArrayList<InterlocutorInfo> getInterlocutorInfos() {
        return interlocutorInfos;
    }

    public void setInterlocutorInfos(ArrayList<InterlocutorInfo> interlocutorInfos) {
        this.interlocutorInfos = interlocutorInfos;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getScRole() {
        return scRole;
    }

    public void setScRole(int scRole) {
        this.scRole = scRole;
    }

    public String getScSessionId() {
        return scSessionId;
    }

    public void setScSessionId(String scSessionId) {
        this.scSessionId = scSessionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取是否开启音视频直播
     */
    public boolean isRTCOpen() {
        return isRTCOpen;
    }

    public void setRTCOpen(boolean RTCOpen) {
        isRTCOpen = RTCOpen;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getSeminarPreparation() {
        return seminarPreparation;
    }

    public void setSeminarPreparation(int seminarPreparation) {
        this.seminarPreparation = seminarPreparation;
    }

    @Override
    public String toString() {
        // When the proxy reports isSupported, its result replaces the string built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 278, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "DigestInfo{" +
                "isRTCOpen=" + isRTCOpen +
                ", isAuthOpen=" + isAuthOpen +
                ", resolution=" + resolution +
                ", scSessionId='" + scSessionId + '\'' +
                ", scRole=" + scRole +
                ", type=" + type +
                ", interlocutorInfos=" + interlocutorInfos +
                ", liveId=" + liveId +
                ", viewMode=" + viewMode +
                '}';
    }

    /**
     * Reads a reply under msg, updates this instance in place and returns it; if msg is absent,
     * nothing changes.
     */
    public DigestInfo parseJsonForStartPusher(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 276,
                new Class[]{JSONObject.class}, DigestInfo.class);
        if (result.isSupported) {
            return (DigestInfo) result.result;
        }
        JSONObject body = json.optJSONObject("msg");
        if (body != null) {
            JSONObject liveJson = body.optJSONObject("live");
            if (liveJson != null) {
                liveId = liveJson.optString("id");
                // A live block with an id marks the room as live, whatever the previous status
                // was.
                liveStatus = 1;
                // The flag is touched only when the key exists: "1" gives 1, any other text gives
                // 0, and a missing key keeps the earlier value.
                if (liveJson.has("seminarPreparation")) {
                    String seminarPreparation_s = liveJson.optString("seminarPreparation");
                    if(!TextUtils.isEmpty(seminarPreparation_s) && "1".equals(seminarPreparation_s)) {
                        seminarPreparation = 1;
                    } else {
                        seminarPreparation = 0;
                    }
                }
            }

            JSONObject roomJsonObject = body.optJSONObject("room");
            if (roomJsonObject != null) {
                JSONObject settings = roomJsonObject.optJSONObject("settings");
                if (settings != null) {
                    // Unlike the constructor, these optInt reads overwrite the field even when a
                    // key is missing, because optInt falls back to 0; isRTCOpen is never touched
                    // here.
                    isAuthOpen = settings.optInt("multivoice") == 1;
                    scRole = settings.optInt("scRole");
                    resolution = settings.optInt("multivoiceResolution");
                    viewMode = settings.optInt("viewMode");
                }
            }
        }
        // Returning this allows chaining such as new DigestInfo().parseJsonForStartPusher(json).
        return this;
    }
    /**
     * Does the same work as parseJsonForStartPusher except for seminarPreparation, which keeps its
     * current value.
     */
    public DigestInfo parseJsonForMultiRtcInfoRequest(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 277,
                new Class[]{JSONObject.class}, DigestInfo.class);
        if (result.isSupported) {
            return (DigestInfo) result.result;
        }
        JSONObject body = json.optJSONObject("msg");
        if (body != null) {

            JSONObject liveJson = body.optJSONObject("live");
            if (liveJson != null) {
                liveId = liveJson.optString("id");
                liveStatus = 1;
            }

            JSONObject roomJsonObject = body.optJSONObject("room");
            if (roomJsonObject != null) {
                JSONObject settings = roomJsonObject.optJSONObject("settings");
                if (settings != null) {
                    isAuthOpen = settings.optInt("multivoice") == 1;
                    scRole = settings.optInt("scRole");
                    resolution = settings.optInt("multivoiceResolution");
                    viewMode = settings.optInt("viewMode");
                }
            }
        }
        return this;
    }
}
