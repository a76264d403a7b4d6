/*
 * A dispatcher that also keeps the Flutter MethodCall it answers; a null call is rejected after
 * the superclass has stored the callback.
 */
package app.dispatch3;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackTaskB extends CallbackDispatcher {

    //MethodCall
    final public MethodCall call;

    public CallbackTaskB(MethodChannel.Result callback, MethodCall call){
        super(callback);
        Intrinsics.checkNotNullParameter(call,"call");
        this.call = call;
    }

}
