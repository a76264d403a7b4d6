/*
 * Restricted Kotlin continuation that always reports the empty coroutine context and, when
 * resumed, rethrows a failed result or passes the value through.
 */
package app.report.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class EmptyContinuation extends RestrictedContinuationImpl {

    public EmptyContinuation(Continuation completion) {
        super(completion);
    }

    /**
     * The context is always the fixed empty instance, whatever completion was given.
     */
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    /**
     * Throws the failure a result carries, then returns it unchanged.
     */
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
