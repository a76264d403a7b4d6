package amap.flutter;

import messaging.Messenger;
import messaging.StandardCodec;

import android.content.Context;

import java.util.Map;

/**
 * Creates one AMapNativeView per platform view id, sharing a single messenger and plugin.
 */
public final class AMapViewFactory extends io.flutter.plugin.platform.f_2 {
    public final Messenger registrar;
    public final RouteCalcHelper plugin;

    public AMapViewFactory(Messenger registrar, RouteCalcHelper plugin) {
        super(StandardCodec.INSTANCE);
        this.registrar = registrar;
        this.plugin = plugin;
    }

    @Override
    public io.flutter.plugin.platform.e_2 a(int id, Context context, Object maybeParams) {
        // Non-Map creation params become null, which the view treats as all defaults.
        Map params = maybeParams instanceof Map ? (Map) maybeParams : null;
        return new AMapNativeView(context, registrar, id, params, plugin);
    }
}
