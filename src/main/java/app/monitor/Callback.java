/*
 * Declares Callback as an interface with no methods or constants.
 */
package app.monitor;

public interface Callback
{
}
