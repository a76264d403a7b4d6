package amap.flutter;

import channel.MethodResult;

/**
 * Takes the MethodResult through which a location request is answered.
 */
public interface LocationProvider {
    void requestLocation(MethodResult methodResult);
}
