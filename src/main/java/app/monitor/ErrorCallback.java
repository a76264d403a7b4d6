/*
 * Supplies values added to reports through one shared instance: a toolyrx string, empty until set,
 * and the app version from the monitor's user metadata.
 */
package app.monitor;

import app.monitor.meta.MonitorGlobals;

/**
 * Values the monitor adds to its reports.
 */
public final class ErrorCallback {
    private static final ErrorCallback instance = new ErrorCallback();
    public String toolyrx = "";

    public static ErrorCallback getInstance() {
        return instance;
    }

    public String getToolyrx() {
        return toolyrx;
    }

    public String getAppVersion() {
        return MonitorGlobals.userMeta.appVersion;
    }
}
