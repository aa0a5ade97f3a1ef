/*
 * Plain data holder for a mall item; id and name have setters, while coins and imageurl only have
 * getters.
 */
package com.melrobex.domian;

/**
 * Mall item exchangeable for coins.
 */
public class CommodityBean {

    private long id;
    private String name;
    /**
     * The item's price in coins; it stays 0 unless filled from outside.
     */
    private int coins;
    private String imageurl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getImageurl() {
        return imageurl;
    }
}
