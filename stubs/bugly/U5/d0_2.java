// Stand-in for the Bugly monitoring SDK (not served here): whether its record store is ready.
package U5;

public final class d0_2 {
    public static boolean z() {
        U0_2 manager = U0_2.g();
        return manager != null && manager.dir.isDirectory();
    }
}
