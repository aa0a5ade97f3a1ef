/*
 * Plain holder for a city's cid, parentid, alphabet and cityname, filled all at once through the
 * four-argument constructor or one at a time through the setters.
 */
package com.melrobex.domian;

public class City {

    /**
     * The ids are Long wrappers, so an unset id is null rather than 0.
     */
    private Long cid;
    private Long parentid;
    private String alphabet;
    private String cityname;

    public City(Long cid, Long parentid, String alphabet, String cityname) {
        this.cid = cid;
        this.parentid = parentid;
        this.alphabet = alphabet;
        this.cityname = cityname;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public City() {
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getParentid() {
        return parentid;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
