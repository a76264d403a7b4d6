/*
 * Wires activity recognition into a Flutter engine. Attaching to the engine builds one
 * CompositeHandler with a permission manager and a recognition manager, then serves it on a method
 * channel and an event channel. Activity attach and detach add and remove the permission manager
 * as the binding's permission-result listener, and the config-change callbacks reuse those same
 * paths. The engine attach must come first, since every later callback reads the handler it
 * creates.
 */
package app.core;

import androidx.annotation.NonNull;

import app.activity.ActivityRecognitionManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import manager.PermissionManager;

/**
 * Serves CompositeHandler kind 2 (activity recognition) on its method channel (checkPermission,
 * requestPermission) and its event channel (the activity updates), with the permission and
 * recognition managers it reads, and the activity binding while an activity is attached.
 */
public final class ActivityRecognitionPlugin implements FlutterPlugin, ActivityAware {
    private CompositeHandler handler;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // Every later callback reads this handler, so nothing here may run before this line.
        handler = new CompositeHandler(binding.getApplicationContext());
        handler.holder = new PermissionManager();
        handler.store = new ActivityRecognitionManager();
        new MethodChannel(binding.getBinaryMessenger(), "com.zallania.app/activity_recognition").setMethodCallHandler(handler);
        new EventChannel(binding.getBinaryMessenger(), "com.zallania.app/activity_recognition_events").setStreamHandler(handler);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        handler.activityBinding = binding;
        // The cast holds because the holder was set to a PermissionManager at engine attach.
        binding.addRequestPermissionsResultListener((PermissionManager) handler.holder);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A full detach followed by a full reattach leaves exactly one permission listener
        // registered across a rotation.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        // Needs a prior activity attach; the listener must be removed from the same binding it was
        // added to.
        handler.activityBinding.removeRequestPermissionsResultListener((PermissionManager) handler.holder);
        handler.activityBinding = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // onCancel with a null argument ends the event stream for the whole engine, not for one
        // listener.
        handler.onCancel(null);
    }
}
