package bridge;

/**
 * What a NaviListenerAdapter forwards navigation callbacks to: the route helper (variant 0) or a
 * walking-navigation view.
 */
public interface NaviHost {
}
