package com.tencent.bugly.common.heapdump;

import app.monitor.HeapDumper;
import heapdump.HeapDumpOptions;

/**
 * Stands in for the Bugly SDK's ForkJvmHeapDumper (not served), which dumps the heap from a
 * forked process through the SDK's native library. That library is not here, so this dumper is
 * never available and DumperSelector falls back to the plain one; b (dump to a path) answers -1,
 * no dump made.
 */
public class ForkJvmHeapDumper extends HeapDumper {
    @Override
    public boolean isAvailable() {
        return false;
    }

    public int b(String path, HeapDumpOptions options) {
        return -1;
    }
}
