/*
 * Read-only holder of an advert's image, texts, header and link; no setter or constructor assigns
 * the fields, so each getter returns null until they are filled by other means.
 */
package com.melrobex.domian;

/**
 * Advert shown in the left menu and between list rows.
 */
public class Ad {

    private String adImage;
    private String adText;
    private String adContent;
    private String adHeader;
    private String adUrl;

    public String getAdImage() {
        return adImage;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdContent() {
        return adContent;
    }

    public String getAdHeader() {
        return adHeader;
    }

    public String getAdUrl() {
        return adUrl;
    }
}
