/*
 * Answers a Flutter Result with a fixed reply chosen by an action code when run. Each run calls
 * exactly one Result method, giving an error, true, false, -1, an empty list or notImplemented.
 */
package app.imageconvert;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ResultPostTask implements Runnable {
    public final int action;
    public final Result result;

    public ResultPostTask(int action, Result result, String text) {
        this.action = action;
        this.result = result;
    }

    @Override
    public final void run() {
        // One empty list serves as the reply for both codes 4 and 7.
        List<Object> value = CollectionsKt.emptyList();
        Result result = this.result;
        switch (this.action) {
            case 0:
                // Only code 0 reports an error, with code DECODE_ERROR; code 8 and any unknown
                // value answer notImplemented.
                result.error("DECODE_ERROR", "JPEG\u89e3\u7801\u5931\u8d25", null);
                return;
            case 1:
                result.success(Boolean.FALSE);
                return;
            case 2:
                result.success(Boolean.TRUE);
                return;
            case 3:
                result.success(Boolean.FALSE);
                return;
            case 4:
                result.success(value);
                return;
            case 5:
                result.success(-1);
                return;
            case 6:
                result.success(-1);
                return;
            case 7:
                result.success(value);
                return;
            case 8:
                result.notImplemented();
                return;
            default:
                result.notImplemented();
                return;
        }
    }

    public ResultPostTask(Result result, int action) {
        this.action = action;
        this.result = result;
    }
}
