/*
 * Plain holder of one exchange; its id is a String, unlike the long id of CommodityBean, and coins
 * has only a getter.
 */
package com.melrobex.domian;

/**
 * One coin exchange of the user.
 */
public class ExchangeRecordBean {

    private String id;
    private String name;
    private int coins;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoins() {
        return coins;
    }
}
