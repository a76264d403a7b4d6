package app.view;

/**
 * The settings a view animation is built with (TaskRunnable type 5); none is read there.
 */
public final class ViewConfig {
}
