package app.analytics;

import androidx.media3.common.Player;

import app.monitor.CrashReportManager;

/**
 * The player's analytics collector (app.tasks.TaskRunnable kind 12): the player it watches and the
 * tracker of the player's queued media periods.
 */
public final class PlaybackEventCollector {
    public Player player;
    public CrashReportManager periodTracker;
}
