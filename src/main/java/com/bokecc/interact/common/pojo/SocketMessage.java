/*
 * Model for a signalling message. Its nested MetaData holds a function code, a local time string
 * and an optional JSON array of recipient user ids, and toJson serialises them into a JSON string.
 */
package com.bokecc.interact.common.pojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * <p>
 * 信令消息
 *
 */
public class SocketMessage {

    /**
     * 消息元数据
     *
     */
    public static class MetaData {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String functionCode;
        private String localTime;
        private JSONArray toUserIdList;

        public MetaData(String functionCode, String localTime, String extra,
                        JSONArray toUserIdList) {
            this.functionCode = functionCode;
            this.localTime = localTime;
            this.toUserIdList = toUserIdList;
        }

        public String getFunctionCode() {
            return this.functionCode;
        }

        public String getLocalTime() {
            return this.localTime;
        }

        public JSONArray getToUserIdList() {
            return this.toUserIdList;
        }

        public void setFunctionCode(String functionCode) {
            this.functionCode = functionCode;
        }

        public void setLocalTime(String localTime) {
            this.localTime = localTime;
        }

        public void setToUserIdList(JSONArray toUserIdList) {
            this.toUserIdList = toUserIdList;
        }

        /**
         * Builds a new JSONObject on every call. functionCode and localTime are always put, but
         * JSONObject.put removes a key whose value is null, so a null field is simply absent from
         * the output.
         */
        public String toJson() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // Returned unchanged if a put throws JSONException, after the stack trace is printed.
            String json = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("functionCode", this.functionCode);
                jsonObject.put("localTime", this.localTime);
                // The recipient list is added only when set, so a message without it carries no
                // toUserIdList key.
                if (this.toUserIdList != null) {
                    jsonObject.put("toUserIdList", this.toUserIdList);
                }
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

    }

}
