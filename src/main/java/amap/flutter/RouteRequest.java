/*
 * Immutable holder that keeps the Dart call's Result together with the route's endpoints, so an
 * answer can still be sent after the request has waited in a queue.
 */
package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

/**
 * One queued walking-route request and the reply that answers it.
 */
public final class RouteRequest {
    /**
     * A channel Result takes one reply, given through a RouteReply's sendTo, either an SDK error
     * or a start failure.
     */
    public final MethodChannel.Result result;
    /**
     * Coordinates are stored as given; nothing here checks their range.
     */
    public final double originLat;
    public final double originLng;
    public final double destLat;
    public final double destLng;
    public final String originName;
    public final String destName;
    public final String originPoiId;
    public final String destPoiId;
    public final boolean originIsCurrentLocation;

    public RouteRequest(MethodChannel.Result result, double originLat, double originLng, double destLat, double destLng,
                        String originName, String destName, String originPoiId, String destPoiId, boolean originIsCurrentLocation) {
        this.result = result;
        this.originLat = originLat;
        this.originLng = originLng;
        this.destLat = destLat;
        this.destLng = destLng;
        this.originName = originName;
        this.destName = destName;
        this.originPoiId = originPoiId;
        this.destPoiId = destPoiId;
        this.originIsCurrentLocation = originIsCurrentLocation;
    }
}
