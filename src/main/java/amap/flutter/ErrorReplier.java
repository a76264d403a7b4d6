package amap.flutter;

import io.flutter.plugin.common.MethodChannel;

/**
 * Holds an exception and a kind until a MethodChannel.Result is available to report it.
 */
public final class ErrorReplier implements RouteReply {
    public final int kind;
    public final Exception exception;

    public ErrorReplier(Exception e, int kind) {
        this.kind = kind;
        exception = e;
    }

    // kind 0 reports a navigation setup failure, any other kind a route parsing failure
    @Override
    public void sendTo(MethodChannel.Result result) {
        switch (kind) {
            case 0:
                // If the exception message is null, string concatenation appends the text "null".
                result.error("NAVI_ERROR", "导航初始化失败: " + exception.getMessage(), null);
                break;
            default:
                result.error("PARSE_ERROR", "解析路线失败: " + exception.getMessage(), null);
                break;
        }
    }
}
