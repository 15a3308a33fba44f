/*
 * Private rank, user name and invite count, with no accessors in this class.
 */
package com.bokecc.invitationcard.pojo;

/**
 * 邀请排行中的一名用户
 */
public class InvitationCardRankBean {

    private int rank;
    private String userName;
    private int inviteCount;
}
