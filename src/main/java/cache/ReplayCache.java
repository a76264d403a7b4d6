package cache;

/**
 * The replay's snapshot cache, shared by ReplayManager with each session it builds.
 */
public final class ReplayCache {
}
