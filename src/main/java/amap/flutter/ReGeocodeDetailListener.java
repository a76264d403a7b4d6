/*
 * Completes a pending Flutter method call with a detailed reverse-geocode answer for one
 * coordinate. Address parts are copied into a flat map with nulls turned into empty strings, and
 * RouteCalcHelper.nearestPoiTitle picks the POI name. Nearby crossroads are added as a list of
 * maps. Any status other than 1000, or a null result, ends the call with a "REGEOCODE_ERROR"
 * error.
 */
package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.road.Crossroad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ReGeocodeDetailListener implements GeocodeSearch.OnGeocodeSearchListener {
    public final MethodChannel.Result callback;
    public final RouteCalcHelper plugin;
    public final double latitude;
    public final double longitude;

    public ReGeocodeDetailListener(RouteCalcHelper routeCalcHelper, MethodChannel.Result methodResult, double d, double d2) {
        this.plugin = routeCalcHelper;
        this.callback = methodResult;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public final void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i != 1000 || regeocodeResult == null) {
            // The status code is appended to the message, so status 27 gives "ReGeocode failed:
            // 27".
            this.callback.error("REGEOCODE_ERROR", "ReGeocode failed: " + i, null);
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        HashMap hashMap = new HashMap();
        // These coordinates come from the constructor, so they are echoed back exactly as the
        // caller asked about them rather than taken from the search result.
        hashMap.put("latitude", Double.valueOf(this.latitude));
        hashMap.put("longitude", Double.valueOf(this.longitude));
        hashMap.put("address", regeocodeAddress.getFormatAddress() != null ? regeocodeAddress.getFormatAddress() : "");
        hashMap.put("city", regeocodeAddress.getCity() != null ? regeocodeAddress.getCity() : "");
        hashMap.put("citycode", regeocodeAddress.getCityCode() != null ? regeocodeAddress.getCityCode() : "");
        hashMap.put("district", regeocodeAddress.getDistrict() != null ? regeocodeAddress.getDistrict() : "");
        hashMap.put("township", regeocodeAddress.getTownship() != null ? regeocodeAddress.getTownship() : "");
        hashMap.put("neighborhood", regeocodeAddress.getNeighborhood() != null ? regeocodeAddress.getNeighborhood() : "");
        hashMap.put("building", regeocodeAddress.getBuilding() != null ? regeocodeAddress.getBuilding() : "");
        StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
        // The street is read from the street-number record, which may be absent; a missing record
        // and a missing street name both give "".
        hashMap.put("street", streetNumber != null && streetNumber.getStreet() != null ? streetNumber.getStreet() : "");
        hashMap.put("poiName", RouteCalcHelper.nearestPoiTitle(plugin, regeocodeAddress.getPois()));
        List crossroads = regeocodeAddress.getCrossroads();
        // The "roadinters" key is only added when there is at least one crossroad. With none, the
        // map has no such key at all rather than an empty list.
        if (crossroads != null && !crossroads.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            Iterator it = crossroads.iterator();
            while (it.hasNext()) {
                Crossroad crossroad = (Crossroad) it.next();
                HashMap hashMap2 = new HashMap();
                hashMap2.put("distance", Double.valueOf(crossroad.getDistance()));
                hashMap2.put("direction", crossroad.getDirection() != null ? crossroad.getDirection() : "");
                hashMap2.put("firstName", crossroad.getFirstRoadName() != null ? crossroad.getFirstRoadName() : "");
                hashMap2.put("secondName", crossroad.getSecondRoadName() != null ? crossroad.getSecondRoadName() : "");
                // A crossroad's latitude and longitude are only set when it has a center point, so
                // some entries can lack those two keys.
                if (crossroad.getCenterPoint() != null) {
                    hashMap2.put("latitude", Double.valueOf(crossroad.getCenterPoint().getLatitude()));
                    hashMap2.put("longitude", Double.valueOf(crossroad.getCenterPoint().getLongitude()));
                }
                arrayList.add(hashMap2);
            }
            hashMap.put("roadinters", arrayList);
        }
        this.callback.success(hashMap);
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public final void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }
}
