/*
 * Converts navigation SDK callbacks into one of two forms: route-result calls on a
 * RouteCalcHelper, or key/value maps posted to a QuareToPlatformView through runOnView. Each
 * AMapNaviListener override switches on variant and calls a private handler. Callbacks whose
 * switch is empty do nothing for every variant. The view handlers share state kept on the host:
 * disposed and navigating gate most events, lastLocationTime and lastNaviInfoTime throttle
 * updates, and onStartNavi and onEndEmulatorNavi set navigating. A successful route calculation
 * selects a route, turns the path and its steps into maps, and then starts real or emulated
 * navigation. The location, guidance, text and end events that follow come back through the same
 * host.
 */
package amap.flutter;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteGuideGroup;
import com.amap.api.navi.model.AMapNaviRouteGuideSegment;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

import bridge.NaviHost;
import quareto.EmulatorEventRunnable;
import quareto.MapClickListener;
import quareto.MapEventRunnable;
import quareto.NaviEventRunnable;
import quareto.QuareToPlatformView;

/**
 * NaviListenerAdapter — forwards AMapNaviListener callbacks to its host.
 *
 * Variant 0: the host is a {@link RouteCalcHelper}, which only receives route
 * calculation results.
 * Any other variant: the host is a {@link QuareToPlatformView}; navigation events
 * are turned into maps and handed to the view to be sent on.
 */
public final class NaviListenerAdapter implements AMapNaviListener {
    /**
     * Fixed for the object's lifetime. It decides the cast in every handler, so variant 0 needs a
     * RouteCalcHelper host and any other value needs a QuareToPlatformView host; a mismatch throws
     * ClassCastException on the first dispatched callback.
     */
    public final int variant; // 0 = route calculation helper, otherwise walking navi view
    public final NaviHost host;

