// Stand-in for the AMap location SDK (version 1 API) client com.amap.api.location.LocationManagerProxy.
// The served SDK is not available in that form; this one hands on to android.location.LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests fixes from android.location.LocationManager and hands each one to the listener as an
 * {@link AMapLocation}. Provider "lbs" (AMap network location) is the platform's network provider,
 * joined by GPS when GPS is enabled with {@link #setGpsEnable(boolean)}; any other name is used as the
 * platform provider of that name. A last known fix of those providers is handed on first. A
 * negative minimum time asks for one fix only.
 */
public class LocationManagerProxy {

    /** AMap's network location provider name. */
    static final String LBS = "lbs";

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Request> requests = new ArrayList<Request>();
    private boolean gpsEnabled;

    LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A client for this context. */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Whether GPS joins the "lbs" provider. */
    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
    }

    /** Fixes of the provider go to the listener. */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        List<String> providers = new ArrayList<String>();
        if (LBS.equals(provider)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
        } else {
            providers.add(provider);
        }
        final Request request = new Request(listener, minTime < 0);
        requests.add(request);
        Location last = null;
        for (String p : providers) {
            // One platform listener per provider: the platform keeps one request per listener.
            Registration registration = new Registration(request);
            request.registrations.add(registration);
            manager.requestLocationUpdates(p, Math.max(0L, minTime), minDistance, registration, Looper.getMainLooper());
            Location known = manager.getLastKnownLocation(p);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request.fix(fix);
                }
            });
        }
    }

    /** The listener hears no more fixes. */
    public void removeUpdates(AMapLocationListener listener) {
        for (Request request : new ArrayList<Request>(requests)) {
            if (request.listener == listener) {
                cancel(request);
            }
        }
    }

    /** Every request of this client ends. */
    public void destroy() {
        for (Request request : new ArrayList<Request>(requests)) {
            cancel(request);
        }
    }

    private void cancel(Request request) {
        request.done = true;
        for (Registration registration : request.registrations) {
            manager.removeUpdates(registration);
        }
        requests.remove(request);
    }

    private final class Request {
        final AMapLocationListener listener;
        final boolean once;
        final List<Registration> registrations = new ArrayList<Registration>();
        boolean done;

        Request(AMapLocationListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        void fix(Location fix) {
            if (done) {
                return;
            }
            if (once) {
                cancel(this);
            }
            listener.onLocationChanged(new AMapLocation(fix));
        }
    }

    private static final class Registration implements LocationListener {
        final Request request;

        Registration(Request request) {
            this.request = request;
        }

        @Override
        public void onLocationChanged(Location fix) {
            request.fix(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (!request.done) {
                request.listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (!request.done) {
                request.listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (!request.done) {
                request.listener.onProviderDisabled(provider);
            }
        }
    }
}
