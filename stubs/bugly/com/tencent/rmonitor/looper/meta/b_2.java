// Stand-in for RMonitor's looper stack-queue pool (the RMonitor SDK is not served): a recycled queue drops its stacks.
package com.tencent.rmonitor.looper.meta;

public final class b_2 {
    public static void a(StackQueue queue) {
        synchronized (queue) {
            queue.stacks.clear();
        }
    }
}
