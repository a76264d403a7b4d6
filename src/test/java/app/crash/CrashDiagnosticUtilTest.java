/*
 * Checks that, with the SDK level forced to 22, is64BitRuntime reports a 64-bit runtime when the
 * context's class loader resolves libraries under /system/lib64. An anonymous ContextWrapper hands
 * out the test's Loader in place of the application's own.
 */
package app.crash;

import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrashDiagnosticUtilTest {
    /** A loader like the platform's, whose findLibrary answers a system library's file. */
    public static class Loader extends ClassLoader {
        @Override
        public String findLibrary(String name) {
            return "/system/lib64/lib" + name + ".so";
        }
    }

    @Test
    public void libraryUnderLib64IsA64BitRuntimeBeforeApi23() {
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return new Loader();
            }
        };
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is final, so it is set by reflection and put back in finally, even when the
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertTrue(CrashDiagnosticUtil.is64BitRuntime(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
