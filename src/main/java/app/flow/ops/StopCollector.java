package app.flow.ops;

import app.flow.internal.AbortException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Hands values on to the downstream collector while the condition holds; the first value it
 * refuses ends the flow with an AbortException owned by this collector.
 */
public final class StopCollector implements FlowCollector<Object> {
    public final StopCondition condition;
    public final FlowCollector<Object> downstream;

    public StopCollector(StopCondition condition, FlowCollector<Object> downstream) {
        this.condition = condition;
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        if (!condition.test(value)) {
            throw new AbortException(this);
        }
        return downstream.emit(value, continuation);
    }
}
