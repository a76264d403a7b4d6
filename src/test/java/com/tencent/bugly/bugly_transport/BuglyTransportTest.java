/*
 * Tests the transport's cache and profile calls under Robolectric: a saved config must load back,
 * and a profile save with an emptied context reference must not crash. Both tests poll every 50 ms
 * for up to 100 rounds, about five seconds, because the saved data or the log line may appear only
 * after the call returns.
 */
package com.tencent.bugly.bugly_transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that loading the native library, which is not here, is skipped.
@Config(instrumentedPackages = "com.tencent.bugly.bugly_transport")
public class BuglyTransportTest {
    @Test
    public void savedConfigLoadsBack() throws Exception {
        BuglyTransportPaths.Init(RuntimeEnvironment.getApplication());
        BuglyTransport.SaveConfigToCacheFile("{\"k\":1}", "config");
        String loaded = "";
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(50);
            loaded = BuglyTransport.LoadConfigFromCacheFile("config");
        }
        assertEquals("{\"k\":1}", loaded);
    }

    @Test
    public void collectedContextIsNoCrash() throws Exception {
        // A WeakReference to null stands for an application context that has been collected.
        ReflectionHelpers.setStaticField(BuglyTransport.class, "appContext", new WeakReference<Context>(null));
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler catches anything thrown on another thread, which would otherwise not
        // fail this test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.set(e));
        try {
            assertEquals("", BuglyTransport.LoadProfile("u", "k"));
            BuglyTransport.SaveProfile("u", "k", "v");
            // The wait ends early once the null-context log line appears, so a quiet pass does not
            // have to sit out the full five seconds.
            for (int i = 0; i < 100 && thrown.get() == null && ShadowLog.getLogsForTag("BUGLY_TRANSPORT_BuglyTransport").stream()
                    .noneMatch(l -> l.msg.equals("SaveProfile, _ctx is null")); i++) {
                Thread.sleep(50);
            }
            assertNull(thrown.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
