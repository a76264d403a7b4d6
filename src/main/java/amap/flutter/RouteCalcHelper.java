/*
 * Connects a Flutter app to the AMap location, search, geocoding and walking-navigation SDKs:
 * onMethodCall dispatches each call, and the asynchronous branches hand the MethodChannel.Result
 * to a listener object for the SDK callback. Walking routes run one at a time: a call appends a
 * RouteRequest to routeQueue, processNextRoute starts the head and sets routeBusy, and replyResult
 * or dispatchRouteResult poll that head, clear the flag and start the next. pathToMap turns each
 * navigation path into nested maps, building step text from the icon-type tables and tallying
 * features through updateCounters. Continuous location, compass and background-location state live
 * in shared fields that onDetachedFromEngine releases.
 */
package amap.flutter;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteGuideGroup;
import com.amap.api.navi.model.AMapNaviRouteGuideSegment;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.poisearch.Business;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.amap.api.services.poisearch.SubPoiItemV2;
import com.amap.api.services.route.RouteSearch;

import bridge.NaviHost;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 高德原生插件
 *
 * PlatformView:
 *   - viewType "amap_native_view"
 *
 * MethodChannel "amap_native"：
 *   - 初始化:       initialize
 *   - 定位:         startLocation, stopLocation, setHighAccuracyMode, checkLocationPermission
 *   - 罗盘:         startCompassUpdates, stopCompassUpdates, getCompassHeading
 *   - 后台定位:     enableBackgroundLocation, disableBackgroundLocation
 *   - 单次定位:     getLocationWithoutAddress, getOnceLocation, getCachedLocation, getSystemCachedLocation
 *   - 逆地理编码:   reGeocodeWithCoordinate, reGeocodeWithCachedLocation
 *   - 搜索:         searchPOI, searchPoiById, searchPoiWithSubPois, searchNearby, searchBusLine, searchInputTips
 *   - 路线:         calculateWalkingRoute, calculateSimpleWalkingRoute, calculateTransitRoute
 *   - 无障碍:       setMapAccessibility
 *
 * EventChannel "amap_native_events"。
 */
