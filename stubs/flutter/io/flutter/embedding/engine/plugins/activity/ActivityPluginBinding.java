// Stand-in for Flutter's embedding (not served here): what an ActivityAware plugin is handed.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ActivityPluginBinding {
    @NonNull
    Activity getActivity();
}
