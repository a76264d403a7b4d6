/*
 * Presents a walking-navigation map view to Flutter. The constructor reads creation arguments,
 * builds and configures the map view, and attaches a navigation listener to the navi instance.
 * Dart drives the view through onMethodCall on a per-view channel, and events flow back over the
 * same channel via runnables posted to the view. Destination coordinates, POI id and name are
 * shared state: set at creation, overwritten by startNavigation and reused by recalculateRoute.
 * After dispose, any call that still reaches onMethodCall gets an error.
 */
package quareto;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import amap.flutter.NaviListenerAdapter;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.NaviPoi;

import bridge.NaviHost;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * Walking-navigation view exposed to Flutter. Commands arrive in onMethodCall; events go back over
 * its own channel.
 */
public final class QuareToPlatformView implements PlatformView, MethodChannel.MethodCallHandler, AMapNaviViewListener, NaviHost {
    /**
     * The name includes the view id, so each view has its own channel; it both receives commands
     * and sends events.
     */
    public final MethodChannel channel;
    /**
     * 0.0 when the creation map lacks a numeric endLat; replaced by every startNavigation call.
     */
    public double endLat;
    public double endLng;
    /**
     * 0 when the creation argument is missing or not a Number.
     */
    public final int routeIndex;
    /**
     * Assigned in the constructor and null if getInstance throws there; stopNavigation,
     * readNaviInfoManual, manualArrival and dispose test for null first.
     */
    public AMapNavi naviInstance;
    public NaviListenerAdapter naviListener;
    public final AMapNaviView naviView;
    /**
     * Null means no POI id; it is turned into an empty string whenever a NaviPoi is built.
     */
    public String destPoiId;
    /**
     * An empty or null name makes routing use a fixed default label instead.
     */
    public String destinationName;
    /**
     * False unless the creation argument is a Boolean true; MapClickListener requires it before
     * injecting tap locations.
     */
    public final boolean useEmulatorNavi;
    public final int emulatorNaviType;
    /**
     * 60 when the argument is missing or not a Number.
     */
    public final int emulatorNaviSpeed;
    /**
     * Cleared by stopNavigation and manualArrival; MapClickListener only acts while it is true.
     */
    public boolean navigating = false;
    /**
     * Toggled by the pauseSdkSound and resumeSdkSound calls.
     */
    public boolean soundPaused = false;
    /**
     * Set as the first step of dispose and checked at the top of onMethodCall.
     */
    public boolean disposed = false;
    /**
     * Copied into each simulated location built by MapClickListener; starts at 0.
     */
    public float bearing = 0.0f;
    public long lastLocationTime = 0;
    public long lastNaviInfoTime = 0;

    public QuareToPlatformView(Context context, BinaryMessenger messenger, int i, Map map) {
        int intArg;
        int routeIndexArg;
        // The handler is registered before any argument is read, and stays set until dispose
        // clears it.
        this.channel = new MethodChannel(messenger, "walk_navi_view_v2_" + i);
        this.channel.setMethodCallHandler(this);
        // Defaults used when map is null or a key is missing: headingUp tracking, 0.0 coordinates,
        // emulator off, speed 60.
        String str = "headingUp";
        double d = 0.0d;
        double d2 = 0.0d;
        boolean z = false;
        int i2 = 60;
        if (map != null) {
            d = getDoubleArg(map, "endLat", 0.0d);
            d2 = getDoubleArg(map, "endLng", 0.0d);
            Object obj = map.get("useEmulatorNavi");
            // Every argument is checked with instanceof, so a value of the wrong type quietly
            // becomes the default instead of throwing.
            z = obj instanceof Boolean ? ((Boolean) obj).booleanValue() : false;
            Object obj2 = map.get("emulatorNaviType");
            intArg = obj2 instanceof Number ? ((Number) obj2).intValue() : 0;
            Object obj3 = map.get("emulatorNaviSpeed");
            if (obj3 instanceof Number) {
                i2 = ((Number) obj3).intValue();
            }
            str = getStringArg(map, "mapTrackingMode", "headingUp");
            Object obj4 = map.get("routeIndex");
            routeIndexArg = obj4 instanceof Number ? ((Number) obj4).intValue() : 0;
            this.destPoiId = getStringArg(map, "destPoiId", null);
            this.destinationName = getStringArg(map, "destinationName", "");
        } else {
            this.destPoiId = null;
            this.destinationName = "";
            intArg = 0;
            routeIndexArg = 0;
        }
        this.endLat = d;
        this.endLng = d2;
        this.useEmulatorNavi = z;
        this.emulatorNaviType = intArg;
        this.emulatorNaviSpeed = i2;
        this.routeIndex = routeIndexArg;
        // An AMapException here is swallowed; the view is still built either way.
        try {
            AMapNavi aMapNavi = AMapNavi.getInstance(context.getApplicationContext());
            aMapNavi.setIsNaviTravelView(true);
        } catch (AMapException unused) {
        }
        AMapNaviViewOptions aMapNaviViewOptions = new AMapNaviViewOptions();
        aMapNaviViewOptions.setAutoDrawRoute(true);
        aMapNaviViewOptions.setAutoChangeZoom(false);
        aMapNaviViewOptions.setAutoLockCar(true);
        aMapNaviViewOptions.setLayoutVisible(false);
        aMapNaviViewOptions.setAfterRouteAutoGray(true);
        this.naviView = new AMapNaviView(context, aMapNaviViewOptions);
        // onCreate needs a Bundle; a fresh empty one is passed because there is no saved state.
        this.naviView.onCreate(new Bundle());
        this.naviView.setAMapNaviViewListener(this);
        // Any tracking mode other than northUp, including the default headingUp, selects 0.
        this.naviView.setNaviMode("northUp".equals(str) ? 1 : 0);
        try {
            // If getInstance throws, both naviInstance and naviListener stay null and no listener
            // is registered.
            this.naviInstance = AMapNavi.getInstance(context.getApplicationContext());
            // The listener is created with this view as host, which is what the event runnables
            // cast back to QuareToPlatformView.
            this.naviListener = new NaviListenerAdapter(this, 1);
            this.naviInstance.addAMapNaviListener(this.naviListener);
        } catch (AMapException e) {
        }
    }

