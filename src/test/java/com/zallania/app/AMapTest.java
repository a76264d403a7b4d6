/*
 * Drives the map plugin end to end from a simulated Dart side. Method calls go to the amap_native
 * channel, and events are collected from amap_native_events. The host's GPS fixes and rotation
 * sensor are faked. Each test starts with a fresh Dart side and an initialize call that must
 * answer true. Work that the SDK finishes later is waited for with until, which pumps Dart.idle,
 * and the newest event of a type is found with last.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import amap.flutter.ReGeocodeUpdater;
import amap.flutter.RouteCalcHelper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The "amap_native" plugin and its map view, on the served AMap SDK. Its natives do not load here
 * and its servers cannot be reached, so each job is followed as far as the SDK's Java code runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapTest {
    static final String AMAP = "amap_native";
    static final String EVENTS = "amap_native_events";

    /**
     * Made anew before each test, after the host's location and rotation sensor are set up.
     */
    Dart dart;

    @Before
    public void start() {
        Host.location();
        Host.rotationSensor();
        dart = new Dart();
        assertEquals(true, dart.call(AMAP, "initialize", Map.of("apiKey", "")).value);
    }

    /**
     * Checks done before each round of idling, for at most 2000 rounds, so finished work costs no
     * idling; the last check turns a timeout into a failure instead of a silent pass.
     */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) Dart.idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Searches from the end so the newest event of the type wins; entries that are not maps are
     * skipped, and null means none of that type arrived.
     */
    static Map<?, ?> last(List<Object> events, String type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i) instanceof Map && type.equals(((Map<?, ?>) events.get(i)).get("type"))) return (Map<?, ?>) events.get(i);
        }
        return null;
    }

    @Test
    public void compassAnswersHeadingAndSendsHeadingEventsFromRotationVector() {
        // Listening starts before the compass, so no heading event is missed.
        List<Object> events = dart.listen(EVENTS, null);
        assertEquals(true, dart.call(AMAP, "startCompassUpdates", null).value);
        Host.turn(90);
        Dart.idle();

        Map<?, ?> event = last(events, "heading");
        assertNotNull(event);
        // Turned 90° counter-clockwise, the phone points west: azimuth -90° reads 270.
        assertEquals(270.0, (Double) event.get("magneticHeading"), 0.01);
        assertEquals("high", event.get("accuracyLevel"));
        // The polled heading agrees with the streamed one: its true heading is the same 270 within
        // 0.01.
        Map<?, ?> heading = (Map<?, ?>) dart.call(AMAP, "getCompassHeading", null).value;
        assertEquals(270.0, (Double) heading.get("trueHeading"), 0.01);
        assertEquals("high", heading.get("accuracyLevel"));
    }

    @Test
    public void gpsFixAnswersGetOnceLocation() {
        Dart.Answer answer = new Dart.Answer();
        // Invoked with its own Result, so the test can keep feeding fixes until any kind of answer
        // is recorded.
        new MethodChannel(dart.messenger, AMAP).invokeMethod("getOnceLocation", null, new MethodChannel.Result() {
            public void success(Object result) { answer.kind = "reply"; answer.value = result; }
            public void error(String code, String message, Object details) { answer.kind = "error " + code + " " + message; }
            public void notImplemented() { answer.kind = "notImplemented"; }
        });
        until(() -> {
            // A fix is fed on every round, so it does not matter when the plugin starts listening.
            Host.gpsFix(31.2304, 121.4737);
            return answer.kind != null;
        });

        assertEquals("reply", answer.kind);
        Map<?, ?> location = (Map<?, ?>) answer.value;
        // The SDK shifts the GPS fix (WGS-84) to China's map datum (GCJ-02) by a few hundred metres.
        assertEquals(31.2304, (Double) location.get("latitude"), 0.01);
        assertEquals(121.4737, (Double) location.get("longitude"), 0.01);
        assertEquals(5.0, (Double) location.get("accuracy"), 0.001);
        // A one-time fix answers an empty address, unlike tracking events, which carry null until
        // an address is resolved.
        assertEquals("", location.get("address"));
    }

    @Test
    public void trackingSendsLocationEventsWithTheAddressOnceResolvedNearIt() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denied first so that startLocation must refuse with PERMISSION_DENIED, then granted for
        // the rest of the test.
        shadowOf(dart.activity.getApplication()).denyPermissions(location);
        assertEquals("PERMISSION_DENIED", dart.call(AMAP, "startLocation", null).code);
        shadowOf(dart.activity.getApplication()).grantPermissions(location);
        List<Object> events = dart.listen(EVENTS, null);
        assertEquals(true, dart.call(AMAP, "startLocation", null).value);
        until(() -> {
            Host.gpsFix(31.2304, 121.4737);
            return last(events, "location") != null;
        });
        // No address is known yet for the first fix.
        assertEquals(null, last(events, "location").get("address"));

        // The reverse-geocoding server's answer for that fix, as the SDK hands it over.
        RouteCalcHelper plugin = (RouteCalcHelper) dart.activity.getFlutterEngine().getPlugins().get(RouteCalcHelper.class);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("上海市黄浦区人民大道200号");
        address.setCity("上海市");
        address.setCityCode("021");
        address.setDistrict("黄浦区");
        StreetNumber street = new StreetNumber();
        street.setStreet("人民大道");
        address.setStreetNumber(street);
        // The search callback is called directly with that result for the plugin's last location,
        // as the SDK would call it.
        new ReGeocodeUpdater(plugin, plugin.lastLocation).onRegeocodeSearched(new RegeocodeResult(null, address), 1000);
        // The address event is posted to the main thread, so idling is needed before it can be
        // read.
        Dart.idle();
        Map<?, ?> addressEvent = last(events, "address");
        assertEquals("上海市黄浦区人民大道200号", addressEvent.get("address"));

        events.clear();
        // The list is cleared so that last() finds only events sent after the address was
        // resolved; the main looper is moved on two seconds before the next fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        until(() -> {
            Host.gpsFix(31.2304, 121.4737);
            return last(events, "location") != null;
        });
        Map<?, ?> event = last(events, "location");
        // The new fix is at the point just resolved, and its event carries the cached address
        // fields.
        assertEquals("上海市黄浦区人民大道200号", event.get("address"));
        assertEquals("上海市", event.get("city"));
        assertEquals("021", event.get("citycode"));
        assertEquals("黄浦区", event.get("district"));
        assertEquals("人民大道", event.get("street"));
    }

    @Test
    public void startLocationAnswersLocationErrorWhenTheClientCannotBeMade() throws Exception {
        // Without the privacy consent the SDK refuses to make a location client.
        AMapLocationClient.updatePrivacyAgree(dart.activity, false);
        assertEquals("LOCATION_ERROR", dart.call(AMAP, "startLocation", null).code);
    }

    @Test
    public void detachingFromTheEngineStopsLocationAndCompass() {
        LocationManager locations = (LocationManager) dart.activity.getSystemService(Context.LOCATION_SERVICE);
        SensorManager sensors = (SensorManager) dart.activity.getSystemService(Context.SENSOR_SERVICE);
        assertEquals(true, dart.call(AMAP, "startLocation", null).value);
        assertEquals(true, dart.call(AMAP, "startCompassUpdates", null).value);
        // The GPS request may appear only after some idling, so the test waits for it; the compass
        // holds one sensor listener.
        until(() -> !shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // What the engine does when its activity is destroyed.
        dart.activity.getFlutterEngine().getPlugins().removeAll();
        // Both must be undone: the GPS requests empty and no sensor listener stays registered.
        until(() -> shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(List.of(), shadowOf(sensors).getListeners());
    }

    @Test
    public void withoutTheAMapServersSearchesAnswerTheirEmptyOrErrorResults() {
        // With no server reachable, the POI and input-tip searches answer empty results rather
        // than errors.
        Map<?, ?> pois = (Map<?, ?>) dart.call(AMAP, "searchPOI", Map.of("keyword", "咖啡", "city", "上海")).value;
        assertEquals(List.of(), pois.get("pois"));
        assertEquals(0, pois.get("count"));
        assertEquals(List.of(), dart.call(AMAP, "searchInputTips", Map.of("keyword", "咖啡")).value);

        Dart.Answer regeo = dart.call(AMAP, "reGeocodeWithCoordinate", Map.of("latitude", 31.23, "longitude", 121.47));
        // Reverse geocoding, unlike them, answers an error whose message starts with a fixed
        // prefix.
        assertEquals("REGEOCODE_ERROR", regeo.code);
        assertTrue(regeo.message.startsWith("ReGeocode failed: "));

        Dart.Answer transit = dart.call(AMAP, "calculateTransitRoute",
                Map.of("originLat", 31.23, "originLng", 121.47, "destLat", 31.24, "destLng", 121.5, "city", "上海"));
        assertEquals("API_ERROR", transit.code);
        // The transit error echoes the requested city in its details.
        assertEquals("上海", ((Map<?, ?>) transit.details).get("city"));
    }

    @Test
    public void walkingRouteIsRefusedWithoutTheNavigationNatives() {
        Dart.Answer answer = dart.call(AMAP, "calculateWalkingRoute",
                Map.of("originLat", 31.23, "originLng", 121.47, "destLat", 31.24, "destLng", 121.5));
        // The navigation natives do not load here, so the walking route is refused.
        assertEquals("ROUTE_CALC_FAILED", answer.code);
    }

    @Test
    public void mapViewIsCreatedAndItsChannelChecksPoints() {
        // createView answers the view id, and the view's own channel is named after it.
        assertEquals(0, dart.createView("amap_native_view", 0, Map.of("latitude", 31.23, "longitude", 121.47, "zoom", 15)).value);
        String channel = "amap_native_view_0";
        // Two points draw a polyline, while fitting to an empty list is refused with INVALID_ARGS.
        assertEquals(true, dart.call(channel, "drawPolyline",
                Map.of("points", List.of(Map.of("latitude", 31.23, "longitude", 121.47), Map.of("latitude", 31.24, "longitude", 121.48)))).value);
        Dart.Answer noPoints = dart.call(channel, "fitMapToPoints", Map.of("points", List.of()));
        assertEquals("INVALID_ARGS", noPoints.code);
        assertEquals("No points", noPoints.message);

        // The plugin reaches the view it registered with.
        assertEquals(true, dart.call(AMAP, "setMapAccessibility", Map.of("enabled", false)).value);
        // Platform view 0 is the map view made above.
        View view = dart.activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(0).getView();
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, view.getImportantForAccessibility());

        dart.call("flutter/platform_views", "dispose", Map.of("id", 0));
        // After dispose, the view's channel no longer has a handler that answers, so its calls
        // come back notImplemented.
        assertEquals("notImplemented", dart.call(channel, "setMapType", Map.of("type", 1)).kind);
    }
}
