/*
 * Pairs a report and its TimeUtil, plus an optional callback, with a number from a shared counter.
 * Tasks therefore compare in the order they were created.
 */
package app.report.queue;

import app.monitor.TimeUtil;
import app.report.model.ReportData;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

public final class SequencedTask implements Comparable {
    public final ReportData report;
    /**
     * Not final and not set by the constructor, so it is assigned afterward; QueueWorker runs it
     * before the report.
     */
    public Runnable callback;
    public final TimeUtil config;
    public final int sequence;
    public static final AtomicInteger sequenceCounter = new AtomicInteger(0);

    public SequencedTask(ReportData report, TimeUtil config) {
        this.report = report;
        this.config = config;
        // getAndIncrement is atomic, so tasks built on different threads get distinct numbers, and
        // the first task gets 0.
        this.sequence = sequenceCounter.getAndIncrement();
    }

    @Override
    public final int compareTo(Object o) {
        SequencedTask other = (SequencedTask) o;
        Intrinsics.checkNotNullParameter(other, "other");
        // Comparing explicitly rather than subtracting avoids int overflow; sequence 2 against 5
        // gives -1.
        return this.sequence > other.sequence ? 1 : this.sequence < other.sequence ? -1 : 0;
    }
}
