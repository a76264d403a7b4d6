package app.monitor;

/**
 * One stack sample of a traced thread: when it was taken, the thread id, how long the method ran
 * and its CPU time (µs), and the method. Samples order by start time.
 */
public final class StackInfo implements Comparable<StackInfo> {
    public long startTime;
    public long tid;
    public long duration;
    public long cpuTime;
    public String methodName;

    @Override
    public int compareTo(StackInfo other) {
        return Long.compare(startTime, other.startTime);
    }
}
