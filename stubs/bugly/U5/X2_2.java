// Stand-in for the Bugly monitoring SDK (not served here): hands a value (102: the user id) to
// the native crash handler. There is no native handler here, so nothing takes it; the Java side
// keeps the user id (e5_2) for every report.
package U5;

public final class X2_2 {
    public static void n(int key, String value) {
    }
}
