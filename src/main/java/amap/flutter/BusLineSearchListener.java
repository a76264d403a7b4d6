/*
 * Turns the result of a bus line search into a plain map and sends it to the waiting Flutter
 * result. Only the first returned line is used. Its stations and route coordinates become lists of
 * maps with latitude and longitude keys, and null text fields become empty strings. A failure
 * code, a null result or an empty line list is answered with success(null) rather than an error,
 * so callers must check for null.
 */
package amap.flutter;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.core.AMapException;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Map;

public final class BusLineSearchListener implements com.amap.api.services.busline.BusLineSearch.OnBusLineSearchListener {
    public final MethodChannel.Result result;

    public BusLineSearchListener(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
        // All four checks must pass; the empty-list check keeps get(0) from throwing.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && busLineResult != null && busLineResult.getBusLines() != null && !busLineResult.getBusLines().isEmpty()) {
            BusLineItem line = busLineResult.getBusLines().get(0);

            ArrayList<Map<String, Object>> stations = new ArrayList<>();
            if (line.getBusStations() != null) {
                for (com.amap.api.services.busline.BusStationItem station : line.getBusStations()) {
                    com.amap.api.services.core.LatLonPoint point = station.getLatLonPoint();
                    Map<String, Object> s = new java.util.HashMap<>();
                    s.put("id", station.getBusStationId() != null ? station.getBusStationId() : "");
                    s.put("name", station.getBusStationName() != null ? station.getBusStationName() : "");
                    // A station without a point is reported at 0.0, 0.0 rather than dropped, so
                    // the station list stays complete.
                    s.put("latitude", point != null ? point.getLatitude() : 0.0);
                    s.put("longitude", point != null ? point.getLongitude() : 0.0);
                    stations.add(s);
                }
            }

            ArrayList<Map<String, Object>> polyline = new ArrayList<>();
            // Missing route coordinates give an empty polyline list while the rest of the map is
            // still sent.
            if (line.getDirectionsCoordinates() != null) {
                for (com.amap.api.services.core.LatLonPoint p : line.getDirectionsCoordinates()) {
                    Map<String, Object> pt = new java.util.HashMap<>();
                    pt.put("latitude", p.getLatitude());
                    pt.put("longitude", p.getLongitude());
                    polyline.add(pt);
                }
            }

            Map<String, Object> r = new java.util.HashMap<>();
            r.put("name", line.getBusLineName() != null ? line.getBusLineName() : "");
            r.put("startStop", line.getOriginatingStation() != null ? line.getOriginatingStation() : "");
            r.put("endStop", line.getTerminalStation() != null ? line.getTerminalStation() : "");
            r.put("stations", stations);
            r.put("polyline", polyline);
            r.put("type", line.getBusLineType() != null ? line.getBusLineType() : "");
            result.success(r);
        } else {
            result.success(null);
        }
    }
}
