// Stand-in for Flutter's embedding (not served here): creates and disposes platform views when the
// Dart side asks on "flutter/platform_views" ("create" {id, viewType, params}, "dispose" {id}),
// showing each in the activity's window as Flutter shows it inside its own view.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            Integer id = call.argument("id");
            if ("create".equals(call.method)) {
                PlatformViewFactory factory = factories.get((String) call.argument("viewType"));
                if (factory == null) {
                    result.error("error", "Unknown view type: " + call.argument("viewType"), null);
                } else if (views.containsKey(id)) {
                    result.error("error", "View id already in use: " + id, null);
                } else {
                    // The params reach the factory exactly as received, whereas Flutter first
                    // decodes them from bytes with the factory's createArgsCodec.
                    PlatformView view = factory.create(context, id, call.argument("params"));
                    views.put(id, view);
                    // The view fills the window here, and any width or height sent with the create
                    // call is ignored.
                    if (context instanceof Activity && view.getView() != null) {
                        ((Activity) context).addContentView(view.getView(), new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    result.success(id);
                }
            } else if ("dispose".equals(call.method)) {
                PlatformView view = views.remove(id);
                if (view != null) {
                    View shown = view.getView();
                    if (shown != null && shown.getParent() instanceof ViewGroup) {
                        ((ViewGroup) shown.getParent()).removeView(shown);
                    }
                    view.dispose();
                }
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public PlatformView getPlatformViewById(int viewId) {
        return views.get(viewId);
    }
}
