package app.frames;

/**
 * One output handed to a LocationListener.
 */
public class OutputFrame {
}
