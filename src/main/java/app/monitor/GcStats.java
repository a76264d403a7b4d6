/*
 * Carries garbage-collection and allocation counters, including the blocking-GC subset and
 * histogram strings. It turns them into a JSONObject only when the totals are consistent.
 */
package app.monitor;

import org.json.JSONObject;

public final class GcStats {
    public long count;
    public long allocSize;
    public long freeSize;
    public long heapSize;
    public long time;
    public long allocCount;
    public long allocTime;
    public long gcTimeStamp;
    public String histogram;
    public long blockGcCount;
    public long blockGcTime;
    public String blockHistogram;

    /**
     * Returns null instead of a partial object when a check fails or put throws.
     */
    public final JSONObject toJson() {
        try {
            long freeCount = count;
            // Blocking GCs are a subset of all GCs, so counts such as count 5 with blockGcCount 7,
            // or any negative total, are rejected. The same check applies to time and blockGcTime.
            if (freeCount >= 0 && freeCount >= blockGcCount) {
                long freeTime = time;
                if (freeTime >= 0 && freeTime >= blockGcTime) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("count", count);
                    jSONObject.put("time", time);
                    jSONObject.put("block_gc_count", blockGcCount);
                    jSONObject.put("block_gc_time", blockGcTime);
                    // Sizes are divided by 1024 with integer truncation, so an allocSize of 3000
                    // is written as 2.
                    jSONObject.put("alloc_size", allocSize / 1024);
                    jSONObject.put("heap_size", heapSize / 1024);
                    jSONObject.put("free_size", freeSize / 1024);
                    // With org.json, putting a null string removes the key, so a missing histogram
                    // leaves the field absent.
                    jSONObject.put("histogram", histogram);
                    jSONObject.put("block_histogram", blockHistogram);
                    jSONObject.put("gc_time_stamp", gcTimeStamp);
                    return jSONObject;
                }
            }
        } catch (Throwable unused) {
        }
        return null;
    }
}
