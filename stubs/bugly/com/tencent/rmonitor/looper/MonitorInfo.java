package com.tencent.rmonitor.looper;

import org.json.JSONObject;

/**
 * Stands in for RMonitor's looper MonitorInfo (the RMonitor SDK is not served): one lag's record:
 * the traced thread, when its stacks were last asked for, how long it took, the scene and
 * foreground state, the lag settings (LagParam), the stack collection's count and costs, the
 * full stack and the traced native stack.
 */
public class MonitorInfo {
    private JSONObject fullStack;
    private String threadId;
    private String threadName;
    private long lastStackRequestTime;
    private long duration;
    private String scene;
    private boolean appInForeground;
    private boolean detectedLongLag;
    private boolean useFileToTransStacks;
    private LagParam lagParam = new LagParam();
    private int collectStackMsgCount;
    private long collectStackMsgDelayInMs;
    private long collectStackMsgCostInUs;
    private boolean quickTraceFlag;
    private String nativeStack;

    public JSONObject getFullStack() {
        return fullStack;
    }

    public void setFullStack(JSONObject fullStack) {
        this.fullStack = fullStack;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public long getLastStackRequestTime() {
        return lastStackRequestTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getScene() {
        return scene;
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }

    public boolean isDetectedLongLag() {
        return detectedLongLag;
    }

    public boolean checkUseFileToTransStacks() {
        return useFileToTransStacks;
    }

    public LagParam getLagParam() {
        return lagParam;
    }

    public int getCollectStackMsgCount() {
        return collectStackMsgCount;
    }

    public void setCollectStackMsgCount(int count) {
        this.collectStackMsgCount = count;
    }

    public void setCollectStackMsgDelayInMs(long delay) {
        this.collectStackMsgDelayInMs = delay;
    }

    public void setCollectStackMsgCostInUs(long cost) {
        this.collectStackMsgCostInUs = cost;
    }

    /** The mean cost of one collection in µs; 0 with none collected. */
    public double getAvgCollectStackMsgCost() {
        return collectStackMsgCount == 0 ? 0.0 : (double) collectStackMsgCostInUs / collectStackMsgCount;
    }

    /** The mean delay of one collection in ms; 0 with none collected. */
    public long getAvgCollectStackMsgDelay() {
        return collectStackMsgCount == 0 ? 0L : collectStackMsgDelayInMs / collectStackMsgCount;
    }

    public boolean getQuickTraceFlag() {
        return quickTraceFlag;
    }

    public void setQuickTraceFlag(boolean flag) {
        this.quickTraceFlag = flag;
    }

    public String getNativeStack() {
        return nativeStack;
    }

    public void setNativeStack(String nativeStack) {
        this.nativeStack = nativeStack;
    }

    /** A copy with the same values (the lag settings and the stack object are shared). */
    public MonitorInfo copy() {
        MonitorInfo copy = new MonitorInfo();
        copy.fullStack = fullStack;
        copy.threadId = threadId;
        copy.threadName = threadName;
        copy.lastStackRequestTime = lastStackRequestTime;
        copy.duration = duration;
        copy.scene = scene;
        copy.appInForeground = appInForeground;
        copy.detectedLongLag = detectedLongLag;
        copy.useFileToTransStacks = useFileToTransStacks;
        copy.lagParam = lagParam;
        copy.collectStackMsgCount = collectStackMsgCount;
        copy.collectStackMsgDelayInMs = collectStackMsgDelayInMs;
        copy.collectStackMsgCostInUs = collectStackMsgCostInUs;
        copy.quickTraceFlag = quickTraceFlag;
        copy.nativeStack = nativeStack;
        return copy;
    }
}
