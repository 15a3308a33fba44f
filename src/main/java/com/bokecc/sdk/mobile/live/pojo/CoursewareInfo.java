/*
 * Turns a docs array into an ordered list of read-only entries, one per element.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件列表（或一次课件推送）：{"docs":[{id,name,fileSize,type,sendStatus}]}
 * type: 0 pdf, 1 word, 2 ppt, 3 图片, 4 其他图片; sendStatus: 0 撤回, 其他为发送
 */
public class CoursewareInfo {
    private final List<DocsDTO> docs = new ArrayList<>();

    public CoursewareInfo(JSONObject json) throws JSONException {
        // A missing or non-array docs gives an empty list; the null test sits in the loop
        // condition.
        JSONArray array = json.optJSONArray("docs");
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, aborting the
            // whole parse.
            docs.add(new DocsDTO(array.getJSONObject(i)));
        }
    }

    public List<DocsDTO> getDocs() {
        return docs;
    }

    public static class DocsDTO {
        private final String id;
        private final String name;
        private final long fileSize;
        private final int type;
        private final int sendStatus;

        /**
         * Package-private, so code outside this package cannot create entries.
         */
        DocsDTO(JSONObject json) {
            id = json.optString("id");
            name = json.optString("name");
            fileSize = json.optLong("fileSize");
            type = json.optInt("type");
            // Unlike the other fields, a missing sendStatus reads as 1 rather than 0.
            sendStatus = json.optInt("sendStatus", 1);
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public long getFileSize() { return fileSize; }
        public int getType() { return type; }
        public int getSendStatus() { return sendStatus; }
    }
}
