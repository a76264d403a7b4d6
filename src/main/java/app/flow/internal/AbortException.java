package app.flow.internal;

import java.util.concurrent.CancellationException;

/**
 * Thrown by a collector to end the flow it collects; owner is that collector, so only its own
 * collect call takes the abort as a quiet end.
 */
public final class AbortException extends CancellationException {
    public final Object owner;

    public AbortException(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