public class RouteCalcHelper
        implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, ActivityAware, NaviHost {

   /**
    * The attached Activity, or null between a detach and the next attach; hasLocationPermission
    * prefers it over the application context.
    */
   @Nullable
   public Activity activityRef;

    // ── 基础字段 ──────────────────────────────────────────────────────
    public Context                        context;
    /**
     * Created in onAttachedToEngine with the name "amap_native"; onDetachedFromEngine clears its
     * handler, so it is expected to be set before a detach.
     */
    @Nullable public MethodChannel methodChannel;
    /**
     * Stream channel "amap_native_events"; its handler is this instance, which only records or
     * drops the sink.
     */
    @Nullable public EventChannel eventChannel;
   /**
    * Set by onListen and cleared by onCancel and onDetachedFromEngine, so it is null whenever no
    * Dart listener is subscribed; anything sending events has to check it first.
    */
   @Nullable public EventChannel.EventSink eventSink;

    // ── 地图视图 ───────────────────────────────────────────────────────
    @Nullable public AMapNativeView mapView;

    // ── 定位 ───────────────────────────────────────────────────────
    public AMapLocationClient       locationClient;
    /**
     * Created lazily by processNextRoute on the first route request, with naviListener added to it
     * once; onDetachedFromEngine removes the listener and nulls this field, so the next request
     * registers a fresh listener.
     */
    public AMapNavi               naviInstance;
    /**
     * Listener registered on naviInstance, kept so the same object can be removed on engine
     * detach.
     */
    public NaviListenerAdapter    naviListener;
    /**
     * Options of the continuous client, kept so setHighAccuracyMode can change the distance filter
     * and apply them again.
     */
    public AMapLocationClientOption locationOption;
    /**
     * Most recent fix kept on the instance; getCachedLocation, getSystemCachedLocation and
     * reGeocodeWithCachedLocation read it, and reGeocodeWithCoordinate uses its accuracy for the
     * search radius. Null until a fix is stored.
     */
    @Nullable public AMapLocation   lastLocation;
   /**
    * Address parts of the tracked session; startLocation resets every one of them, including those
    * on the next two lines, to null before a new continuous session starts.
    */
   public String                   poiName;
   public String                   address, cityCode, district, township;
   public String                   neighborhood, building, street;
    /**
     * Guards startLocation so a second call while running neither restarts the client nor clears
     * the session fields; stopLocation and engine detach reset it.
     */
    public boolean locationStarted = false;
    /**
     * Reset to 0 whenever a new continuous session starts.
     */
    public long    lastFixTime     = 0L;

    // 路线请求队列：同一时刻只允许处理一个请求
    public final LinkedList<RouteRequest> routeQueue = new LinkedList<>();
    /**
     * True from the moment processNextRoute takes the queue head until a reply path polls it.
     * Every shown read and write happens inside synchronized (routeQueue), together with the queue
     * itself, so at most one route calculation is in flight.
     */
    public boolean         routeBusy    = false;
    /**
     * While false, isWithinTarget always reports false; startLocation turns it off.
     */
    public boolean         trackingEnabled = false;

    /**
     * Time in milliseconds that isWithinTarget refreshes at most once every 2 seconds while the
     * fix lies outside the target.
     */
    public long            lastLogTime  = 0L;
    /**
     * Reset to 0 by startLocation along with lastFixTime.
     */
    public long            lastUpdateTime = 0L;
    /**
     * Target point for isWithinTarget, in degrees; startLocation resets both coordinates to 0.
     */
    public double targetLat = 0, targetLng = 0;

    /**
     * Cleared to null by startLocation with the other address parts.
     */
    @Nullable public String city;
    /**
     * Reset to false when a new continuous session starts.
     */
    public boolean addressRequested = false;

    // ── 罗盘 ───────────────────────────────────────────────────────
    @Nullable public HeadingData compassData;
    /**
     * Obtained lazily by startCompassUpdates from the context's sensor service.
     */
    public SensorManager sensorManager;
    /**
     * Listener registered for the rotation-vector sensor; the same instance is unregistered by
     * stopCompassUpdates and by engine detach.
     */
    public HeadingSensorListener      compassListener;
    /**
     * Tracks registration so repeated start or stop calls register or unregister at most once.
     */
    public boolean                    compassRegistered = false;


    /**
     * Answers the route request at the head of routeQueue with an SdkRouteError built from the SDK
     * error code and description, using "路线计算失败" when the description is null; the code is also
     * put under "errorCode" in the details map. Because it goes through replyResult, it also
     * clears routeBusy and starts the next queued request.
     */
    public static void replyRouteError(RouteCalcHelper plugin, AMapCalcRouteResult errInfo) {
        int code = errInfo.getErrorCode();
        String msg = errInfo.getErrorDescription();
      if (msg == null) msg = "路线计算失败";
        HashMap<String, Object> errDetails = new HashMap<>();
        errDetails.put("errorCode", code);
        plugin.replyResult(new SdkRouteError(code, msg, errDetails));
    }

    /**
     * Picks the title of the POI with the smallest non-negative distance, skipping null POIs and
     * empty titles. Example: distances 80, -1 and 30 give the 30 m title; ties keep the earlier
     * POI because the comparison is strict. A null or empty list gives "".
     */
    public static String nearestPoiTitle(RouteCalcHelper plugin, List<PoiItem> pois) {
        if (pois == null || pois.isEmpty()) return "";
        PoiItem nearest = null;
        for (PoiItem poi : pois) {
            if (poi == null || poi.getTitle() == null || poi.getTitle().isEmpty()) continue;
            int distance = poi.getDistance();
            if (distance >= 0 && (nearest == null || distance < nearest.getDistance())) nearest = poi;
        }
        if (nearest != null) return nearest.getTitle();
        // Fallback pass for lists where every titled POI reported a negative distance: the first
        // non-empty title wins, and "" is returned when there is none.
        for (PoiItem poi : pois) {
            if (poi != null && poi.getTitle() != null && !poi.getTitle().isEmpty()) return poi.getTitle();
        }
        return "";
    }

    /**
     * Answers the head route request with the calculated walking paths. It reads every path from
     * getNaviPaths, falling back to the single getNaviPath, converts each with pathToMap and
     * replies {"routes": [...]}; without a navigation instance it replies NO_NAVI, and with no
     * convertible path NO_ROUTE. Each branch polls the head and clears routeBusy under the queue
     * lock, replies outside it, then calls processNextRoute so the next queued request starts.
     */
    public static void dispatchRouteResult(RouteCalcHelper plugin) {
        // naviInstance is null after engine detach; the waiting request still has to be answered
        // and removed, otherwise routeBusy would stay true and the queue would never advance.
        if (plugin.naviInstance == null) {
            RouteRequest request;
            // Polling and clearing routeBusy together under the lock keeps the queue and the flag
            // consistent with processNextRoute, which reads both under the same lock.
            synchronized (plugin.routeQueue) {
                request = plugin.routeQueue.poll();
                plugin.routeBusy = false;
            }
            if (request != null) {
                // An exception thrown by the reply is ignored so the queue still advances.
                try {
                    request.result.error("NO_NAVI", "导航实例为空", null);
                } catch (Exception ignored) {}
            }
            plugin.processNextRoute();
            return;
        }

        try {
            // Paths are keyed by Integer; routes are added in this HashMap's iteration order,
            // which is not guaranteed to follow key order.
            HashMap<Integer, AMapNaviPath> naviPaths = plugin.naviInstance.getNaviPaths();

            List<Map<String, Object>> routes = new ArrayList<>();
            if (naviPaths != null && !naviPaths.isEmpty()) {
                for (Map.Entry<Integer, AMapNaviPath> next : naviPaths.entrySet()) {
                    AMapNaviPath routePath = next.getValue();
                    Map<String, Object> routeMap = pathToMap(routePath);

                    // pathToMap returns null when its conversion throws; such a path is dropped
                    // instead of failing the whole reply.
                    if (routeMap != null) routes.add(routeMap);
                }
            } else {
                // Fallback when the multi-path map is null or empty: the single current path.
                AMapNaviPath naviPath = plugin.naviInstance.getNaviPath();
                if (naviPath != null) {
                    Map<String, Object> routeMap = pathToMap(naviPath);
                    if (routeMap != null) routes.add(routeMap);
                }
            }

            // Every path failed or none existed, so the request is answered with NO_ROUTE rather
            // than an empty list.
            if (routes.isEmpty()) {
                RouteRequest request;
                synchronized (plugin.routeQueue) {
                    request = plugin.routeQueue.poll();
                    plugin.routeBusy = false;
                }
                if (request != null) {
                    try {
                        request.result.error("NO_ROUTE", "No walking route", null);
                    } catch (Exception ignored) {}
                }
                plugin.processNextRoute();
                return;
            }

            // Reply shape: {"routes": [routeMap, ...]}, each routeMap as built by pathToMap.
            Map<String, Object> reply = new HashMap<>();
            reply.put("routes", routes);

            RouteRequest request;
            synchronized (plugin.routeQueue) {
                request = plugin.routeQueue.poll();
                plugin.routeBusy = false;
            }
            if (request != null) {
                try {
                    request.result.success(reply);
                } catch (Exception ignored) {}
            }
            plugin.processNextRoute();

        } catch (Exception ex) {
            // Any exception while reading paths goes through replyResult, which still removes the
            // head request and starts the next one.
            plugin.replyResult(new ErrorReplier(ex, 1));
        }
    }

    /**
     * Flattens a PoiItemV2 into a map for the Dart side, replacing every null string with "" and a
     * missing point with 0.0 coordinates; poi itself must not be null. Sub-POIs become a list of
     * maps, each with a short name taken from the last bracketed part of its title.
     */
    public static HashMap<String, Object> poiToMap(RouteCalcHelper plugin, PoiItemV2 poi) {
        HashMap<String, Object> map;
        LatLonPoint point = poi.getLatLonPoint();

        List<Map<String, Object>> subPoiMaps = new ArrayList<>();
        List<SubPoiItemV2> subPois = poi.getSubPois();
        if (subPois != null) {
            for (SubPoiItemV2 subPoi : poi.getSubPois()) {
                Map<String, Object> subPoiMap = new HashMap<>();
                String title = subPoi.getTitle() != null ? subPoi.getTitle() : "";
                String shortName = "";
                if (!title.isEmpty()) {
                    // 同时兼容半角与全角括号
                    int openBracket = Math.max(title.lastIndexOf('('), title.lastIndexOf('\uFF08')),
                            closeBracket = Math.max(title.lastIndexOf(')'), title.lastIndexOf('\uFF09'));
                    // The short name is the text between the last opening and the last closing
                    // bracket of either width, and needs at least one character between them.
                    // Example: "A(B)" has open 1 and close 3, giving "B"; "A（B)" gives "B" as
                    // well; "A()" has close = open + 1 and keeps ""; a title without an opening
                    // bracket also keeps "".
                    if (openBracket >= 0 && closeBracket > openBracket + 1) shortName = title.substring(openBracket + 1, closeBracket);
                }
                subPoiMap.put("id", subPoi.getPoiId() != null ? subPoi.getPoiId() : "");
                subPoiMap.put("name", title);
                subPoiMap.put("sname", shortName);
                LatLonPoint subPoint = subPoi.getLatLonPoint();
                subPoiMap.put("latitude", subPoint != null ? subPoint.getLatitude() : 0.0);
                subPoiMap.put("longitude", subPoint != null ? subPoint.getLongitude() : 0.0);
                subPoiMap.put("subTypeDes", subPoi.getSubTypeDes() != null ? subPoi.getSubTypeDes() : "");
                subPoiMap.put("address", subPoi.getSnippet() != null ? subPoi.getSnippet() : "");
                subPoiMaps.add(subPoiMap);
            }
        }

        // Business details are optional; without them tel and both opening-time fields stay "".
        Business business = poi.getBusiness();
        String tel = "", openTimeToday = "", openTimeWeek = "";
        if (business != null) {
            tel = business.getTel() != null ? business.getTel() : "";
            openTimeToday = business.getOpentimeToday() != null ? business.getOpentimeToday() : "";
            openTimeWeek = business.getOpentimeWeek() != null ? business.getOpentimeWeek() : "";
        }

        map = new HashMap<>();
        map.put("id", poi.getPoiId() != null ? poi.getPoiId() : "");
        map.put("name", poi.getTitle() != null ? poi.getTitle() : "");
        map.put("type", poi.getTypeCode() != null ? poi.getTypeCode() : "");
        map.put("address", poi.getSnippet() != null ? poi.getSnippet() : "");
        map.put("latitude", point != null ? point.getLatitude() : 0.0);
        map.put("longitude", point != null ? point.getLongitude() : 0.0);
        // No distance is computed here; the key is always 0.
        map.put("distance", 0);
        map.put("tel", tel);
        map.put("openTimeToday", openTimeToday);
        map.put("openTimeWeek", openTimeWeek);
        map.put("city", poi.getCityName() != null ? poi.getCityName() : "");
        map.put("citycode", poi.getCityCode() != null ? poi.getCityCode() : "");
        map.put("district", poi.getAdName() != null ? poi.getAdName() : "");
        // subPois is an empty list, never null, when the POI has none.
        map.put("subPois", subPoiMaps);
        return map;
    }

    /**
     * Arrival check against the tracked target. It is false with no location, with tracking off or
     * with no address. The arrival radius is twice the reported accuracy, kept between 30 and
     * 150 m. Accuracy 10 m gives 30 m, 40 m gives 80 m, and 100 m gives 150 m.
     */
    public static boolean isWithinTarget(RouteCalcHelper plugin, AMapLocation location) {
        if (location == null) return false;
        if (!plugin.trackingEnabled) return false;
        if (plugin.address == null || plugin.address.isEmpty()) return false;

        float[] results = new float[1];
        // distanceBetween writes the distance in metres between the target and the fix into
        // results[0].
        Location.distanceBetween(plugin.targetLat, plugin.targetLng, location.getLatitude(), location.getLongitude(), results);

        float accuracy = location.getAccuracy();
        float radius = Math.max(30f, accuracy * 2f);
        float arrivalThreshold = Math.min(radius, 150f);

        boolean inside = results[0] <= arrivalThreshold;

        // Outside the radius only lastLogTime is refreshed, at most once per 2000 ms; the return
        // value does not depend on it.
        if (!inside) {
            long now = System.currentTimeMillis();
            if (now - plugin.lastLogTime > 2000L) {
                plugin.lastLogTime = now;
            }
        }
        return inside;
    }

    // ── 指令构建 ──────────────────────────────────────────────
    public static String buildPassInstruction(int iconType, int distance, String place) {
        String action = actionName(iconType);  // 得到 "左转" / "右转" 等
        if (!action.isEmpty()) {
            // 对已有的动作名，直接拼上道路名
            if (action.contains("通过") || action.contains("乘") || action.contains("穿过")) {
                return action + "，进入" + place;  // "乘电梯，进入 xxx"
            }
            return action + "进入" + place;  // "左转进入 xxx"
        }
        return "沿" + place + "行走" + distance + "米";
    }

    /**
     * Converts navigation links into maps with length, trimmed road name ("" when null),
     * traffic-light value, road type and the link's points; a null list gives an empty list, and a
     * null coordinate list gives an empty "coordinates" list. The point keys are "lat" and "lng",
     * unlike the "latitude" and "longitude" keys used for step polylines.
     */
    public static ArrayList<HashMap<String, Object>> linksToMaps(List<AMapNaviLink> links) {
        ArrayList<HashMap<String, Object>> linkMaps = new ArrayList<>();
        if (links == null) return linkMaps;
        for (AMapNaviLink link : links) {
            HashMap<String, Object> linkMap = new HashMap<>();
            linkMap.put("length", link.getLength());
            String roadName = link.getRoadName();
            linkMap.put("roadName", roadName != null ? roadName.trim() : "");
            linkMap.put("hasTrafficLight", link.getTrafficLights());
            linkMap.put("formWay", link.getRoadType());
            ArrayList<HashMap<String, Object>> points = new ArrayList<>();
            List<NaviLatLng> coords = link.getCoords();
            if (coords != null) {
                for (NaviLatLng pt : coords) {
                    HashMap<String, Object> pm = new HashMap<>();
                    pm.put("lat", pt.getLatitude());
                    pm.put("lng", pt.getLongitude());
                    points.add(pm);
                }
            }
            linkMap.put("coordinates", points);
            linkMaps.add(linkMap);
        }
        return linkMaps;
    }

    /**
     * Formats a date as 24-hour HH:mm in the device's default locale, e.g. 14:05, and returns ""
     * for null. A new formatter is made on each call, so no SimpleDateFormat instance, which is
     * not thread-safe, is shared.
     */
    public static String formatTime(Date date) {
        if (date == null) return "";
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Builds step text for the steps-only branch of pathToMap from icon type, road label, length
     * and compass direction. Crossing, roundabout, stair, lift and junction icons return their
     * fixed phrase at once; the others pick an action, with 继续前行 for unknown icons. Straight-type
     * actions (直行, 继续前行, 顺行) describe walking along the road, while turns describe the walk first
     * and then the turn.
     */
    public static String buildInstruction(int iconType, String roadLabel, int distance, String direction) {
        // 转弯/直行类得到动作名，其余类型直接返回描述
        String pass;
        switch (iconType) {
            case 2:  pass = "左转"; break;
            case 3:  pass = "右转"; break;
            case 4:  pass = "向左前方"; break;
            case 5:  pass = "向右前方"; break;
            case 6:  pass = "向左后方"; break;
            case 7:  pass = "向右后方"; break;
            case 8:  pass = "掉头"; break;
            case 9:  pass = "直行"; break;
            case 11: return "进入环岛";
            case 12: return "驶出环岛";
            case 17: return "进入环岛";
            case 18: return "驶出环岛";
            case 19: pass = "掉头"; break;
            case 20: pass = "顺行"; break;
            case 29: return "通过人行横道";
            case 30: return "通过天桥";
            case 31: return "通过地下通道";
            case 32: return "穿过广场";
            case 33: return "穿过公园";
            case 34: return "通过扶梯";
            case 35: return "乘电梯";
            case 43: return "通过阶梯";
            case 44: return "通过斜坡";
            case 45: return "过桥";
            case 50: return "乘电梯";
            case 51: return "通过阶梯";
            case 52: return "通过扶梯";
            case 53: return "通过红绿灯路口";
            case 54: return "通过路口";
            default: pass = "继续前行"; break;  // 默认动作
        }
        // A road counts only when non-empty and not "无名道路", so unnamed roads fall through to the
        // wording that uses only the direction.
        boolean hasRoad = !roadLabel.isEmpty() && !roadLabel.equals("无名道路");
        boolean isStrictNavTurn = pass.equals("直行") || pass.equals("继续前行") || pass.equals("顺行");
        if (hasRoad) {
            if (isStrictNavTurn) {
                // Example: icon 9, road R, 80 m and direction 东 give "沿R向东行走80米".
                return "沿" + roadLabel + "向" + direction + "行走" + distance + "米";
            }
            // 通过 / 乘 / 穿 类（如 "乘电梯，进入 xxx"）不需要"后，"
            if (pass.contains("通过") || pass.contains("乘") || pass.contains("穿")) {
                return pass + "，进入" + roadLabel;
            }
            // 转弯类
            return "向" + direction + "沿" + roadLabel + "行走" + distance + "米后，" + pass;
        }
        // 无道路名
        if (isStrictNavTurn) {
            // Without a road or a direction, icon 9 and 80 m give "直行80米"; with direction 北 they
            // give "向北直行80米".
            return direction.isEmpty() ? "直行" + distance + "米" : "向" + direction + "直行" + distance + "米";
        }
        // A turn with no direction is returned as the bare action, e.g. icon 3 gives "右转".
        if (pass.contains("通过") || pass.contains("乘") || pass.contains("穿") || direction.isEmpty()) {
            return pass;
        }
        // Example: icon 2, no road, 50 m and direction 南 give "向南行走50米后，左转".
        return "向" + direction + "行走" + distance + "米后，" + pass;
    }

    /**
     * Full phrase for an icon type, used by pathToMap as the instruction when the SDK gives no
     * description; unknown icons give "继续前行", so the result is never empty. Its wording differs
     * from actionName for several icons, e.g. 30 gives "通过过街天桥" here and "通过天桥" there.
     */
    public static String turnTypeLabel(int iconType) {
        switch (iconType) {
            case 2:  return "左转";
            case 3:  return "右转";
            case 4:  return "向左前方行走";
            case 5:  return "向右前方行走";
            case 6:  return "向左后方转";
            case 7:  return "向右后方转";
            case 8:  return "掉头";
            case 9:  return "直行";
            case 10: return "到达途经点";
            case 11: return "进入环岛";
            case 12: return "驶出环岛";
            case 15: return "到达目的地";
            case 17: return "进入环岛";
            case 18: return "驶出环岛";
            case 19: return "掉头";
            case 20: return "顺行";
            case 29: return "通过人行横道";
            case 30: return "通过过街天桥";
            case 31: return "通过地下通道";
            case 32: return "穿过广场";
            case 33: return "穿过公园";
            case 34: return "通过扶梯";
            case 35: return "乘电梯";
            case 36: return "乘坐索道";
            case 37: return "通过空中通道";
            case 38: return "穿过通道";
            case 39: return "沿行人道路行走";
            case 40: return "乘坐游船";
            case 41: return "乘坐观光车";
            case 42: return "通过滑道";
            case 43: return "通过阶梯";
            case 44: return "通过斜坡";
            case 45: return "过桥";
            case 46: return "乘坐轮渡";
            case 47: return "穿过地铁通道";
            case 48: return "进入建筑物";
            case 49: return "离开建筑物";
            case 50: return "乘电梯";
            case 51: return "通过阶梯";
            case 52: return "通过扶梯";
            case 53: return "通过红绿灯路口";
            case 54: return "通过路口";
            default: return "继续前行";
        }
    }

    /**
     * Short action name put under "action" in every step map and used by buildPassInstruction to
     * choose its wording. Unlike turnTypeLabel, unknown icons, including 1, give "", which
     * buildPassInstruction tests for.
     */
    public static String actionName(int iconType) {
        switch (iconType) {
            case 2: return "左转";
            case 3: return "右转";
            case 4: return "向左前方";
            case 5: return "向右前方";
            case 6: return "向左后方";
            case 7: return "向右后方";
            case 8: return "掉头";
            case 9: return "直行";
            case 10: return "到达途经点";
            case 11: return "进入环岛";
            case 12: return "驶出环岛";
            case 17: return "进入环岛";
            case 18: return "驶出环岛";
            case 19: return "掉头";
            case 20: return "顺行";
            case 29: return "通过人行横道";
            case 30: return "通过天桥";
            case 31: return "通过地下通道";
            case 32: return "通过广场";
            case 33: return "通过公园";
            case 34: return "通过扶梯";
            case 35: return "乘电梯";
            case 36: return "通过索道";
            case 37: return "通过空中通道";
            case 38: return "通过通道";
            case 39: return "通过行人道路";
            case 40: return "通过游船";
            case 41: return "通过观光车";
            case 42: return "通过滑道";
            case 43: return "通过阶梯";
            case 44: return "通过斜坡";
            case 45: return "通过桥";
            case 46: return "通过轮渡";
            case 47: return "通过地铁通道";
            case 48: return "进入建筑物";
            case 49: return "离开建筑物";
            case 50: return "乘电梯";
            case 51: return "通过楼梯";
            case 52: return "通过扶梯";
            case 53: return "通过红绿灯路口";
            case 54: return "通过路口";
            case 15: return "到达目的地";
            default: return "";
        }
    }

    /**
     * Converts a fix into the map returned to Dart; loc must not be null. Float readings
     * (accuracy, speed, bearing) are widened to double, so every numeric field except timestamp, a
     * long in milliseconds, arrives as a double. With includeDetails the address fields are added,
     * each "" when null.
     */
    public static HashMap<String, Object> locationToMap(AMapLocation loc, boolean includeDetails) {
        HashMap<String, Object> definePrefix = new HashMap<>();

        definePrefix.put("latitude", loc.getLatitude());
        definePrefix.put("longitude", loc.getLongitude());
        definePrefix.put("accuracy", (double) loc.getAccuracy());
        definePrefix.put("altitude", loc.getAltitude());
        definePrefix.put("speed", (double) loc.getSpeed());
        definePrefix.put("bearing", (double) loc.getBearing());
        definePrefix.put("timestamp", loc.getTime());

        if (includeDetails) {
            definePrefix.put("address", loc.getAddress() != null ? loc.getAddress() : "");
            definePrefix.put("city", loc.getCity() != null ? loc.getCity() : "");
            definePrefix.put("citycode", loc.getCityCode() != null ? loc.getCityCode() : "");
            definePrefix.put("district", loc.getDistrict() != null ? loc.getDistrict() : "");
            definePrefix.put("street", loc.getStreet() != null ? loc.getStreet() : "");
            definePrefix.put("poiName", loc.getPoiName() != null ? loc.getPoiName() : "");
        }
        return definePrefix;
    }

    /**
     * Converts one navigation path into a map with total distance and duration, per-feature
     * counts, a step list and the full polyline; any exception makes it return null, which
     * dispatchRouteResult skips. Steps come from the guide groups when there are any, paired with
     * the raw steps by index for coordinates, road and links; otherwise from the raw steps alone.
     */
    @Nullable
    public static HashMap<String,Object> pathToMap(AMapNaviPath path) {
        try {
            HashMap<String,Object> locationMap;

            List<NaviLatLng> naviLatLngs = path.getCoordList();
            List<Map<String,Object>> polylineList = new ArrayList<>();
            if (naviLatLngs != null) {
                for (NaviLatLng latLng : naviLatLngs) {
                    Map<String,Object> locationPoint = new HashMap<>();
                    locationPoint.put("latitude", latLng.getLatitude());
                    locationPoint.put("longitude", latLng.getLongitude());
                    polylineList.add(locationPoint);
                }
            }

            // getAllLength and getAllTime are the path totals reported under "distance" and
            // "duration".
            int jsVirtualNodeCount = path.getAllLength();
            int appId = path.getAllTime();

            List<AMapNaviRouteGuideGroup> onSubviewError = path.getNaviGuideList();
            List<AMapNaviStep> forewardCondition = path.getSteps();

            List<Map<String, Object>> errorOutputPath = new ArrayList<>();

            // The eight counters are passed through updateCounters and end up as turnCount
            // (evalPending), crosswalkCount (evalCallback), flyoverCount (errorCallback),
            // underpassCount (FirstProp), the trafficLightCount fallback (lightCount), stairCount
            // (ghostViewEle), escalatorCount (UpdateRealtimeView) and elevatorCount
            // (UniqueElement). Each of the three branches below assigns all of them, which Java
            // requires before they are read.
            int ghostViewEle;
            int UpdateRealtimeView;
            int UniqueElement;
            int FirstProp;
            int lightCount;
            int evalPending;
            int evalCallback;
            int errorCallback;

            if (onSubviewError != null && !onSubviewError.isEmpty()) {
                // 统计计数初始化
                evalPending = 0;
                evalCallback = 0;
                errorCallback = 0;
                FirstProp = 0;
                lightCount = 0;
                ghostViewEle = 0;
                UpdateRealtimeView = 0;
                UniqueElement = 0;

                for (int i = 0; i < onSubviewError.size(); i++) {
                    // The group's name, length, time and icon supply the defaults for every step
                    // map built from this group.
                    AMapNaviRouteGuideGroup Callback = onSubviewError.get(i);
                    String evalCallbackError = Callback.getGroupName() != null ? Callback.getGroupName() : "";
                    int errorCallbackInfo = Callback.getGroupLen();
                    // Without a positive group time the duration is estimated from the length at
                    // 1.2 m per second and truncated: 120 m gives 100 s, 100 m gives 83 s.
                    int callbackErrorInfo = Callback.getGroupTime() > 0 ? Callback.getGroupTime() : (int)(errorCallbackInfo / 1.2);
                    int info = Callback.getGroupIconType();
                    List<AMapNaviRouteGuideSegment> errorBaseErrorThrow = Callback.getSegments();

                    List<Map<String, Object>> errorBase = new ArrayList<>();
                    List<HashMap<String, Object>> links = new ArrayList<>();
                    String errorInfoInfoDetail = "";
                    
                    // Groups and steps are paired by index; a group beyond the end of the step
                    // list gets no polyline, no links and an empty road name.
                    if (forewardCondition != null && i < forewardCondition.size()) {
                        AMapNaviStep args = forewardCondition.get(i);
                        List<NaviLatLng> errorInfoDetail = args.getCoords();
                        if (errorInfoDetail != null) {
                            for (NaviLatLng coord : errorInfoDetail) {
                                Map<String, Object> pm = new HashMap<>();
                                pm.put("latitude", coord.getLatitude());
                                pm.put("longitude", coord.getLongitude());
                                errorBase.add(pm);
                            }
                        }
                        List<AMapNaviLink> respRespache = args.getLinks();
                        // The road name is the first named link in the step, as chosen by
                        // roadNameOf.
                        errorInfoInfoDetail = roadNameOf(respRespache);
                        links = linksToMaps(respRespache);
                    }
                    
                    if (errorBaseErrorThrow != null && !errorBaseErrorThrow.isEmpty()) {
                        // 分组包含多个 NaviGuideSegment 时逐段输出，距离、时长和坐标只放在第一段
                        if (errorBaseErrorThrow.size() > 1) {
                            Map<String, Object> createMethodMapCurrentMapFilter;
                            for (int j = 0; j < errorBaseErrorThrow.size(); j++) {
                                AMapNaviRouteGuideSegment EvaluateErrorPrepared = errorBaseErrorThrow.get(j);
                                int stepSysIcon = EvaluateErrorPrepared.getStepIconType();
                                String descFallBackResp = EvaluateErrorPrepared.getDescription() != null ? EvaluateErrorPrepared.getDescription() : "";
                                // In multi-segment groups an empty description falls back to
                                // turnTypeLabel only; the group name is not used here.
                                if (descFallBackResp.isEmpty()) descFallBackResp = turnTypeLabel(stepSysIcon);
                                String action = actionName(stepSysIcon);

                                // Each segment is counted on its own, so a group with one stair
                                // segment and one lift segment adds one to each of those counters.
                                int[] updateCallbackObj = updateCounters(stepSysIcon, evalPending, evalCallback, errorCallback, FirstProp, lightCount, ghostViewEle, UpdateRealtimeView, UniqueElement);
                                evalPending = updateCallbackObj[0];
                                evalCallback = updateCallbackObj[1];
                                errorCallback = updateCallbackObj[2];
                                FirstProp = updateCallbackObj[3];
                                lightCount = updateCallbackObj[4];
                                ghostViewEle = updateCallbackObj[5];
                                UpdateRealtimeView = updateCallbackObj[6];
                                UniqueElement = updateCallbackObj[7];

                                createMethodMapCurrentMapFilter = new HashMap<>();
                                createMethodMapCurrentMapFilter.put("instruction", descFallBackResp);
                                createMethodMapCurrentMapFilter.put("distance", j == 0 ? errorCallbackInfo : 0);
                                createMethodMapCurrentMapFilter.put("duration", j == 0 ? callbackErrorInfo : 0);
                                createMethodMapCurrentMapFilter.put("action", action);
                                createMethodMapCurrentMapFilter.put("assistantAction", "");
                                createMethodMapCurrentMapFilter.put("orientation", "");
                                createMethodMapCurrentMapFilter.put("road", errorInfoInfoDetail);
                                createMethodMapCurrentMapFilter.put("polyline", j == 0 ? errorBase : new ArrayList<>());
                                createMethodMapCurrentMapFilter.put("links", j == 0 ? links : new ArrayList<>());
                                createMethodMapCurrentMapFilter.put("iconType", stepSysIcon);
                                errorOutputPath.add(createMethodMapCurrentMapFilter);
                            }
                        } else {
                            // A single segment keeps the group's full length, duration, polyline
                            // and links.
                            AMapNaviRouteGuideSegment EvaluateErrorPrepared = errorBaseErrorThrow.get(0);
                            int stepSysIcon = EvaluateErrorPrepared.getStepIconType();
                            String descFallBackResp = EvaluateErrorPrepared.getDescription() != null ? EvaluateErrorPrepared.getDescription() : "";
                            if (descFallBackResp.isEmpty()) {
                                // Empty descriptions prefer text built from the group name, e.g.
                                // icon 2 with name P gives "左转进入P"; with no name the plain label
                                // is used.
                                if (!evalCallbackError.isEmpty()) descFallBackResp = buildPassInstruction(stepSysIcon, errorCallbackInfo, evalCallbackError);
                                else descFallBackResp = turnTypeLabel(stepSysIcon);
                            }
                            String action = actionName(stepSysIcon);

                            int[] callbackCreateObj = updateCounters(stepSysIcon, evalPending, evalCallback, errorCallback, FirstProp, lightCount, ghostViewEle, UpdateRealtimeView, UniqueElement);
                            evalPending = callbackCreateObj[0];
                            evalCallback = callbackCreateObj[1];
                            errorCallback = callbackCreateObj[2];
                            FirstProp = callbackCreateObj[3];
                            lightCount = callbackCreateObj[4];
                            ghostViewEle = callbackCreateObj[5];
                            UpdateRealtimeView = callbackCreateObj[6];
                            UniqueElement = callbackCreateObj[7];

                            Map<String, Object> createMethodMap = new HashMap<>();
                            createMethodMap.put("instruction", descFallBackResp);
                            createMethodMap.put("distance", errorCallbackInfo);
                            createMethodMap.put("duration", callbackErrorInfo);
                            createMethodMap.put("action", action);
                            createMethodMap.put("assistantAction", "");
                            createMethodMap.put("orientation", "");
                            createMethodMap.put("road", errorInfoInfoDetail);
                            createMethodMap.put("polyline", errorBase);
                            createMethodMap.put("links", links);
                            createMethodMap.put("iconType", stepSysIcon);
                            errorOutputPath.add(createMethodMap);
                        }
                    } else {
                        // Groups without segments use the group's own icon, with the group name as
                        // the instruction, or the label when the name is empty.
                        if (evalCallbackError.isEmpty()) evalCallbackError = turnTypeLabel(info);
                        String action = actionName(info);

                        int[] callbackCreateObj = updateCounters(info, evalPending, evalCallback, errorCallback, FirstProp, lightCount, ghostViewEle, UpdateRealtimeView, UniqueElement);
                        evalPending = callbackCreateObj[0];
                        evalCallback = callbackCreateObj[1];
                        errorCallback = callbackCreateObj[2];
                        FirstProp = callbackCreateObj[3];
                        lightCount = callbackCreateObj[4];
                        ghostViewEle = callbackCreateObj[5];
                        UpdateRealtimeView = callbackCreateObj[6];
                        UniqueElement = callbackCreateObj[7];

                        Map<String, Object> createMethodMap = new HashMap<>();
                        createMethodMap.put("instruction", evalCallbackError);
                        createMethodMap.put("distance", errorCallbackInfo);
                        createMethodMap.put("duration", callbackErrorInfo);
                        createMethodMap.put("action", action);
                        createMethodMap.put("assistantAction", "");
                        createMethodMap.put("orientation", "");
                        createMethodMap.put("road", errorInfoInfoDetail);
                        createMethodMap.put("polyline", errorBase);
                        createMethodMap.put("links", links);
                        createMethodMap.put("iconType", info);
                        errorOutputPath.add(createMethodMap);
                    }
                }
            } else if (forewardCondition != null && !forewardCondition.isEmpty()) {
                // 无分组时直接使用 Steps
                evalPending = 0;
                evalCallback = 0;
                errorCallback = 0;
                FirstProp = 0;
                lightCount = 0;
                ghostViewEle = 0;
                UpdateRealtimeView = 0;
                UniqueElement = 0;

                for (int i = 0; i < forewardCondition.size(); i++) {
                    AMapNaviStep Callback = forewardCondition.get(i);
                    List<NaviLatLng> errorDetail = Callback.getCoords();
                    List<Map<String, Object>> errorBase = new ArrayList<>();
                    if (errorDetail != null) {
                        for (NaviLatLng coord : errorDetail) {
                            Map<String, Object> pm = new HashMap<>();
                            pm.put("latitude", coord.getLatitude());
                            pm.put("longitude", coord.getLongitude());
                            errorBase.add(pm);
                        }
                    }

                    // Length comes from the step itself; the duration below is derived from it at
                    // 1.2 m per second.
                    int errorCallbackInfo = Callback.getLength();
                    List<AMapNaviLink> respRespache = Callback.getLinks();
                    int info = Callback.getIconType();
                    String errorInfoInfoDetail = roadNameOf(respRespache);

                    // 由首尾坐标计算行进方位
                    String errorInfoInfoObject = "";
                    // The bearing needs at least two points, otherwise orientation stays "". atan2
                    // of the longitude change over the latitude change gives degrees clockwise
                    // from north in -180..180, which the next lines shift into 0..360 and sort
                    // into eight 45° sectors. Example: a step due east (latitude unchanged,
                    // longitude rising) gives 90°, so 东; one heading south-west gives -135°,
                    // shifted to 225°, so 西南.
                    if (errorBase.size() >= 2) {
                        Map<String, Object> findActionHeaderPath = errorBase.get(0);
                        Map<String, Object> findActionLinkMap = errorBase.get(errorBase.size() - 1);
                        double lat1 = (double) findActionHeaderPath.get("latitude");
                        double lon1 = (double) findActionHeaderPath.get("longitude");
                        double lat2 = (double) findActionLinkMap.get("latitude");
                        double lon2 = (double) findActionLinkMap.get("longitude");
                        double triggerLifecycle = Math.atan2(lon2 - lon1, lat2 - lat1);
                        double theta = Math.toDegrees(triggerLifecycle);
                        theta = (theta + 360) % 360;
                        if (theta < 22.5 || theta >= 337.5) errorInfoInfoObject = "北";
                        else if (theta < 67.5) errorInfoInfoObject = "东北";
                        else if (theta < 112.5) errorInfoInfoObject = "东";
                        else if (theta < 157.5) errorInfoInfoObject = "东南";
                        else if (theta < 202.5) errorInfoInfoObject = "南";
                        else if (theta < 247.5) errorInfoInfoObject = "西南";
                        else if (theta < 292.5) errorInfoInfoObject = "西";
                        else errorInfoInfoObject = "西北";
                    }

                    String action = actionName(info);
                    String descFallBackResp = buildInstruction(info, errorInfoInfoDetail, errorCallbackInfo, errorInfoInfoObject);

                    int[] callbackCreateObj = updateCounters(info, evalPending, evalCallback, errorCallback, FirstProp, lightCount, ghostViewEle, UpdateRealtimeView, UniqueElement);
                    evalPending = callbackCreateObj[0];
                    evalCallback = callbackCreateObj[1];
                    errorCallback = callbackCreateObj[2];
                    FirstProp = callbackCreateObj[3];
                    lightCount = callbackCreateObj[4];
                    ghostViewEle = callbackCreateObj[5];
                    UpdateRealtimeView = callbackCreateObj[6];
                    UniqueElement = callbackCreateObj[7];

                    Map<String, Object> createMethodMap = new HashMap<>();
                    createMethodMap.put("instruction", descFallBackResp);
                    createMethodMap.put("orientation", errorInfoInfoObject);
                    createMethodMap.put("action", action);
                    createMethodMap.put("assistantAction", "");
                    createMethodMap.put("distance", errorCallbackInfo);
                    // Example: a 60 m step gets a duration of 50 s; 100 m gets 83 s after
                    // truncation.
                    createMethodMap.put("duration", (int)(errorCallbackInfo / 1.2));
                    createMethodMap.put("road", errorInfoInfoDetail);
                    createMethodMap.put("polyline", errorBase);
                    createMethodMap.put("links", linksToMaps(respRespache));
                    createMethodMap.put("iconType", info);
                    errorOutputPath.add(createMethodMap);
                }
            } else {
                // With neither groups nor steps the step list stays empty and every count is 0.
                evalPending = 0;
                evalCallback = 0;
                errorCallback = 0;
                FirstProp = 0;
                lightCount = 0;
                ghostViewEle = 0;
                UpdateRealtimeView = 0;
                UniqueElement = 0;
            }

            // 优先使用 SDK 给出的红绿灯数，否则用逐段统计值
            int endTime = path.getTrafficLightCount();
            // Example: an SDK count of 0 with two icon-53 steps gives 2; an SDK count of 3 gives 3
            // whatever the steps contain.
            int callErrorPath = endTime > 0 ? endTime : lightCount;

            locationMap = new HashMap<>();
            locationMap.put("distance", jsVirtualNodeCount);
            locationMap.put("duration", appId);
            locationMap.put("turnCount", evalPending);
            locationMap.put("crosswalkCount", evalCallback);
            locationMap.put("flyoverCount", errorCallback);
            locationMap.put("underpassCount", FirstProp);
            locationMap.put("trafficLightCount", callErrorPath);
            locationMap.put("stairCount", ghostViewEle);
            locationMap.put("escalatorCount", UpdateRealtimeView);
            locationMap.put("elevatorCount", UniqueElement);
            locationMap.put("steps", errorOutputPath);
            // The path-wide polyline uses latitude/longitude keys, like the step polylines.
            locationMap.put("polyline", polylineList);
            return locationMap;

        } catch (Exception failureIsNot) {
            return null;
        }
    }

    /**
     * Returns the first link name that is non-empty and not "无名道路"; if none qualifies it returns
     * the first link's raw name, which may be "无名道路" or "". Example: names [无名道路, R] give R;
     * [无名道路] gives 无名道路; a null or empty list gives "".
     */
    public static String roadNameOf(List<AMapNaviLink> links) {
        if (links == null || links.isEmpty()) return "";
        for (AMapNaviLink link : links) {
            String name = link.getRoadName();
            if (name != null && !name.isEmpty() && !name.equals("无名道路")) return name;
        }
        String firstName = links.get(0).getRoadName();
        return firstName != null ? firstName : "";
    }

    /**
     * Pure helper: returns the eight counters with at most one incremented according to the icon
     * type, in the same order as the arguments, and callers must unpack them in that order. Icons
     * 2 to 8 and 19 count as turns, 35/50 as elevators, 34/52 as escalators, 43/51 as stairs, 29
     * as a crosswalk, 30 as a flyover, 31 as an underpass and 53 as a traffic light; any other
     * icon, e.g. 9, changes nothing.
     */
    public static int[] updateCounters(int iconType, int evalPending, int evalCallback, int errorCallback, int FirstProp, int lightCount, int ghostViewEle, int UpdateRealtimeView, int UniqueElement) {
        switch (iconType) {
            case 2: case 3: case 4: case 5: case 6: case 7: case 8:
                evalPending++;
                break;
            case 19:
                evalPending++;
                break;
            case 35: case 50:
                UniqueElement++;
                break;
            case 34: case 52:
                UpdateRealtimeView++;
                break;
            case 43: case 51:
                ghostViewEle++;
                break;
            case 29:
                evalCallback++;
                break;
            case 30:
                errorCallback++;
                break;
            case 31:
                FirstProp++;
                break;
            case 53:
                lightCount++;
                break;
        }
        return new int[]{evalPending, evalCallback, errorCallback, FirstProp, lightCount, ghostViewEle, UpdateRealtimeView, UniqueElement};
    }

    /**
     * Builds the ongoing notification used for background location; context must be non-null. On
     * Android 8 and later it first creates the low-importance channel "amap_nav_bg" when it does
     * not exist yet, since a notification posted on an unknown channel is not shown. Tapping opens
     * the app's launch activity, reusing it through SINGLE_TOP and CLEAR_TOP; FLAG_IMMUTABLE is
     * required for PendingIntents on Android 12 and later. The small icon is the app icon.
     */
    public final Notification buildNotification(String title, String text) {
        Context ctx = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel("amap_nav_bg") == null) {
                NotificationChannel ch = new NotificationChannel("amap_nav_bg", "导航定位", NotificationManager.IMPORTANCE_LOW);
                ch.setDescription("导航后台定位通知");
                ch.setShowBadge(false);
                nm.createNotificationChannel(ch);
            }
        }
        // The launch intent can be null for a package without a launcher activity; the
        // notification then has no tap action.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent != null) intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = intent != null
                ? PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : null;
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(ctx, "amap_nav_bg")
                : new Notification.Builder(ctx);
        builder.setSmallIcon(ctx.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());
        if (pi != null) builder.setContentIntent(pi);
        return builder.build();
    }

   /**
    * Keeps the sink so other code can push events to Dart; only one sink is held, so a new
    * listener replaces the previous one.
    */
   @Override
   public final void onListen(Object arguments, EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * Common exit for a route request: removes the head of routeQueue, which is the request
     * processNextRoute started, and clears routeBusy under the lock, then lets reply write to that
     * request's Result outside the lock and starts the next request. An exception from the reply
     * is ignored so the queue keeps moving; with an empty queue nothing is answered.
     */
    public final void replyResult(RouteReply reply) {
        RouteRequest req;
        synchronized (routeQueue) {
            req = routeQueue.poll();
            routeBusy = false;
        }
        if (req != null) {
            try { reply.sendTo(req.result); } catch (Exception ignored) {}
        }
        processNextRoute();
    }

    /**
     * Answers one fix without address lookup through a client created for this call alone, so it
     * never touches the continuous locationClient; LocationOnceListener receives the Result and
     * the client. A failure while constructing or configuring the client answers LOCATION_ERROR
     * with the SDK message.
     */
    public final void locateWithoutAddress(MethodChannel.Result result) {
        if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
        try {
            AMapLocationClient locationClient = new AMapLocationClient(context);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(true);
            clientOption.setNeedAddress(false);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(new LocationOnceListener( this, result, locationClient, 1));
            locationClient.startLocation();
        } catch (Exception ex) {
            result.error("LOCATION_ERROR", "创建定位客户端失败: " + ex.getMessage(), null);
        }
    }

    /**
     * Same one-shot flow as locateWithoutAddress, but with address lookup enabled and 0 instead of
     * 1 as the listener's last argument.
     */
    public final void locateWithAddress(MethodChannel.Result result) {
        if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
        try {
            AMapLocationClient locationClient = new AMapLocationClient(context);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(true);
            clientOption.setNeedAddress(true);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(new LocationOnceListener( this, result, locationClient, 0));
            locationClient.startLocation();
        } catch (Exception ex) {
            result.error("LOCATION_ERROR", "创建定位客户端失败: " + ex.getMessage(), null);
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // Activity 生命周期
    // ═══════════════════════════════════════════════════════════════════════════

    @Override public final void onAttachedToActivity(ActivityPluginBinding b) {
        // activityRef follows the binding: set on attach and reattach, and null during a
        // config-change detach and after the final detach.
        activityRef = b.getActivity();
    }
    @Override public final void onDetachedFromActivityForConfigChanges() { activityRef = null; }
    @Override public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding b) {
        activityRef = b.getActivity();
    }
    @Override public final void onDetachedFromActivity() { activityRef = null; }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding b) {
        // The application context outlives activities, so searches and location keep working while
        // the Activity is recreated.
        context = b.getApplicationContext();
        methodChannel = new MethodChannel(b.getBinaryMessenger(), "amap_native");
        methodChannel.setMethodCallHandler(this);
        eventChannel = new EventChannel(b.getBinaryMessenger(), "amap_native_events");
        eventChannel.setStreamHandler(this);

        // 注册 PlatformView Factory
        AMapViewFactory viewFactory = new AMapViewFactory(b.getBinaryMessenger(), this);
        // Flutter widgets with viewType "amap_native_view" are created by this factory, which is
        // given this instance.
        b.getPlatformViewRegistry().registerViewFactory("amap_native_view", viewFactory);
    }

    /**
     * Dropping the sink stops event delivery once Dart cancels the stream.
     */
    @Override
    public final void onCancel(Object arguments) { eventSink = null; }

    /**
     * Nulling context makes later calls that need it answer NO_CONTEXT, and processNextRoute then
     * stops starting new calculations. Continuous location, the compass and the navigation
     * listener are released.
     */
    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding b) {
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        eventSink = null;
        context = null;
        // locationOption is left in place; a later startLocation builds both a new client and new
        // options.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationStarted = false;
        }
        if (sensorManager != null && compassRegistered) {
            sensorManager.unregisterListener(compassListener);
            compassRegistered = false;
        }
        if (naviInstance != null) {
            naviInstance.removeAMapNaviListener(naviListener);
            naviInstance = null;
        }
    }

    /**
     * Either fine or coarse permission is enough; with neither an Activity nor an application
     * context it reports false.
     */
    public final boolean hasLocationPermission() {
        Context ctx = activityRef;
        if (ctx == null) ctx = context;
        if (ctx == null) return false;
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the head of routeQueue when nothing is running. The request is peeked, not removed,
     * and stays at the head with routeBusy set until a reply path polls it, so calls made while
     * busy only enqueue. Without a context the head fails through replyResult, which calls this
     * method again, so every queued request is answered in turn.
     */
    public final void processNextRoute() {
        RouteRequest req;
        synchronized (routeQueue) {
            if (routeBusy) return;
            req = routeQueue.peek();
            if (req == null) return;
            routeBusy = true;
        }
        if (context == null) { replyResult(new RouteStartFailure(3)); return; }
        try {
            if (naviInstance == null) {
                naviInstance = AMapNavi.getInstance(context);
                naviListener = new NaviListenerAdapter(this, 0);
                naviInstance.addAMapNaviListener(naviListener);
            }
            // A failure of the travel-view switch is ignored so the calculation still starts.
            try { naviInstance.setIsNaviTravelView(true); } catch (Exception ignored) {}

            // Null or empty names fall back to "起点" and "终点"; null POI ids become "".
            String left = (req.originName != null && !req.originName.isEmpty()) ? req.originName : "起点";
            String right = (req.destName != null && !req.destName.isEmpty()) ? req.destName : "终点";
            // When the origin is the current location, start is passed as null and the origin
            // coordinates are not used.
            NaviPoi start = req.originIsCurrentLocation ? null : new NaviPoi(left, new LatLng(req.originLat, req.originLng), req.originPoiId != null ? req.originPoiId : "");
            NaviPoi end = new NaviPoi(right, new LatLng(req.destLat, req.destLng), req.destPoiId != null ? req.destPoiId : "");
            // false means no calculation was started, so the request fails right away; on true it
            // stays pending at the head of the queue.
            if (!naviInstance.calculateWalkRoute(start, end, TravelStrategy.MULTIPLE))
                replyResult(new RouteStartFailure(4));
        } catch (Exception ex) {
            // An exception while starting also answers and removes the head request, keeping the
            // queue moving.
            replyResult(new ErrorReplier(ex, 0));
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // MethodChannel 调用分发
    // ═══════════════════════════════════════════════════════════════════════════
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Dispatches on the method name; branches either answer result directly or hand it to an
        // asynchronous SDK listener or to the route queue. Unknown names answer notImplemented.
        switch (call.method) {

            // ── 单次定位 ────────────────────────────────────────
            case "getOnceLocation":
                locateWithAddress(result);
                break;

            case "getLocationWithoutAddress":
                locateWithoutAddress(result);
                break;

            // ══════════════════════════════════════════════════════════════
            // 连续定位 / 罗盘
            // ══════════════════════════════════════════════════════════════
            case "startLocation": {
                // Continuous location requires fine or coarse permission; without it nothing is
                // created or started.
                if (!hasLocationPermission()) {
                    result.error("PERMISSION_DENIED", "定位权限未授予", null);
                    return;
                }
                // The continuous client is created once, with address lookup off and a 1 m
                // device-mode distance filter. If construction or configuration throws, the call
                // answers LOCATION_ERROR, locationClient stays null and the next startLocation tries
                // again.
                if (locationClient == null && context != null) {
                    try {
                        locationClient = new AMapLocationClient(context);
                        locationClient.setLocationListener(new LocationUpdateListener(this));
                        locationOption = new AMapLocationClientOption();
                        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        locationOption.setNeedAddress(false);
                        locationOption.setOnceLocation(false);
                        locationOption.setDeviceModeDistanceFilter(1.0f);
                        locationClient.setLocationOption(locationOption);
                    } catch (Exception ex) {
                        locationClient = null;
                        result.error("LOCATION_ERROR", "创建定位客户端失败: " + ex.getMessage(), null);
                        return;
                    }
                }
                if (locationClient != null && !locationStarted) {
                    // A new session starts from a clean slate: cached address parts, tracking and
                    // the arrival target are cleared, so isWithinTarget reports false until
                    // tracking is set up again.
                    address = null; city = null; cityCode = null;
                    district = null;
                    township = null; neighborhood = null; building = null; street = null;
                    poiName = null; trackingEnabled = false; addressRequested = false;
                    lastFixTime = 0; lastUpdateTime = 0; targetLat = 0; targetLng = 0;
                    locationClient.startLocation();
                    locationStarted = true;
                }
                result.success(true);
                break;
            }
            case "stopLocation": {
                if (locationClient != null) {
                    // The client is stopped but kept, so the next startLocation reuses it with its
                    // listener and options; lastLocation is left in place.
                    locationClient.stopLocation();
                    locationStarted = false;
                }
                result.success(true);
                break;
            }
            case "startCompassUpdates": {
                // The sensor manager and listener are created lazily, once a context exists.
                if ((sensorManager == null || compassListener == null) && context != null) {
                    sensorManager   = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    compassListener = new HeadingSensorListener(this);
                }
                // Registration happens once; later calls while registered just answer true.
                if (!compassRegistered) {
                    if (sensorManager == null) { result.success(false); return; }
                    // Only the rotation-vector sensor is used; a device without one answers false,
                    // as does a missing sensor service.
                    Sensor rv = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                    if (rv == null) { result.success(false); return; }
                    sensorManager.registerListener(compassListener, rv, SensorManager.SENSOR_DELAY_UI);
                    compassRegistered = true;
                }
                result.success(true);
                break;
            }
            case "stopCompassUpdates": {
                // Unregistering only when registered keeps repeated stop calls harmless; the
                // manager and listener are kept for the next start.
                if (sensorManager != null && compassRegistered) {
                    sensorManager.unregisterListener(compassListener);
                    compassRegistered = false;
                }
                result.success(true);
                break;
            }

            // ── 后台定位 ───────────────────────────────────────────────────

            case "enableBackgroundLocation": {
                String bTitle = (String) call.argument("title"), bBody = (String) call.argument("body");
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                // Background location attaches to the continuous client, so startLocation must
                // have created it first.
                if (locationClient == null) { result.error("NOT_INITIALIZED", "定位未启动，请先 startLocation", null); return; }
                try {
                    Notification notification = buildNotification(
                        bTitle != null ? bTitle : "正在导航", bBody != null ? bBody : "点击返回导航界面");
                    locationClient.enableBackgroundLocation(1001, notification);
                    result.success(true);
                } catch (Exception ex) {
                    result.error("ENABLE_BACKGROUND_FAILED", ex.getMessage(), null);
                }
                break;
            }
            case "disableBackgroundLocation": {
                // With no client there is nothing to disable, so the call succeeds.
                if (locationClient == null) { result.success(true); return; }
                try { locationClient.disableBackgroundLocation(true); result.success(true); }
                catch (Exception ex) { result.error("DISABLE_BACKGROUND_FAILED", ex.getMessage(), null); }
                break;
            }

            // ── 缓存定位 ───────────────────────────────────────────────────
            case "getCachedLocation": {
                // 返回最近一次位置信息，仅返回缓存/最近位置
                // 如果没有缓存，才触发新的定位请求
                if (lastLocation == null) {
                    // Without a stored fix, a fresh one-shot fix with address is requested
                    // instead.
                    locateWithAddress(result);
                } else {
                    result.success(locationToMap(lastLocation, true));
                }
                break;
            }
            case "getSystemCachedLocation": {
                // 缓存超过 maxAgeSeconds（默认 300 秒）时重新定位
                Double maxAge = (Double) call.argument("maxAgeSeconds");
                double maxAgeSeconds = maxAge != null ? maxAge : 300.0;
                if (lastLocation == null) { locateWithoutAddress(result); return; }
                // Age in seconds from the fix time to now. Example: a fix 120 s old with the
                // default 300 s is returned with "age" 120.0; at 400 s a fresh fix without address
                // is requested.
                double age = (System.currentTimeMillis() - lastLocation.getTime()) / 1000.0;
                if (age > maxAgeSeconds) { locateWithoutAddress(result); return; }
                HashMap<String, Object> cachedMap = new HashMap<>(locationToMap(lastLocation, true));
                cachedMap.put("age", age);
                result.success(cachedMap);
                break;
            }

            // ── 逆地理编码 ───────────────────────────────────────────────────
            case "reGeocodeWithCoordinate": {
                // 按传入的 lat/lng 异步逆地理编码
                Double vLat = (Double) call.argument("latitude");
                Double vLng = (Double) call.argument("longitude");
                final double lat = vLat != null ? vLat : 0.0;
                final double lng = vLng != null ? vLng : 0.0;
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                try {
                    GeocodeSearch geocodeSearch = new GeocodeSearch(context);
                    geocodeSearch.setOnGeocodeSearchListener(
                            new ReGeocodeDetailListener( this, result, lat, lng));
                    LatLonPoint llp = new LatLonPoint(lat, lng);
                    // Search radius in metres: the last fix's accuracy clamped to 50..500, or 200
                    // with no fix. Example: accuracy 30 gives 50, 120 gives 120, 800 gives 500.
                    float acc = lastLocation != null ? Math.min(Math.max(lastLocation.getAccuracy(), 50f), 500f) : 200f;
                    // The third argument is the coordinate type string; extensions "all" asks for
                    // the extended result rather than the base one.
                    RegeocodeQuery query = new RegeocodeQuery(llp, acc, "autonavi");
                    query.setExtensions("all");
                    geocodeSearch.getFromLocationAsyn(query);
                } catch (AMapException ex) {
                    result.error("REGEOCODE_ERROR", "创建 GeocodeSearch 失败: " + ex.getMessage(), null);
                }
                break;
            }
            case "reGeocodeWithCachedLocation": {
                // Snapshot of lastLocation, so the query and its listener work on the same fix
                // even if the field changes meanwhile.
                AMapLocation cached = lastLocation;
                if (cached == null) { locateWithAddress(result); break; }
                String pendingAddress = cached.getAddress();
                // A fix that already carries an address is answered from the cache without a
                // network query.
                if (pendingAddress != null && !pendingAddress.isEmpty()) {
                    result.success(locationToMap(lastLocation, true));
                } else {
                    if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                    try {
                        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
                        geocodeSearch.setOnGeocodeSearchListener(
                            new ReGeocodeMapListener( this, result, cached));
                        LatLonPoint llp = new LatLonPoint(cached.getLatitude(), cached.getLongitude());
                        // Same 50..500 clamp as reGeocodeWithCoordinate, e.g. accuracy 20 gives
                        // 50.
                        float acc = Math.min(Math.max(cached.getAccuracy(), 50f), 500f);
                        RegeocodeQuery query = new RegeocodeQuery(llp, acc, "autonavi");
                        query.setExtensions("all");
                        geocodeSearch.getFromLocationAsyn(query);
                    } catch (AMapException ex) {
                        result.error("REGEOCODE_ERROR", "创建 GeocodeSearch 失败: " + ex.getMessage(), null);
                    }
                }
                break;
            }

            // ── POI 搜索 ───────────────────────────────────────────────────

            case "searchInputTips": {
                String tQ = (String) call.argument("keyword"), tC = (String) call.argument("city");
                Map<?, ?> tLoc = (Map<?, ?>) call.argument("location");
                // Null keyword and city become ""; the location bias applies only when both
                // latitude and longitude are numbers, and city limiting is off, so tips may come
                // from other cities.
                if (tQ == null) tQ = ""; if (tC == null) tC = "";
                Double tLat = tLoc != null ? (tLoc.get("latitude") instanceof Number ? ((Number) tLoc.get("latitude")).doubleValue() : null) : null;
                Double tLng = tLoc != null ? (tLoc.get("longitude") instanceof Number ? ((Number) tLoc.get("longitude")).doubleValue() : null) : null;
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                InputtipsQuery it = new InputtipsQuery(tQ, tC);
                it.setCityLimit(false);
                if (tLat != null && tLng != null) it.setLocation(new LatLonPoint(tLat, tLng));
                Inputtips its = new Inputtips(context, it);
                its.setInputtipsListener(new InputTipsListener( result));
                its.requestInputtipsAsyn();
                break;
            }

            case "searchPoiWithSubPois": {
                String sKw = (String) call.argument("keyword"), sCity = (String) call.argument("city");
                Map<?, ?> sLoc = (Map<?, ?>) call.argument("location");
                if (sKw == null) sKw = ""; if (sCity == null) sCity = "";
                Double sLat = null, sLng = null;
                if (sLoc != null) {
                    Object la = sLoc.get("latitude"), lo = sLoc.get("longitude");
                    if (la instanceof Number) sLat = ((Number) la).doubleValue();
                    if (lo instanceof Number) sLng = ((Number) lo).doubleValue();
                }
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                try {
                    // Only the first page of up to 20 results is requested, without city limiting.
                    PoiSearchV2.Query pq = new PoiSearchV2.Query(sKw, "", sCity);
                    pq.setPageSize(20); pq.setPageNum(1); pq.setCityLimit(false);
                    pq.setShowFields(new PoiSearchV2.ShowFields(11));
                    PoiSearchV2 ps2 = new PoiSearchV2(context, pq);
                    // 有位置时限定在 2000 米范围内
                    if (sLat != null && sLng != null) ps2.setBound(new PoiSearchV2.SearchBound(new LatLonPoint(sLat, sLng), 2000));
                    // FirstPoiSearchListener receives this instance and the Result for the
                    // asynchronous callback.
                    ps2.setOnPoiSearchListener(new FirstPoiSearchListener( this, result));
                    ps2.searchPOIAsyn();
                } catch (AMapException ex) {
                    result.error("SEARCH_ERROR", "搜索失败: " + ex.getMessage(), null);
                }
                break;
            }

            case "searchNearby": {
                String nKw = (String) call.argument("keyword");
                Double nLat = (Double) call.argument("latitude"), nLng = (Double) call.argument("longitude");
                Integer nRad = (Integer) call.argument("radius"); String nTypes = (String) call.argument("types");
                if (nKw == null) nKw = ""; if (nTypes == null) nTypes = "";
                // Missing coordinates default to 0,0 and a missing radius to 1000 m; up to 50
                // results of the first page are requested inside that circle, filtered by the
                // given types.
                double nLatV = nLat != null ? nLat : 0.0, nLngV = nLng != null ? nLng : 0.0;
                int nRadV = nRad != null ? nRad : 1000;
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                try {
                    PoiSearchV2.Query pq = new PoiSearchV2.Query(nKw, nTypes, "");
                    pq.setPageSize(50); pq.setPageNum(1); pq.setCityLimit(false);
                    pq.setShowFields(new PoiSearchV2.ShowFields(2));
                    PoiSearchV2 ps2 = new PoiSearchV2(context, pq);
                    ps2.setBound(new PoiSearchV2.SearchBound(new LatLonPoint(nLatV, nLngV), nRadV));
                    ps2.setOnPoiSearchListener(new PoiSearchV2Listener( this, result));
                    ps2.searchPOIAsyn();
                } catch (AMapException ex) {
                    result.error("SEARCH_ERROR", "周边搜索失败: " + ex.getMessage(), null);
                }
                break;
            }

            case "searchPoiById": {
                // A null id becomes ""; the empty query only carries the show-fields setting,
                // while the id itself goes to searchPOIIdAsyn.
                String qId = (String) call.argument("poiId"); if (qId == null) qId = "";
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                try {
                    PoiSearchV2.Query pq = new PoiSearchV2.Query("", "", "");
                    pq.setShowFields(new PoiSearchV2.ShowFields(11));
                    PoiSearchV2 ps2 = new PoiSearchV2(context, pq);
                    ps2.setOnPoiSearchListener(new PoiItemSearchListener( this, result));
                    ps2.searchPOIIdAsyn(qId);
                } catch (AMapException ex) {
                    result.error("SEARCH_ERROR", "POI ID搜索失败: " + ex.getMessage(), null);
                }
                break;
            }

            case "searchPOI": {
                String kw = (String) call.argument("keyword"), tc2 = (String) call.argument("city");
                Integer pn = (Integer) call.argument("page"), ps = (Integer) call.argument("pageSize");
                Map<?, ?> loc = (Map<?, ?>) call.argument("location");
                if (kw == null) kw = ""; if (tc2 == null) tc2 = "";
                // Page defaults to 1 and page size to 20 when not given.
                int pageNum = pn != null ? pn : 1, pageSize = ps != null ? ps : 20;
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                try {
                    // Fixed list of category codes joined by "|", passed as the type filter.
                    String types = "010000|020000|030000|040000|050000|060000|070000|080000|090000"
                        + "|100000|110000|120000|130000|140000|150000|160000|170000|180000|190000"
                        + "|200000|210000|220000|970000|990000";
                    PoiSearchV2.Query query = new PoiSearchV2.Query(kw, types, tc2);
                    query.setPageSize(pageSize); query.setPageNum(pageNum); query.setCityLimit(false);
                    query.setShowFields(new PoiSearchV2.ShowFields(2));
                    // The location, when both parts are numbers, is set on the query as a point;
                    // unlike searchNearby, no bounding circle is set.
                    if (loc != null) {
                        Object l1 = loc.get("latitude"), l2 = loc.get("longitude");
                        if (l1 instanceof Number && l2 instanceof Number) {
                            query.setLocation(new LatLonPoint(((Number) l1).doubleValue(), ((Number) l2).doubleValue()));
                        }
                    }
                    PoiSearchV2 ps2 = new PoiSearchV2(context, query);
                    ps2.setOnPoiSearchListener(new PoiSearchListener( this, result));
                    ps2.searchPOIAsyn();
                } catch (AMapException ex) { result.error("SEARCH_ERROR", "POI搜索失败: " + ex.getMessage(), null); }
                break;
            }

            // ── 步行路线规划 ───────────────────────────────────────────────

            case "calculateWalkingRoute":
            // Both route methods share this path: the request is appended under the queue lock,
            // then processNextRoute starts it if no other calculation is running; otherwise it
            // waits until the running one is answered. Missing coordinates default to 0 and a
            // missing isOriginCurrentLocation to false.
            case "calculateSimpleWalkingRoute": {
                Double oLa = (Double) call.argument("originLat"), oLo = (Double) call.argument("originLng");
                Double dLa = (Double) call.argument("destLat"), dLo = (Double) call.argument("destLng");
                String oName = (String) call.argument("originName"), dName = (String) call.argument("destinationName");
                String oPoiId = (String) call.argument("originPoiId"), dPoiId = (String) call.argument("destPoiId");
                Boolean isCurrentLoc = (Boolean) call.argument("isOriginCurrentLocation");
                double oLa0 = oLa != null ? oLa : 0, oLo0 = oLo != null ? oLo : 0;
                double dLa0 = dLa != null ? dLa : 0, dLo0 = dLo != null ? dLo : 0;
                boolean isCurrLoc = isCurrentLoc != null && isCurrentLoc;
                synchronized (routeQueue) {
                    routeQueue.offer(new RouteRequest(result, oLa0, oLo0, dLa0, dLo0, oName, dName, oPoiId, dPoiId, isCurrLoc));
                }
                processNextRoute();
                break;
            }

            case "calculateTransitRoute": {
                Double tOLa = (Double) call.argument("originLat"), tOLo = (Double) call.argument("originLng");
                Double tDLa = (Double) call.argument("destLat"), tDLo = (Double) call.argument("destLng");
                String city0 = (String) call.argument("city"), cityd0 = (String) call.argument("destinationCity");
                Integer strategy = (Integer) call.argument("strategy");
                double tOLa0 = tOLa!=null?tOLa:0, tOLo0 = tOLo!=null?tOLo:0;
                double tDLa0 = tDLa!=null?tDLa:0, tDLo0 = tDLo!=null?tDLo:0;
                String city1 = city0!=null?city0:"", cityd1 = cityd0!=null?cityd0:"";
                // A missing strategy defaults to 0 and missing cities to "".
                int strategy0 = strategy!=null?strategy:0;
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                try {
                    RouteSearch rs = new RouteSearch(context);
                    RouteSearch.FromAndTo busFT = new RouteSearch.FromAndTo(
                        new LatLonPoint(tOLa0, tOLo0), new LatLonPoint(tDLa0, tDLo0));
                    // 公交策略只接受 1/2/3/5，其余按默认策略 0
                    int busMode;
                    switch (strategy0) {
                        case 1: busMode = 1; break;
                        case 2: busMode = 2; break;
                        case 3: busMode = 3; break;
                        case 5: busMode = 5; break;
                        default: busMode = 0; break;
                    }
                    // The query uses busMode and the origin city; the destination city is set only
                    // when given, and TransitRouteListener receives the origin city and both
                    // endpoints along with the Result.
                    RouteSearch.BusRouteQuery busQ = new RouteSearch.BusRouteQuery(busFT, busMode, city1, 1);
                    busQ.setExtensions("all");
                    if (!cityd1.isEmpty()) busQ.setCityd(cityd1);
                    rs.setRouteSearchListener(new TransitRouteListener(
                        this, city1, tOLa0, tOLo0, tDLa0, tDLo0, result));
                    rs.calculateBusRouteAsyn(busQ);
                } catch (AMapException ex) {
                    result.error("ROUTE_ERROR", "公交路线搜索失败: " + ex.getMessage(), null);
                }
                break;
            }

            case "searchBusLine": {
                String lineName = (String) call.argument("lineName"), bc = (String) call.argument("city");
                if (lineName == null) lineName = ""; if (bc == null) bc = "";
                if (context == null) { result.error("NO_CONTEXT", "Missing context", null); return; }
                try {
                    // Lines are looked up by name within city bc; extensions "all" asks for the
                    // extended result.
                    BusLineQuery blq = new BusLineQuery(lineName, BusLineQuery.SearchType.BY_LINE_NAME, bc);
                    blq.setExtensions("all");
                    BusLineSearch bls = new BusLineSearch(context, blq);
                    bls.setOnBusLineSearchListener(new BusLineSearchListener( result));
                    bls.searchBusLineAsyn();
                } catch (AMapException ex) {
                    result.error("SEARCH_ERROR", "公交线路搜索失败: " + ex.getMessage(), null);
                }
                break;
            }

            // ── 其他 ──────────────────────────────────────────────
            case "checkLocationPermission": {
                result.success(hasLocationPermission());
                break;
            }


            // Answers the last compass reading, or 0 headings, accuracy level "unreliable" and the
            // current time when no reading exists.
            case "getCompassHeading": {
                Map<String, Object> heading = new HashMap<>();
                heading.put("magneticHeading", compassData != null ? compassData.magneticHeading : 0.0);
                heading.put("trueHeading",     compassData != null ? compassData.trueHeading : 0.0);
                heading.put("headingAccuracy", compassData != null ? compassData.headingAccuracy : 0.0);
                // headingAccuracy is truncated to int and compared with the SensorManager status
                // values: 3 gives "high", 2 "medium", 1 "low", and anything else, including the -1
                // used when no reading exists, "unreliable".
                int acc = compassData != null ? (int) compassData.headingAccuracy : -1;
                String accStr = acc == SensorManager.SENSOR_STATUS_ACCURACY_HIGH ? "high"
                    : acc == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM ? "medium"
                    : acc == SensorManager.SENSOR_STATUS_ACCURACY_LOW ? "low" : "unreliable";
                heading.put("accuracyLevel", accStr);
                heading.put("timestamp", compassData != null ? compassData.timestamp : System.currentTimeMillis());
                result.success(heading);
                break;
            }

            case "setMapAccessibility": {
                // 接收 enabled 参数
                Boolean enabled = (Boolean) call.argument("enabled");
                // A missing enabled counts as false, which hides the map.
                boolean isEnabled = enabled != null && enabled;
                // AMapNativeView 可访问性开关：操作地图View的 importantForAccessibility
                if (mapView != null && mapView.mapView != null) {
                    View accessView = mapView.mapView;
                    // AUTO lets accessibility services read the map; NO_HIDE_DESCENDANTS hides the
                    // map view and all its children from them. Without a map view nothing changes,
                    // but the call still answers true.
                    if (isEnabled) {
                        accessView.setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                    } else {
                        accessView.setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                }
                result.success(true);
                break;
            }

            case "setHighAccuracyMode": {
                // enabled 参数目前不影响设置
                Boolean enabled = (Boolean) call.argument("enabled");
                // When the continuous client exists, its options are applied again with a 1 m
                // device-mode distance filter.
                if (locationClient != null && locationOption != null) {
                    locationOption.setDeviceModeDistanceFilter(1);
                    locationClient.setLocationOption(locationOption);
                }
                result.success(true);
                break;
            }

            case "initialize": {
                // Privacy display and consent are recorded for the map, location and search SDKs,
                // then the API key is applied only when non-empty. Without a context nothing is
                // set and the call answers false.
                String apiKey = (String) call.argument("apiKey"); if (apiKey == null) apiKey = "";
                boolean initSuccess = false;
                if (context != null) {
                    MapsInitializer.updatePrivacyShow(context, true, true);
                    MapsInitializer.updatePrivacyAgree(context, true);
                    AMapLocationClient.updatePrivacyShow(context, true, true);
                    AMapLocationClient.updatePrivacyAgree(context, true);
                    ServiceSettings.updatePrivacyShow(context, true, true);
                    ServiceSettings.updatePrivacyAgree(context, true);
                    if (!apiKey.isEmpty()) ServiceSettings.getInstance().setApiKey(apiKey);
                    initSuccess = true;
                }
                result.success(initSuccess);
                break;
            }

            default:
                result.notImplemented();
                break;
        }
    }
}
