package com.melrobex.domian;

/**
 * Left menu extras: the banner ad and what "share the app" sends.
 */
public class LeftMenuBean {

    private Ad ad;
    private ShareBean shareBean;

    public Ad getAd() {
        return ad;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }
}