    public static double getDoubleArg(Map map, String str, double d) {
        // Any Number type works, so an integer sent from Dart is widened; a missing key, null or
        // non-number returns the default.
        Object obj = map.get(str);
        return obj instanceof Number ? ((Number) obj).doubleValue() : d;
    }

    public static String getStringArg(Map map, String str, String str2) {
        // Only a String is returned; any other value or a missing key gives the default, which
        // callers may pass as null.
        Object obj = map.get(str);
        return obj instanceof String ? (String) obj : str2;
    }

    /**
     * Teardown marks the view disposed first, so later onMethodCall calls are rejected. It then stops
     * navigation, removes the listener, and pauses and destroys the map view.
     */
    @Override
    public final void dispose() {
        this.disposed = true;
        // With the handler cleared, the channel stops delivering calls to onMethodCall.
        this.channel.setMethodCallHandler(null);
        AMapNavi aMapNavi = this.naviInstance;
        if (aMapNavi != null) {
            aMapNavi.stopNavi();
            if (this.naviListener != null) {
                aMapNavi.removeAMapNaviListener(this.naviListener);
            }
        }
        if (this.naviView != null) {
            this.naviView.onPause();
            this.naviView.onDestroy();
        }
    }

    public final void runOnView(Runnable runnable) {
        if (this.naviView != null) {
            // Runs the runnable later on the view's UI thread; event runnables such as
            // NaviEventRunnable go through here.
            this.naviView.post(runnable);
        }
    }

    @Override // io.flutter.plugin.platform.PlatformView
    public final View getView() {
        return this.naviView;
    }

