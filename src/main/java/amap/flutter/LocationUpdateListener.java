/*
 * Handles each successful location fix from the AMap location client: it stores the fix on the
 * shared RouteCalcHelper, decides whether to start an asynchronous reverse-geocode lookup, and
 * pushes a location event to the Flutter event sink. The lookup result goes to a ReGeocodeUpdater
 * built with the same helper and fix. The helper's addressRequested flag blocks new lookups while
 * one is pending, and a 10-second timeout on lastUpdateTime clears it. Address fields stored on
 * the helper are added to an event only when isWithinTarget accepts the fix.
 */
package amap.flutter;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.HashMap;
import java.util.Map;

public final class LocationUpdateListener implements AMapLocationListener {

    /**
     * Shared state holder; this listener reads and writes its location, timing, flag and address
     * fields directly rather than through methods.
     */
    public final RouteCalcHelper service;

    public LocationUpdateListener(RouteCalcHelper service) {
        this.service = service;
    }

    /**
     * Null fixes and fixes with a nonzero error code return before any state changes, so
     * lastLocation only receives successful fixes and no event is sent for failed ones.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        if (aMapLocation.getErrorCode() != 0) {
            return;
        }
        service.lastLocation = aMapLocation;
        // Without a context no lookup is attempted, but the location event below is still built
        // and sent.
        if (service.context != null) {
            long now = System.currentTimeMillis();
            // 超时后重置标志
            if (service.addressRequested && service.lastUpdateTime > 0 && now - service.lastUpdateTime > 10000) {
                service.addressRequested = false;
            }
            boolean shouldRequest;
            // The decision and the claim of addressRequested plus lastUpdateTime happen under the
            // helper's lock, so checking and claiming are one step for any code that locks the
            // same object.
            synchronized (service) {
                if (service.trackingEnabled) {
                    // 跟踪模式：距上次请求至少5秒且移动至少5米才请求
                    if (now - service.lastUpdateTime < 5000) {
                        shouldRequest = false;
                    } else {
                        // Distance is measured from the helper's target point, not from the
                        // previous fix; for example, a fix 6 seconds after the last request but 3
                        // metres from the target sends nothing.
                        float[] dist = new float[1];
                        Location.distanceBetween(
                                service.targetLat, service.targetLng,
                                aMapLocation.getLatitude(), aMapLocation.getLongitude(), dist);
                        if (dist[0] < 5.0f) {
                            shouldRequest = false;
                        } else {
                            shouldRequest = !service.addressRequested;
                        }
                    }
                } else if (service.addressRequested) {
                    // 地址请求未完成时跳过
                    shouldRequest = false;
                } else {
                    // 非跟踪模式：等待 GPS 或高精度定位，超过8秒则接受近似位置
                    boolean isGpsFix = aMapLocation.getLocationType() == 1;
                    boolean highAccuracy = aMapLocation.getAccuracy() <= 20.0f;
                    // lastFixTime starts the 8-second wait at the first poor fix; a poor fix at
                    // t=0 sets it, and a poor fix at t=9 s counts as expired, is accepted and
                    // resets it to 0.
                    boolean timerExpired = service.lastFixTime > 0
                            && (now - service.lastFixTime) > 8000;

                    if (!isGpsFix && !highAccuracy && !timerExpired) {
                        if (service.lastFixTime == 0) {
                            service.lastFixTime = now;
                        }
                        shouldRequest = false;
                    } else {
                        shouldRequest = true;
                        service.lastFixTime = 0; // 重置
                    }
                }
                if (shouldRequest) {
                    service.addressRequested = true;
                    service.lastUpdateTime = now;
                }
            }
            if (shouldRequest) {
                try {
                    GeocodeSearch geocodeSearch = new GeocodeSearch(service.context);
                    geocodeSearch.setOnGeocodeSearchListener(new ReGeocodeUpdater(service, aMapLocation));
                    double lat = aMapLocation.getLatitude();
                    double lng = aMapLocation.getLongitude();
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                    // 根据定位精度动态调整搜索半径（50~500米）
                    float searchRadius = Math.min(Math.max(aMapLocation.getAccuracy(), 50), 500);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, searchRadius, "autonavi");
                    query.setExtensions("all");
                    geocodeSearch.getFromLocationAsyn(query);
                } catch (AMapException e) {
                    // Clearing the flag lets the next fix retry at once instead of waiting out the
                    // 10-second timeout.
                    service.addressRequested = false;
                }
            }
        }
        // 始终推送位置更新
        Map<String, Object> locationMap = RouteCalcHelper.locationToMap(aMapLocation, false);
        Map<String, Object> event = new HashMap<>(locationMap);
        event.put("type", "location");
        // Null address parts become empty strings, so an in-target event always carries all nine
        // address keys.
        if (RouteCalcHelper.isWithinTarget(service, aMapLocation)) {
            event.put("address", service.address != null ? service.address : "");
            event.put("city", service.city != null ? service.city : "");
            event.put("citycode", service.cityCode != null ? service.cityCode : "");
            event.put("district", service.district != null ? service.district : "");
            event.put("township", service.township != null ? service.township : "");
            event.put("neighborhood", service.neighborhood != null ? service.neighborhood : "");
            event.put("building", service.building != null ? service.building : "");
            event.put("street", service.street != null ? service.street : "");
            event.put("poiName", service.poiName != null ? service.poiName : "");
        }
        // With no sink attached the event is discarded.
        if (service.eventSink != null) service.eventSink.success(event);
    }
}
