package io.flutter.plugins;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine, one line each.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new app.monitor.bridge.MonitorPlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.AuthPlugin());
        flutterEngine.getPlugins().add(new com.zallania.app.PaddleOcrPlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.DocumentCropPlugin());
        flutterEngine.getPlugins().add(new app.ocr.CameraSessionPlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.AccessibilityPlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.TtsEnginePlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.HapticsPlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.SoundPlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.ImageSaverPlugin());
        flutterEngine.getPlugins().add(new app.imageconvert.CameraImageConverterPlugin());
        flutterEngine.getPlugins().add(new amap.flutter.RouteCalcHelper());
        flutterEngine.getPlugins().add(new quareto.QuareToPlugin());
    }
}
