/*
 * Declares a two-constant enum that separates FROM_LOCAL from FROM_SERVICE values.
 */
package app.monitor;

public enum LogSource
{
	FROM_LOCAL, FROM_SERVICE
}
