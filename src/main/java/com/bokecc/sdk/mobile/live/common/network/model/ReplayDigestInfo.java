/*
 * Parses a replay digest JSON into a tree of objects. The top level holds upId plus template,
 * replay, user and im, and replay in turn holds settings and meta. Each level hands its own
 * sub-object to the matching constructor, whether a nested DTO, TemplateInfo, Viewer or
 * RoomSettingInfo. A null object at any level leaves that level's fields unset, so callers walk
 * the tree with null checks at every step. Only getters are exposed.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayDigestInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String upId;
    private TemplateInfo template;
    private ReplayDTO replay;
    private Viewer user;
    private ImDTO im;

    /**
     * An absent key or a non-object value leaves the matching field null, so every getter here can
     * return null.
     */
    public ReplayDigestInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        if (jsonObject.has("upId"))
            upId = jsonObject.optString("upId");
        // The has check plus the optJSONObject null check make a null or non-object template value
        // skip construction instead of failing.
        if (jsonObject.has("template")) {
            JSONObject jsonObject1 = jsonObject.optJSONObject("template");
            if (jsonObject1 != null)
                template = new TemplateInfo(jsonObject1);
        }
        if (jsonObject.has("replay")) {
            JSONObject jsonObject1 = jsonObject.optJSONObject("replay");
            if (jsonObject1 != null)
                replay = new ReplayDTO(jsonObject1);
        }
        if (jsonObject.has("user")) {
            JSONObject jsonObject1 = jsonObject.optJSONObject("user");
            if (jsonObject1 != null)
                user = new Viewer(jsonObject1);
        }
        if (jsonObject.has("im")) {
            JSONObject jsonObject1 = jsonObject.optJSONObject("im");
            if (jsonObject1 != null)
                im = new ImDTO(jsonObject1);
        }
    }

    public ImDTO getIm() {
        return im;
    }

    public ReplayDTO getReplay() {
        return replay;
    }

    public TemplateInfo getTemplate() {
        return template;
    }

    public String getUpId() {
        return upId;
    }

    public Viewer getUser() {
        return user;
    }

    /**
     * Holds the primary and secondary strings of the im block; either stays null when its key is
     * missing.
     */
    public static class ImDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String primary;
        private String secondary;

        public ImDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null)
                return;
            if (jsonObject.has("primary"))
                primary = jsonObject.optString("primary");
            if (jsonObject.has("secondary"))
                secondary = jsonObject.optString("secondary");
        }

        public String getPrimary() {
            return primary;
        }

        public String getSecondary() {
            return secondary;
        }
    }

    /**
     * The replay block: name, desc and the start and end times are kept as raw strings, with no
     * date parsing. settings and meta are built only from JSON object values.
     */
    public static class ReplayDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private String desc;
        private String startTime;
        private String endTime;
        private MetaDTO meta;
        private RoomSettingInfo settings;

        public ReplayDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null)
                return;
            if (jsonObject.has("name"))
                name = jsonObject.optString("name");
            if (jsonObject.has("desc"))
                desc = jsonObject.optString("desc");
            if (jsonObject.has("startTime"))
                startTime = jsonObject.optString("startTime");
            if (jsonObject.has("endTime"))
                endTime = jsonObject.optString("endTime");
            // Room settings are parsed by RoomSettingInfo from the replay's own settings object,
            // not from a room block.
            if (jsonObject.has("settings")) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("settings");
                if (jsonObject1 != null)
                    settings = new RoomSettingInfo(jsonObject1);
            }
            if (jsonObject.has("meta")) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("meta");
                if (jsonObject1 != null)
                    meta = new MetaDTO(jsonObject1);
            }
        }

        public String getDesc() {
            return desc;
        }

        public String getEndTime() {
            return endTime;
        }

        public MetaDTO getMeta() {
            return meta;
        }

        public String getName() {
            return name;
        }

        public RoomSettingInfo getSettings() {
            return settings;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Two string lists, indexes and resources; each is null when its key is missing and empty
         * when the array is empty or not an array.
         */
        public static class MetaDTO {
            public static ChangeQuickRedirect changeQuickRedirect;
            private List<String> indexes;
            private List<String> resources;

            public MetaDTO(JSONObject jsonObject) throws JSONException {
                if (jsonObject == null)
                    return;
                // Entries are read with getString in array order, so ["a", "b"] gives indexes of
                // size 2 with "a" first.
                if (jsonObject.has("indexes")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("indexes");
                    indexes = new ArrayList<String>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            indexes.add(jsonArray.getString(i));
                        }
                    }
                }
                if (jsonObject.has("resources")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("resources");
                    resources = new ArrayList<String>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            resources.add(jsonArray.getString(i));
                        }
                    }
                }
            }

            public List<String> getIndexes() {
                return indexes;
            }

            public List<String> getResources() {
                return resources;
            }
        }
    }
}
