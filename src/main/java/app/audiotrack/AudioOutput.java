package app.audiotrack;

import java.util.concurrent.ExecutorService;

/**
 * The releases of AudioTracks still pending, shared by all audio outputs, and the executor they
 * run on; the last release shuts the executor down.
 */
public final class AudioOutput {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
