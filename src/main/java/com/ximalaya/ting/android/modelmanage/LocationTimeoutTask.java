/*
 * Ends a pending location request when the timer fires. It unregisters the listener from the
 * platform location manager only if both are set, then clears mCallback on the MyLocationManager
 * in every case.
 */
package com.ximalaya.ting.android.modelmanage;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {
    final MyLocationManager locationManager;

    LocationTimeoutTask(MyLocationManager locationManager){
        this.locationManager = locationManager;
    }

    @Override
    public void run()
    {
        if (locationManager.mLocationManager != null && locationManager.locationListener != null)
        {
            locationManager.mLocationManager.removeUpdates(locationManager.locationListener);
        }
        locationManager.mCallback = null;
    }
}
