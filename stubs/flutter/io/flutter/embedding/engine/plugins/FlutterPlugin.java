// Stand-in for Flutter's embedding (not served here): a plugin and what the engine hands it.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(@NonNull FlutterPluginBinding binding);

    void onDetachedFromEngine(@NonNull FlutterPluginBinding binding);

    final class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return flutterEngine.getDartExecutor();
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return flutterEngine.getPlatformViewsController().getRegistry();
        }

        /**
         * Flutter's assets lookup also has a by-subpath method and per-package variants; this one
         * maps only a name, prefixed with flutter_assets/.
         */
        public FlutterAssets getFlutterAssets() {
            return assetFileName -> "flutter_assets/" + assetFileName;
        }
    }

    /** The assets lookup: the path of a Flutter asset within the app's assets. */
    interface FlutterAssets {
        String getAssetFilePathByName(@NonNull String assetFileName);
    }
}