    /**
     * These view callbacks do nothing, so view interactions are not forwarded to Dart.
     */
    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onLockMap(boolean z) {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onMapTypeChanged(int i) {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final boolean onNaviBackClick() {
        return false;
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onNaviCancel() {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onNaviMapMode(int i) {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onNaviSetting() {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onNaviTurnClick() {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onNaviViewLoaded() {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onNaviViewShowMode(int i) {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onNextRoadClick() {
    }

    @Override // com.amap.api.navi.AMapNaviViewListener
    public final void onScanViewButtonClick() {
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result methodResult) {
        String str;
        String str2;
        // A disposed view answers with VIEW_DISPOSED and changes no state.
        if (this.disposed) {
            methodResult.error("VIEW_DISPOSED", "View has been disposed", null);
            return;
        }
        String str3 = methodCall.method;
        // Throws NullPointerException here if the method name is null.
        str3.getClass();
        AMapNaviView aMapNaviView = this.naviView;
        AMapNavi aMapNavi = this.naviInstance;
        // Cases that need arguments cast them to Map; a non-Map argument throws
        // ClassCastException.
        Object obj = methodCall.arguments;
        switch (str3) {
            case "startNavigation":
                Map map = (Map) obj;
                // Origin coordinates default to 0.0 when absent or when arguments are null.
                double doubleArg = map != null ? getDoubleArg(map, "originLat", 0.0d) : 0.0d;
                double doubleArg2 = map != null ? getDoubleArg(map, "originLng", 0.0d) : 0.0d;
                // The destination falls back to the stored one: the creation-time coordinates until
                // a startNavigation gives others, which recalculateRoute then routes to.
                double doubleArg3 = map != null ? getDoubleArg(map, "destLat", this.endLat) : this.endLat;
                double doubleArg4 = map != null ? getDoubleArg(map, "destLng", this.endLng) : this.endLng;
                // Stored so a later recalculateRoute targets this destination.
                this.endLat = doubleArg3;
                this.endLng = doubleArg4;
                String stringArg = map != null ? getStringArg(map, "destPoiId", null) : null;
                // A missing or empty destPoiId keeps the previous value instead of clearing it;
                // the name below follows the same rule.
                if (stringArg != null && !stringArg.isEmpty()) {
                    this.destPoiId = stringArg;
                }
                String stringArg2 = map != null ? getStringArg(map, "destinationName", null) : null;
                if (stringArg2 != null && !stringArg2.isEmpty()) {
                    this.destinationName = stringArg2;
                }
                // A null or empty name falls back to a fixed default label, so NaviPoi always gets
                // a non-empty name.
                String str4 = (this.destinationName != null && !this.destinationName.isEmpty()) ? this.destinationName : "终点";
                String str5 = this.destPoiId != null ? this.destPoiId : "";
                LatLng latLng = new LatLng(doubleArg3, doubleArg4);
                NaviPoi naviPoi = new NaviPoi(str4, latLng, str5);
                boolean z = false;
                try {
                    // Either origin coordinate being exactly 0.0 routes from a null start; for
                    // example originLat 31.2 with originLng 0.0 still takes the null-start branch.
                    if (doubleArg != 0.0d && doubleArg2 != 0.0d) {
                        z = aMapNavi.calculateWalkRoute(new NaviPoi("起点", new LatLng(doubleArg, doubleArg2), ""), naviPoi, TravelStrategy.MULTIPLE);
                    } else {
                        z = aMapNavi.calculateWalkRoute(null, naviPoi, TravelStrategy.MULTIPLE);
                    }
                } catch (Exception e) {
                }
                // Any exception above leaves z false, so it gets the same ROUTE_CALC_FAILED reply;
                // true only means calculateWalkRoute returned true.
                if (z) {
                    methodResult.success(Boolean.TRUE);
                    return;
                } else {
                    methodResult.error("ROUTE_CALC_FAILED", "Failed to start route calc", null);
                    return;
                }
            case "stopNavigation":
                if (aMapNavi != null) {
                    aMapNavi.stopNavi();
                }
                // The flag is cleared even when there is no navi instance.
                this.navigating = false;
                methodResult.success(null);
                return;
            case "recalculateRoute":
                try {
                    if (this.destinationName != null && !this.destinationName.isEmpty()) {
                        str = this.destinationName;
                    } else {
                        str = "终点";
                    }
                    if (this.destPoiId != null) {
                        str2 = this.destPoiId;
                    } else {
                        str2 = "";
                    }
                    // Recalculation routes from a null start to the stored destination.
                    if (aMapNavi.calculateWalkRoute(null, new NaviPoi(str, new LatLng(this.endLat, this.endLng), str2), TravelStrategy.MULTIPLE)) {
                        methodResult.success(Boolean.TRUE);
                        return;
                    } else {
                        methodResult.error("RECALC_FAILED", "Recalculation failed", null);
                        return;
                    }
                } catch (Exception e2) {
                    // An exception gets the same error code and message as a false result.
                    methodResult.error("RECALC_FAILED", "Recalculation failed", null);
                    return;
                }
            case "resetToUserLocation":
                // Mode 0 is the value the constructor uses for any tracking mode other than
                // northUp.
                aMapNaviView.setNaviMode(0);
                methodResult.success(Boolean.TRUE);
                return;
            case "getGpsSignalStrength":
                // Always replies null; no signal data is read.
                methodResult.success(null);
                return;
            case "setShowMode":
                // The argument is ignored; the reply is always null.
                methodResult.success(null);
                return;
            case "pauseSdkSound":
                this.soundPaused = true;
                methodResult.success(null);
                return;
            case "resumeSdkSound":
                this.soundPaused = false;
                methodResult.success(null);
                return;
            case "setMapTrackingMode":
                Map map2 = (Map) obj;
                if (map2 != null) {
                    // A missing or non-northUp mode selects 0; a non-String mode value throws
                    // ClassCastException.
                    aMapNaviView.setNaviMode("northUp".equals((String) map2.get("mode")) ? 1 : 0);
                }
                methodResult.success(null);
                return;
            case "readNaviInfoManual":
                // With no navi instance the reply is FALSE rather than an error.
                if (aMapNavi != null) {
                    aMapNavi.readNaviInfo();
                    methodResult.success(Boolean.TRUE);
                    return;
                } else {
                    methodResult.success(Boolean.FALSE);
                    return;
                }
            case "manualArrival":
                // Clears the flag before stopping; no arrival event is sent from here.
                this.navigating = false;
                if (aMapNavi != null) {
                    aMapNavi.stopNavi();
                }
                methodResult.success(null);
                return;
            default:
                // Unknown method names get notImplemented so Dart sees a missing-method error.
                methodResult.notImplemented();
                return;
        }
    }
}
