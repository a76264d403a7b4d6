package app.input;

/**
 * What a ResultFactory makes its Result from.
 */
public interface Input {
}
