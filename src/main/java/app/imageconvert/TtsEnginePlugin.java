/*
 * Lists installed text-to-speech engines for Flutter over a method channel. For
 * getEnginesWithLabels it queries the services that answer the TTS service intent and reads the
 * system's default engine setting. It returns one map per service holding the package name, a
 * display label and whether that package is the default. The context stored on attach is required,
 * and any other method name is not implemented.
 */
package app.imageconvert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TtsEnginePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    public Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.context = binding.getApplicationContext();
        this.channel = new MethodChannel(binding.getBinaryMessenger(), "com.zallania.app/tts_engine");
        this.channel.setMethodCallHandler((MethodChannel.MethodCallHandler) this);

    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler((MethodChannel.MethodCallHandler) null);
        }

        this.channel = (MethodChannel) null;
        this.context = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        if (Intrinsics.areEqual(call.method, "getEnginesWithLabels")) {
            Context ctx = this.context;
            // Null after detach, when the call is answered with NO_CONTEXT instead of touching the
            // package manager.
            if (ctx == null) {
                result.error("NO_CONTEXT", "Context 不可用", null);
                return;
            }

            try {
                PackageManager pm = ctx.getPackageManager();
                Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
                // From API 33 the flags come from PackageFlags.
                List<ResolveInfo> services = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? pm.queryIntentServices(intent, PackageFlags.defaultFlags()) : pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
                Intrinsics.checkNotNull(services);

                String defaultEngine = null;
                // Reading the default engine setting may fail. defaultEngine then stays null and
                // no engine is marked default.
                try {
                    defaultEngine = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH);
                } catch (Exception e) {
                    e.getMessage();
                }

                // The service count serves only as the list's initial capacity.
                List enginesList = new ArrayList(CollectionsKt.collectionSizeOrDefault(services, 10));
                Iterator<ResolveInfo> serviceIterator = services.iterator();

                while (serviceIterator.hasNext()) {
                    ResolveInfo ri = serviceIterator.next();
                    ServiceInfo si = ri.serviceInfo;
                    String pkg = si.packageName;
                    CharSequence labelText = si.loadLabel(pm);
                    String label = labelText != null ? labelText.toString() : null;
                    labelText = si.applicationInfo.loadLabel(pm);
                    String appLabel = labelText != null ? labelText.toString() : null;
                    Iterator labelIterator = CollectionsKt.listOf(new String[]{label, appLabel}).iterator();

                    // 取第一个非空白的标签，都没有时使用包名
                    Object firstLabel = null;
                    // The service label is tried before the application label. Example: a service
                    // label of "  " and an app label of "Speech" give "Speech", and when both are
                    // blank the package name is shown.
                    while (labelIterator.hasNext()) {
                        Object candidate = labelIterator.next();
                        if (!StringsKt.isBlank((String) candidate)) {
                            firstLabel = candidate;
                            break;
                        }
                    }

                    String displayLabel = (String) firstLabel;
                    if (displayLabel == null) {
                        displayLabel = pkg;
                    }

                    // Compared by package name only, so every service in the default engine's
                    // package is marked default.
                    Boolean isDefault = Intrinsics.areEqual(pkg, defaultEngine);
                    Map engineMap = MapsKt.mapOf(new Pair[]{new Pair("name", pkg), new Pair("label", displayLabel), new Pair("isDefault", isDefault)});
                    Objects.toString(engineMap.get("isDefault"));
                    enginesList.add(engineMap);
                }

                enginesList.size();
                // An empty list is sent when no service answers the intent.
                result.success(enginesList);
            } catch (Exception e) {
                e.getMessage();
                // Package manager failures reach Dart as GET_ENGINES_FAILED with the exception
                // message.
                result.error("GET_ENGINES_FAILED", e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }
}
