package amap.flutter;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

/**
 * Set on a map that was created without a center: the first fix of the location layer
 * moves the camera there, keeping the zoom. Later fixes leave the camera to the user.
 */
public final class LocationChangeListener implements AMap.OnMyLocationChangeListener {
    public final AMapNativeView view;
    public boolean centered = false;

    public LocationChangeListener(AMapNativeView view) {
        this.view = view;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (centered || location == null) return;
        centered = true;
        view.aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }
}
