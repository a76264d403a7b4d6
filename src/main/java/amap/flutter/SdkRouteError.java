package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Answers a queued route request with an SDK error: its code as the error code, its description
 * and the details map.
 */
public final class SdkRouteError implements RouteReply {
    public final int code;
    public final String message;
    public final Map<String, Object> details;

    public SdkRouteError(int code, String message, Map<String, Object> details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public void sendTo(MethodChannel.Result result) {
        result.error(String.valueOf(code), message, details);
    }
}
