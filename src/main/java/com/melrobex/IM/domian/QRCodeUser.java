package com.melrobex.IM.domian;

/**
 * The content of a user's QR card, serialized to JSON: the keys are userId, nickName and data
 * (the avatar URL). QrcodeReaderActivity reads the same keys back.
 */
public class QRCodeUser {

    private String userId;
    private String nickName;
    private String data;

    public QRCodeUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
