/*
 * A proxy to the remote location service, built on BaseProxy with this service's descriptor.
 */
package app.gms.location;

import android.os.IBinder;

import app.gms.binder.BaseProxy;

/** The location service's remote interface. */
public class LocationService extends BaseProxy {
    /**
     * LocationClient also returns this string as its service descriptor.
     */
    public static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    public LocationService(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
