package app.result;

/**
 * What a ResultFactory makes.
 */
public interface Result {
}
