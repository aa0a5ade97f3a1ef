/*
 * Plain holder for a friend's uid, nickName and alphabet, with an empty constructor and an
 * all-fields constructor.
 */
package com.melrobex.domian;

/**
 * 朋友对象
 */
public class Friend {
    /**
     * A primitive long, so a Friend built with the empty constructor has uid 0, not null.
     */
    private long uid;
    private String nickName;
    private String alphabet;

    public Friend() {
    }

    /**
     * The id parameter is stored as uid.
     */
    public Friend(long id, String nickName, String alphabet) {
        this.uid = id;
        this.nickName = nickName;
        this.alphabet = alphabet;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public String getAlphabet() {
        return alphabet;
    }
}
