// Stand-in for the Baidu location SDK (LocationClient), for the app's LocationService.
package com.baidu.location;

import android.content.Context;

/**
 * There is no positioning here: the location is the system property melrobex.location,
 * "city,latitude,longitude" (e.g. "北京市,39.9,116.4"); unset means no location (null).
 */
public class LocationClient {
    public LocationClient(Context context) {
    }

    public BDLocation getLastKnownLocation() {
        String setting = System.getProperty("melrobex.location");
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",");
        BDLocation location = new BDLocation();
        location.setCity(parts[0].trim());
        if (parts.length >= 3) {
            location.setLatitude(Double.parseDouble(parts[1].trim()));
            location.setLongitude(Double.parseDouble(parts[2].trim()));
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        return location;
    }
}
