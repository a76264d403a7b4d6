/*
 * Pairs a plugin binding with the camera config read once from its registry at construction.
 */
package app.ocr;

import app.monitor.CameraConfig;

public final class CameraConfigHolder {
    public final CameraConfig config;
    public final PluginBinding binding;

    public CameraConfigHolder(PluginBinding p) {
        binding = p;
        config = p.registry.config;
    }
}
