package app.lag;

import java.util.HashMap;

/**
 * Long-lag reports held by their stack request time until the lag ends.
 */
public final class LagReportHolder {
    public static final HashMap pendingReports = new HashMap();
}
