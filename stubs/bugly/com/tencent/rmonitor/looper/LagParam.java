package com.tencent.rmonitor.looper;

/**
 * Stands in for RMonitor's lag settings as a MonitorInfo carries them (not served): c is the
 * stack interval in ms, e the detect strategy.
 */
public class LagParam {
    public long c;
    public String e;
}
