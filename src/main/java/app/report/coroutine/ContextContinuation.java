/*
 * Kotlin continuation whose coroutine context is supplied by the caller; when resumed, it rethrows
 * a failed result and otherwise returns the value unchanged.
 */
package app.report.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

    /**
     * Context comes from the caller, unlike EmptyContinuation's fixed one.
     */
    public ContextContinuation(Continuation completion, CoroutineContext context) {
        // The superclass keeps the completion to resume and the given context.
        super(completion, context);
    }
}
