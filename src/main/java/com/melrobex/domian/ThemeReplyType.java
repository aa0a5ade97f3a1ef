/*
 * Wraps one row of a reply list for a multi-type list adapter. It can hold a ThemeReply and an Ad,
 * and REPLY and AD are the type codes.
 */
package com.melrobex.domian;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ThemeReplyType extends MultiItemEntity {
    public static final int REPLY =0;
    public static final int AD = 1;

    /**
     * Package-private, so classes in the same package can read these fields without going through
     * the accessors.
     */
    ThemeReply info; // 回贴实体
    Ad ad;


    public void setInfo(ThemeReply info) {
        this.info = info;
    }

    public ThemeReply getInfo() {
        return info;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
