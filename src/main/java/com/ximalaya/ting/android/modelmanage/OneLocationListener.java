package com.ximalaya.ting.android.modelmanage;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands the first location fix to the manager, which then stops listening.
 */
class OneLocationListener implements LocationListener {
    final MyLocationManager locationManager;

    OneLocationListener(MyLocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.onLocationGot(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
