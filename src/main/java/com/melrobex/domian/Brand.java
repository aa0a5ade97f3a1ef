package com.melrobex.domian;

/**
 * Car brand; entity of BrandDao (table BRAND). The wheel picker shows toString().
 */
public class Brand {

    private Long bid;
    private String brand;

    public Brand(Long bid, String brand) {
        this.bid = bid;
        this.brand = brand;
    }

    public Brand() {
    }

    public Long getBid() {
        return bid;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return brand;
    }
}
