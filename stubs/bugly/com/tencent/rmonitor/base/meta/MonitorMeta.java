package com.tencent.rmonitor.base.meta;

/**
 * Stands in for the RMonitor SDK's MonitorMeta (not served): the base of the metadata a monitor
 * collects. Its subclasses hold their own fields; none of its members is called.
 */
public abstract class MonitorMeta {
}
