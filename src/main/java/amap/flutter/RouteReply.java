package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

/**
 * A reply to a queued route request, sent once the request's MethodChannel.Result is at hand.
 */
public interface RouteReply {
    void sendTo(MethodChannel.Result result);
}
