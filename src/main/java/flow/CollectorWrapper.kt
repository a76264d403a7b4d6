package flow

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * The upstream collector of a running reduce: each value is folded into the accumulator held in
 * [accumulator] (the first value, while it is still null, is taken as it is) and the new
 * accumulator is emitted downstream.
 */
class CollectorWrapper(
    @JvmField val accumulator: Ref.ObjectRef<Any?>,
    @JvmField val collector: FlowCollector<Any?>,
    @JvmField val operation: suspend (Any?, Any?) -> Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val previous = accumulator.element
        accumulator.element = if (previous == null) value else operation(previous, value)
        collector.emit(accumulator.element)
    }
}
