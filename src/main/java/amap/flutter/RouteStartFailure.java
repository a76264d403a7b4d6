package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a queued route request that could not be started: kind 3 when there is no context,
 * kind 4 when the SDK did not accept the calculation.
 */
public final class RouteStartFailure implements RouteReply {
    public final int kind;

    public RouteStartFailure(int kind) {
        this.kind = kind;
    }

    @Override
    public void sendTo(MethodChannel.Result result) {
        switch (kind) {
            case 3:
                result.error("NO_CONTEXT", "Missing context", null);
                break;
            default:
                result.error("ROUTE_CALC_FAILED", "Failed to start route calc", null);
                break;
        }
    }
}
