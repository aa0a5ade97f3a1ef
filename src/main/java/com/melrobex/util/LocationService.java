package com.melrobex.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * The device location, taken from the Baidu location client; null when it has none.
 */
public class LocationService {

    private static LocationService service;
    private final LocationClient client;

    private LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    public static synchronized LocationService getClient(Context context) {
        if (service == null) {
            service = new LocationService(context);
        }
        return service;
    }

    public BDLocation getDefaultLocation() {
        return client.getLastKnownLocation();
    }

    /** A location counts when it was found and names a city. */
    public boolean isLocationSuccess(BDLocation location) {
        return location != null && location.getLocType() != BDLocation.TypeNone
                && !TextUtils.isEmpty(location.getCity());
    }
}
