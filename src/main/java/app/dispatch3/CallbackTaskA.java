package app.dispatch3;

import app.call.MethodCall;
import app.result.MethodResult;
import app.runtime.KotlinIntrinsics;

public final class CallbackTaskA extends CallbackDispatcher {

    //MethodCall
    final public MethodCall call;

    /**
     * Rejects a null call before anything is stored; the callback is passed up unchecked and may
     * be null.
     */
    public CallbackTaskA(MethodResult callback, MethodCall call){
        super(callback);
        KotlinIntrinsics.checkParameterNotNull(call,"call");
        this.call = call;
    }

}
