package listener;

/**
 * Base of the monitor's listeners.
 */
public abstract class BaseListener {
}
