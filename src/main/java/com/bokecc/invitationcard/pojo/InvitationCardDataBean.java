/*
 * Private id, name and image URL, with no accessors in this class.
 */
package com.bokecc.invitationcard.pojo;

/**
 * 一张邀请卡
 */
public class InvitationCardDataBean {

    private String id;
    private String name;
    private String imageUrl;
}
