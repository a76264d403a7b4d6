/*
 * Hosts one AMap MapView as a Flutter platform view and drives it through a method channel whose
 * name includes the view id. The constructor reads optional creation params (latitude, longitude,
 * zoom, isNavigationMode, hideSystemUserLocation). It uses them to set up the location layer and
 * the first camera position, and it registers the view on the shared RouteCalcHelper unless it is
 * in navigation mode. onMethodCall then handles Dart calls that draw polylines, add drawn markers,
 * move the camera and manage one custom user marker, keeping added overlays in lists so the clear
 * calls can remove them. dispose marks the view dead so later calls are refused, and it detaches
 * the view from the helper only if it is still the registered one.
 */
package amap.flutter;

import drawing.BitmapFactoryHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements both the platform view and its own method call handler, so each instance owns one
 * channel and one map.
 */
public final class AMapNativeView implements PlatformView,
        MethodChannel.MethodCallHandler {

    public final MapView mapView;
    public final AMap aMap;
    public final MethodChannel channel;
    /**
     * Display density, used to scale every drawn size to pixels; e.g. at density 3 the pin bitmap
     * is 132 by 168 px.
     */
    public final float density;
    public final RouteCalcHelper plugin;
    /**
     * Markers added by addMarker, kept so clearMarkers can remove them; the user marker is held
     * separately.
     */
    public final ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Polylines added by drawPolyline, removed and emptied by clearOverlays.
     */
    public final ArrayList<Polyline> polylines = new ArrayList<>();
    /**
     * The single custom location marker, null until the first addUserMarker and again after
     * clearMarkers; later calls move it in place instead of adding another.
     */
    public Marker userMarker = null;
    /**
     * Set by dispose; once it is true every method call is answered with a VIEW_DISPOSED error.
     */
    public boolean disposed = false;
    public boolean paused = false;
    /**
     * Fixed at construction; it decides both whether this view registers as the helper's mapView
     * and whether dispose clears that registration.
     */
    public final boolean navigationMode;

    public AMapNativeView(Context context, BinaryMessenger messenger, int id, Map params, RouteCalcHelper plugin) {
        this.plugin = plugin;
        mapView = new MapView(context);
        // The MapView goes through onCreate before getMap is used, and onResume starts it right
        // away; dispose later mirrors these with onPause and onDestroy.
        mapView.onCreate(null);
        mapView.onResume();
        aMap = mapView.getMap();
        // The channel name carries the platform view id, so several map views each talk to their
        // own instance.
        channel = new MethodChannel(messenger, "amap_native_view_" + id);
        channel.setMethodCallHandler(this);
        density = context.getResources().getDisplayMetrics().density;

        // getDouble returns null for a missing or non-numeric value, and a centre counts only when
        // both coordinates are present.
        Double lat = params != null ? getDouble("latitude", params) : null;
        Double lng = params != null ? getDouble("longitude", params) : null;
        // The default zoom is 16 when no numeric zoom param is given.
        float zoom = 16f;
        if (params != null && params.get("zoom") instanceof Number) {
            zoom = ((Number) params.get("zoom")).floatValue();
        }
        // Boolean.TRUE.equals treats a missing or non-Boolean flag as false.
        boolean isNavigationMode = params != null && Boolean.TRUE.equals(params.get("isNavigationMode"));
        navigationMode = isNavigationMode;
        boolean hideSystemUserLocation = params != null && Boolean.TRUE.equals(params.get("hideSystemUserLocation"));
        boolean hasCenter = lat != null && lng != null;

        // The location type depends on the mode; outside navigation mode the style also uses a
        // drawn icon anchored at its centre.
        MyLocationStyle locationStyle = new MyLocationStyle();
        if (isNavigationMode) {
            locationStyle.myLocationType(3);
        } else if (hasCenter) {
            locationStyle.myLocationType(5);
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactoryHelper.createLocationIcon(density, 0f, 65f)));
            locationStyle.anchor(0.5f, 0.5f);
        } else {
            locationStyle.myLocationType(5);
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactoryHelper.createLocationIcon(density, 0f, 65f)));
            locationStyle.anchor(0.5f, 0.5f);
        }
        // Location updates are requested every 2000 ms, and the accuracy circle is hidden by a
        // zero stroke and a transparent fill.
        locationStyle.interval(2000);
        locationStyle.showMyLocation(true);
        locationStyle.strokeWidth(0f);
        locationStyle.radiusFillColor(Color.TRANSPARENT);

        aMap.setMyLocationStyle(locationStyle);
        // hideSystemUserLocation turns the built-in location layer off from the start;
        // addUserMarker and clearMarkers toggle this same switch later.
        aMap.setMyLocationEnabled(!hideSystemUserLocation);

        // For the first camera position, explicit params come first, then a recent plugin fix, and
        // otherwise only the zoom is applied.
        if (lat != null && lng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        } else {
            // Reuse the plugin's last fix only if it is at most five minutes old
            AMapLocation last = (plugin != null && plugin.lastLocation != null && System.currentTimeMillis() - plugin.lastLocation.getTime() <= 300000) ? plugin.lastLocation : null;
            if (last != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(last.getLatitude(), last.getLongitude()), zoom));
            } else {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
            }
        }

        // Both built-in buttons are hidden; recentring goes through the resetToUserLocation call
        // instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // A location change listener is attached only to a view created without a centre and
        // outside navigation mode; the listener receives this view so it can reach its map and
        // state.
        if (!hasCenter && !isNavigationMode) {
            aMap.setOnMyLocationChangeListener(new LocationChangeListener(this));
        }

        // The helper holds a single mapView reference, so the latest non-navigation view replaces
        // any earlier one.
        if (!isNavigationMode && plugin != null) {
            plugin.mapView = this;
        }

        // Long presses go to a listener that receives this view.
        aMap.setOnMapLongClickListener(new LongClickListener(this));
    }

    /**
     * Returns any Number (Integer, Long or Double from the codec) as a double, or null when the
     * key is missing or not numeric; e.g. an Integer 39 gives 39.0.
     */
    public static Double getDouble(String key, Map map) {
        Object v = map.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : null;
    }

    @Override
    public View getView() {
        return mapView;
    }

    // Releases the map and detaches this view from the plugin
    @Override
    public void dispose() {
        disposed = true;
        // The handler is detached first so no new channel calls arrive; the disposed flag still
        // guards any call that reaches onMethodCall afterwards.
        channel.setMethodCallHandler(null);
        aMap.setMyLocationEnabled(false);

        mapView.onPause();
        mapView.onDestroy();

        // The registration is cleared only when it still points here, so a newer view that
        // replaced this one stays registered.
        if (!navigationMode && plugin != null && plugin.mapView == this) {
            plugin.mapView = null;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // After dispose the map objects are destroyed, so calls are refused instead of touching
        // them.
        if (disposed) {
            result.error("VIEW_DISPOSED", "View has been disposed", null);
            return;
        }

        switch (call.method) {
            case "setMapStyle": {
                result.success(true);
                break;
            }
            case "setMapType": {
                // A missing type falls back to 0. Dart values 1 to 4 map to SDK map types 2 to 5,
                // and 0 or any unknown value maps to 1; e.g. type 3 sets 4.
                Integer type = call.argument("type");
                if (type == null) type = 0;
                switch (type) {
                    case 1:
                        aMap.setMapType(2);
                        break;
                    case 2:
                        aMap.setMapType(3);
                        break;
                    case 3:
                        aMap.setMapType(4);
                        break;
                    case 4:
                        aMap.setMapType(5);
                        break;
                    case 0:
                    default:
                        aMap.setMapType(1);
                        break;
                }
                result.success(true);
                break;
            }
            case "setAccessibilityHidden": {
                Boolean hidden = call.argument("hidden");
                // A null flag counts as not hidden.
                boolean h = hidden != null && hidden;
                // INVISIBLE rather than GONE keeps the view's layout space, while the
                // accessibility setting also hides its descendants.
                mapView.setVisibility(h ? View.INVISIBLE : View.VISIBLE);
                mapView.setImportantForAccessibility(h
                        ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                result.success(true);
                break;
            }
            case "resetToUserLocation": {
                // Prefer the custom user marker over the system location
                LatLng target = null;
                if (userMarker != null) {
                    target = userMarker.getPosition();
                } else if (aMap.getMyLocation() != null) {
                    Location loc = aMap.getMyLocation();
                    target = new LatLng(loc.getLatitude(), loc.getLongitude());
                }
                // With neither a user marker nor a system fix, the camera stays where it is, yet
                // the call still reports success.
                if (target != null) {
                    // Only the centre changes; newLatLng keeps the current zoom.
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(target));
                }
                result.success(true);
                break;
            }
            case "drawPolyline": {
                List<Map> points = call.argument("points");
                // A null list is treated as empty, and points without a numeric latitude or
                // longitude are skipped.
                List<Map> pts = points != null ? points : new ArrayList<>();
                ArrayList<LatLng> latlngs = new ArrayList<>();
                for (Map p : pts) {
                    Double lat = getDouble("latitude", p);
                    Double lng = getDouble("longitude", p);
                    if (lat != null && lng != null) {
                        latlngs.add(new LatLng(lat, lng));
                    }
                }
                // When no valid point is left, nothing is drawn, but success is still returned.
                // The line is 12 px wide.
                if (!latlngs.isEmpty()) {
                    Polyline polyline = aMap.addPolyline(new PolylineOptions()
                            .addAll(latlngs)
                            .width(12f)
                            .color(0xFF2E7BEF));
                    polylines.add(polyline);
                }
                result.success(true);
                break;
            }
            case "clearOverlays": {
                // Only polylines are cleared here; markers are removed by clearMarkers.
                for (Polyline p : polylines) p.remove();
                polylines.clear();
                result.success(true);
                break;
            }
            case "addMarker": {
                Double lat = call.argument("latitude");
                Double lng = call.argument("longitude");
                // Both coordinates are required; if one is missing, INVALID_ARGS is reported and
                // no marker is added.
                if (lat == null || lng == null) {
                    result.error("INVALID_ARGS", "Missing marker coordinates", null);
                    return;
                }
                String title = call.argument("title");
                // A null title becomes empty so that it can still be measured and drawn.
                if (title == null) title = "";
                Boolean isStation = call.argument("isStation");
                // isTerminal changes only the size of station labels; plain pins ignore it.
                boolean station = Boolean.TRUE.equals(isStation);
                Boolean isTerminal = call.argument("isTerminal");
                boolean terminal = Boolean.TRUE.equals(isTerminal);

                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .title(title);

                if (station) {
                    // Station label: dark rounded pill with the title, yellow dot below
                    float scale = density;
                    float terminalFontSp = 16f;
                    float stationFontSp = 14f;
                    // Sizes are given in dp or sp and multiplied by density; e.g. at density 2 a
                    // terminal label gets 32 px text and a 24 px dot, and a station label gets 28
                    // px text and a 20 px dot.
                    float fontSizePx = terminal ? terminalFontSp * scale : stationFontSp * scale;
                    float hPaddingPx = 10f * scale;
                    float vPaddingPx = 5f * scale;
                    float cornerPx = 6f * scale;
                    float dotSizePx = terminal ? 12f * scale : 10f * scale;
                    float gapPx = 4f * scale;

                    android.graphics.Paint textPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    textPaint.setColor(android.graphics.Color.WHITE);
                    textPaint.setTextSize(fontSizePx);
                    textPaint.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                    textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
                    float textWidth = textPaint.measureText(title);
                    android.graphics.Paint.FontMetrics fm = textPaint.getFontMetrics();
                    // The text height spans from ascent to descent in the font metrics, so the
                    // pill fits the full glyph box.
                    float textHeight = fm.descent - fm.ascent;

                    float pillW = textWidth + hPaddingPx * 2;
                    float pillH = textHeight + vPaddingPx * 2;
                    // The bitmap width is the wider of pill and dot, and its height stacks the
                    // pill, the gap and the dot; e.g. a 60 px wide title at density 2 gives a pill
                    // 60 + 40 = 100 px wide.
                    float totalW = Math.max(pillW, dotSizePx);
                    float totalH = pillH + gapPx + dotSizePx;

                    Bitmap bitmap = Bitmap.createBitmap((int) totalW, (int) totalH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);

                    android.graphics.Paint bgPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    bgPaint.setColor(android.graphics.Color.argb(230, 26, 26, 26));
                    android.graphics.RectF pillRect = new android.graphics.RectF(
                            (totalW - pillW) / 2, 0, (totalW + pillW) / 2, pillH);
                    canvas.drawRoundRect(pillRect, cornerPx, cornerPx, bgPaint);

                    // With centred alignment, x is the midpoint. The baseline sits at the top
                    // padding minus the negative ascent, so the glyph tops start just under the
                    // padding.
                    canvas.drawText(title, totalW / 2, vPaddingPx - textPaint.getFontMetrics().ascent, textPaint);

                    float dotY = pillH + gapPx;
                    android.graphics.Paint dotPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    dotPaint.setColor(android.graphics.Color.rgb(254, 197, 2));
                    canvas.drawCircle(totalW / 2, dotY + dotSizePx / 2, dotSizePx / 2, dotPaint);

                    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    // The anchor (0.5, 1.0) places the bottom centre of the bitmap, which is the
                    // bottom of the dot, on the coordinate.
                    options.anchor(0.5f, 1.0f);
                } else {
                    // Orange drop-shaped pin with shadow, gloss and a white center dot
                    int size = (int) (44 * density);
                    int height = (int) (56 * density);
                    Bitmap bitmap = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    float w = size, h = height;
                    float cx = w / 2, r = w * 0.36f;
                    float bodyH = h * 0.82f;
                    float topY = h * 0.05f;
                    float bodyBottom = topY + bodyH;
                    float circleCY = topY + r;

                    android.graphics.Paint shadowPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    shadowPaint.setColor(android.graphics.Color.argb(100, 0, 0, 0));
                    shadowPaint.setMaskFilter(new android.graphics.BlurMaskFilter(4 * density, android.graphics.BlurMaskFilter.Blur.NORMAL));
                    // A blurred oval straddling the tip forms a ground shadow; it is drawn first
                    // so the pin covers its upper half.
                    canvas.drawOval(cx - r * 0.5f, bodyBottom - 2 * density, cx + r * 0.5f, bodyBottom + 4 * density, shadowPaint);

                    android.graphics.Path path = new android.graphics.Path();
                    // The outline starts at the tip, curves up the left side to the head's middle,
                    // arcs over the top half-circle of radius r, and curves back down to the tip.
                    path.moveTo(cx, bodyBottom);
                    path.cubicTo(cx - r * 0.55f, bodyBottom - bodyH * 0.25f, cx - r, circleCY + r * 0.3f, cx - r, circleCY);
                    path.arcTo(new android.graphics.RectF(cx - r, topY, cx + r, circleCY + r), 180, 180, false);
                    path.cubicTo(cx + r, circleCY + r * 0.3f, cx + r * 0.55f, bodyBottom - bodyH * 0.25f, cx, bodyBottom);
                    path.close();

                    android.graphics.Paint grad = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    grad.setColor(android.graphics.Color.rgb(245, 166, 35));
                    canvas.drawPath(path, grad);

                    // save and clipPath keep the highlight and shade rectangles inside the pin
                    // shape until restore.
                    canvas.save();
                    canvas.clipPath(path);
                    android.graphics.Paint hlPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    // A white gradient fades out from the top to just below the head centre,
                    // adding gloss.
                    hlPaint.setShader(new android.graphics.LinearGradient(cx, topY, cx, circleCY + 2 * density,
                            android.graphics.Color.argb(115, 255, 255, 255),
                            android.graphics.Color.argb(0, 255, 255, 255),
                            android.graphics.Shader.TileMode.CLAMP));
                    canvas.drawRect(cx - r, topY, cx + r, circleCY + r, hlPaint);

                    android.graphics.Paint shPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    // A dark gradient grows from just above the head centre down to the tip,
                    // shading the lower body.
                    shPaint.setShader(new android.graphics.LinearGradient(cx, circleCY - 2 * density, cx, bodyBottom,
                            android.graphics.Color.argb(0, 0, 0, 0),
                            android.graphics.Color.argb(64, 0, 0, 0),
                            android.graphics.Shader.TileMode.CLAMP));
                    canvas.drawRect(cx - r, topY, cx + r, bodyBottom, shPaint);
                    canvas.restore();

                    android.graphics.Paint dotPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                    dotPaint.setColor(android.graphics.Color.WHITE);
                    canvas.drawCircle(cx, circleCY, r * 0.32f, dotPaint);

                    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    // The anchor is the bitmap's bottom edge, which lies below the tip at 0.87 of
                    // the height, leaving room for the shadow.
                    options.anchor(0.5f, 1.0f);
                }

                com.amap.api.maps.model.Marker aMapMarker = aMap.addMarker(options);
                // Only non-null results are tracked for clearMarkers.
                if (aMapMarker != null) markers.add(aMapMarker);
                result.success(true);
                break;
            }
            case "setCenter": {
                Double lat = call.argument("latitude");
                Double lng = call.argument("longitude");
                Double zoom = call.argument("zoom");
                // The zoom defaults to 16; unlike the constructor, this call animates the camera.
                float z = zoom != null ? zoom.floatValue() : 16f;
                if (lat != null && lng != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), z));
                    result.success(true);
                } else {
                    result.error("INVALID_ARGS", "Missing center", null);
                }
                break;
            }
            case "fitMapToPoints": {
                List<Map> points = call.argument("points");
                List<Map> pts = points != null ? points : new ArrayList<>();
                Number paddingNum = call.argument("padding");
                // padding defaults to 50 and animated defaults to true when omitted; a padding of
                // any numeric type is truncated to int.
                int padding = paddingNum != null ? paddingNum.intValue() : 50;
                Boolean animated = call.argument("animated");
                boolean anim = animated == null || animated;

                ArrayList<LatLng> ll = new ArrayList<>();
                for (Map p : pts) {
                    Double lat = getDouble("latitude", p);
                    Double lng = getDouble("longitude", p);
                    if (lat != null && lng != null) {
                        ll.add(new LatLng(lat, lng));
                    }
                }
                // An empty or fully invalid list is an error here, unlike in drawPolyline.
                if (ll.isEmpty()) {
                    result.error("INVALID_ARGS", "No points", null);
                    return;
                }
                final com.amap.api.maps.model.LatLngBounds.Builder builder = new com.amap.api.maps.model.LatLngBounds.Builder();
                for (LatLng l : ll) builder.include(l);
                final com.amap.api.maps.model.LatLngBounds bounds = builder.build();
                // Camera is moved once the view has been laid out
                mapView.post(new MapViewTask(this, anim, bounds, padding, 0));
                // Success is sent at once, before the posted task has moved the camera.
                result.success(true);
                break;
            }
            case "clearMarkers": {
                // Removes the tracked markers and the user marker, then turns the system location
                // layer back on, even if the view was created with it hidden.
                for (Marker m : markers) m.remove();
                markers.clear();
                if (userMarker != null) {
                    userMarker.remove();
                    userMarker = null;
                }
                aMap.setMyLocationEnabled(true);
                result.success(true);
                break;
            }
            case "addUserMarker": {
                Double lat = call.argument("latitude");
                Double lng = call.argument("longitude");
                Object headingRaw = call.argument("heading");
                // A missing or non-numeric heading means 0.
                double userHeading = headingRaw instanceof Number ? ((Number) headingRaw).doubleValue() : 0.0;

                if (lat == null || lng == null) {
                    result.error("INVALID_ARGS", "Missing user marker", null);
                    return;
                }

                // The system location layer is switched off while the custom marker is in use;
                // clearMarkers switches it back on.
                aMap.setMyLocationEnabled(false);
                LatLng point = new LatLng(lat, lng);

                // The icon is anchored at 58% of its height rather than at its centre.
                final float anchorY = 0.58f;

                // The icon is rebuilt on every call so that it reflects the new heading.
                Bitmap bitmap = BitmapFactoryHelper.createLocationIcon(density, (float) userHeading, 50f);

                // The first call creates the marker with z-index 100; later calls move it and swap
                // its icon instead of adding another.
                if (userMarker == null) {
                    userMarker = aMap.addMarker(new MarkerOptions()
                            .position(point)
                            .anchor(0.5f, anchorY)
                            .setFlat(false)
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .zIndex(100f));
                } else {
                    userMarker.setPosition(point);
                    userMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
                result.success(true);
                break;
            }
            default: {
                // Unknown method names get notImplemented.
                result.notImplemented();
                break;
            }
        }
    }

}
