package app.monitor.net;

import android.content.Context;

import app.monitor.CrashUtil;
import app.monitor.NetworkUtil;

/**
 * Whether the monitor's context has a connected network.
 */
public final class NetworkState {
    public static boolean isAvailable() {
        Context context = CrashUtil.getContext();
        return context != null && NetworkUtil.getApnName(context) != null;
    }
}
