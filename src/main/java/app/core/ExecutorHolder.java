package app.core;

import java.util.concurrent.ScheduledExecutorService;

/** Holds the scheduler a CompositeHandler of kind 0 schedules its timeout on. */
public final class ExecutorHolder {
    public ScheduledExecutorService scheduler;
}
