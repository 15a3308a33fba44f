/*
 * Describes one uploaded file parsed from JSON: name, url, upload path, size, type, order and an
 * optional nested error. The nested error is parsed by ErrorDTO.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class QaUploadFileInfoBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String url;
    private String uploadPath;
    private long size;
    private String type;
    private int order;
    private ErrorDTO error;

    /**
     * Leaves every field at its default, so it can be filled through the setters.
     */
    public QaUploadFileInfoBean() {
    }

    public QaUploadFileInfoBean(JSONObject jsonObject) throws JSONException {
        // A null object returns early, leaving all fields at their defaults.
        if (jsonObject == null)
            return;
        if (jsonObject.has("name"))
            name = jsonObject.optString("name");
        if (jsonObject.has("order"))
            order = jsonObject.optInt("order");
        if (jsonObject.has("size"))
            size = jsonObject.optLong("size");
        if (jsonObject.has("uploadPath"))
            uploadPath = jsonObject.optString("uploadPath");
        if (jsonObject.has("url"))
            url = jsonObject.optString("url");
        if (jsonObject.has("type"))
            type = jsonObject.optString("type");
        // An error is built only when the value is a JSON object; a missing key, a null or a
        // string keeps error null, so getError returning null means no error object was given.
        if (jsonObject.has("error")) {
            JSONObject jsonObject1 = jsonObject.optJSONObject("error");
            if (jsonObject1 != null)
                error = new ErrorDTO(jsonObject1);
        }
    }

    public ErrorDTO getError() {
        return error;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getUrl() {
        return url;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Message and code of a failed file, read only when their keys exist; code stays 0 and message
     * null otherwise.
     */
    public static class ErrorDTO {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String message;
        private int code;

        public ErrorDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null)
                return;
            if (jsonObject.has("message"))
                message = jsonObject.optString("message");
            if (jsonObject.has("code"))
                code = jsonObject.optInt("code");
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
