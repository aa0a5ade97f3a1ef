/*
 * Wraps one row of the school review list for a multi-type list adapter. It holds a generic info
 * payload and up to three Ad slots, and its constants name the row kinds.
 */
package com.melrobex.domian;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 驾校点评实体.
 */

public class SchoolRatingType<T> extends MultiItemEntity {
    /**
     * Item type codes 0, 1 and 2 tell a school rating row, a rating row and an ad row apart.
     */
    public static final int SCHOOL_RATING = 0;
    public static final int RATING = 1;
    public static final int AD= 2;

    //信息实体.
    private T info;
    private Ad ad1;// 广告实体
    private Ad ad2; // 广告实体
    private Ad ad3; // 广告实体

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public Ad getAd1() {
        return ad1;
    }

    public void setAd1(Ad ad1) {
        this.ad1 = ad1;
    }

    public Ad getAd2() {
        return ad2;
    }

    public void setAd2(Ad ad2) {
        this.ad2 = ad2;
    }

    public Ad getAd3() {
        return ad3;
    }

    public void setAd3(Ad ad3) {
        this.ad3 = ad3;
    }
}
