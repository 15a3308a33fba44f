/*
 * Holds an error's code, message and optional detail object, built either from a plain code and
 * message or from a JSON error body, and is what CommonBaseRequestV2 passes to onError.
 */
package com.bokecc.interact.common.base;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String code;
    private JSONObject detail;
    private String message;

    public ErrorBean(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A null object leaves all fields null. Each key is read only when present, optString turns a
     * numeric code such as 401 into "401", and detail stays null if its value is not a JSON
     * object.
     */
    public ErrorBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("code")) {
            code = jsonObject.optString("code");
        }

        if (jsonObject.has("message")) {
            message = jsonObject.optString("message");
        }

        if (jsonObject.has("detail")) {
            this.detail = jsonObject.optJSONObject("detail");
        }
    }

    public String getCode() {
        return this.code;
    }

    public JSONObject getDetail() {
        return this.detail;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDetail(JSONObject detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
