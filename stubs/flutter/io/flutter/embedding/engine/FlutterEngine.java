// Stand-in for Flutter's embedding (not served here): the engine, with its messenger, plugins and
// platform views.
package io.flutter.embedding.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final PluginRegistry pluginRegistry;

    /**
     * Unlike Flutter's engine, this constructor loads no native Flutter library and registers no
     * plugins itself; it only builds the messenger, platform views and plugin registry.
     */
    public FlutterEngine(@NonNull Context context) {
        platformViewsController = new PlatformViewsController(context, dartExecutor);
        pluginRegistry = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this));
    }

    @NonNull
    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    @NonNull
    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    @NonNull
    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
