// Stand-in for the Bugly monitoring SDK (not served here): its log levels.
package R5;

public enum b_2 {
    /** The level outside debug mode. */
    b,
    /** The debug level. */
    c
}
