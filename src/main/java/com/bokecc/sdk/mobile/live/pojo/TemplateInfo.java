/*
 * Template settings kept as strings, built empty for the setters or from a JSON object with a
 * fallback for each key.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间模板：聊天、问答、文档是否显示（"1" 显示），模板类型
 */
public class TemplateInfo {
    private String name;
    private String description;
    private String chatView;
    private String qaView;
    private String pdfView;
    private String status;
    private String type;

    /**
     * Leaves every field null, whereas the JSON constructor never leaves one null.
     */
    public TemplateInfo() {
    }

    public TemplateInfo(JSONObject json) throws JSONException {
        name = json.optString("name");
        // description comes from the desc key and, like name, is empty when missing.
        description = json.optString("desc");
        // chat, qa and dp fall back to "0" when absent, while status and type fall back to "1".
        chatView = json.optString("chat", "0");
        qaView = json.optString("qa", "0");
        // pdfView is read from the dp key.
        pdfView = json.optString("dp", "0");
        status = json.optString("status", "1");
        type = json.optString("type", "1");
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getChatView() { return chatView; }
    public void setChatView(String chatView) { this.chatView = chatView; }
    public String getQaView() { return qaView; }
    public void setQaView(String qaView) { this.qaView = qaView; }
    public String getPdfView() { return pdfView; }
    public void setPdfView(String pdfView) { this.pdfView = pdfView; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
