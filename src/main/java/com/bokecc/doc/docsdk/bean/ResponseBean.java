/*
 * Parses a JSON response envelope into a success flag, an optional data object carrying a version,
 * a local-use flag, two URLs and a force-update flag, and an optional error object with a code and
 * message. Each constructor reads only the keys present, so absent keys keep Java defaults: false,
 * 0 or null. The nested objects are built only when their key maps to a JSON object, which lets
 * callers test getData or getError for null to tell which branch the server sent. The setters let
 * values be replaced after parsing.
 */
package com.bokecc.doc.docsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBean {

    private DataDTO data;
    private boolean success;
    private ErrorDTO error;

    /**
     * A null argument yields success false with data and error both null; optBoolean also gives
     * false for a value that is neither a boolean nor the string "true" or "false".
     */
    public ResponseBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("success")) {
            this.success = jsonObject.optBoolean("success");
        }

        if (jsonObject.has("data")) {
            // If "data" holds a string, number or JSON null, optJSONObject returns null and data
            // stays unset rather than failing.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                this.data = new DataDTO(data);
            }
        }

        if (jsonObject.has("error")) {
            JSONObject error = jsonObject.optJSONObject("error");
            if (error != null) {
                this.error = new ErrorDTO(error);
            }
        }
    }

    public DataDTO getData() {
        return data;
    }

    public ErrorDTO getError() {
        return error;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setError(ErrorDTO error) {
        this.error = error;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // ErrorDTO has no toString override, so the error part prints Object's default
        // class-and-hash form.
        return "ResponseBean{" +
                "success=" + success +
                ", data=" + (data != null ? data.toString() : "null") +
                ", error=" + error +
                '}';
    }

    public static class DataDTO {
        private String version;
        /**
         * Read with optInt, so a numeric string such as "1" becomes 1 and a non-numeric value
         * becomes 0.
         */
        private int useLocal;
        private String onlineUrl;
        private String fileUrl;
        /**
         * Same parsing as useLocal: 0 when the key is absent or not numeric.
         */
        private int updateForce;

        public DataDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.has("version")) {
                this.version = jsonObject.optString("version");
            }

            if (jsonObject.has("useLocal")) {
                this.useLocal = jsonObject.optInt("useLocal");
            }

            if (jsonObject.has("onlineUrl")) {
                this.onlineUrl = jsonObject.optString("onlineUrl");
            }
            if (jsonObject.has("fileUrl")) {
                this.fileUrl = jsonObject.optString("fileUrl");
            }
            if (jsonObject.has("updateForce")) {
                this.updateForce = jsonObject.optInt("updateForce");
            }
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getOnlineUrl() {
            return onlineUrl;
        }

        public int getUpdateForce() {
            return updateForce;
        }

        public int getUseLocal() {
            return useLocal;
        }

        public String getVersion() {
            return version;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setOnlineUrl(String onlineUrl) {
            this.onlineUrl = onlineUrl;
        }

        /**
         * Unboxes into the primitive field; a null argument throws NullPointerException, and the
         * same holds for setUseLocal.
         */
        public void setUpdateForce(Integer updateForce) {
            this.updateForce = updateForce;
        }

        public void setUseLocal(Integer useLocal) {
            this.useLocal = useLocal;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "DataDTO{" +
                    "version='" + version + '\'' +
                    ", useLocal=" + useLocal +
                    ", onlineUrl='" + onlineUrl + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", updateForce=" + updateForce +
                    '}';
        }
    }

    public static class ErrorDTO {

        private int code;
        private String message;

        /**
         * A missing "code" leaves code at 0, which a caller cannot tell apart from an explicit 0.
         */
        public ErrorDTO(JSONObject jsonObject) throws JSONException {

            if (jsonObject == null) {
                return;
            }
            if (jsonObject.has("code")) {
                this.code = jsonObject.optInt("code");
            }

            if (jsonObject.has("message")) {
                this.message = jsonObject.optString("message");
            }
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
