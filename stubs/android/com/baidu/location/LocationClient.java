/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): a device
 * and a location service, so this hands on the fixes of the platform's LocationManager (network
 * provider, plus GPS when the option asks for it) to the registered listeners on the main thread.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = toBDLocation(location);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (providers.contains(provider) && (option.openGps || !provider.equals(LocationManager.GPS_PROVIDER))) {
                // Each provider is asked for continuous updates, even when scanSpan is 0 and
                // minTime comes out as 0. In the Baidu SDK a span of 0 means a single fix.
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, platformListener, Looper.getMainLooper());
            }
        }
        started = true;
    }

    public void stop() {
        manager.removeUpdates(platformListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation toBDLocation(Location location) {
        String city = null;
        String district = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    city = found.get(0).getLocality();
                    district = found.get(0).getSubLocality();
                }
            } catch (Exception e) {
                // no address service: the fix goes on without one
            }
        }
        return new BDLocation(location.getLatitude(), location.getLongitude(), city, district);
    }
}
