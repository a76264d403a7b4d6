/*
 * Drives the login channel and its event stream, standing in for the SDK by wrapping the plugin
 * instance registered with the engine in a TokenCallbackHandler. A login call stays unanswered
 * while the auth page is open. SDK callbacks then end it exactly once, with a map of code, message
 * and token, and each step is mirrored as an event map of name and data. Login needs a prior init
 * with a non-empty secret and an attached activity. Two further tests check the privacy layout and
 * drawables, and that the privacy intent forwards its url and name to the web page.
 */
package com.zallania.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.imageconvert.AuthPlugin;
import app.imageconvert.TokenCallbackHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AuthPluginTest {
    static final String AUTH = "atauth_plugin";
    static final String EVENTS = "atauth_events";

    @Test
    public void loginAfterInitAnswersWithTheTokenTheSdkReports() {
        Dart dart = new Dart();
        List<Object> events = dart.listen(EVENTS, null);
        // Listening before init lets the authPageShown event sent during login be caught.
        assertEquals(true, dart.call(AUTH, "init", Map.of("secretInfo", "secret")).value);

        List<Dart.Answer> answers = login(dart);
        assertEquals(List.of(event("authPageShown", null)), events);
        assertTrue(answers.isEmpty());

        // Code 600000 ends the pending login with the SDK's token and a fixed message. The same
        // map is sent as the loginSuccess event.
        sdk(dart).onTokenSuccess("{\"code\":\"600000\",\"msg\":\"ok\",\"token\":\"tk-1\"}");
        Map<String, Object> success = result("600000", "登录成功", "tk-1");
        assertEquals(1, answers.size());
        assertEquals(success, answers.get(0).value);
        assertEquals(event("loginSuccess", success), events.get(1));
    }

    @Test
    public void loginEndsOnceOnCancelSwitchOrFailure() {
        Dart dart = new Dart();
        List<Object> events = dart.listen(EVENTS, null);
        dart.call(AUTH, "init", Map.of("secretInfo", "secret"));
        TokenCallbackHandler sdk = sdk(dart);

        List<Dart.Answer> cancel = login(dart);
        // Code 700003 is forwarded as a pageOperation event carrying the SDK's code and msg, and
        // it leaves the login open. Only the following 700000 ends the login as a cancellation.
        sdk.onTokenFailed("{\"code\":\"700003\",\"msg\":\"checkbox\"}");
        assertTrue(cancel.isEmpty());
        assertEquals(event("pageOperation", Map.of("code", "700003", "message", "checkbox")), last(events));
        sdk.onTokenFailed("{\"code\":\"700000\",\"msg\":\"back\"}");
        assertEquals(result("700000", "用户取消登录", null), cancel.get(0).value);
        assertEquals(event("userCancel", null), last(events));

        List<Dart.Answer> switched = login(dart);
        // Code 700001 arrives through onTokenSuccess, yet it ends the login as a switch of login
        // method, with its own fixed message and no token.
        sdk.onTokenSuccess("{\"code\":\"700001\",\"msg\":\"switch\"}");
        assertEquals(result("700001", "用户切换登录方式", null), switched.get(0).value);

        List<Dart.Answer> failed = login(dart);
        // Any other failure code ends the login with the SDK's msg as the message, and the result
        // is mirrored as loginFailed.
        sdk.onTokenFailed("{\"code\":\"600011\",\"msg\":\"no number\"}");
        assertEquals(result("600011", "no number", null), failed.get(0).value);
        assertEquals(event("loginFailed", result("600011", "no number", null)), last(events));

        // A repeated callback after the login has ended adds no second answer.
        sdk.onTokenFailed("{\"code\":\"600011\",\"msg\":\"no number\"}");
        assertEquals(1, failed.size());
    }

    @Test
    public void loginWithoutInitOrActivityIsRefusedAndAnsweredOnce() {
        Dart dart = new Dart();
        // login before init is refused with NOT_INITIALIZED, and an empty secretInfo is refused
        // with INVALID_SECRET.
        assertEquals("NOT_INITIALIZED", dart.call(AUTH, "login", null).code);
        assertEquals("INVALID_SECRET", dart.call(AUTH, "init", Map.of("secretInfo", "")).code);

        dart.call(AUTH, "init", Map.of("secretInfo", "secret"));
        // Detaching the plugins from the activity keeps the init in place, so login now fails with
        // NO_ACTIVITY. A late success callback must not answer that login a second time.
        dart.activity.getFlutterEngine().getPlugins().detachFromActivity();
        List<Dart.Answer> answers = login(dart);
        assertEquals("NO_ACTIVITY", answers.get(0).code);
        sdk(dart).onTokenSuccess("{\"code\":\"600000\",\"token\":\"tk-2\"}");
        assertEquals(1, answers.size());
    }

    @Test
    public void privacyAlertLayoutInflatesWithItsButtonAndTheConfigImagesExist() {
        Dart dart = new Dart();
        View view = LayoutInflater.from(dart.activity).inflate(R.layout.custom_privacy_alert, null);
        TextView disagree = view.findViewById(R.id.btn_disagree);
        assertNotNull(disagree);
        assertTrue(disagree.getText().length() > 0);
        for (String name : new String[]{"login_black_bg", "ic_launcher", "login_button_bg", "privacy_checkbox_checked",
                "privacy_checkbox_unchecked", "privacy_button_bg", "ic_close_white"}) {
            // getIdentifier returns 0 for a missing resource, so each listed name must exist as a
            // drawable in the app package.
            assertNotEquals(name, 0, dart.activity.getResources().getIdentifier(name, "drawable", dart.activity.getPackageName()));
        }
    }

    @Test
    public void privacyActionOpensTheWebPageWithUrlAndName() {
        Dart dart = new Dart();
        Intent intent = new Intent("com.zallania.app.OPEN_PRIVACY")
                .putExtra("url", "https://www.vendor.example/app/agreement/2").putExtra("name", "隐私协议");
        // The action must resolve to PrivacyProtocolActivity through the app manifest.
        assertEquals(PrivacyProtocolActivity.class.getName(),
                dart.activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // Creating the activity is enough: it starts PrivacyWebViewActivity with the same url and
        // name, then finishes itself.
        PrivacyProtocolActivity page = Robolectric.buildActivity(PrivacyProtocolActivity.class, intent).create().get();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivacyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/app/agreement/2", web.getStringExtra("url"));
        assertEquals("隐私协议", web.getStringExtra("name"));
        assertTrue(page.isFinishing());
    }

    /** The SDK's listener: "init" hands the SDK a TokenCallbackHandler of the plugin. */
    static TokenCallbackHandler sdk(Dart dart) {
        // Every call wraps the same registered plugin instance, so a handler made after login
        // still acts on the pending login.
        return new TokenCallbackHandler((AuthPlugin) dart.activity.getFlutterEngine().getPlugins().get(AuthPlugin.class));
    }

    /** Sends "login" as Dart would; its answers are added to the list returned, which stays empty while it is open. */
    static List<Dart.Answer> login(Dart dart) {
        // send is used instead of call, because call would wait for an answer that only an SDK
        // callback gives.
        List<Dart.Answer> answers = dart.send(AUTH, "login", null);
        Dart.idle();
        return answers;
    }

    /**
     * token is stored even when null, so expected maps match replies carrying a null token; Map.of
     * would reject the null.
     */
    static Map<String, Object> result(String code, String message, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("token", token);
        return map;
    }

    static Map<String, Object> event(String name, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", name);
        map.put("data", data);
        return map;
    }

    /**
     * Requires at least one event; on an empty list the index is -1 and get throws.
     */
    static Object last(List<Object> events) {
        return events.get(events.size() - 1);
    }
}
