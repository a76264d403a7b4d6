package app.timing;

import android.os.SystemClock;

import java.util.LinkedHashMap;

/**
 * Times the steps of a process-context operation: each mark records the time since startTime.
 */
public final class ProcessTimer {
    public final int kind;
    public long startTime;
    public final LinkedHashMap<String, Long> marks = new LinkedHashMap<>();

    public ProcessTimer(int kind) {
        this.kind = kind;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void mark(String step) {
        marks.put(step, SystemClock.elapsedRealtime() - startTime);
    }
}
