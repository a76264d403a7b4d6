package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.navi.model.AMapCalcRouteResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quareto.QuareToPlatformView;

/**
 * The walking-navigation view "walk_navi_view_v2" on the served AMap SDK, whose navigation natives
 * do not load here: the SDK refuses every route calculation.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkNaviViewTest {
    static final String CHANNEL = "walk_navi_view_v2_0";

    Dart dart;

    @Before
    public void start() {
        dart = new Dart();
        // The app agrees to AMap's privacy terms before any navigation view is made.
        assertEquals(true, dart.call("amap_native", "initialize", Map.of("apiKey", "")).value);
    }

    QuareToPlatformView view() {
        return (QuareToPlatformView) dart.activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(0);
    }

    @Test
    public void viewAnswersItsChannelUntilDisposed() {
        assertEquals(0, dart.createView("walk_navi_view_v2", 0, Map.of()).value);
        assertEquals("notImplemented", dart.call(CHANNEL, "flyTo", null).kind);
        // No destination: the route would end at 0,0, and the SDK does not start it.
        assertEquals("ROUTE_CALC_FAILED", dart.call(CHANNEL, "startNavigation", null).code);

        QuareToPlatformView view = view();
        dart.call("flutter/platform_views", "dispose", Map.of("id", 0));
        assertTrue(view.disposed);
    }

    @Test
    public void withoutANavigatorRouteSuccessIsPostedAndStopAnswers() {
        dart.createView("walk_navi_view_v2", 0, Map.of());
        List<MethodCall> calls = new ArrayList<>();
        new MethodChannel(dart.messenger, CHANNEL).setMethodCallHandler((call, result) -> {
            calls.add(call);
            result.success(null);
        });
        // As when the SDK could not give the view its navigation instance.
        view().naviInstance = null;

        view().naviListener.onCalculateRouteSuccess(new AMapCalcRouteResult());
        Dart.idle();
        assertEquals("onCalculateRouteSuccess", calls.get(0).method);
        assertEquals(List.of(), ((Map<?, ?>) calls.get(0).arguments).get("polyline"));
        assertEquals("reply", dart.call(CHANNEL, "stopNavigation", null).kind);
    }

    @Test
    public void routeFailureReachesDartAsOnCalculateRouteFailure() {
        dart.createView("walk_navi_view_v2", 0, Map.of("endLat", 31.24, "endLng", 121.5, "destPoiId", "B00155L3HD"));
        List<MethodCall> calls = new ArrayList<>();
        new MethodChannel(dart.messenger, CHANNEL).setMethodCallHandler((call, result) -> {
            calls.add(call);
            result.success(null);
        });

        // What the SDK hands its navigation listeners when a route cannot be calculated.
        AMapCalcRouteResult failure = new AMapCalcRouteResult(2);
        failure.setErrorDescription("网络超时或网络失败");
        view().naviListener.onCalculateRouteFailure(failure);
        Dart.idle();

        assertEquals(1, calls.size());
        assertEquals("onCalculateRouteFailure", calls.get(0).method);
        assertEquals(Map.of("code", 2, "message", "网络超时或网络失败", "destPoiId", "B00155L3HD"), calls.get(0).arguments);
    }
}
