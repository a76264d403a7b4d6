package app.instances;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What is done with the Dart side's answer to a call from the platform. Kind 12 (the WebView
 * client's callbacks) needs nothing from it.
 */
public final class ResultCallback implements Function1<Object, Unit> {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object result) {
        return Unit.INSTANCE;
    }
}
