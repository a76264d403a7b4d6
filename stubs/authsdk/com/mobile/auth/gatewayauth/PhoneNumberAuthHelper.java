// Stand-in for the one-tap login SDK (not served here), a sign-in service that gets a token for the
// phone's number through the carrier's network. There is no carrier network here, so this plain
// stand-in draws no page: it keeps what the app gives it (SDK info, page options, UI config, views
// for the privacy alert), and getLoginToken reports the sign-in page shown (code 600001) to the
// listener. The page's outcome (600000 with a token, 700000 cancel, 700001 switch, another code on
// failure) is reported by the page's user, which here only the tests play.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    private final Context context;
    private final TokenResultListener listener;
    private final Reporter reporter = new Reporter();
    private final Map<String, AuthRegisterViewConfig> privacyViews = new LinkedHashMap<>();
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private boolean userControlsCancel;
    private boolean landscapeFullScreen;
    private boolean hideNavigationBar;
    private boolean expandCheckedScope;
    private boolean pageShown;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** A helper that reports to listener. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** Nothing to check without a carrier network; the check is only logged. */
    public void checkEnvAvailable() {
        reporter.log("checkEnvAvailable: no carrier network in the stand-in");
    }

    /** The page's cancel is reported (700000) and the app closes the page itself. */
    public void userControlAuthPageCancel() {
        userControlsCancel = true;
    }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) {
        landscapeFullScreen = fullScreen;
    }

    public void keepAllPageHideNavigationBar() {
        hideNavigationBar = true;
    }

    public void expandAuthPageCheckedScope(boolean expand) {
        expandCheckedScope = expand;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void removePrivacyAuthRegisterViewConfig() {
        privacyViews.clear();
    }

    public void addPrivacyAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        privacyViews.put(name, config);
    }

    /** Opens the sign-in page (nothing is drawn here) and reports it shown; timeout is in ms. */
    public void getLoginToken(Context context, int timeout) {
        pageShown = true;
        report("600001", "auth page shown");
    }

    public void quitLoginPage() {
        pageShown = false;
    }

    /** The stand-in shows no privacy alert, so there is none to close. */
    public void quitPrivacyPage() {
        reporter.log("quitPrivacyPage");
    }

    private void report(String code, String msg) {
        String ret;
        try {
            ret = new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        reporter.log("report " + ret);
        listener.onTokenSuccess(ret);
    }

    /** The SDK's log; off until enabled. */
    public static class Reporter {
        private boolean enabled;

        public void setLoggerEnable(boolean enable) {
            enabled = enable;
        }

        void log(String message) {
            if (enabled) {
                Log.d("PhoneNumberAuthHelper", message);
            }
        }
    }
}
