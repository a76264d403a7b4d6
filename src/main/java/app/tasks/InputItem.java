package app.tasks;

/**
 * One input handed to a LocationListener.
 */
public class InputItem {
}
