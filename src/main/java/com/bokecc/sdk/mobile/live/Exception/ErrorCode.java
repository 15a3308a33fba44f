/*
 * Named SDK error codes, each giving its number through getCode(): NOT_LOGIN gives 101.
 */
package com.bokecc.sdk.mobile.live.Exception;

/**
 * SDK 的错误码
 */
public enum ErrorCode {
    SUCCESS(0),
    NOT_LOGIN(101),
    GET_PLAY_URL_FAILED(102),
    NETWORK_ERROR(103);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
