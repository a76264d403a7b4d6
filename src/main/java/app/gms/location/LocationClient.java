/*
 * A Play services client for the location service. BaseGmsClient binds using the start action and
 * descriptor given here and wraps the connected binder in a LocationService.
 */
package app.gms.location;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

/** The Play services client bound to the location service. */
public class LocationClient extends BaseGmsClient<LocationService> {
    public LocationClient(Context context, Looper looper) {
        super(context, looper, 23, null, null, null);
    }

    @Override
    protected LocationService createServiceInterface(IBinder binder) {
        // Each connection's binder is wrapped in a new proxy.
        return new LocationService(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return LocationService.DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
}
