/*
 * Immutable wheel entry for one user; all three values are fixed at construction.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 抽奖转盘上的一位用户：名字、头像地址，或本地头像资源（如“更多”）
 */
public class LotteryUserInfo {
    private final String userName;
    private final String userAvatar;
    private final int localavatar;

    /**
     * Nothing is checked: null name or avatar values are stored as given.
     */
    public LotteryUserInfo(String userName, String userAvatar, int localavatar) {
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.localavatar = localavatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /** 本地头像资源 id，0 表示用头像地址 */
    public int getLocalavatar() {
        return localavatar;
    }
}
