/*
 * Completes a pending Flutter method call with a location fix enriched by reverse geocoding. The
 * fix given at construction is converted by RouteCalcHelper.locationToMap and copied into a new
 * map, then overlaid with address fields from the result. Nulls become empty strings, and the POI
 * name comes from nearestPoiTitle. Any status other than 1000, or a null result, ends the call
 * with a "REGEOCODE_ERROR" error whose message does not include the status.
 */
package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;

import java.util.HashMap;

public final class ReGeocodeMapListener implements GeocodeSearch.OnGeocodeSearchListener {
    public final MethodChannel.Result callback;
    public final RouteCalcHelper plugin;
    public final AMapLocation location;

    public ReGeocodeMapListener(RouteCalcHelper routeCalcHelper, MethodChannel.Result methodResult, AMapLocation aMapLocation) {
        this.plugin = routeCalcHelper;
        this.callback = methodResult;
        this.location = aMapLocation;
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public final void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (i != 1000 || regeocodeResult == null) {
            this.callback.error("REGEOCODE_ERROR", "ReGeocode failed", null);
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        RouteCalcHelper routeCalcHelper = this.plugin;
        AMapLocation aMapLocation = this.location;
        routeCalcHelper.getClass();
        HashMap<String, Object> map = RouteCalcHelper.locationToMap(aMapLocation, false);
        // The location map is copied before the address fields are added, so the map returned by
        // locationToMap itself is not modified. If that map already holds a key with the same name
        // as an address field, the address value replaces it in the copy.
        HashMap hashMap = new HashMap(map);
        hashMap.put("address", regeocodeAddress.getFormatAddress() != null ? regeocodeAddress.getFormatAddress() : "");
        hashMap.put("city", regeocodeAddress.getCity() != null ? regeocodeAddress.getCity() : "");
        hashMap.put("citycode", regeocodeAddress.getCityCode() != null ? regeocodeAddress.getCityCode() : "");
        hashMap.put("district", regeocodeAddress.getDistrict() != null ? regeocodeAddress.getDistrict() : "");
        hashMap.put("township", regeocodeAddress.getTownship() != null ? regeocodeAddress.getTownship() : "");
        hashMap.put("neighborhood", regeocodeAddress.getNeighborhood() != null ? regeocodeAddress.getNeighborhood() : "");
        hashMap.put("building", regeocodeAddress.getBuilding() != null ? regeocodeAddress.getBuilding() : "");
        StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
        // A missing street-number record and a missing street name both give "".
        hashMap.put("street", streetNumber != null && streetNumber.getStreet() != null ? streetNumber.getStreet() : "");
        hashMap.put("poiName", RouteCalcHelper.nearestPoiTitle(plugin, regeocodeAddress.getPois()));
        this.callback.success(hashMap);
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public final void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }
}
