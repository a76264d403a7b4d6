package amap.flutter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.HashMap;

/**
 * Reports a long press on the map to Dart over the view's channel as "onMapLongClick" with the
 * pressed point.
 */
public final class LongClickListener implements AMap.OnMapLongClickListener {
    public final AMapNativeView view;

    public LongClickListener(AMapNativeView view) {
        this.view = view;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("latitude", latLng.latitude);
        args.put("longitude", latLng.longitude);
        view.channel.invokeMethod("onMapLongClick", args);
    }
}
