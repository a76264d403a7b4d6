/*
 * Answers one pending Flutter method call with the first location fix delivered by an
 * AMapLocationClient, then stops and destroys that client. A successful fix is first stored as the
 * shared lastLocation on RouteCalcHelper and then converted to a map. The mode chosen at
 * construction only decides the flag passed to locationToMap: 0 passes true, and any other value
 * passes false. A null location or a nonzero error code becomes a "LOCATION_ERROR" error.
 */
package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

public final class LocationOnceListener implements AMapLocationListener {
    public final int mode;
    public final AMapLocationClient client;
    public final MethodChannel.Result callback;
    public final RouteCalcHelper plugin;

    public LocationOnceListener(RouteCalcHelper routeCalcHelper, MethodChannel.Result methodResult, AMapLocationClient aMapLocationClient, int i) {
        this.mode = i;
        this.plugin = routeCalcHelper;
        this.callback = methodResult;
        this.client = aMapLocationClient;
    }

    @Override // com.amap.api.location.AMapLocationListener
    public final void onLocationChanged(AMapLocation aMapLocation) {
        switch (this.mode) {
            case 0:
                MethodChannel.Result methodResult = this.callback;
                if (aMapLocation == null) {
                    methodResult.error("LOCATION_ERROR", "Location is null", null);
                } else if (aMapLocation.getErrorCode() != 0) {
                    String errorInfo = aMapLocation.getErrorInfo();
                    if (errorInfo == null) {
                        errorInfo = "Location error";
                    }
                    methodResult.error("LOCATION_ERROR", errorInfo, null);
                } else {
                    this.plugin.lastLocation = aMapLocation;
                    methodResult.success(RouteCalcHelper.locationToMap(aMapLocation, true));
                }
                // The client is shut down on every outcome, including null and error results, so a
                // one-shot client is not left running once the call has been answered.
                this.client.stopLocation();
                this.client.onDestroy();
                return;
            default:
                MethodChannel.Result methodResult2 = this.callback;
                if (aMapLocation == null) {
                    methodResult2.error("LOCATION_ERROR", "Location is null", null);
                } else if (aMapLocation.getErrorCode() != 0) {
                    String errorInfo2 = aMapLocation.getErrorInfo();
                    if (errorInfo2 == null) {
                        errorInfo2 = "Location error";
                    }
                    methodResult2.error("LOCATION_ERROR", errorInfo2, null);
                } else {
                    this.plugin.lastLocation = aMapLocation;
                    methodResult2.success(RouteCalcHelper.locationToMap(aMapLocation, false));
                }
                this.client.stopLocation();
                this.client.onDestroy();
                return;
        }
    }
}
