// Stand-in for the Baidu location SDK (com.baidu.location), not served by the registries here.
// Written from the app's calls only.
// The location comes from a setting, the system property "baidu.location" = "latitude,longitude"
// (e.g. -Dbaidu.location=22.5431,114.0579): start() reports it once, from the main loop, to each
// registered listener as a GPS fix (TypeGpsLocation). Without the setting (or with one that does
// not parse) it reports TypeCriteriaException: no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "baidu.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = fromSetting();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    static BDLocation fromSetting() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    return new BDLocation(BDLocation.TypeGpsLocation,
                            Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                } catch (NumberFormatException e) {
                    // not a location: no fix
                }
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
    }
}
