package amap.flutter;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Posted to the map view so it runs after layout. Kind 0 fits the camera to the bounds with the
 * padding, animated or at once.
 */
public final class MapViewTask implements Runnable {
    public final AMapNativeView view;
    public final boolean animated;
    public final LatLngBounds bounds;
    public final int padding;
    public final int kind;

    public MapViewTask(AMapNativeView view, boolean animated, LatLngBounds bounds, int padding, int kind) {
        this.view = view;
        this.animated = animated;
        this.bounds = bounds;
        this.padding = padding;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A view disposed before the post ran has no map left to move.
        if (kind != 0 || view.disposed) return;
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        if (animated) {
            view.aMap.animateCamera(update);
        } else {
            view.aMap.moveCamera(update);
        }
    }
}
