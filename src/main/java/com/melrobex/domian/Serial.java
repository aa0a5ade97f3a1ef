/*
 * Car series record with ids sid and bid, a logo, the series name and the firm name, built either
 * all at once by the five-argument constructor or empty and filled by setters.
 */
package com.melrobex.domian;

/**
 * Car series; entity of SerialDao (table SERIAL). The wheel picker shows toString().
 */
public class Serial {

    /**
     * sid and bid are boxed Longs and may be null, where a primitive long would default to 0.
     */
    private Long sid;
    private Long bid;
    private String logo;
    private String serial;
    private String carfirms;

    public Serial(Long sid, Long bid, String logo, String serial, String carfirms) {
        this.sid = sid;
        this.bid = bid;
        this.logo = logo;
        this.serial = serial;
        this.carfirms = carfirms;
    }

    public Serial() {
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public Long getBid() {
        return bid;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCarfirms() {
        return carfirms;
    }

    public void setCarfirms(String carfirms) {
        this.carfirms = carfirms;
    }

    /**
     * Returns serial unchanged, so a series whose serial is null yields null rather than the text
     * "null".
     */
    @Override
    public String toString() {
        return serial;
    }
}
