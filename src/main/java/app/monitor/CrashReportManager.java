package app.monitor;

import java.util.LinkedHashSet;

/**
 * Multi-role. As the camera's capture-session repository: hmacKeySize is its lock, ivSize and
 * tagSize the sets of sessions it tracks.
 */
public final class CrashReportManager {
    public Object hmacKeySize = new Object();
    public Object ivSize = new LinkedHashSet<>();
    public Object tagSize = new LinkedHashSet<>();
}
