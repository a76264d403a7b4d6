/*
 * Declares ConfigMarker, an empty interface that types can implement as a marker.
 */
package app.monitor;

public interface ConfigMarker
{
}
