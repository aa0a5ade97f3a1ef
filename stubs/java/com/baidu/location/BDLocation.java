// Stand-in for the Baidu location SDK (BDLocation), written from the app's calls.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeNone;
    private String city;
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
