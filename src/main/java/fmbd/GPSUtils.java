/*
 * Returns the device's last known location without starting a new fix. A single instance holds the
 * LocationManager, taken from the application context so that the static field keeps no activity
 * alive. getLocation asks each enabled provider in the order LocationManager returns them and
 * stops at the first one that has a stored fix.
 */
package fmbd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSUtils {
    private static GPSUtils instance;
    private LocationManager locationManager;

    private GPSUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static GPSUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GPSUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The last known location of the first enabled provider that has one, or null.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
