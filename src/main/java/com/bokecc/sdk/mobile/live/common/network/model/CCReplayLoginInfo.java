/*
 * Holds the viewer and template of a replay login response; each is built only when present, so
 * either getter may return null.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放登录的应答：观看者（其 key 即会话 id）与模板
 */
public class CCReplayLoginInfo {
    private Viewer viewer;
    private TemplateInfo templateInfo;

    public CCReplayLoginInfo() {
    }

    public CCReplayLoginInfo(JSONObject json) throws JSONException {
        // optJSONObject gives null for a missing or non-object value, so such an entry is skipped
        // instead of throwing.
        JSONObject viewerJson = json.optJSONObject("viewer");
        if (viewerJson != null) {
            viewer = new Viewer(viewerJson);
        }
        JSONObject template = json.optJSONObject("template");
        if (template != null) {
            templateInfo = new TemplateInfo(template);
        }
    }

    public Viewer getViewer() {
        return viewer;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /**
     * templateInfo is the only field with a setter, so viewer is fixed once constructed.
     */
    public void setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }
}
