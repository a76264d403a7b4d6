// Stand-in for RMonitor's looper StackQueue (the RMonitor SDK is not served): the stacks sampled for one lag.
package com.tencent.rmonitor.looper.meta;

import java.util.ArrayList;

public final class StackQueue {
    public final ArrayList<StackTraceElement[]> stacks = new ArrayList<>();
}
