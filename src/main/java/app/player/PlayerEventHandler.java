package app.player;

import app.analytics.PlaybackEventCollector;

/**
 * Hands the player's queue updates to its analytics collector (app.tasks.TaskRunnable kind 12).
 */
public final class PlayerEventHandler {
    public PlaybackEventCollector analytics;
}