    /**
     * Stores both values without checks. The host's type must agree with variant, as described on
     * the field above.
     */
    public NaviListenerAdapter(NaviHost host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    // ===================================================================
    // ===== walking navi view variant — host is QuareToPlatformView =====
    // ===================================================================

    private void wv_onArriveDestination() {
        // Arrival is reported even when navigating is false; only a disposed host drops it.
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        if (host.disposed) return;
        host.runOnView(new EmulatorEventRunnable(this, 2));
    }

    /**
     * Runs in a fixed order: pick a route while not navigating, build a result map from the
     * selected path, post it with code 1, then call startNavi. The map is handed to the view
     * before navigation is started from here.
     */
    private void wv_onCalculateRouteSuccess(AMapCalcRouteResult result) {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        if (host.disposed) return;
        // Captured before any SDK call, so route selection depends on the navigating state at the
        // moment the callback arrived.
        boolean wasNavigating = host.navigating;
        AMapNavi navigator = host.naviInstance;
        // 1) Before navigation starts, select the stored route index (first route if out of range).
        if (!wasNavigating && navigator != null) {
            // Route ids are the keys of this map. Sorting them gives host.routeIndex a stable
            // position to index into, independent of the HashMap's iteration order.
            java.util.HashMap navPaths = navigator.getNaviPaths();
            if (navPaths != null && !navPaths.isEmpty()) {
                java.util.ArrayList prefIdx = new java.util.ArrayList(navPaths.keySet());
                java.util.Collections.sort(prefIdx);
                int currentSelected = host.routeIndex;
                // Example: keys {12, 3, 7} sort to [3, 7, 12]. A routeIndex of 1 selects id 7. A
                // routeIndex of -1 or 5 falls back to position 0 and selects id 3.
                int preferIdx = (currentSelected >= 0 && currentSelected < prefIdx.size()) ? currentSelected : 0;
                navigator.selectRouteId((Integer) prefIdx.get(preferIdx));
            }
        }
        // 2) Parse the AMapNaviPath → map with polyline/length/time/bearing/steps.
        AMapNaviPath path = navigator != null ? navigator.getNaviPath() : null;
        java.util.ArrayList polylineArr = new java.util.ArrayList();
        int routeLength = 0, routeTime = 0;
        double routeBearing = 0;

        if (path != null) {
            java.util.List<NaviLatLng> coordList = path.getCoordList();
            if (coordList != null) {
                for (NaviLatLng lng : coordList) {
                    java.util.HashMap coordMap = new java.util.HashMap();
                    coordMap.put("lat", lng.getLatitude());
                    coordMap.put("lng", lng.getLongitude());
                    polylineArr.add(coordMap);
                }
            }
            routeLength = path.getAllLength();
            routeTime = path.getAllTime();
            // Initial bearing from the first two polyline points.
            if (polylineArr.size() >= 2) {
                double lat1 = (Double) ((java.util.Map) polylineArr.get(0)).get("lat");
                double lng1 = (Double) ((java.util.Map) polylineArr.get(0)).get("lng");
                double lat2 = (Double) ((java.util.Map) polylineArr.get(1)).get("lat");
                double lng2 = (Double) ((java.util.Map) polylineArr.get(1)).get("lng");
                // Initial great-circle bearing from the first point toward the second, in degrees
                // clockwise from north. Example: (0,0) to (0,1) gives y = sin(1°), x = 0, so atan2
                // yields 90, which is due east.
                double dLon = Math.toRadians(lng2 - lng1);
                lat1 = Math.toRadians(lat1);
                lat2 = Math.toRadians(lat2);
                double y = Math.sin(dLon) * Math.cos(lat2);
                double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
                double degrees = Math.toDegrees(Math.atan2(y, x));
                // atan2 returns values in (-180, 180]. Adding 360 maps negative results into [0,
                // 360), so a westward first leg of -90 becomes 270.
                if (degrees < 0) degrees += 360;
                routeBearing = degrees;
            }
        }

        // Top-level route keys use "lat"/"lng" inside polyline entries, while each step's own
        // polyline uses "latitude"/"longitude". The receiver must read both spellings.
        java.util.HashMap resultMap = new java.util.HashMap();
        resultMap.put("polyline", polylineArr);
        resultMap.put("bearing", routeBearing);
        resultMap.put("routeLength", routeLength);
        resultMap.put("routeTime", routeTime);
        // per-step segments
        java.util.ArrayList stepArr = new java.util.ArrayList();
        path = navigator != null ? navigator.getNaviPath() : null;
        if (path != null) {
            java.util.List<AMapNaviStep> steps = path.getSteps();
            java.util.List<AMapNaviRouteGuideGroup> guideList = path.getNaviGuideList();
            if (steps != null) {
                // The index si is kept because the guide group at the same position supplies this
                // step's instruction and duration.
                for (int si = 0; si < steps.size(); si++) {
                    AMapNaviStep step = steps.get(si);
                    java.util.HashMap sm = new java.util.HashMap();
                    sm.put("length", step.getLength());
                    sm.put("distance", step.getLength());
                    sm.put("iconType", step.getIconType());
                    // links
                    java.util.ArrayList linkArr = new java.util.ArrayList();
                    java.util.List<AMapNaviLink> links = step.getLinks();
                    if (links != null) {
                        for (AMapNaviLink lnk : links) {
                            java.util.HashMap lm = new java.util.HashMap();
                            lm.put("length", lnk.getLength());
                            String roadNameForLink = lnk.getRoadName();
                            // A null road name becomes an empty string. Other names are trimmed of
                            // surrounding whitespace.
                            lm.put("roadName", roadNameForLink != null ? roadNameForLink.trim() : "");
                            lm.put("hasTrafficLight", lnk.getTrafficLights());
                            lm.put("formWay", lnk.getRoadType());
                            java.util.ArrayList ptArr = new java.util.ArrayList();
                            java.util.List<NaviLatLng> ptList = lnk.getCoords();
                            if (ptList != null) {
                                for (NaviLatLng ll2 : ptList) {
                                    java.util.HashMap ptMap = new java.util.HashMap();
                                    ptMap.put("lat", ll2.getLatitude());
                                    ptMap.put("lng", ll2.getLongitude());
                                    ptArr.add(ptMap);
                                }
                            }
                            lm.put("coordinates", ptArr);
                            linkArr.add(lm);
                        }
                    }
                    sm.put("links", linkArr);
                    // polyline for whole step
                    java.util.ArrayList stepPoly = new java.util.ArrayList();
                    java.util.List<NaviLatLng> stepCoords = step.getCoords();
                    if (stepCoords != null) {
                        for (NaviLatLng ll3 : stepCoords) {
                            java.util.HashMap polyMap = new java.util.HashMap();
                            polyMap.put("latitude", ll3.getLatitude());
                            polyMap.put("longitude", ll3.getLongitude());
                            stepPoly.add(polyMap);
                        }
                    }
                    sm.put("polyline", stepPoly);
                    // instruction and duration from the route guide group of the same index
                    String instruction = "";
                    int durationSeconds = 0;
                    // Steps and guide groups are paired by position only. If there are fewer
                    // groups than steps, the extra steps get an empty instruction and a duration
                    // of 0.
                    if (guideList != null && si < guideList.size()) {
                        AMapNaviRouteGuideGroup g = guideList.get(si);
                        java.util.List segList = g.getSegments();
                        if (segList != null && !segList.isEmpty()) {
                            String desc = ((AMapNaviRouteGuideSegment) ((java.util.List<AMapNaviRouteGuideSegment>) segList).get(0)).getDescription();
                            if (desc != null && !desc.isEmpty()) instruction = desc;
                        }
                        // Fallback order for the instruction: first segment's non-empty
                        // description, then the group name, then "".
                        if (instruction.isEmpty() && g.getGroupName() != null) instruction = g.getGroupName();
                        durationSeconds = g.getGroupTime();
                    }
                    sm.put("instruction", instruction);
                    sm.put("duration", durationSeconds);
                    // action text from the step's icon type
                    String action;
                    // Maps the step's icon code to a fixed action label. Codes not listed,
                    // including 1, 13, 14 and 16, produce an empty action.
                    switch (step.getIconType()) {
                        case 2: action = "左转"; break;
                        case 3: action = "右转"; break;
                        case 4: action = "向左前方"; break;
                        case 5: action = "向右前方"; break;
                        case 6: action = "向左后方"; break;
                        case 7: action = "向右后方"; break;
                        case 8: action = "掉头"; break;
                        case 9: action = "直行"; break;
                        case 10: action = "到达途经点"; break;
                        case 11: action = "进入环岛"; break;
                        case 12: action = "驶出环岛"; break;
                        case 15: action = "到达目的地"; break;
                        case 17: action = "进入环岛"; break;
                        case 18: action = "驶出环岛"; break;
                        case 19: action = "掉头"; break;
                        case 20: action = "顺行"; break;
                        case 29: action = "通过人行横道"; break;
                        case 30: action = "通过天桥"; break;
                        case 31: action = "通过地下通道"; break;
                        case 34: case 52: action = "通过扶梯"; break;
                        case 35: case 50: action = "乘电梯"; break;
                        case 43: action = "通过阶梯"; break;
                        case 51: action = "通过楼梯"; break;
                        case 53: action = "通过红绿灯路口"; break;
                        case 54: action = "通过路口"; break;
                        default: action = ""; break;
                    }
                    sm.put("action", action);
                    // road name: first named link, else the first link's name
                    String roadName = "";
                    List<AMapNaviLink> links2 = step.getLinks();
                    boolean found = false;
                    if (links2 != null && !links2.isEmpty()) {
                        for (AMapNaviLink lk : links2) {
                            String rn2 = lk.getRoadName();
                            // Skips null, empty and the one placeholder name compared here, then
                            // takes the first remaining name. Example: links named null and "Main
                            // St" give "Main St".
                            if (rn2 != null && !rn2.isEmpty() && !rn2.equals("无名道路")) { roadName = rn2; found = true; break; }
                        }
                        // If no link qualifies, the first link's raw name is used, even if it is
                        // empty or the placeholder. A step with no links gets "".
                        if (!found) {
                            String rn2 = links2.get(0).getRoadName();
                            if (rn2 != null) roadName = rn2;
                        }
                    }
                    sm.put("road", roadName);
                    stepArr.add(sm);
                }
            }
        }
        resultMap.put("steps", stepArr);

        // Posted before startNavi is called below, so the view receives route data even when
        // navigation is not started (already navigating, or no navigator).
        host.runOnView(new NaviEventRunnable(host, resultMap, 1));
        // start navigation unless already navigating or without a navigator; emulator type 1 runs simulated navigation
        if (!host.navigating && navigator != null) {
            if (host.useEmulatorNavi) {
                // Emulator type 1 sets the speed before startNavi(2), the type that onStartNavi
                // reports as isEmulator. Every other emulator type starts with type 1 and installs
                // a map click listener on the navi view instead.
                if (host.emulatorNaviType == 1) {
                    navigator.setEmulatorNaviSpeed(host.emulatorNaviSpeed);
                    navigator.startNavi(2);
                } else {
                    navigator.startNavi(1);
                    // listen for clicks on the navi view's map
                    AMapNaviView view = host.naviView;
                    if (view != null) {
                        AMap map = view.getMap();
                        if (map != null) {
                            map.setOnMapClickListener(new MapClickListener(host));
                        }
                    }
                }
            } else {
                navigator.startNavi(1);
            }
        }
    }

    /**
     * Forwards the SDK error code and description, plus the pending destination POI id, with null
     * replaced by "".
     */
    private void wv_onCalculateRouteFailure(AMapCalcRouteResult result) {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        if (host.disposed) return;
        int errCode = result.getErrorCode();
        String errMsg = result.getErrorDescription();
        java.util.HashMap reply = new java.util.HashMap();
        reply.put("code", errCode);
        reply.put("message", errMsg);
        reply.put("destPoiId", host.destPoiId != null ? host.destPoiId : "");
        host.runOnView(new MapEventRunnable(this, reply, 2));
    }

    /**
     * Location updates are sent only while navigating, and at most one per 67 ms. Dropped fixes do
     * not update host.bearing.
     */
    private void wv_onLocationChange(AMapNaviLocation location) {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        if (host.disposed || !host.navigating || location == null) return;
        // Throttle to 67ms
        long now = System.nanoTime() / 1_000_000L;
        long throttleMs = 67L;
        if (now - host.lastLocationTime < throttleMs) return;
        host.lastLocationTime = now;
        // The bearing is stored on the host before the event is posted, so host state stays
        // current even if the view drops the event.
        host.bearing = location.getBearing();

        java.util.HashMap map = new java.util.HashMap();
        map.put("latitude", location.getCoord().getLatitude());
        map.put("longitude", location.getCoord().getLongitude());
        // Bearing and speed are widened from float to double so the map carries doubles.
        map.put("heading", (double) location.getBearing());
        map.put("speed", (double) location.getSpeed());
        // pointIndex is not in AMapNaviLocation — always -1.
        map.put("segmentIndex", location.getCurStepIndex());
        map.put("linkIndex", location.getCurLinkIndex());
        map.put("pointIndex", -1);
        map.put("isMatchNaviPath", location.isMatchNaviPath());
        host.runOnView(new NaviEventRunnable(host, map, 0));
    }

    private void wv_onNaviInfoUpdate(NaviInfo info) {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        // Same gating as location updates, with its own timestamp and a 120 ms window. Location
        // and guidance updates therefore throttle independently.
        if (host.disposed || !host.navigating || info == null) return;
        // Throttle 120ms
        long now = System.nanoTime() / 1_000_000L;
        long throttleMs = 120L;
        if (now - host.lastNaviInfoTime < throttleMs) return;
        host.lastNaviInfoTime = now;
        int iconType = info.getIconType();
        String iconName;
        // Icon codes outside the listed cases, including 0 and negative values, all report
        // "straight". The raw iconType is sent alongside, so the receiver can still tell them
        // apart.
        switch (iconType) {
            case 1: iconName = "default"; break;
            case 10: iconName = "arrived_waypoint"; break;
            case 12: iconName = "out_roundabout"; break;
            case 11: iconName = "enter_roundabout"; break;
            case 13: iconName = "arrived"; break;
            case 2: iconName = "left"; break;
            case 3: iconName = "right"; break;
            case 4: iconName = "slight_left"; break;
            case 5: iconName = "slight_right"; break;
            case 6: iconName = "left_back"; break;
            case 7: iconName = "right_back"; break;
            case 8: iconName = "left_around"; break;
            case 14: iconName = "right_around"; break;
            case 15: case 29: iconName = "walk_crosswalk"; break;
            case 17: iconName = "walk_tunnel"; break;
            case 18: iconName = "walk_stair"; break;
            case 19: iconName = "walk_lift"; break;
            case 20: iconName = "walk_enter"; break;
            case 21: iconName = "walk_out"; break;
            case 16: iconName = "walk_bridge"; break;
            case 53: iconName = "walk_traffic_light"; break;
            case 54: iconName = "walk_low_cross"; break;
            default:
                iconName = "straight";
                break;
        }
        java.util.HashMap map = new java.util.HashMap();
        map.put("iconType", iconType);
        map.put("iconTypeName", iconName);
        // currentRoadName = info.getCurrentRoadName() (null → "")
        String curRoad = info.getCurrentRoadName();
        map.put("currentRoadName", curRoad != null ? curRoad : "");
        // nextRoadName = info.getNextRoadName() (null → "")
        String nxtRoad = info.getNextRoadName();
        map.put("nextRoadName", nxtRoad != null ? nxtRoad : "");
        // Distances and times are the SDK's integers, copied through unchanged.
        int segRemainDist = info.getCurStepRetainDistance();
        map.put("segmentRemainDistance", segRemainDist);
        int wkRemainDist = info.getPathRetainDistance();
        map.put("routeRemainDistance", wkRemainDist);
        int wkRemainTime = info.getPathRetainTime();
        map.put("routeRemainTime", wkRemainTime);
        int curSeg = info.getCurStep();
        map.put("currentSegmentIndex", curSeg);
        int curLink = info.getCurLink();
        map.put("currentLinkIndex", curLink);

        host.runOnView(new NaviEventRunnable(host, map, 2));
    }

    /**
     * Voice text is also dropped while host.soundPaused is set. The content string is forwarded as
     * is and may be null.
     */
    private void wv_onGetNavigationText(int type, String content) {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        if (host.disposed || !host.navigating || host.soundPaused) return;
        java.util.HashMap map = new java.util.HashMap();
        map.put("text", content);
        map.put("type", type);
        host.runOnView(new NaviEventRunnable(host, map, 3));
    }

    /**
     * Not gated on navigating. Signal changes are reported whenever the host is alive: weak gives
     * strength 2, strong gives 1.
     */
    private void wv_onGPSSignalWeak(boolean weak) {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        if (host.disposed) return;
        // "strength" = weak ? 2 : 1
        java.util.HashMap map = new java.util.HashMap();
        map.put("strength", weak ? 2 : 1);

        host.runOnView(new MapEventRunnable(this, map, 1));
    }

    /**
     * No disposed check: navigating is set and both throttle timestamps are cleared even for a
     * disposed host, though the event is still posted.
     */
    private void wv_onStartNavi(int naviType) {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        // naviType 2 means emulator navigation.
        host.navigating = true;
        // Clearing the timestamps keeps a previous session's last-sent times from carrying into
        // the new one.
        host.lastNaviInfoTime = 0;
        host.lastLocationTime = 0;
        java.util.HashMap result = new java.util.HashMap();
        result.put("isEmulator", naviType == 2);
        host.runOnView(new MapEventRunnable(this, result, 0));
    }

    private void wv_onEndEmulatorNavi() {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        // navigating is cleared before the disposed check, so a disposed host still leaves
        // navigation state reset. Later location, guidance and voice callbacks are then ignored.
        host.navigating = false;
        if (host.disposed) return;
        host.runOnView(new EmulatorEventRunnable(this, 1));
    }

    /**
     * Only the off-route recalculation is forwarded. The new route itself arrives through
     * onCalculateRouteSuccess, which does not restart navigation while navigating is still true.
     */
    private void wv_onRecalculateRouteForYaw() {
        QuareToPlatformView host = (QuareToPlatformView) this.host;
        if (host.disposed) return;
        host.runOnView(new EmulatorEventRunnable(this, 0));
    }

    // ===================================================================
    // ===== variant 0: route-calc callback — host is RouteCalcHelper =====
    // ===================================================================

    private void we_onCalculateRouteSuccess() {
        // The AMapCalcRouteResult is not passed on; the helper reads the computed routes itself.
        RouteCalcHelper.dispatchRouteResult((RouteCalcHelper) host);
    }

    private void we_onCalculateRouteFailure(AMapCalcRouteResult result) {
        // Errors are passed to the helper with the full SDK result, so it sees both code and
        // description.
        RouteCalcHelper.replyRouteError((RouteCalcHelper) host, result);
    }

    // ===================================================================
    // AMapNaviListener callbacks, dispatched by variant.
    // ===================================================================

    @Override
    public final void onNaviInfoUpdate(NaviInfo info) {
        // Variant 0 ignores guidance updates; every other variant forwards them.
        switch (variant) { case 0: break; default:  wv_onNaviInfoUpdate(info); break; }
    }

    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // The only callbacks that act for variant 0 are this one and onCalculateRouteFailure.
        // Every other callback is either view-only or ignored.
        switch (variant) {
            case 0:  we_onCalculateRouteSuccess(); break;
            default:  wv_onCalculateRouteSuccess(result); break;
        }
    }

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult result) {
        switch (variant) {
            case 0:  we_onCalculateRouteFailure(result); break;
            default:  wv_onCalculateRouteFailure(result); break;
        }
    }

    @Override
    public final void onLocationChange(AMapNaviLocation location) {
        switch (variant) { case 0: break; default:  wv_onLocationChange(location); break; }
    }

    @Override
    public final void onGetNavigationText(String text) {
        // An empty switch makes this a no-op for every variant. The (int, String) overload carries
        // voice text instead.
        switch (variant) { }
    }

    @Override
    public final void onGetNavigationText(int type, String content) {
        switch (variant) { case 0: break; default:  wv_onGetNavigationText(type, content); break; }
    }

    @Override
    public final void onGpsOpenStatus(boolean open) {
        switch (variant) { }
    }

    @Override
    public final void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
        switch (variant) { }
    }

    @Override
    public final void onArrivedWayPoint(int waypointId) {
        switch (variant) { }
    }

    @Override
    public final void onGpsSignalWeak(boolean weak) {
        switch (variant) { case 0: break; default:  wv_onGPSSignalWeak(weak); break; }
    }

    @Override
    public final void onPlayRing(int ringType) {
        switch (variant) { }
    }

    /**
     * Traffic facility updates have only an empty case 0, so they are ignored for all variants.
     */
    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] info) {
        switch (variant) {
            case 0:
                break;
        }
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
        switch (variant) {
            case 0:
                break;
        }
    }

    @Override
    public final void onEndEmulatorNavi() {
        switch (variant) { case 0: break; default:  wv_onEndEmulatorNavi(); break; }
    }

    @Override
    public final void showCross(AMapNaviCross cross) {
        switch (variant) { }
    }

    @Override
    public final void hideCross() {
        switch (variant) { }
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] iconList, byte[] laneBytes, byte[] otherLaneBytes) {
        switch (variant) { }
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo info) {
        switch (variant) { }
    }

    @Override
    public final void hideLaneInfo() {
        switch (variant) { }
    }

    @Override
    public final void onCalculateRouteSuccess(int[] routes) {
        // The SDK sends this legacy callback and the AMapCalcRouteResult overload for the same
        // calculation, so every variant acts on the overload only.
        switch (variant) { }
    }

    @Override
    public final void onCalculateRouteFailure(int errorCode) {
        // Sent together with the AMapCalcRouteResult overload, which alone is acted on.
        switch (variant) { }
    }

    @Override
    public final void notifyParallelRoad(int side) {
        switch (variant) { }
    }

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat stat) {
        switch (variant) { }
    }

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
        switch (variant) { }
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] info) {
        switch (variant) { }
    }

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] info) {
        switch (variant) { }
    }

    @Override
    public final void showModeCross(AMapModelCross cross) {
        switch (variant) { }
    }

    @Override
    public final void hideModeCross() {
        switch (variant) { }
    }

    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo firstCamera, AMapNaviCameraInfo secondCamera, int interval) {
        switch (variant) { }
    }

    @Override
    public final void onArriveDestination() {
        // Arrival is forwarded only for view variants, as code 2 on an EmulatorEventRunnable.
        switch (variant) { case 0: break; default:  wv_onArriveDestination(); break; }
    }

    @Override
    public final void onInitNaviFailure() {
        switch (variant) { }
    }

    @Override
    public final void onInitNaviSuccess() {
        switch (variant) { }
    }

    @Override
    public final void onStartNavi(int naviType) {
        // The SDK reports the start type here. For view variants this is where navigating becomes
        // true, which unlocks the throttled location and guidance handlers.
        switch (variant) { case 0: break; default:  wv_onStartNavi(naviType); break; }
    }

    @Override
    public final void onReCalculateRouteForYaw() {
        // Route-recalculation notices are view-only. Variant 0 hosts see just the recalculated
        // result through the route callbacks.
        switch (variant) { case 0: break; default:  wv_onRecalculateRouteForYaw(); break; }
    }

    @Override
    public final void onReCalculateRouteForTrafficJam() {
        switch (variant) { }
    }

    @Override
    public final void onTrafficStatusUpdate() {
        // Traffic status changes are ignored for every variant.
        switch (variant) { }
    }

}
