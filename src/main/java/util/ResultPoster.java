package util;

import amap.flutter.RouteCalcHelper;
import amap.flutter.ReGeocodeUpdater;

import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.HashMap;

/**
 * Runs on the main thread for a ReGeocodeUpdater. Kind 26 sends the address just cached on the
 * plugin to the event sink as an {"type": "address"} event, with the same keys as the address part
 * of a location event and the coordinates that were looked up.
 */
public final class ResultPoster implements Runnable {
    public final ReGeocodeUpdater updater;
    public final int kind;
    public final RegeocodeAddress address;

    public ResultPoster(ReGeocodeUpdater updater, int kind, RegeocodeAddress address) {
        this.updater = updater;
        this.kind = kind;
        this.address = address;
    }

    @Override
    public void run() {
        RouteCalcHelper plugin = updater.locator;
        if (kind != 26 || plugin.eventSink == null) return;
        HashMap<String, Object> event = new HashMap<>();
        event.put("type", "address");
        event.put("latitude", plugin.targetLat);
        event.put("longitude", plugin.targetLng);
        event.put("address", plugin.address);
        event.put("city", plugin.city);
        event.put("citycode", plugin.cityCode);
        event.put("district", plugin.district);
        event.put("township", plugin.township);
        event.put("neighborhood", plugin.neighborhood);
        event.put("building", plugin.building);
        event.put("street", plugin.street);
        event.put("poiName", plugin.poiName);
        plugin.eventSink.success(event);
    }
}
