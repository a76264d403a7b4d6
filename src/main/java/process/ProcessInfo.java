package process;

import java.util.HashMap;

/**
 * One process read from a trace: its times and name once known, and its threads by name (each
 * two strings and the thread id).
 */
public final class ProcessInfo {
    public long startTime;
    public long endTime;
    public String name;
    public HashMap<String, String[]> threads;
}
