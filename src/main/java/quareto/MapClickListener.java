/*
 * Turns map taps into simulated GPS fixes while emulator navigation runs. Each accepted tap is
 * handed to the navigation engine as an external location. It is then reported to Dart through a
 * NaviEventRunnable posted to the view.
 */
package quareto;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;

import java.util.HashMap;

public final class MapClickListener implements AMap.OnMapClickListener {
    public final QuareToPlatformView view;

    public MapClickListener(QuareToPlatformView quareToPlatformView) {
        this.view = quareToPlatformView;
    }

    @Override // com.amap.api.maps.AMap.OnMapClickListener
    public final void onMapClick(LatLng latLng) {
        QuareToPlatformView quareToPlatformView = this.view;
        AMapNavi aMapNavi = quareToPlatformView.naviInstance;
        // Taps are ignored unless a navi instance exists, the view was created with
        // useEmulatorNavi, and navigating is true.
        if (aMapNavi != null && quareToPlatformView.useEmulatorNavi && quareToPlatformView.navigating) {
            Location location = new Location("gps");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            location.setAltitude(0.0d);
            location.setAccuracy(10.0f);
            // Accuracy and speed are fixed values; the bearing is the view's stored bearing field.
            location.setSpeed(1.2f);
            location.setBearing(quareToPlatformView.bearing);
            location.setTime(System.currentTimeMillis());
            aMapNavi.setExtraGPSData(2, location);
            HashMap hashMap = new HashMap();
            hashMap.put("latitude", Double.valueOf(latLng.latitude));
            hashMap.put("longitude", Double.valueOf(latLng.longitude));
            // Mode 4 falls into NaviEventRunnable's default branch, which sends
            // onExternalLocationSet with these coordinates; View.post runs it on the UI thread.
            quareToPlatformView.runOnView(new NaviEventRunnable(quareToPlatformView, hashMap, 4));
        }
    }
}
