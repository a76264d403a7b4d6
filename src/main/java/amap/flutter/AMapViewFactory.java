/*
 * Builds one AMapNativeView for each Flutter platform view request, passing along the shared
 * messenger and RouteCalcHelper. Creation args decoded by the standard codec are forwarded as a
 * Map, or as null when they are absent or not a Map, and the view treats null as no params.
 */
package amap.flutter;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class AMapViewFactory extends PlatformViewFactory {
    public final BinaryMessenger registrar;
    public final RouteCalcHelper plugin;

    public AMapViewFactory(BinaryMessenger registrar, RouteCalcHelper plugin) {
        super(StandardMessageCodec.INSTANCE);
        this.registrar = registrar;
        this.plugin = plugin;
    }

    @Override
    public PlatformView create(Context context, int id, Object maybeParams) {
        Map params = maybeParams instanceof Map ? (Map) maybeParams : null;
        return new AMapNativeView(context, registrar, id, params, plugin);
    }
}
