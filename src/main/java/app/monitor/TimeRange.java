/*
 * Start and end time pair ordered by start time only, so two ranges with equal starts compare as 0
 * whatever their ends.
 */
package app.monitor;

public final class TimeRange implements Comparable {

    public long endTime;
    public long startTime;
    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final int compareTo(Object obj) {
        TimeRange other = (TimeRange) obj;
        long thisTime = this.startTime;
        long otherTime = other.startTime;
        return Long.compare(thisTime, otherTime);
    }
}
