package app.monitor;

/**
 * Declares no members and cannot be instantiated directly.
 */
public abstract class EnumSwitchMaps
{
}
