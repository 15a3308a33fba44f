/*
 * Parses a JSON object of upload parameters into string fields: host, policy, signature, dir, an
 * access key pair, endpoint, bucket, expiration, region and security token. It also builds a list
 * of per-file entries, each parsed by QaUploadFileInfoBean. Values are exposed through getters,
 * and the setters cover only some of the fields.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaImageInfoResultBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String host;
    private String policy;
    private String signature;
    private String dir;
    private List<QaUploadFileInfoBean> fileInfos;
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucket;
    private String expiration;
    private String region;
    private String securityToken;

    public QaImageInfoResultBean(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field null instead of throwing.
        if (jsonObject == null)
            return;
        if (jsonObject.has("host"))
            host = jsonObject.optString("host");
        if (jsonObject.has("policy"))
            policy = jsonObject.optString("policy");
        if (jsonObject.has("signature"))
            signature = jsonObject.optString("signature");
        if (jsonObject.has("dir"))
            dir = jsonObject.optString("dir");
        if (jsonObject.has("accessKeyId"))
            accessKeyId = jsonObject.optString("accessKeyId");
        if (jsonObject.has("accessKeySecret"))
            accessKeySecret = jsonObject.optString("accessKeySecret");
        if (jsonObject.has("endpoint"))
            endpoint = jsonObject.optString("endpoint");
        if (jsonObject.has("bucket"))
            bucket = jsonObject.optString("bucket");
        if (jsonObject.has("expiration"))
            expiration = jsonObject.optString("expiration");
        if (jsonObject.has("region"))
            region = jsonObject.optString("region");
        if (jsonObject.has("securityToken"))
            securityToken = jsonObject.optString("securityToken");
        // Presence of the key decides whether the list exists: with the key, fileInfos is at least
        // an empty list, even when the value is not an array; without it, fileInfos stays null.
        if (jsonObject.has("fileInfos")) {
            JSONArray jsonArray = jsonObject.optJSONArray("fileInfos");
            fileInfos = new ArrayList<QaUploadFileInfoBean>();
            // The length check lets an empty array skip the loop while still leaving an empty
            // list.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object jsonObject1 =  jsonArray.get(i);
                    // Elements that are not objects are skipped, so [{...}, "x", {...}] yields two
                    // entries in their original order.
                    if(jsonObject1 instanceof JSONObject) {
                        JSONObject jsonObject2 = (JSONObject) jsonObject1;
                        QaUploadFileInfoBean quesInfoBean = new QaUploadFileInfoBean(jsonObject2);
                        fileInfos.add(quesInfoBean);
                    }
                }
            }
        }
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDir() {
        return dir;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    /**
     * Callers must handle both null (key missing) and an empty list (array empty or not an array).
     */
    public List<QaUploadFileInfoBean> getFileInfos() {
        return fileInfos;
    }

    public String getHost() {
        return host;
    }

    public String getPolicy() {
        return policy;
    }

    public String getRegion() {
        return region;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setFileInfos(List<QaUploadFileInfoBean> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
