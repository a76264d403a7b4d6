// Stand-in for the Bugly monitoring SDK (not served here): the cached handler on the SDK's looper.
package J5;

import android.os.Handler;

public final class a_2 {
    public static Handler g;
}
