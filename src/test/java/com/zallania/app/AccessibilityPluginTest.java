/*
 * Checks the accessibility channel under Robolectric against the shadow AccessibilityManager. The
 * method calls answer from whatever enabled-service list is set on the shadow. The event channel
 * sends one snapshot on listen, then one event per change, until it is cancelled. Service
 * descriptors come from a helper so that each test can install its own list before querying. The
 * second test walks a table of service lists to pin down when a third-party screen reader counts
 * as enabled.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityManager;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityPluginTest {
    static final String CHANNEL = "com.zallania.app/accessibility_service";
    static final String EVENTS = "com.zallania.app/accessibility_service_events";

    /**
     * Builds a descriptor whose ResolveInfo and ComponentName name the same package and class.
     * touchExploration sets the touch-exploration request flag, which the third-party reader case
     * below depends on.
     */
    static AccessibilityServiceInfo service(String pkg, String cls, boolean touchExploration) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = pkg;
        resolveInfo.serviceInfo.name = cls;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setResolveInfo(resolveInfo);
        info.setComponentName(new ComponentName(pkg, cls));
        if (touchExploration) info.flags |= AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE;
        return info;
    }

    static final AccessibilityServiceInfo TALKBACK = service("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService", true);
    static final AccessibilityServiceInfo READER = service("org.example.reader", "org.example.reader.ReaderService", true);

    static ShadowAccessibilityManager manager() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE));
    }

    @Test
    public void queriesAnswerAndEventsFollowTheEnabledServices() {
        manager().setEnabledAccessibilityServiceList(List.of(TALKBACK));
        Dart dart = new Dart();
        assertEquals(true, dart.call(CHANNEL, "isTalkBackEnabled", null).value);
        assertEquals(false, dart.call(CHANNEL, "isThirdPartyScreenReaderEnabled", null).value);
        // Ids are expected in short form: the package, a slash, then the class with its package
        // prefix cut to a leading dot.
        assertEquals(List.of("com.google.android.marvin.talkback/.TalkBackService"), dart.call(CHANNEL, "getEnabledServiceIds", null).value);
        assertEquals("notImplemented", dart.call(CHANNEL, "isMagnifierOn", null).kind);

        // listen installs the handler and waits for the plugin's reply. The first event, with
        // source initial, describes the list that was in place before listening.
        List<Object> events = dart.listen(EVENTS, null);
        manager().setEnabledAccessibilityServiceList(List.of(READER));
        manager().setEnabled(true);
        // Changing the service list and then the enabled flag each yield one event, with sources
        // servicesState and accessibilityState. Together with the initial snapshot, that makes
        // three events.
        Dart.idle();
        assertEquals(3, events.size());
        Map<?, ?> first = (Map<?, ?>) events.get(0);
        assertEquals("initial", first.get("source"));
        assertEquals(true, first.get("talkBackEnabled"));
        assertEquals(false, first.get("thirdPartyScreenReaderEnabled"));
        Map<?, ?> changed = (Map<?, ?>) events.get(1);
        assertEquals("servicesState", changed.get("source"));
        assertEquals(false, changed.get("talkBackEnabled"));
        assertEquals(true, changed.get("thirdPartyScreenReaderEnabled"));
        assertEquals(List.of("org.example.reader/.ReaderService"), changed.get("serviceIds"));
        assertEquals("accessibilityState", ((Map<?, ?>) events.get(2)).get("source"));

        // After cancel, neither change below is forwarded, so the count stays at three.
        dart.cancel(EVENTS);
        manager().setEnabledAccessibilityServiceList(List.of(TALKBACK));
        manager().setEnabled(false);
        Dart.idle();
        assertEquals(3, events.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thirdPartyReaderNeedsTouchExplorationAndNoTalkBack() {
        Dart dart = new Dart();
        // Each row pairs an enabled-service list with the expected answer. A reader with touch
        // exploration counts. The same reader without the flag does not. The select-to-speak
        // service with the flag does not. Any reader is masked when TALKBACK is also enabled.
        Object[][] cases = {
                {List.of(READER), true},
                {List.of(service("org.example.reader", "org.example.reader.ReaderService", false)), false},
                {List.of(service("com.google.android.accessibility.selecttospeak", "com.google.android.accessibility.selecttospeak.SelectToSpeakService", true)), false},
                {List.of(TALKBACK, READER), false},
        };
        for (Object[] c : cases) {
            // One Dart instance serves all rows; only the list on the shared shadow is swapped
            // between calls.
            manager().setEnabledAccessibilityServiceList((List<AccessibilityServiceInfo>) c[0]);
            assertEquals(c[1], dart.call(CHANNEL, "isThirdPartyScreenReaderEnabled", null).value);
        }
    }
}
