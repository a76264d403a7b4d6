// Stand-in for Flutter's embedding (not served here): the listener types a plugin hands to its
// activity binding.
package io.flutter.plugin.common;

import androidx.annotation.NonNull;

public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }
}
