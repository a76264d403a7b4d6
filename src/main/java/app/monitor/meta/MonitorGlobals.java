/*
 * Process-wide static settings for monitoring: the user metadata, the report URLs and a
 * preferences editor. It also has slots for the application, config and shared preferences that
 * other code fills in.
 */
package app.monitor.meta;

import app.channel.ChannelDispatcher;
import app.config.AppConfig;
import app.monitor.GlobalConfig;
import app.monitor.ServerUrls;
import app.prefs.PrefsEditor;
import kotlin.jvm.internal.Intrinsics;
import app.monitor.config.MonitorConfig;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MonitorGlobals {
    public static PrefsEditor prefsEditor;
    public static final AppConfig userMeta;
    public static final UrlMeta urlMeta;
    public final static AtomicBoolean initialized = new AtomicBoolean(false);
    public static MonitorConfig config;
    public static Application application;
    public static Boolean enabled = true;
    public static SharedPreferences sharedPreferences;
    // Where reports are stored for a later send; none until one is set.
    public static ChannelDispatcher reportChannel;

    static {
        // A null user meta fails this check and so fails class initialization with an
        // ExceptionInInitializerError.
        AppConfig meta = GlobalConfig.userMeta;
        Intrinsics.checkExpressionValueIsNotNull(meta, "GlobalConfig.getUserMeta()");
        userMeta = meta;
        UrlMeta url = new UrlMeta();
        String defaultUrl = ServerUrls.defaultUrl;
        Intrinsics.checkExpressionValueIsNotNull(defaultUrl, "BuildConfigWrapper.getDomain()");
        url.rmonitorDomain = defaultUrl;
        // The authorization URL starts empty, and all three are set only here, though UrlMeta's
        // fields stay mutable.
        url.authorizationUrl = "";
        url.attaUrl = "https://h.trace.qq.com/kv";
        urlMeta = url;

        // This runs during class initialization, before any code can assign sharedPreferences, so
        // editor is null here. Assigning sharedPreferences later does not rebuild prefsEditor.
        android.content.SharedPreferences prefs = sharedPreferences;
        android.content.SharedPreferences.Editor editor;
        if(prefs != null) editor = prefs.edit(); else editor = null;

        prefsEditor = new PrefsEditor(5, editor);

        new org.json.JSONObject();
    }

}
