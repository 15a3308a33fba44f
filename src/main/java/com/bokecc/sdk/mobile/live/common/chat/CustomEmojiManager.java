/*
 * Holds a replay room's custom emoji codes: init stores the session, user and record ids,
 * fetchEmojis sends a request with them and parses the "emojis" JSON array, and on success the
 * shared list is refilled in place. init must come first, or the request is built with null ids; a
 * failure only logs and keeps the previous list.
 */
package com.bokecc.sdk.mobile.live.common.chat;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.core.net.callback.RequestCallback;
import com.bokecc.sdk.mobile.live.core.net.request.replay.ReplayRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放房间的自定义表情：登录后取一次表情代码列表（单例）
 */
public class CustomEmojiManager {

    private static final String TAG = "CustomEmojiManager";
    private static final CustomEmojiManager INSTANCE = new CustomEmojiManager();

    private String sessionId;
    private String userId;
    private String recordId;
    private final List<String> emojis = new ArrayList<>();

    public static CustomEmojiManager getInstance() {
        return INSTANCE;
    }

    public void init(String sessionId, String userId, String recordId) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.recordId = recordId;
    }

    /**
     * Returns the field itself, so holders see its contents change after each successful fetch.
     */
    public List<String> getEmojis() {
        return emojis;
    }

    public void fetchEmojis() {
        new ReplayRequest<List<String>>("/api/replay/emojis", sessionId, userId, recordId, new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                // Clearing first means a repeat fetch replaces the codes instead of appending
                // them, while the list object stays the same.
                emojis.clear();
                emojis.addAll(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ELog.e(TAG, "fetchEmojis failed: " + errorCode + " " + msg);
            }
        }) {
            @Override
            protected List<String> parse(JSONObject json) throws Exception {
                JSONArray array = json.getJSONArray("emojis");
                List<String> list = new ArrayList<>();
                // Each entry is read as a string, in array order.
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                return list;
            }
        };
    }
}
