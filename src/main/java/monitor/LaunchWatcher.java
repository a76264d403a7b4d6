package monitor;

/**
 * An activity watched during launch, with the listener added to its window (null once removed).
 */
public class LaunchWatcher {
    public LaunchListener listener;
}
