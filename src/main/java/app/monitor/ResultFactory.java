/*
 * Single-method factory that builds a Result from a given Input.
 */
package app.monitor;

import app.input.Input;
import app.result.Result;

public interface ResultFactory {
    Result create(Input input);
}
