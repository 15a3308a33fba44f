/*
 * Holds title, content and background fields plus two bitmaps that have getters and setters.
 */
package com.bokecc.invitationcard.pojo;

import android.graphics.Bitmap;

/**
 * 邀请卡配置，另带二维码与头像
 */
public class InvitationCardConfigBean {

    private String title;
    private String content;
    private String backgroundUrl;
    /**
     * Transient, so Gson and Java serialization skip both bitmaps; they are set in code, never
     * parsed from text.
     */
    private transient Bitmap qrBitmap;
    private transient Bitmap avatarBitmap;

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
    }
}
