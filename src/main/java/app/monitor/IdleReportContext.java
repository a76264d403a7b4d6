package app.monitor;

import android.os.Handler;

/**
 * What an idle report needs: the handler its task is posted on, the config and the callback the
 * task is given.
 */
public final class IdleReportContext {
    public Handler handler;
    public Object config;
    public Object callback;
}
