/*
 * Applies a reverse-geocode result to the shared RouteCalcHelper state instead of answering a
 * Flutter call. On success it writes each address part and the nearest POI title into the helper's
 * fields, sets the tracking target to the fix given at construction, and enables tracking. It then
 * posts a ResultPoster to the main thread, but only if both a last location and an event sink
 * exist. On failure the helper keeps its previous address fields and tracking state.
 */
package amap.flutter;

import util.ResultPoster;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;

public final class ReGeocodeUpdater implements GeocodeSearch.OnGeocodeSearchListener {
    public final RouteCalcHelper locator;
    public final AMapLocation location;

    public ReGeocodeUpdater(RouteCalcHelper routeCalcHelper, AMapLocation aMapLocation) {
        this.locator = routeCalcHelper;
        this.location = aMapLocation;
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public final void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The request flag is cleared before the status is checked, so it never stays set after a
        // reply, whether the lookup succeeded or failed.
        this.locator.addressRequested = false;
        if (i == 1000 && regeocodeResult != null) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            this.locator.address = regeocodeAddress.getFormatAddress() != null ? regeocodeAddress.getFormatAddress() : "";
            this.locator.city = regeocodeAddress.getCity() != null ? regeocodeAddress.getCity() : "";
            this.locator.cityCode = regeocodeAddress.getCityCode() != null ? regeocodeAddress.getCityCode() : "";
            this.locator.district = regeocodeAddress.getDistrict() != null ? regeocodeAddress.getDistrict() : "";
            this.locator.township = regeocodeAddress.getTownship() != null ? regeocodeAddress.getTownship() : "";
            this.locator.neighborhood = regeocodeAddress.getNeighborhood() != null ? regeocodeAddress.getNeighborhood() : "";
            this.locator.building = regeocodeAddress.getBuilding() != null ? regeocodeAddress.getBuilding() : "";
            StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
            this.locator.street = streetNumber != null && streetNumber.getStreet() != null ? streetNumber.getStreet() : "";
            this.locator.poiName = RouteCalcHelper.nearestPoiTitle(this.locator, regeocodeAddress.getPois());
            // The target is the location this lookup was made for, not whatever lastLocation holds
            // when the reply arrives.
            this.locator.targetLat = this.location.getLatitude();
            this.locator.targetLng = this.location.getLongitude();
            this.locator.trackingEnabled = true;
            if (this.locator.lastLocation != null && this.locator.eventSink != null) {
                // The work is posted to the main looper because this callback runs on the search
                // callback's thread, while Flutter event-sink calls belong on the platform main
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                ResultPoster resultPoster = new ResultPoster(this, 26, regeocodeAddress);
                handler.post(resultPoster);
            }
        }
    }

    @Override // com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
    public final void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }
}
