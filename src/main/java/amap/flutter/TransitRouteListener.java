/*
 * Converts an AMap bus route search result into nested maps for a Flutter MethodChannel result: a
 * "routes" list of paths, each with a "segments" list. Every BusStep can add up to three segments
 * in a fixed order: walking, then bus line, then railway, so the client sees the legs in travel
 * order. Railway legs are emitted with type "bus" and transitType RAIL and fill the same keys as
 * bus legs, so one segment shape serves both. The listener answers its callback on each of the
 * three exits of onBusRouteSearched; the drive, walk and ride callbacks are empty and never answer
 * it.
 */
package amap.flutter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TransitRouteListener implements RouteSearch.OnRouteSearchListener {

    public final RouteCalcHelper service;
    public final String city;
    public final double originLat;
    public final double originLng;
    public final double destLat;
    public final double destLng;
    public final MethodChannel.Result callback;

    /**
     * The city and the two coordinate pairs are only read when building error details, so the
     * caller can see which request failed.
     */
    public TransitRouteListener(RouteCalcHelper service, String city, double originLat, double originLng,
                         double destLat, double destLng, MethodChannel.Result callback) {
        this.service = service;
        this.city = city;
        this.originLat = originLat;
        this.originLng = originLng;
        this.destLat = destLat;
        this.destLng = destLng;
        this.callback = callback;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
        // Any code other than 1000 is reported as an error carrying the request parameters; the
        // result is not inspected in that case.
        if (code != 1000) {
            Map<String, Object> details = new HashMap<>();
            details.put("errorCode", code);
            details.put("city", city);
            details.put("originLat", originLat);
            details.put("originLng", originLng);
            details.put("destLat", destLat);
            details.put("destLng", destLng);
            callback.error("API_ERROR", "Transit route API error: code=" + code, details);
            return;
        }
        // An empty or missing result is a success with an empty "routes" list, not an error, so
        // the client must handle zero routes.
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            Map<String, Object> resp = new HashMap<>();
            resp.put("routes", new ArrayList<>());
            callback.success(resp);
            return;
        }
        List<Map<String, Object>> responsePaths = new ArrayList<>();
        List<BusPath> paths = result.getPaths();
        for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++) {
            BusPath path = paths.get(pathIndex);
            List<Map<String, Object>> responseSegments = new ArrayList<>();
            List<BusStep> steps = path.getSteps();
            // A path with null steps is still emitted, with an empty segment list and its
            // path-level totals.
            if (steps == null) steps = new ArrayList<>();
            for (int stepIndex = 0; stepIndex < steps.size(); stepIndex++) {
                BusStep step = steps.get(stepIndex);
                // Walk segment
                RouteBusWalkItem walkItem = step.getWalk();
                // Walk items with zero distance are skipped, so a step that needs no walking adds
                // no walking segment.
                if (walkItem != null && walkItem.getDistance() > 0) {
                    List<Map<String, Object>> walkSteps = new ArrayList<>();
                    if (walkItem.getSteps() != null) {
                        for (WalkStep ws : walkItem.getSteps()) {
                            List<Map<String, Object>> wsPoly = new ArrayList<>();
                            if (ws.getPolyline() != null) {
                                for (LatLonPoint pt : ws.getPolyline()) {
                                    Map<String, Object> pm = new HashMap<>();
                                    pm.put("latitude", pt.getLatitude());
                                    pm.put("longitude", pt.getLongitude());
                                    wsPoly.add(pm);
                                }
                            }
                            Map<String, Object> sm = new HashMap<>();
                            sm.put("instruction", ws.getInstruction() != null ? ws.getInstruction() : "");
                            // Distances and durations are rounded to whole numbers; for example,
                            // 12.6 becomes 13 and 12.4 becomes 12.
                            sm.put("distance", (int) Math.round(ws.getDistance()));
                            sm.put("duration", (int) Math.round(ws.getDuration()));
                            sm.put("polyline", wsPoly);
                            walkSteps.add(sm);
                        }
                    }
                    LatLonPoint wOrigin = walkItem.getOrigin();
                    LatLonPoint wDest = walkItem.getDestination();
                    Map<String, Object> wm = new HashMap<>();
                    wm.put("type", "walking");
                    wm.put("distance", (int) Math.round(walkItem.getDistance()));
                    wm.put("duration", (int) walkItem.getDuration());
                    // A missing origin or destination point is sent as 0.0, 0.0 rather than
                    // omitted, so every walking segment has all four keys.
                    wm.put("originLat", wOrigin != null ? wOrigin.getLatitude() : 0.0);
                    wm.put("originLng", wOrigin != null ? wOrigin.getLongitude() : 0.0);
                    wm.put("destinationLat", wDest != null ? wDest.getLatitude() : 0.0);
                    wm.put("destinationLng", wDest != null ? wDest.getLongitude() : 0.0);
                    wm.put("steps", walkSteps);
                    responseSegments.add(wm);
                }
                // Bus segment
                List<com.amap.api.services.route.RouteBusLineItem> busLines = step.getBusLines();
                if (busLines != null && !busLines.isEmpty()) {
                    // The first line is the one described by this segment; the whole list, the
                    // first line included, is repeated below under alternativeLines.
                    com.amap.api.services.route.RouteBusLineItem busLine = busLines.get(0);
                    // Stops are listed as departure, then pass stations, then arrival; a missing
                    // departure or arrival is skipped, not replaced, and entrance is always empty
                    // here.
                    List<Map<String, Object>> stops = new ArrayList<>();
                    if (busLine.getDepartureBusStation() != null) {
                        com.amap.api.services.busline.BusStationItem s = busLine.getDepartureBusStation();
                        LatLonPoint sp = s.getLatLonPoint();
                        Map<String, Object> sm = new HashMap<>();
                        sm.put("id", s.getBusStationId() != null ? s.getBusStationId() : "");
                        sm.put("name", s.getBusStationName() != null ? s.getBusStationName() : "");
                        sm.put("latitude", sp != null ? sp.getLatitude() : 0.0);
                        sm.put("longitude", sp != null ? sp.getLongitude() : 0.0);
                        sm.put("entrance", "");
                        stops.add(sm);
                    }
                    if (busLine.getPassStations() != null) {
                        for (com.amap.api.services.busline.BusStationItem s : busLine.getPassStations()) {
                            LatLonPoint sp = s.getLatLonPoint();
                            Map<String, Object> sm = new HashMap<>();
                            sm.put("id", s.getBusStationId() != null ? s.getBusStationId() : "");
                            sm.put("name", s.getBusStationName() != null ? s.getBusStationName() : "");
                            sm.put("latitude", sp != null ? sp.getLatitude() : 0.0);
                            sm.put("longitude", sp != null ? sp.getLongitude() : 0.0);
                            sm.put("entrance", "");
                            stops.add(sm);
                        }
                    }
                    if (busLine.getArrivalBusStation() != null) {
                        com.amap.api.services.busline.BusStationItem s = busLine.getArrivalBusStation();
                        LatLonPoint sp = s.getLatLonPoint();
                        Map<String, Object> sm = new HashMap<>();
                        sm.put("id", s.getBusStationId() != null ? s.getBusStationId() : "");
                        sm.put("name", s.getBusStationName() != null ? s.getBusStationName() : "");
                        sm.put("latitude", sp != null ? sp.getLatitude() : 0.0);
                        sm.put("longitude", sp != null ? sp.getLongitude() : 0.0);
                        sm.put("entrance", "");
                        stops.add(sm);
                    }
                    List<Map<String, Object>> polyline = new ArrayList<>();
                    if (busLine.getPolyline() != null) {
                        for (LatLonPoint pt : busLine.getPolyline()) {
                            Map<String, Object> pm = new HashMap<>();
                            pm.put("latitude", pt.getLatitude());
                            pm.put("longitude", pt.getLongitude());
                            polyline.add(pm);
                        }
                    }
                    // Alternative stop maps carry only name and coordinates, without the id and
                    // entrance keys used in the main stop list.
                    List<Map<String, Object>> altLines = new ArrayList<>();
                    for (com.amap.api.services.route.RouteBusLineItem item : busLines) {
                        List<Map<String, Object>> altStops = new ArrayList<>();
                        if (item.getDepartureBusStation() != null) {
                            com.amap.api.services.busline.BusStationItem s = item.getDepartureBusStation();
                            LatLonPoint sp = s.getLatLonPoint();
                            Map<String, Object> sm = new HashMap<>();
                            sm.put("name", s.getBusStationName() != null ? s.getBusStationName() : "");
                            sm.put("latitude", sp != null ? sp.getLatitude() : 0.0);
                            sm.put("longitude", sp != null ? sp.getLongitude() : 0.0);
                            altStops.add(sm);
                        }
                        if (item.getPassStations() != null) {
                            for (com.amap.api.services.busline.BusStationItem s : item.getPassStations()) {
                                LatLonPoint sp = s.getLatLonPoint();
                                Map<String, Object> sm = new HashMap<>();
                                sm.put("name", s.getBusStationName() != null ? s.getBusStationName() : "");
                                sm.put("latitude", sp != null ? sp.getLatitude() : 0.0);
                                sm.put("longitude", sp != null ? sp.getLongitude() : 0.0);
                                altStops.add(sm);
                            }
                        }
                        if (item.getArrivalBusStation() != null) {
                            com.amap.api.services.busline.BusStationItem s = item.getArrivalBusStation();
                            LatLonPoint sp = s.getLatLonPoint();
                            Map<String, Object> sm = new HashMap<>();
                            sm.put("name", s.getBusStationName() != null ? s.getBusStationName() : "");
                            sm.put("latitude", sp != null ? sp.getLatitude() : 0.0);
                            sm.put("longitude", sp != null ? sp.getLongitude() : 0.0);
                            altStops.add(sm);
                        }
                        List<Map<String, Object>> altPoly = new ArrayList<>();
                        if (item.getPolyline() != null) {
                            for (LatLonPoint pt : item.getPolyline()) {
                                Map<String, Object> pm = new HashMap<>();
                                pm.put("latitude", pt.getLatitude());
                                pm.put("longitude", pt.getLongitude());
                                altPoly.add(pm);
                            }
                        }
                        Map<String, Object> alt = new HashMap<>();
                        alt.put("name", item.getBusLineName() != null ? item.getBusLineName() : "");
                        alt.put("lineId", item.getBusLineId() != null ? item.getBusLineId() : "");
                        alt.put("distance", (int) Math.round(item.getDistance()));
                        alt.put("duration", (int) Math.round(item.getDuration()));
                        alt.put("viaStopCount", item.getPassStationNum());
                        // Both stop names fall back to an empty string when the station or its
                        // name is null.
                        alt.put("departureStopName",
                                item.getDepartureBusStation() != null && item.getDepartureBusStation().getBusStationName() != null
                                        ? item.getDepartureBusStation().getBusStationName() : "");
                        alt.put("arrivalStopName",
                                item.getArrivalBusStation() != null && item.getArrivalBusStation().getBusStationName() != null
                                        ? item.getArrivalBusStation().getBusStationName() : "");
                        alt.put("startTime", RouteCalcHelper.formatTime(item.getFirstBusTime()));
                        alt.put("endTime", RouteCalcHelper.formatTime(item.getLastBusTime()));
                        alt.put("endStop", item.getTerminalStation() != null ? item.getTerminalStation() : "");
                        alt.put("stations", altStops);
                        alt.put("polyline", altPoly);
                        altLines.add(alt);
                    }
                    // Direction
                    String originCity = busLine.getOriginatingStation();
                    String dstCity = busLine.getTerminalStation();
                    String direction = "";
                    if (originCity != null && !originCity.isEmpty() && dstCity != null && !dstCity.isEmpty()) {
                        direction = originCity + "->" + dstCity;
                    } else if (originCity != null && !originCity.isEmpty()) {
                        direction = originCity;
                    } else if (dstCity != null && !dstCity.isEmpty()) {
                        direction = dstCity;
                    }
                    Map<String, Object> bm = new HashMap<>();
                    bm.put("type", "bus");
                    bm.put("duration", (int) Math.round(busLine.getDuration()));
                    bm.put("distance", (int) Math.round(busLine.getDistance()));
                    bm.put("lineName", busLine.getBusLineName() != null ? busLine.getBusLineName() : "");
                    bm.put("lineId", busLine.getBusLineId() != null ? busLine.getBusLineId() : "");
                    // The line type is matched against fixed substrings in order and the first
                    // match wins; no match gives BUS, and the BRT check ignores case by
                    // upper-casing the type.
                    String busLineType = busLine.getBusLineType() != null ? busLine.getBusLineType() : "";
                    String transitType = "BUS";
                    if (busLineType.contains("\u5730\u94c1") || busLineType.contains("\u8f68\u9053")) transitType = "SUBWAY";
                    else if (busLineType.contains("\u706b\u8f66") || busLineType.contains("\u9ad8\u94c1")) transitType = "RAIL";
                    else if (busLineType.contains("\u6709\u8f68")) transitType = "TRAM";
                    else if (busLineType.contains("\u8f6e\u6e21")) transitType = "FERRY";
                    else if (busLineType.toUpperCase().contains("BRT")) transitType = "BRT";
                    bm.put("transitType", transitType);
                    bm.put("stations", stops);
                    bm.put("viaStopCount", busLine.getPassStationNum());
                    bm.put("direction", direction);
                    bm.put("endStop", busLine.getTerminalStation() != null ? busLine.getTerminalStation() : "");
                    // Entrance and exit come from the step, not the bus line; when either is
                    // missing the name is empty and its coordinates are 0.0.
                    bm.put("enterName", step.getEntrance() != null && step.getEntrance().getName() != null ? step.getEntrance().getName() : "");
                    bm.put("enterLat", step.getEntrance() != null && step.getEntrance().getLatLonPoint() != null ? step.getEntrance().getLatLonPoint().getLatitude() : 0.0);
                    bm.put("enterLng", step.getEntrance() != null && step.getEntrance().getLatLonPoint() != null ? step.getEntrance().getLatLonPoint().getLongitude() : 0.0);
                    bm.put("exitName", step.getExit() != null && step.getExit().getName() != null ? step.getExit().getName() : "");
                    bm.put("exitLat", step.getExit() != null && step.getExit().getLatLonPoint() != null ? step.getExit().getLatLonPoint().getLatitude() : 0.0);
                    bm.put("exitLng", step.getExit() != null && step.getExit().getLatLonPoint() != null ? step.getExit().getLatLonPoint().getLongitude() : 0.0);
                    bm.put("startTime", RouteCalcHelper.formatTime(busLine.getFirstBusTime()));
                    bm.put("endTime", RouteCalcHelper.formatTime(busLine.getLastBusTime()));
                    bm.put("alternativeLines", altLines);
                    bm.put("polyline", polyline);
                    responseSegments.add(bm);
                }
                // Railway segment
                com.amap.api.services.route.RouteRailwayItem railItem = step.getRailway();
                // Railway stations have no id in this map, so id is always empty, and the station
                // order matches the bus case: departure, via stops, arrival.
                if (railItem != null) {
                    String junctionName = railItem.getName();
                    List<Map<String, Object>> junctionStops = new ArrayList<>();
                    if (railItem.getDeparturestop() != null) {
                        com.amap.api.services.route.RailwayStationItem s = railItem.getDeparturestop();
                        Map<String, Object> sm = new HashMap<>();
                        sm.put("id", "");
                        sm.put("name", s.getName() != null ? s.getName() : "");
                        sm.put("latitude", s.getLocation() != null ? s.getLocation().getLatitude() : 0.0);
                        sm.put("longitude", s.getLocation() != null ? s.getLocation().getLongitude() : 0.0);
                        sm.put("entrance", "");
                        junctionStops.add(sm);
                    }
                    if (railItem.getViastops() != null) {
                        for (com.amap.api.services.route.RailwayStationItem s : railItem.getViastops()) {
                            Map<String, Object> sm = new HashMap<>();
                            sm.put("id", "");
                            sm.put("name", s.getName() != null ? s.getName() : "");
                            sm.put("latitude", s.getLocation() != null ? s.getLocation().getLatitude() : 0.0);
                            sm.put("longitude", s.getLocation() != null ? s.getLocation().getLongitude() : 0.0);
                            sm.put("entrance", "");
                            junctionStops.add(sm);
                        }
                    }
                    if (railItem.getArrivalstop() != null) {
                        com.amap.api.services.route.RailwayStationItem s = railItem.getArrivalstop();
                        Map<String, Object> sm = new HashMap<>();
                        sm.put("id", "");
                        sm.put("name", s.getName() != null ? s.getName() : "");
                        sm.put("latitude", s.getLocation() != null ? s.getLocation().getLatitude() : 0.0);
                        sm.put("longitude", s.getLocation() != null ? s.getLocation().getLongitude() : 0.0);
                        sm.put("entrance", "");
                        junctionStops.add(sm);
                    }
                    // With no railway name, the type with two fixed substrings removed is used; if
                    // nothing remains, a fixed default label is used instead.
                    if (junctionName == null || junctionName.isEmpty()) {
                        String type = railItem.getType();
                        if (type == null) type = "";
                        type = type.replace("\u7684", "").replace("\u706b\u8f66", "");
                        junctionName = type.isEmpty() ? "\u706b\u8f66" : type;
                    }
                    // The railway polyline is built from station coordinates only, dropping any
                    // point with a zero latitude or longitude, such as the 0.0 placeholders; three
                    // stations with one missing location give two points.
                    List<Map<String, Object>> jPoly = new ArrayList<>();
                    for (Map<String, Object> stp : junctionStops) {
                        Double lat = (Double) stp.get("latitude");
                        Double lng = (Double) stp.get("longitude");
                        if (lat != null && lng != null && lat != 0 && lng != 0) {
                            Map<String, Object> pm = new HashMap<>();
                            pm.put("latitude", lat);
                            pm.put("longitude", lng);
                            jPoly.add(pm);
                        }
                    }
                    Map<String, Object> jm = new HashMap<>();
                    jm.put("type", "bus");
                    jm.put("transitType", "RAIL");
                    jm.put("lineName", junctionName);
                    jm.put("lineId", "");
                    jm.put("stations", junctionStops);
                    jm.put("distance", (int) Math.round(railItem.getDistance()));
                    // The time string is parsed as a whole number; "3600" gives 3600, while an
                    // empty, null or non-numeric value such as "1h" gives 0.
                    String t = railItem.getTime();
                    int dur = 0;
                    if (t != null && !t.isEmpty()) {
                        try { dur = Integer.parseInt(t); } catch (NumberFormatException ignored) {}
                    }
                    jm.put("duration", dur);
                    // The via stop count comes from the list size, so a null list gives 0.
                    jm.put("viaStopCount", railItem.getViastops() != null ? railItem.getViastops().size() : 0);
                    jm.put("departureStopName",
                            railItem.getDeparturestop() != null && railItem.getDeparturestop().getName() != null
                                    ? railItem.getDeparturestop().getName() : "");
                    jm.put("arrivalStopName",
                            railItem.getArrivalstop() != null && railItem.getArrivalstop().getName() != null
                                    ? railItem.getArrivalstop().getName() : "");
                    jm.put("direction", "");
                    // endStop repeats the arrival station name, and the fields that railway items
                    // lack are sent empty so the segment keeps the bus shape.
                    jm.put("endStop", railItem.getArrivalstop() != null && railItem.getArrivalstop().getName() != null
                            ? railItem.getArrivalstop().getName() : "");
                    jm.put("enterName", "");
                    jm.put("exitName", "");
                    jm.put("startTime", "");
                    jm.put("endTime", "");
                    jm.put("alternativeLines", new ArrayList<>());
                    jm.put("polyline", jPoly);
                    responseSegments.add(jm);
                }
            }
            // index is the path's position in the SDK list, so the client can match routes back to
            // result order; cost and nightflag are passed through as returned.
            Map<String, Object> pm = new HashMap<>();
            pm.put("index", pathIndex);
            // Duration is cast directly while the distances are rounded.
            pm.put("duration", (int) path.getDuration());
            pm.put("distance", (int) Math.round(path.getDistance()));
            pm.put("walkingDistance", (int) Math.round(path.getWalkDistance()));
            pm.put("cost", path.getCost());
            pm.put("nightflag", path.isNightBus());
            pm.put("segments", responseSegments);
            responsePaths.add(pm);
        }
        // Reached only after every path is converted; an exception thrown while building maps
        // would leave the callback unanswered.
        Map<String, Object> resp = new HashMap<>();
        resp.put("routes", responsePaths);
        callback.success(resp);
    }

    /**
     * Driving, walking and riding results are ignored; this listener is only meant for bus route
     * searches.
     */
    @Override public void onDriveRouteSearched(DriveRouteResult result, int code) {}
    @Override public void onWalkRouteSearched(WalkRouteResult result, int code) {}
    @Override public void onRideRouteSearched(RideRouteResult result, int code) {}
}
