package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

/**
 * Takes the MethodChannel.Result through which a location request is answered.
 */
public interface LocationProvider {
    void requestLocation(MethodChannel.Result methodResult);
}
